/*
 * Binds six views of a DiscoverSearchActivity to its fields and wires two of them to handler
 * methods on that activity. inject looks up each view by resource id in the given source, casts it
 * to the field's type and stores it. It also attaches a touch listener to the search field and a
 * debounced click listener to the clear icon. reset nulls the same six fields so the activity
 * stops holding the views. The description strings passed to the finder name the field and method
 * involved, for ButterKnife's failure messages.
 */
package com.lanredor.academy.onetake.ui.activity.search;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class DiscoverSearchActivity$$ViewInjector<T extends DiscoverSearchActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reused for every lookup, so each listener must be attached right after
        // its view is found and before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
        target.cancel_btn_amtv = (AvenirNextRegularTextView) finder.castView(view, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
        view = finder.findRequiredView(source, R.id.discover_search_icon, "field 'discover_search_icon'");
        target.discover_search_icon = (ImageView) finder.castView(view, R.id.discover_search_icon, "field 'discover_search_icon'");
        view = finder.findRequiredView(source, R.id.search_field_text_et, "field 'search_field_text_et' and method 'search_field_text_et_touch'");
        target.search_field_text_et = (AvenirNextRegularEditText) finder.castView(view, R.id.search_field_text_et, "field 'search_field_text_et'");
        // The target's result decides whether the touch is consumed; its handler returns false, so
        // the EditText still handles the touch itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.search_field_text_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.search_edit_rl, "field 'search_edit_rl'");
        target.search_edit_rl = (RelativeLayout) finder.castView(view, R.id.search_edit_rl, "field 'search_edit_rl'");
        view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
        target.clear_text_iv = (ImageView) finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches clear_text_iv_click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear_text_iv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
        target.content_viewpager = (ViewPager) finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
    }

    /**
     * Only the fields are cleared; the listeners set in inject remain on the views.
     */
    @Override
    public void reset(T target) {
        target.cancel_btn_amtv = null;
        target.discover_search_icon = null;
        target.search_field_text_et = null;
        target.search_edit_rl = null;
        target.clear_text_iv = null;
        target.content_viewpager = null;
    }
}
