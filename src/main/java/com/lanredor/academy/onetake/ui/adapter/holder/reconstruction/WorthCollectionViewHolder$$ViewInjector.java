/*
 * Binds the view fields of a WorthCollectionViewHolder to the widgets in its item layout, and
 * clears them again. inject looks up each id in the given source through the ButterKnife finder
 * and stores the result on the target. reset sets the same eleven fields back to null. The holder
 * calls ButterKnife.inject from its constructor, so the fields are set before any bind runs.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.facebook.drawee.view.SimpleDraweeView;

public class WorthCollectionViewHolder$$ViewInjector< T extends WorthCollectionViewHolder > implements ButterKnife.Injector< T > {
    @Override
    public void inject( ButterKnife.Finder finder, final T target, Object source ) {
        // One scratch variable is reused for every lookup: each lookup fills it and the next
        // statement stores it on the target.
        View view;
        // findRequiredView throws if the id is absent from the source, with the quoted field
        // description in the message, so a layout missing any of these ids fails at inject time
        // rather than later with a null field.
        view = finder.findRequiredView( source, R.id.worth_collect_item_parent, "field 'worth_collect_item_parent'" );
        // castView converts the found view to the declared type of the field, and fails with the
        // same description if the widget in the layout is of another class.
        target.worth_collect_item_parent = finder.castView( view, R.id.worth_collect_item_parent, "field 'worth_collect_item_parent'" );
        view = finder.findRequiredView( source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'" );
        target.header_avatar_sdv = finder.castView( view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'" );
        view = finder.findRequiredView( source, R.id.header_avatar_image_back2, "field 'header_avatar_image_back2'" );
        // The two back views are declared as plain View, so they are assigned without a cast.
        target.header_avatar_image_back2 = view;
        view = finder.findRequiredView( source, R.id.header_avatar_image_back1, "field 'header_avatar_image_back1'" );
        target.header_avatar_image_back1 = view;
        view = finder.findRequiredView( source, R.id.header_avatar_image_sdv, "field 'header_avatar_image_sdv'" );
        target.header_avatar_image_sdv = finder.castView( view, R.id.header_avatar_image_sdv, "field 'header_avatar_image_sdv'" );
        view = finder.findRequiredView( source, R.id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'" );
        target.header_screen_name_anbtv = finder.castView( view, R.id.header_screen_name_anbtv, "field 'header_screen_name_anbtv'" );
        view = finder.findRequiredView( source, R.id.worth_collect_from_anrtv, "field 'worth_collect_from_anrtv'" );
        target.worth_collect_from_anrtv = finder.castView( view, R.id.worth_collect_from_anrtv, "field 'worth_collect_from_anrtv'" );
        view = finder.findRequiredView( source, R.id.worth_collect_rl, "field 'worth_collect_rl'" );
        target.worth_collect_rl = finder.castView( view, R.id.worth_collect_rl, "field 'worth_collect_rl'" );
        view = finder.findRequiredView( source, R.id.loading_pb, "field 'loading_pb'" );
        target.loading_pb = finder.castView( view, R.id.loading_pb, "field 'loading_pb'" );
        view = finder.findRequiredView( source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'" );
        target.worth_collect_subscribe_tv = finder.castView( view, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'" );
        view = finder.findRequiredView( source, R.id.worth_collect_rv, "field 'worth_collect_rv'" );
        target.worth_collect_rv = finder.castView( view, R.id.worth_collect_rv, "field 'worth_collect_rv'" );
    }

    /**
     * Clears every field set by inject, so the holder no longer refers to the views of the layout
     * it was bound to.
     */
    @Override
    public void reset( T target ) {
        target.worth_collect_item_parent = null;
        target.header_avatar_sdv = null;
        target.header_avatar_image_back2 = null;
        target.header_avatar_image_back1 = null;
        target.header_avatar_image_sdv = null;
        target.header_screen_name_anbtv = null;
        target.worth_collect_from_anrtv = null;
        target.worth_collect_rl = null;
        target.loading_pb = null;
        target.worth_collect_subscribe_tv = null;
        target.worth_collect_rv = null;
    }
}
