/*
 * Binds the profile settings screen's views to the activity's package-private fields and forwards
 * touch and click events to its handler methods. inject looks up each view by id in the given
 * source, casts it when the field has a narrower type, stores it, and attaches a listener where a
 * handler method exists. reset clears the same fields afterwards. inject has to run after the
 * layout is inflated, because every lookup here is required.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * The injector is typed on T, any subclass of the activity, so subclasses can reuse it; it only
 * touches the package-private fields and handlers that T inherits.
 */
public class SettingsProfileActivity$$ViewInjector<T extends SettingsProfileActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the given description, when the id is not in the layout.
        // The root is stored as a plain View with no cast, because the field is declared as View.
        view = finder.findRequiredView(source, R.id.activity_settings_profile_root_layout_ll, "field 'activity_settings_profile_root_layout_ll'");
        target.activity_settings_profile_root_layout_ll = view;
        view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        // This view gets both a field and a handler, so the description names both, and a missing
        // avatar view reports the field and the method together.
        view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv' and method 'header_avatar_sdv_click'");
        target.header_avatar_sdv = finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession. A double tap on
        // the avatar therefore calls header_avatar_sdv_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.header_avatar_sdv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
        target.header_avatar_loading_pb = finder.castView(view, R.id.header_avatar_loading_pb, "field 'header_avatar_loading_pb'");
        view = finder.findRequiredView(source, R.id.username_et, "field 'username_et' and method 'username_et_touch'");
        target.username_et = finder.castView(view, R.id.username_et, "field 'username_et'");
        // The touch result comes straight from the activity's handler. That handler returns false,
        // so the EditText still does its own touch handling: focus, cursor placement and the
        // keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.username_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.username_notice_artv, "field 'username_notice_artv'");
        target.username_notice_artv = finder.castView(view, R.id.username_notice_artv, "field 'username_notice_artv'");
        view = finder.findRequiredView(source, R.id.signature_et, "field 'signature_et' and method 'signature_et_touch'");
        target.signature_et = finder.castView(view, R.id.signature_et, "field 'signature_et'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.signature_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.signature_notice_artv, "field 'signature_notice_artv'");
        target.signature_notice_artv = finder.castView(view, R.id.signature_notice_artv, "field 'signature_notice_artv'");
        view = finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'");
        target.gender_male_rb = finder.castView(view, R.id.gender_male_rb, "field 'gender_male_rb'");
        view = finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'");
        target.gender_female_rb = finder.castView(view, R.id.gender_female_rb, "field 'gender_female_rb'");
        view = finder.findRequiredView(source, R.id.bitrh_year, "field 'bitrh_year'");
        target.bitrh_year = finder.castView(view, R.id.bitrh_year, "field 'bitrh_year'");
        view = finder.findRequiredView(source, R.id.bitrh_month, "field 'bitrh_month'");
        target.bitrh_month = finder.castView(view, R.id.bitrh_month, "field 'bitrh_month'");
        view = finder.findRequiredView(source, R.id.bitrh_day, "field 'bitrh_day'");
        target.bitrh_day = finder.castView(view, R.id.bitrh_day, "field 'bitrh_day'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
        // The save layout stays an uncast View. Its debounced click goes to save_change_rtv_click,
        // which checks the enabled state again before doing anything.
        view = finder.findRequiredView(source, R.id.save_change_layout_rl, "field 'save_change_layout_rl' and method 'save_change_rtv_click'");
        target.save_change_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save_change_rtv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.save_change_anrtv, "field 'save_change_anrtv'");
        target.save_change_anrtv = view;
        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The birthday layout has no field, only a debounced click that opens the date picker.
        view = finder.findRequiredView(source, R.id.bitrh_layout, "method 'bitrh_layout_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bitrh_layout_click(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the listeners set in inject stay on the views. The birthday
        // layout had no field, so there is nothing to clear for it.
        target.activity_settings_profile_root_layout_ll = null;
        target.fragment_title_amtv = null;
        target.header_avatar_sdv = null;
        target.header_avatar_loading_pb = null;
        target.username_et = null;
        target.username_notice_artv = null;
        target.signature_et = null;
        target.signature_notice_artv = null;
        target.gender_male_rb = null;
        target.gender_female_rb = null;
        target.bitrh_year = null;
        target.bitrh_month = null;
        target.bitrh_day = null;
        target.scroll_view = null;
        target.save_change_layout_rl = null;
        target.save_change_anrtv = null;
        target.loading_pb = null;
        target.back_iv = null;
    }
}
