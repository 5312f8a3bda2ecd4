/*
 * Binds the views of SettingsPasswordActivity's layout to its package-visible fields and connects
 * their listeners to the activity's handler methods. inject looks up each view by resource id on
 * the given source and casts it where the field has a narrower type. The save button and back icon
 * get click listeners that forward to save_change_btn_rl_click and cancel_iv_click. The two
 * password fields get touch listeners that forward to their touch handlers. reset clears the
 * stored fields again, and inject must run before the target reads any of them.
 */
package com.lanredor.academy.onetake.ui.activity.settings;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * Implements ButterKnife's Injector contract for SettingsPasswordActivity and its subclasses,
 * which is what ButterKnife.inject(this) in the activity resolves to.
 */
public class SettingsPasswordActivity$$ViewInjector<T extends SettingsPasswordActivity> implements ButterKnife.Injector<T> {
    /**
     * Uses the {@link butterknife.ButterKnife.Finder} to inject views and listeners
     * to the target object and source.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // so every binding here requires the view to exist; castView adds a type check against the
        // field's declared type.
        target.password_root_layout_rl = finder.findRequiredView(source, R.id.password_root_layout_rl, "field 'password_root_layout_rl'");
        target.fragment_title_amtv = finder.castView(finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'"), R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        view = finder.findRequiredView(source, R.id.save_change_btn_rl, "field 'save_change_btn_rl' and method 'save_change_btn_rl_click'");
        target.save_change_btn_rl = view;
        // DebouncingOnClickListener drops further clicks until the first has been handled,
        // guarding the save request against double taps alongside the activity's own isEnabled
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save_change_btn_rl_click(p0);
            }
        });
        target.save_change_anrtv = finder.findRequiredView(source, R.id.save_change_anrtv, "field 'save_change_anrtv'");
        target.content_scroll_sv = finder.castView(finder.findRequiredView(source, R.id.content_scroll_sv, "field 'content_scroll_sv'"), R.id.content_scroll_sv, "field 'content_scroll_sv'");
        view = finder.findRequiredView(source, R.id.old_password_et, "field 'old_password_et' and method 'old_password_et_touch'");
        target.old_password_et = finder.castView(view, R.id.old_password_et, "field 'old_password_et'");
        // The handler's result is returned as is; the activity returns false, so the EditText
        // still receives the touch and keeps its normal focus behaviour.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.old_password_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.new_password_et, "field 'new_password_et' and method 'new_password_et_touch'");
        target.new_password_et = finder.castView(view, R.id.new_password_et, "field 'new_password_et'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.new_password_et_touch(p0, p1);
            }
        });
        target.old_pw_notice_artv = finder.castView(finder.findRequiredView(source, R.id.old_pw_notice_artv, "field 'old_pw_notice_artv'"), R.id.old_pw_notice_artv, "field 'old_pw_notice_artv'");
        target.new_pw_notice_artv = finder.castView(finder.findRequiredView(source, R.id.new_pw_notice_artv, "field 'new_pw_notice_artv'"), R.id.new_pw_notice_artv, "field 'new_pw_notice_artv'");
        target.loading_pb = finder.castView(finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        // back_iv is not kept in a field; only its click listener is bound here, and the activity
        // fetches the view again itself to add a touch highlight.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'cancel_iv_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel_iv_click(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.password_root_layout_rl = null;
        target.fragment_title_amtv = null;
        target.save_change_btn_rl = null;
        target.save_change_anrtv = null;
        target.content_scroll_sv = null;
        target.old_password_et = null;
        target.new_password_et = null;
        target.old_pw_notice_artv = null;
        target.new_pw_notice_artv = null;
        target.loading_pb = null;
    }
}
