/*
 * Binds the seven view fields of the invite card holder. inject looks up each id in source through
 * the finder, casts the view to the field's type where the field is narrower than View, and stores
 * it on the target. reset clears the same fields so the holder no longer refers to the row's
 * views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class InviteUserCardAdapter$CardViewHolder$$ViewInjector<T extends InviteUserCardAdapter.CardViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(
            ButterKnife.Finder finder, final T target, Object source) {
        // The quoted string names the field in the error the finder raises when the id is absent
        // from source or the view has a different type.
        target.new_album_card_avatar_afv = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_card_avatar_afv, "field 'new_album_card_avatar_afv'"), R.id.new_album_card_avatar_afv, "field 'new_album_card_avatar_afv'");
        target.new_album_card_name_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_card_name_anrtv, "field 'new_album_card_name_anrtv'"), R.id.new_album_card_name_anrtv, "field 'new_album_card_name_anrtv'");
        target.new_album_card_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_card_icon_iv, "field 'new_album_card_icon_iv'"), R.id.new_album_card_icon_iv, "field 'new_album_card_icon_iv'");
        // This field and new_album_iv are declared as plain View, so the found view is assigned
        // without the castView step.
        target.bottom_lightgray_line_iv = (View) finder.findRequiredView(source, R.id.bottom_lightgray_line_iv, "field 'bottom_lightgray_line_iv'");
        target.new_album_card_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.new_album_card_rl, "field 'new_album_card_rl'"), R.id.new_album_card_rl, "field 'new_album_card_rl'");
        target.new_album_iv = (View) finder.findRequiredView(source, R.id.new_album_iv, "field 'new_album_iv'");
        target.new_album_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_anrtv, "field 'new_album_anrtv'"), R.id.new_album_anrtv, "field 'new_album_anrtv'");
    }

    @Override
    public void reset(T target) {
        // After reset, any access to these fields before the next inject sees null.
        target.new_album_card_avatar_afv = null;
        target.new_album_card_name_anrtv = null;
        target.new_album_card_icon_iv = null;
        target.bottom_lightgray_line_iv = null;
        target.new_album_card_rl = null;
        target.new_album_iv = null;
        target.new_album_anrtv = null;
    }
}
