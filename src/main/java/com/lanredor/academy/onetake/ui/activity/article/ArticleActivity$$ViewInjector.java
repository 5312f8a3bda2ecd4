/*
 * Binds ArticleActivity's view fields to views found in the source by resource ID and routes
 * clicks on the retry image to retry_btn_iv_click. inject has to run after the layout is inflated,
 * and reset drops the references again.
 */
package com.lanredor.academy.onetake.ui.activity.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ArticleActivity$$ViewInjector<T extends ArticleActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description if the ID is not in the layout;
        // castView also checks that the view has the declared type.
        target.back_iv = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
        target.article_content_recycler_view = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.article_content_recycler_view, "field 'article_content_recycler_view'"), R.id.article_content_recycler_view, "field 'article_content_recycler_view'");
        target.loading_cpb = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        View view;
        // One lookup serves both the field and the click listener, so the description names both.
        view = (View) finder.findRequiredView(source, R.id.retry_btn_iv, "field 'retry_btn_iv' and method 'retry_btn_iv_click'");
        target.retry_btn_iv = (ImageView) finder.castView(view, R.id.retry_btn_iv, "field 'retry_btn_iv'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so a burst of taps
        // calls retry_btn_iv_click once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.retry_btn_iv_click(
                                p0
                        );
                    }
                });
        target.tab_title = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_title, "field 'tab_title'"), R.id.tab_title, "field 'tab_title'");
    }

    @Override
    public void reset(T target) {
        // Clears every reference that inject set, so the activity stops holding those views.
        target.back_iv = null;
        target.article_content_recycler_view = null;
        target.loading_cpb = null;
        target.retry_btn_iv = null;
        target.tab_title = null;
    }
}
