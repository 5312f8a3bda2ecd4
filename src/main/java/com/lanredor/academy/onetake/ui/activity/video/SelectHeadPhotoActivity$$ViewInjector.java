/*
 * Connects SelectHeadPhotoActivity to its layout. inject looks up five views by id in source and
 * stores them in the activity's fields, and reset sets the same five fields back to null. The two
 * calls form a pair: inject runs once the layout exists, and reset runs when the views are let go.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the view fields of SelectHeadPhotoActivity to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class SelectHeadPhotoActivity$$ViewInjector<T extends SelectHeadPhotoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.back_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'"), R.id.back_iv, "field 'back_iv'");
        target.crop_single_photoview = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.crop_single_photoview, "field 'crop_single_photoview'"), R.id.crop_single_photoview, "field 'crop_single_photoview'");
        // head_select_view and loading_pb are fields of plain type View, so no castView check runs
        // and any view with the id is accepted.
        target.head_select_view = (View) finder.findRequiredView(source, R.id.head_select_view, "field 'head_select_view'");
        target.loading_pb = (View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.next_anrtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.next_anrtv, "field 'next_anrtv'"), R.id.next_anrtv, "field 'next_anrtv'");
    }

    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.crop_single_photoview = null;
        target.head_select_view = null;
        target.loading_pb = null;
        target.next_anrtv = null;
    }
}
