/*
 * Copies three child views out of the inflated source into the target's fields when inject runs,
 * and sets them back to null in reset, so the target can use those fields only between the two
 * calls.
 */
package com.lanredor.academy.onetake.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of SpecialPromotionParentView by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class SpecialPromotionParentView$$ViewInjector<T extends SpecialPromotionParentView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The LinearLayout and FlowLayout fields are narrowed to their declared types through
        // castView. The line view stays a plain View, so it needs only the lookup.
        target.special_promotion_tag_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.special_promotion_tag_ll, "field 'special_promotion_tag_ll'"), R.id.special_promotion_tag_ll, "field 'special_promotion_tag_ll'");
        target.special_promotion_tag_line_view = (View) finder.findRequiredView(source, R.id.special_promotion_tag_line_view, "field 'special_promotion_tag_line_view'");
        target.special_promotion_tag_flow_layout = (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.special_promotion_tag_flow_layout, "field 'special_promotion_tag_flow_layout'"), R.id.special_promotion_tag_flow_layout, "field 'special_promotion_tag_flow_layout'");
    }

    @Override
    public void reset(T target) {
        // After reset, any use of these fields sees null rather than views from the old layout.
        target.special_promotion_tag_ll = null;
        target.special_promotion_tag_line_view = null;
        target.special_promotion_tag_flow_layout = null;
    }
}
