/*
 * Binds the views of the PhoneSignActivity layout to its fields and wires their listeners, in the
 * form the ButterKnife Injector interface expects. inject runs once the layout exists, and reset
 * drops the bindings again. Every lookup goes through the Finder against source, and a missing
 * required id makes inject throw with the given description instead of leaving a null field. Click
 * handlers forward to the activity's methods through debouncing listeners, and the phone field
 * forwards raw touch events. The seven login icons are bound to their own click methods and also,
 * as one array, to a single field.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * T is bounded by PhoneSignActivity so the injector can write its view fields and call its handler
 * methods directly, which means those members cannot be private.
 */
public class PhoneSignActivity$$ViewInjector<T extends PhoneSignActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each view is bound to its field first, then given its listener, one view at a time, with
     * view reused for every lookup. A missing id or a wrong view type throws at that point: fields
     * earlier in the method are already set, and later ones are not assigned by this call.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so the exception message for a
        // missing view points at both bindings.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        // castView casts to the field's declared type and reports a mismatch using the same id and
        // description.
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so
        // clicks landing together call back_iv_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back_iv_click(v);
            }
        });

        // This view is bound to a field only and gets no listener.
        view = finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'");
        target.top_back_title = finder.castView(view, R.id.top_back_title, "field 'top_back_title'");

        view = finder.findRequiredView(source, R.id.top_action, "field 'top_action' and method 'top_action_click'");
        target.top_action = finder.castView(view, R.id.top_action, "field 'top_action'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.top_action_click(v);
            }
        });

        // The return value of phone_et_touch is passed straight back to the view. Returning true
        // consumes the event, so the field's own touch handling does not run for it.
        view = finder.findRequiredView(source, R.id.phone_et, "field 'phone_et' and method 'phone_et_touch'");
        target.phone_et = finder.castView(view, R.id.phone_et, "field 'phone_et'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.phone_et_touch(v, event);
            }
        });

        view = finder.findRequiredView(source, R.id.continue_btn_rl, "field 'continue_btn_rl' and method 'continue_btn_rl_click'");
        // Assigned without castView, which compiles only because this field is declared as a plain
        // View.
        target.continue_btn_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.continue_btn_rl_click(v);
            }
        });

        // Like continue_btn_rl, this field takes the found View as is, with no cast.
        view = finder.findRequiredView(source, R.id.continue_anrtv, "field 'continue_anrtv'");
        target.continue_anrtv = view;

        view = finder.findRequiredView(source, R.id.phone_notice_artv, "field 'phone_notice_artv'");
        target.phone_notice_artv = finder.castView(view, R.id.phone_notice_artv, "field 'phone_notice_artv'");

        view = finder.findRequiredView(source, R.id.login_checkbox, "field 'login_checkbox'");
        target.login_checkbox = finder.castView(view, R.id.login_checkbox, "field 'login_checkbox'");

        view = finder.findRequiredView(source, R.id.user_agreement, "field 'user_agreement'");
        target.user_agreement = finder.castView(view, R.id.user_agreement, "field 'user_agreement'");

        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");

        // The field and the handler have different base names here: clicks on country_card_id_artv
        // call country_select_artv_click.
        view = finder.findRequiredView(source, R.id.country_card_id_artv, "field 'country_card_id_artv' and method 'country_select_artv_click'");
        target.country_card_id_artv = finder.castView(view, R.id.country_card_id_artv, "field 'country_card_id_artv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.country_select_artv_click(v);
            }
        });

        view = finder.findRequiredView(source, R.id.other_sign_way, "field 'other_sign_way'");
        target.other_sign_way = view;

        view = finder.findRequiredView(source, R.id.three_btn_layout_ll, "field 'three_btn_layout_ll'");
        target.three_btn_layout_ll = view;

        // All seven social button ids, the _en pair included, are required, so a layout that lacks
        // any one of them makes injection fail.
        view = finder.findRequiredView(source, R.id.facebook_ambtn_en, "field 'facebook_ambtn_en' and method 'facebook_ambtn_en_click'");
        target.facebook_ambtn_en = finder.castView(view, R.id.facebook_ambtn_en, "field 'facebook_ambtn_en'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.facebook_ambtn_en_click(v);
            }
        });


        view = finder.findRequiredView(source, R.id.twitter_ambtn_en, "field 'twitter_ambtn_en' and method 'twitter_ambtn_en_click'");
        target.twitter_ambtn_en = finder.castView(view, R.id.twitter_ambtn_en, "field 'twitter_ambtn_en'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.twitter_ambtn_en_click(v);
            }
        });


        view = finder.findRequiredView(source, R.id.wechat_ambtn, "field 'wechat_ambtn' and method 'wechat_ambtn_click'");
        target.wechat_ambtn = finder.castView(view, R.id.wechat_ambtn, "field 'wechat_ambtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wechat_ambtn_click(v);
            }
        });

        view = finder.findRequiredView(source, R.id.weibo_ambtn, "field 'weibo_ambtn' and method 'weibo_ambtn_click'");
        target.weibo_ambtn = finder.castView(view, R.id.weibo_ambtn, "field 'weibo_ambtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.weibo_ambtn_click(v);
            }
        });

        view = finder.findRequiredView(source, R.id.qq_ambtn, "field 'qq_ambtn' and method 'qq_ambtn_click'");
        target.qq_ambtn = finder.castView(view, R.id.qq_ambtn, "field 'qq_ambtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.qq_ambtn_click(v);
            }
        });

        view = finder.findRequiredView(source, R.id.facebook_ambtn, "field 'facebook_ambtn' and method 'facebook_ambtn_click'");
        target.facebook_ambtn = finder.castView(view, R.id.facebook_ambtn, "field 'facebook_ambtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.facebook_ambtn_click(v);
            }
        });

        view = finder.findRequiredView(source, R.id.twitter_ambtn, "field 'twitter_ambtn' and method 'twitter_ambtn_click'");
        target.twitter_ambtn = finder.castView(view, R.id.twitter_ambtn, "field 'twitter_ambtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.twitter_ambtn_click(v);
            }
        });


        // These container views are stored as plain View fields and none of them gets a listener.
        view = finder.findRequiredView(source, R.id.five_btn_layout_ll, "field 'five_btn_layout_ll'");
        target.five_btn_layout_ll = view;

        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");

        view = finder.findRequiredView(source, R.id.layout_root_rl, "field 'layout_root_rl'");
        target.layout_root_rl = view;

        view = finder.findRequiredView(source, R.id.activity_root_ll, "field 'activity_root_ll'");
        target.activity_root_ll = view;

        // The seven login icons get their click handlers here, but no individual fields. Their
        // only field is the array filled at the end of inject.
        view = finder.findRequiredView(source, R.id.login_icon_iv_1, "method 'login_icon_iv_1_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_1_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_2, "method 'login_icon_iv_2_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_2_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_3, "method 'login_icon_iv_3_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_3_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_4, "method 'login_icon_iv_4_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_4_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_5, "method 'login_icon_iv_5_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_5_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_6, "method 'login_icon_iv_6_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_6_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.login_icon_iv_7, "method 'login_icon_iv_7_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_icon_iv_7_click(v);
            }
        });

        // Each icon is looked up a second time for the array, in id order, so index 0 is
        // login_icon_iv_1 and index 6 is login_icon_iv_7. The plain (ImageView) casts throw
        // ClassCastException directly, unlike castView, if an icon is some other view type.
        target.login_icon_ivs = ButterKnife.Finder.arrayOf(new ImageView[]{
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_1, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_2, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_3, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_4, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_5, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_6, "field 'login_icon_ivs'"),
                (ImageView) finder.findRequiredView(source, R.id.login_icon_iv_7, "field 'login_icon_ivs'")
        });
    }

    /**
     * Clears every field that inject assigned, so the activity no longer references the views.
     * Listeners that inject set stay on the views themselves, and the icons are released through
     * the single array field.
     */
    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.top_back_title = null;
        target.top_action = null;
        target.phone_et = null;
        target.continue_btn_rl = null;
        target.continue_anrtv = null;
        target.phone_notice_artv = null;
        target.login_checkbox = null;
        target.user_agreement = null;
        target.loading_pb = null;
        target.country_card_id_artv = null;
        target.other_sign_way = null;
        target.three_btn_layout_ll = null;

        target.facebook_ambtn_en = null;
        target.twitter_ambtn_en = null;

        target.wechat_ambtn = null;
        target.weibo_ambtn = null;
        target.qq_ambtn = null;

        target.facebook_ambtn = null;
        target.twitter_ambtn = null;
        target.five_btn_layout_ll = null;
        target.loading_cpb = null;
        target.layout_root_rl = null;
        target.activity_root_ll = null;
        target.login_icon_ivs = null;
    }
}
