/*
 * Binds the views of PhoneSignOtherActivity's layout into the activity's package-private fields
 * and wires their click and touch events to the activity's handler methods. Each view is looked up
 * by id through Butter Knife's Finder in the given source. inject must run after the layout has
 * been set, because every lookup here is required. reset later clears the same fields.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * The type bound keeps target typed as the activity, so the anonymous listeners below can call its
 * package-private handlers directly.
 */
public class PhoneSignOtherActivity$$ViewInjector<T extends PhoneSignOtherActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, and castView checks the view's type. A layout change that drops or retypes a
        // view therefore fails at injection time, not at first use.
        target.top_back_title = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'"), R.id.top_back_title, "field 'top_back_title'");
        view = (View) finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv' and method 'header_avatar_sdv_click'");
        target.header_avatar_sdv = (AvatarFrameView) finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        // Butter Knife's debouncing listener ignores a further click that arrives before it has
        // reset itself on the main thread, so a quick double tap on the avatar runs the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.header_avatar_sdv_click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.screen_name_et, "field 'screen_name_et' and method 'signup_screen_name_et_touch'");
        target.screen_name_et = (AvenirNextRegularEditText) finder.castView(view, R.id.screen_name_et, "field 'screen_name_et'");
        // The listener returns whatever the activity's handler returns. That handler returns
        // false, so the EditText still processes the touch for focus and cursor placement.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.signup_screen_name_et_touch(p0, p1);
            }
        });
        target.name_notice_artv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.name_notice_artv, "field 'name_notice_artv'"), R.id.name_notice_artv, "field 'name_notice_artv'");
        view = (View) finder.findRequiredView(source, R.id.create_account_layout_rl, "field 'create_account_layout_rl' and method 'create_account_layout_rl_click'");
        // Stored as a plain View with no cast, since the activity only changes its alpha, enabled
        // state and touch listener.
        target.create_account_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.create_account_layout_rl_click(p0);
            }
        });
        target.create_account_anrtv = (View) finder.findRequiredView(source, R.id.create_account_anrtv, "field 'create_account_anrtv'");
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.gender_layout_rl = (View) finder.findRequiredView(source, R.id.gender_layout_rl, "field 'gender_layout_rl'");
        target.gender_female_rb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'"), R.id.gender_female_rb, "field 'gender_female_rb'");
        target.gender_male_rb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'"), R.id.gender_male_rb, "field 'gender_male_rb'");
        // back_iv gets a click handler but no field, which is why reset has nothing to clear for
        // it.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back_iv_click(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulls each field that inject assigned. The listeners attached to the views stay in
        // place.
        target.top_back_title = null;
        target.header_avatar_sdv = null;
        target.screen_name_et = null;
        target.name_notice_artv = null;
        target.create_account_layout_rl = null;
        target.create_account_anrtv = null;
        target.loading_pb = null;
        target.gender_layout_rl = null;
        target.gender_female_rb = null;
        target.gender_male_rb = null;
    }
}
