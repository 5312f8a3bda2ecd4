/*
 * Binds the notification view holder's widget fields to the views with matching resource ids in an
 * inflated item layout, and clears them again. ButterKnife.inject on the holder drives inject,
 * which looks up each id through the Finder against the given source and stores the result in the
 * holder's package-visible fields. The layout root is looked up as optional, and every other id is
 * required and cast to the field's declared type. reset sets every bound field back to null so the
 * holder stops referencing the old views.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

/**
 * The type parameter lets the same injector fill any NotificationViewHolder subclass, since it
 * only touches fields declared on that holder.
 */
public class NotificationCardRecyclerAdapter$NotificationViewHolder$$ViewInjector<T extends NotificationCardRecyclerAdapter.NotificationViewHolder> implements ButterKnife.Injector<T> {
    /**
     * The single local view is reused for each lookup. Each required id is found and then cast
     * before the next one, so the first id missing from the layout aborts injection and leaves the
     * later fields unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // An optional lookup with no description. If the layout has no view with this id, the
        // field is set to null instead of throwing.
        view = finder.findOptionalView(source, R.id.notification_layout_rl, null);
        target.notification_layout_rl = view;
        // A required lookup throws when the id is missing, and the quoted field name goes into
        // that error message. castView then converts the view to the field's declared type, here
        // RelativeLayout.
        view = finder.findRequiredView(source, R.id.notification_type_comment_rl, "field 'notification_type_comment_rl'");
        target.notification_type_comment_rl = finder.castView(view, R.id.notification_type_comment_rl, "field 'notification_type_comment_rl'");
        view = finder.findRequiredView(source, R.id.notification_comment_avatar_sdv, "field 'notification_comment_avatar_sdv'");
        target.notification_comment_avatar_sdv = finder.castView(view, R.id.notification_comment_avatar_sdv, "field 'notification_comment_avatar_sdv'");
        view = finder.findRequiredView(source, R.id.notification_comment_slv, "field 'notification_comment_slv'");
        target.notification_comment_slv = finder.castView(view, R.id.notification_comment_slv, "field 'notification_comment_slv'");
        view = finder.findRequiredView(source, R.id.notification_type_like_rl, "field 'notification_type_like_rl'");
        target.notification_type_like_rl = finder.castView(view, R.id.notification_type_like_rl, "field 'notification_type_like_rl'");
        view = finder.findRequiredView(source, R.id.notification_like_type_iv, "field 'notification_like_type_iv'");
        target.notification_like_type_iv = finder.castView(view, R.id.notification_like_type_iv, "field 'notification_like_type_iv'");
        view = finder.findRequiredView(source, R.id.notification_like_avatar_sdv, "field 'notification_like_avatar_sdv'");
        target.notification_like_avatar_sdv = finder.castView(view, R.id.notification_like_avatar_sdv, "field 'notification_like_avatar_sdv'");
        view = finder.findRequiredView(source, R.id.notification_like_slv, "field 'notification_like_slv'");
        target.notification_like_slv = finder.castView(view, R.id.notification_like_slv, "field 'notification_like_slv'");
        view = finder.findRequiredView(source, R.id.notification_photo_sdv_parent, "field 'notification_photo_sdv_parent'");
        target.notification_photo_sdv_parent = finder.castView(view, R.id.notification_photo_sdv_parent, "field 'notification_photo_sdv_parent'");
        view = finder.findRequiredView(source, R.id.notification_photo_sdv, "field 'notification_photo_sdv'");
        target.notification_photo_sdv = finder.castView(view, R.id.notification_photo_sdv, "field 'notification_photo_sdv'");
        view = finder.findRequiredView(source, R.id.notification_photo_sdv_replace, "field 'notification_photo_sdv_replace'");
        target.notification_photo_sdv_replace = finder.castView(view, R.id.notification_photo_sdv_replace, "field 'notification_photo_sdv_replace'");
        view = finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'");
        target.worth_collect_rl = finder.castView(view, R.id.worth_collect_rl, "field 'worth_collect_rl'");
        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
        view = finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
        target.worth_collect_subscribe_tv = finder.castView(view, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
        // No castView is needed here because the field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.notification_video_bt, "field 'notification_video_bt'");
        target.notification_video_bt = view;
    }

    /**
     * Nulls the same fields that inject assigns, so the holder keeps no references to views after
     * it is detached.
     */
    @Override public void reset(T target) {
        target.notification_layout_rl = null;
        target.notification_type_comment_rl = null;
        target.notification_comment_avatar_sdv = null;
        target.notification_comment_slv = null;
        target.notification_type_like_rl = null;
        target.notification_like_type_iv = null;
        target.notification_like_avatar_sdv = null;
        target.notification_like_slv = null;
        target.notification_photo_sdv_parent = null;
        target.notification_photo_sdv = null;
        target.notification_photo_sdv_replace = null;
        target.worth_collect_rl = null;
        target.loading_pb = null;
        target.worth_collect_subscribe_tv = null;
        target.notification_video_bt = null;
    }
}
