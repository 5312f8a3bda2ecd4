/*
 * Fills a TimelineNewTagsAdapter.TagViewHolder's icon and name fields from the row view passed as
 * source. Each lookup goes through findRequiredView, so a layout lacking either id makes inject
 * throw with the field description, and castView likewise reports a view of the wrong type. reset
 * nulls both fields.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class TimelineNewTagsAdapter$TagViewHolder$$ViewInjector<T extends TimelineNewTagsAdapter.TagViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.new_tag_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.new_tag_icon, "field 'new_tag_icon'"), R.id.new_tag_icon, "field 'new_tag_icon'");
        target.new_tag_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.new_tag_name, "field 'new_tag_name'"), R.id.new_tag_name, "field 'new_tag_name'");
    }

    public void reset(T target) {
        target.new_tag_icon = null;
        target.new_tag_name = null;
    }
}
