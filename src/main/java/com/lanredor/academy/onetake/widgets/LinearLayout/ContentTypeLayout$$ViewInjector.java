/*
 * Generated ButterKnife binder for a picker with four options: all, gif, picture and video. Each
 * option has a container LinearLayout, a label and an icon, so inject stores twelve views on the
 * target and reset nulls them. Fields are set in order, so if a lookup throws partway through, the
 * fields set before it stay bound.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Binds the view fields of ContentTypeLayout to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ContentTypeLayout$$ViewInjector<T extends ContentTypeLayout> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // These are the four option containers; each is found by id, then castView confirms the
        // LinearLayout type before the cast.
        target.content_type_all_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_type_all_ll, "field 'content_type_all_ll'"), R.id.content_type_all_ll, "field 'content_type_all_ll'");
        target.content_type_gif_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_type_gif_ll, "field 'content_type_gif_ll'"), R.id.content_type_gif_ll, "field 'content_type_gif_ll'");
        target.content_type_picture_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_type_picture_ll, "field 'content_type_picture_ll'"), R.id.content_type_picture_ll, "field 'content_type_picture_ll'");
        target.content_type_video_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_type_video_ll, "field 'content_type_video_ll'"), R.id.content_type_video_ll, "field 'content_type_video_ll'");
        // Labels use the app's AvenirNextRegularTextView, so a plain TextView under these ids
        // makes castView fail.
        target.content_type_all_anrt = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_all_anrt, "field 'content_type_all_anrt'"), R.id.content_type_all_anrt, "field 'content_type_all_anrt'");
        target.content_type_gif_anrt = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_gif_anrt, "field 'content_type_gif_anrt'"), R.id.content_type_gif_anrt, "field 'content_type_gif_anrt'");
        target.content_type_picture_anrt = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_picture_anrt, "field 'content_type_picture_anrt'"), R.id.content_type_picture_anrt, "field 'content_type_picture_anrt'");
        target.content_type_video_anrt = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_video_anrt, "field 'content_type_video_anrt'"), R.id.content_type_video_anrt, "field 'content_type_video_anrt'");
        // Icons, one per option, in the same all, gif, picture, video order as above.
        target.content_type_all_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_all_iv, "field 'content_type_all_iv'"), R.id.content_type_all_iv, "field 'content_type_all_iv'");
        target.content_type_gif_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_gif_iv, "field 'content_type_gif_iv'"), R.id.content_type_gif_iv, "field 'content_type_gif_iv'");
        target.content_type_picture_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_picture_iv, "field 'content_type_picture_iv'"), R.id.content_type_picture_iv, "field 'content_type_picture_iv'");
        // Last lookup; only when it returns have all twelve fields been set.
        target.content_type_video_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.content_type_video_iv, "field 'content_type_video_iv'"), R.id.content_type_video_iv, "field 'content_type_video_iv'");
    }

    @Override
    public void reset(T target) {
        // Releases every reference that inject made, in the same order. A field added to inject
        // must also be cleared here, or the layout keeps the old view after reset.
        target.content_type_all_ll = null;
        target.content_type_gif_ll = null;
        target.content_type_picture_ll = null;
        target.content_type_video_ll = null;
        target.content_type_all_anrt = null;
        target.content_type_gif_anrt = null;
        target.content_type_picture_anrt = null;
        target.content_type_video_anrt = null;
        target.content_type_all_iv = null;
        target.content_type_gif_iv = null;
        target.content_type_picture_iv = null;
        target.content_type_video_iv = null;
    }
}
