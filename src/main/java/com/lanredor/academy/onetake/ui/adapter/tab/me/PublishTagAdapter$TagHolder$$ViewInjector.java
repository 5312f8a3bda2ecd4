/*
 * Finds the tag row's two TextViews and its top and bottom views in the inflated item by id, and
 * stores them in the TagHolder's fields. reset clears the fields again.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of TagHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class PublishTagAdapter$TagHolder$$ViewInjector<T extends PublishTagAdapter.TagHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tag_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tag_name, "field 'tag_name'"), R.id.tag_name, "field 'tag_name'");
        target.tag_participate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tag_participate, "field 'tag_participate'"), R.id.tag_participate, "field 'tag_participate'");
        // Fields typed View are stored as found, with no castView step, since any view fits.
        target.mTopView = (View) finder.findRequiredView(source, R.id.card_h_l, "field 'mTopView'");
        target.mBottomView = (View) finder.findRequiredView(source, R.id.card_inter, "field 'mBottomView'");
    }

    /**
     * Drops every reference so the holder no longer keeps the views after unbinding.
     */
    @Override
    public void reset(T target) {
        target.tag_name = null;
        target.tag_participate = null;
        target.mTopView = null;
        target.mBottomView = null;
    }
}
