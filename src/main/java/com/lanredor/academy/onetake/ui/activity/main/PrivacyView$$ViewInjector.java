/*
 * Binds PrivacyView's package-private view fields to child views found by id, and attaches its
 * click and touch handlers. inject assigns all eleven fields and wires click handlers on
 * click_view, the skip text, the back row and the next row. The last three of those also get touch
 * handlers. The target must have inflated its layout before inject runs, because every lookup is
 * required. reset nulls the same eleven fields.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * Implements ButterKnife's Injector contract, which ButterKnife.inject in PrivacyView's init uses
 * for this target type.
 */
public class PrivacyView$$ViewInjector<T extends PrivacyView> implements ButterKnife.Injector<T> {
    public PrivacyView$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent from the inflated
        // layout, so a layout edit that drops a view breaks injection at once.
        target.root_view = (View) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        // castView checks that the found view has the field's type, and fails with the description
        // if it does not.
        target.signin_tv_area = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signin_tv_area, "field 'signin_tv_area'"), R.id.signin_tv_area, "field 'signin_tv_area'");
        View view = (View) finder.findRequiredView(source, R.id.click_view, "field 'click_view' and method 'click'");
        target.click_view = view;
        // The debouncing listener suppresses rapid repeated clicks. click_view's taps all go to
        // the card's click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });
        target.signin_next_pb = (View) finder.findRequiredView(source, R.id.signin_next_pb, "field 'signin_next_pb'");
        target.signin_tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signin_tv_title, "field 'signin_tv_title'"), R.id.signin_tv_title, "field 'signin_tv_title'");
        target.signin_tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signin_tv_content, "field 'signin_tv_content'"), R.id.signin_tv_content, "field 'signin_tv_content'");
        // The skip text gets both a click handler and a touch handler on the same view.
        view = (View) finder.findRequiredView(source, R.id.signin_tv_skip, "field 'signin_tv_skip', method 'skip', and method 'onSkippTouch'");
        target.signin_tv_skip = (TextView) finder.castView(view, R.id.signin_tv_skip, "field 'signin_tv_skip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.skip();
            }
        });
        // The touch result is passed through. Because onSkippTouch returns false, the event is not
        // consumed and the click handler above still fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.onSkippTouch(touched, event);
            }
        });
        target.signin_tv_next = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signin_tv_next, "field 'signin_tv_next'"), R.id.signin_tv_next, "field 'signin_tv_next'");
        target.content_parent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.content_parent, "field 'content_parent'"), R.id.content_parent, "field 'content_parent'");
        // The back row's touch handler is onSkipTouch, a different method from the skip text's
        // onSkippTouch, so the two controls use different alpha values.
        view = (View) finder.findRequiredView(source, R.id.signin_ll_back, "field 'signin_ll_back', method 'onBackClick', and method 'onSkipTouch'");
        target.signin_ll_back = (LinearLayout) finder.castView(view, R.id.signin_ll_back, "field 'signin_ll_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.onSkipTouch(touched, event);
            }
        });
        // The next row routes clicks to clickNext and touches to onNextTouch. Both check the
        // progress indicator before acting.
        view = (View) finder.findRequiredView(source, R.id.signin_ll_next, "field 'signin_ll_next', method 'clickNext', and method 'onNextTouch'");
        target.signin_ll_next = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickNext();
            }
        });
        // onNextTouch also returns false, so clickNext still receives the click after the press
        // feedback.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                return target.onNextTouch(touched, event);
            }
        });
    }

    /**
     * Clears every field that inject set, dropping the view references; the listeners stay
     * attached to the views themselves.
     */
    @Override
    public void reset(T target) {
        target.root_view = null;
        target.signin_tv_area = null;
        target.click_view = null;
        target.signin_next_pb = null;
        target.signin_tv_title = null;
        target.signin_tv_content = null;
        target.signin_tv_skip = null;
        target.signin_tv_next = null;
        target.content_parent = null;
        target.signin_ll_back = null;
        target.signin_ll_next = null;
    }
}
