/*
 * Generated ButterKnife binder: inject fills the layout's image and text fields from source, and
 * reset clears them so no view references are kept after unbinding.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the view fields of BottomImageCenterTextLayout to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class BottomImageCenterTextLayout$$ViewInjector<T extends BottomImageCenterTextLayout> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field type before the plain Java cast is
        // applied.
        target.bottom_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bottom_iv, "field 'bottom_iv'"), R.id.bottom_iv, "field 'bottom_iv'");
        target.center_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.center_tv, "field 'center_tv'"), R.id.center_tv, "field 'center_tv'");
    }

    @Override
    public void reset(T target) {
        // reset must name every field that inject sets.
        target.bottom_iv = null;
        target.center_tv = null;
    }
}
