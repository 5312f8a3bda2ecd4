/*
 * Fills the three view fields of a UsersRankFragment from an inflated view tree, looked up by
 * resource id. It also routes debounced taps on the retry image to the fragment's mRetryIamgeView
 * method, and reset sets the same three fields back to null.
 */
package com.lanredor.academy.onetake.ui.fragment.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class UsersRankFragment$$ViewInjector<T extends UsersRankFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id, so each id must be in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
        target.fragment_suggest_user_listview = (PageFooterListView) finder.castView(view, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
        view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'mRetryIamgeView' and method 'mRetryIamgeView'");
        target.mRetryIamgeView = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'mRetryIamgeView'");
        // The listener wraps the target instance captured at injection, so taps after reset still
        // call into that fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.mRetryIamgeView(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the fragment's references to views that no longer exist, so
        // they can be garbage-collected.
        target.fragment_suggest_user_listview = null;
        target.loading_cpb = null;
        target.mRetryIamgeView = null;
    }
}
