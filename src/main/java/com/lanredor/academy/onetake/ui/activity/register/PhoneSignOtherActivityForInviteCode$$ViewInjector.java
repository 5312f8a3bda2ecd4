/*
 * Binds the view fields and input handlers of PhoneSignOtherActivityForInviteCode to the views of
 * its inflated layout, and clears those fields again. inject looks up each required view by
 * resource id through the Finder. Where the field has a narrower type, it casts the view, then
 * stores it on the target. For five of the views it also attaches a listener that forwards the
 * event to a target method. reset nulls every stored field so the target stops holding the views.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.support.v4.widget.NestedScrollView;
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
 * The type bound lets this injector fill the activity or any subclass of it, since every field it
 * writes is declared on PhoneSignOtherActivityForInviteCode.
 */
public class PhoneSignOtherActivityForInviteCode$$ViewInjector<T extends PhoneSignOtherActivityForInviteCode> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if source has no view with this id, and the quoted text names
        // the field in the message. A layout missing any of these ids therefore fails here, not
        // later with a null field.
        View view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
        // castView performs the cast and reports the field name when the view is of a different
        // class.
        target.top_back_title = (AvenirNextRegularTextView) finder.castView(view, R.id.top_back_title, "field 'top_back_title'");


        view = finder.findRequiredView(source, R.id.root_layout_rl, "field 'root_layout_rl'");
        // Fields declared as plain View are stored without a cast.
        target.root_layout_rl = view;


        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = (NestedScrollView) finder.castView(view, R.id.scroll_view, "field 'scroll_view'");


        view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.empty_view = view;


        // One lookup serves both the field and its click handler, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv' and method 'header_avatar_sdv_click'");
        target.header_avatar_sdv = (AvatarFrameView) finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        // DebouncingOnClickListener ignores further debounced clicks until the main thread has
        // finished with the current one, so a fast double tap on the avatar opens only one screen.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.header_avatar_sdv_click(p0);
                    }

                });


        view = finder.findRequiredView(source, R.id.screen_name_et, "field 'screen_name_et' and method 'signup_screen_name_et_touch'");
        target.screen_name_et = (AvenirNextRegularEditText) finder.castView(view, R.id.screen_name_et, "field 'screen_name_et'");
        // Touch listeners are not debounced. The boolean returned by the target method decides
        // whether the touch is consumed; the target returns false, so the edit text still gets
        // focus and places the cursor.
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View p0, MotionEvent p1) {
                        return target.signup_screen_name_et_touch(p0, p1);
                    }

                });


        view = finder.findRequiredView(source, R.id.name_notice_artv, "field 'name_notice_artv'");
        target.name_notice_artv = (AvenirNextRegularTextView) finder.castView(view, R.id.name_notice_artv, "field 'name_notice_artv'");


        view = finder.findRequiredView(source, R.id.invite_code_et, "field 'invite_code_et' and method 'invite_code_et_touch'");
        target.invite_code_et = (AvenirNextRegularEditText) finder.castView(view, R.id.invite_code_et, "field 'invite_code_et'");
        view.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View p0, MotionEvent p1) {
                        return target.invite_code_et_touch(p0, p1);
                    }

                });


        view = finder.findRequiredView(source, R.id.invite_code_notice_artv, "field 'invite_code_notice_artv'");
        target.invite_code_notice_artv = (AvenirNextRegularTextView) finder.castView(view, R.id.invite_code_notice_artv, "field 'invite_code_notice_artv'");


        view = finder.findRequiredView(source, R.id.gender_layout_rl, "field 'gender_layout_rl'");
        target.gender_layout_rl = view;


        view = finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'");
        target.gender_female_rb = (RadioButton) finder.castView(view, R.id.gender_female_rb, "field 'gender_female_rb'");


        view = finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'");
        target.gender_male_rb = (RadioButton) finder.castView(view, R.id.gender_male_rb, "field 'gender_male_rb'");


        // The create button gets a click handler here, while the activity adds a separate touch
        // listener for its pressed look. Both run because that touch listener returns false.
        view = finder.findRequiredView(source, R.id.create_account_layout_rl, "field 'create_account_layout_rl' and method 'create_account_layout_rl_click'");
        target.create_account_layout_rl = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.create_account_layout_rl_click(p0);
                    }

                });


        view = finder.findRequiredView(source, R.id.create_account_anrtv, "field 'create_account_anrtv'");
        target.create_account_anrtv = view;


        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");


        // back_iv is bound only to a method and has no field, so the activity looks it up again by
        // id when it needs the view.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.back_iv_click(p0);
                    }

                });


    }

    @Override
    public void reset(T target) {
        target.top_back_title = null;
        target.root_layout_rl = null;
        target.scroll_view = null;
        target.empty_view = null;
        target.header_avatar_sdv = null;
        target.screen_name_et = null;
        target.name_notice_artv = null;
        target.invite_code_et = null;
        target.invite_code_notice_artv = null;
        target.gender_layout_rl = null;
        target.gender_female_rb = null;
        target.gender_male_rb = null;
        target.create_account_layout_rl = null;
        target.create_account_anrtv = null;
        target.loading_pb = null;

    }
}
