/*
 * Binds the ten view fields of a comment card holder to views found by id inside a source view,
 * and clears them again. inject does all the lookups in one pass and casts each found view to the
 * field's declared type. reset sets every one of those fields back to null so the holder drops its
 * view references. The holder's constructor starts inject through ButterKnife.inject.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class CommentCardAdapter$CardViewHolder$$ViewInjector<T extends CommentCardAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The two separator lines are plain View fields, so they take findRequiredView's result
        // without a castView step. A missing id still fails here, and the quoted field name
        // appears in the error message.
        target.top_lightgray_line = (View) finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
        target.bottom_lightgray_line = (View) finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
        // For typed fields, castView checks the found view against the field's type and reports a
        // mismatch with the same id and field name. If the layout uses another widget class,
        // binding fails here rather than later, when the field is used.
        target.comment_card_avatar_sdv = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.comment_card_avatar_sdv, "field 'comment_card_avatar_sdv'"), R.id.comment_card_avatar_sdv, "field 'comment_card_avatar_sdv'");
        target.comment_card_screen_name_slv = (StaticLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.comment_card_screen_name_slv, "field 'comment_card_screen_name_slv'"), R.id.comment_card_screen_name_slv, "field 'comment_card_screen_name_slv'");
        target.comment_card_date_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_card_date_anrtv, "field 'comment_card_date_anrtv'"), R.id.comment_card_date_anrtv, "field 'comment_card_date_anrtv'");
        target.comment_card_content_slv = (StaticLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.comment_card_content_slv, "field 'comment_card_content_slv'"), R.id.comment_card_content_slv, "field 'comment_card_content_slv'");
        target.comment_item_root_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_item_root_rl, "field 'comment_item_root_rl'"), R.id.comment_item_root_rl, "field 'comment_item_root_rl'");
        target.worth_collect_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'"), R.id.worth_collect_rl, "field 'worth_collect_rl'");
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.worth_collect_subscribe_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'"), R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the ten fields that inject sets, so a field added to one method must also
        // be added to the other.
        target.top_lightgray_line = null;
        target.bottom_lightgray_line = null;
        target.comment_card_avatar_sdv = null;
        target.comment_card_screen_name_slv = null;
        target.comment_card_date_anrtv = null;
        target.comment_card_content_slv = null;
        target.comment_item_root_rl = null;
        target.worth_collect_rl = null;
        target.loading_pb = null;
        target.worth_collect_subscribe_tv = null;
    }
}
