/*
 * Binds the views of PhoneOtherVerActivity for ButterKnife and connects their listeners. inject
 * finds each view id in source through the Finder, casts it to the type of its field and stores it
 * on target. It also attaches click and touch listeners that call the activity's handler methods.
 * reset sets the same eleven fields back to null, so the activity holds no view references after
 * it is unbound. The description strings passed to the Finder name the field and the method, so a
 * missing view or a view of the wrong type fails with a message that says which binding broke.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class PhoneOtherVerActivity$$ViewInjector<T extends PhoneOtherVerActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, so every field
        // set here is non-null once inject returns normally.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // DebouncingOnClickListener ignores a click that follows too closely on the one before it,
        // so a fast double tap calls back_iv_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back_iv_click(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.top_action, "field 'top_action' and method 'top_action_rl_click'");
        target.top_action = (AvenirNextRegularTextView) finder.castView(view, R.id.top_action, "field 'top_action'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.top_action_rl_click(v);
            }
        });
        // This view has no listener, so one lookup feeds the cast directly and the shared view
        // variable is not reused.
        target.top_back_title = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.top_back_title, "field 'top_back_title'"), R.id.top_back_title, "field 'top_back_title'");
        view = (View) finder.findRequiredView(source, R.id.ver_et, "field 'ver_et' and method 'signup_ver_et_touch'");
        target.ver_et = (AvenirNextRegularEditText) finder.castView(view, R.id.ver_et, "field 'ver_et'");
        // This touch listener is not debounced. The boolean from signup_ver_et_touch is returned
        // as-is, so the activity decides whether the EditText's own touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.signup_ver_et_touch(v, event);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.timer_tv, "field 'timer_tv' and method 'timer_tv_click'");
        target.timer_tv = (AvenirNextRegularTextView) finder.castView(view, R.id.timer_tv, "field 'timer_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.timer_tv_click(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.voice_artv, "field 'voice_artv' and method 'voice_artv_click'");
        target.voice_artv = (ViewGroup) finder.castView(view, R.id.voice_artv, "field 'voice_artv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voice_artv_click(v);
            }
        });
        target.voice_artv_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.voice_artv_iv, "field 'voice_artv_iv'"), R.id.voice_artv_iv, "field 'voice_artv_iv'");
        target.voice_notice_artv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.voice_notice_artv, "field 'voice_notice_artv'"), R.id.voice_notice_artv, "field 'voice_notice_artv'");
        view = (View) finder.findRequiredView(source, R.id.done_layout_rl, "field 'done_layout_rl' and method 'done_layout_rl_click'");
        // No cast is needed here because done_layout_rl is declared as a plain View.
        target.done_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.done_layout_rl_click(v);
            }
        });
        // done_anrtv is also a plain View, so its lookup result is stored without castView.
        target.done_anrtv = (View) finder.findRequiredView(source, R.id.done_anrtv, "field 'done_anrtv'");
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
    }

    @Override
    public void reset(T target) {
        target.back_iv = null;
        target.top_action = null;
        target.top_back_title = null;
        target.ver_et = null;
        target.timer_tv = null;
        target.voice_artv = null;
        target.voice_artv_iv = null;
        target.voice_notice_artv = null;
        target.done_layout_rl = null;
        target.done_anrtv = null;
        target.loading_pb = null;
    }
}
