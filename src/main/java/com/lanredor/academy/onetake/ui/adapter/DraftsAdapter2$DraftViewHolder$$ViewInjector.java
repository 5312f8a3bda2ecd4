/*
 * Connects DraftViewHolder's view fields to the views of a draft row and releases them again.
 * inject looks up each id under source through the ButterKnife Finder and stores the result on the
 * holder. reset sets the same seven fields back to null, so the two methods must name the same
 * fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of DraftViewHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class DraftsAdapter2$DraftViewHolder$$ViewInjector<T extends DraftsAdapter2.DraftViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Fields typed narrower than View, such as this ImageView and the TextView below, go
        // through castView. Fields typed as View take the found view as it is.
        target.preview_sdv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"), R.id.preview_sdv, "field 'preview_sdv'");
        target.selected_view = (View) finder.findRequiredView(source, R.id.selected_view, "field 'selected_view'");
        target.cover_view = (View) finder.findRequiredView(source, R.id.cover_view, "field 'cover_view'");
        target.light_cover_view = (View) finder.findRequiredView(source, R.id.light_cover_view, "field 'light_cover_view'");
        target.gradient_view = (View) finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
        target.rl_duration = (View) finder.findRequiredView(source, R.id.rl_duration, "field 'rl_duration'");
        target.video_duration_anrtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_duration_anrtv, "field 'video_duration_anrtv'"), R.id.video_duration_anrtv, "field 'video_duration_anrtv'");
    }

    @Override
    public void reset(T target) {
        // Dropping each reference means the holder no longer reaches the row's views through these
        // fields.
        target.preview_sdv = null;
        target.selected_view = null;
        target.cover_view = null;
        target.light_cover_view = null;
        target.gradient_view = null;
        target.rl_duration = null;
        target.video_duration_anrtv = null;
    }
}
