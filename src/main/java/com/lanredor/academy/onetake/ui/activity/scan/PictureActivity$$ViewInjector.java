/*
 * Binds and unbinds the four views that PictureActivity uses, following ButterKnife's Injector
 * contract: inject looks up each id in the source and casts the view onto the matching field, and
 * reset sets those same fields back to null.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class PictureActivity$$ViewInjector<T extends PictureActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup and cast carries the field name in its description, so a missing or wrongly
        // typed view reports which binding failed.
        target.back_iv = (ImageView) finder.castView((View) finder.findRequiredView( source, R.id.back_iv , "field 'back_iv'"),  R.id.back_iv, "field 'back_iv'");
        target.picture_text_rtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView( source, R.id.picture_text_rtv , "field 'picture_text_rtv'"),  R.id.picture_text_rtv, "field 'picture_text_rtv'");
        target.app_message_ll = (LinearLayout) finder.castView((View) finder.findRequiredView( source, R.id.app_message_ll , "field 'app_message_ll'"),  R.id.app_message_ll, "field 'app_message_ll'");
        target.app_message_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView( source, R.id.app_message_anrtv , "field 'app_message_anrtv'"),  R.id.app_message_anrtv, "field 'app_message_anrtv'");
    }

    @Override
    public void reset(T target) {
        // Clears the same four fields that inject set, so the target holds no view references
        // after reset.
        target.back_iv = null;
        target.picture_text_rtv = null;
        target.app_message_ll = null;
        target.app_message_anrtv = null;
    }
}
