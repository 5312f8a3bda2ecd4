/*
 * inject sets six view fields of the target by looking up each id in source through the given
 * Finder. reset sets the same six back to null so the target stops holding those views. select_box
 * and normal_content are stored as plain View, so they skip the cast check.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the view fields of LongVideoAddControlView to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class LongVideoAddControlView$$ViewInjector<T extends LongVideoAddControlView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'"), R.id.tv_delete, "field 'tv_delete'");
        target.select_box = (View) finder.findRequiredView(source, R.id.select_box, "field 'select_box'");
        target.iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
        target.normal_content = (View) finder.findRequiredView(source, R.id.normal_content, "field 'normal_content'");
        target.tv_time2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'"), R.id.tv_time2, "field 'tv_time2'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields that inject sets; a field added to inject has to be cleared
        // here too.
        target.tv_time = null;
        target.tv_delete = null;
        target.select_box = null;
        target.iv = null;
        target.normal_content = null;
        target.tv_time2 = null;
    }
}
