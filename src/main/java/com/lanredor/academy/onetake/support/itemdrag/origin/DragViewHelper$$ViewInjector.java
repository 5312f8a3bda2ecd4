/*
 * Binds DragViewHelper's view fields to the views found by resource id in the given source, and
 * clears them again. inject must run before any of those fields is read. reset leaves all twelve
 * null, so the helper must not touch them afterwards.
 */
package com.lanredor.academy.onetake.support.itemdrag.origin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

public class DragViewHelper$$ViewInjector<T extends DragViewHelper> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required: ButterKnife's finder fails with an exception when no view has the
     * id, and castView fails when the found view is not of the field's type, so the layout must
     * contain all twelve ids.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Plain View fields skip castView because findRequiredView already returns a View.
        target.discover_collection_back1 = (View) finder.findRequiredView(source, R.id.discover_collection_back1, "field 'discover_collection_back1'");
        target.discover_collection_back2 = (View) finder.findRequiredView(source, R.id.discover_collection_back2, "field 'discover_collection_back2'");
        target.item_collection_frameimage = (FrameImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_collection_frameimage, "field 'item_collection_frameimage'"), R.id.item_collection_frameimage, "field 'item_collection_frameimage'");
        target.header_avatar_parent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_avatar_parent, "field 'header_avatar_parent'"), R.id.header_avatar_parent, "field 'header_avatar_parent'");
        // The avatarFrameView field is bound from the header_avatar_sdv id, not from an id
        // matching its name.
        target.avatarFrameView = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'avatarFrameView'"), R.id.header_avatar_sdv, "field 'avatarFrameView'");
        target.header_user_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.header_user_name, "field 'header_user_name'"), R.id.header_user_name, "field 'header_user_name'");
        target.collection_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collection_title, "field 'collection_title'"), R.id.collection_title, "field 'collection_title'");
        target.collection_yellow_point = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.collection_yellow_point, "field 'collection_yellow_point'"), R.id.collection_yellow_point, "field 'collection_yellow_point'");
        target.collection_s_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collection_s_title, "field 'collection_s_title'"), R.id.collection_s_title, "field 'collection_s_title'");
        target.collection_unread_count_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collection_unread_count_tv, "field 'collection_unread_count_tv'"), R.id.collection_unread_count_tv, "field 'collection_unread_count_tv'");
        // The two background views are resized by DragViewHelper's constructor right after
        // injection.
        target.background_view_black_top = (View) finder.findRequiredView(source, R.id.background_view_black_top, "field 'background_view_black_top'");
        target.background_view_black_bottom = (View) finder.findRequiredView(source, R.id.background_view_black_bottom, "field 'background_view_black_bottom'");
    }

    /**
     * Drops every reference set by inject so the helper no longer holds the views; calling inject
     * again rebinds them.
     */
    @Override
    public void reset(T target) {
        target.discover_collection_back1 = null;
        target.discover_collection_back2 = null;
        target.item_collection_frameimage = null;
        target.header_avatar_parent = null;
        target.avatarFrameView = null;
        target.header_user_name = null;
        target.collection_title = null;
        target.collection_yellow_point = null;
        target.collection_s_title = null;
        target.collection_unread_count_tv = null;
        target.background_view_black_top = null;
        target.background_view_black_bottom = null;
    }
}
