/*
 * ButterKnife injector for the footer holder: inject finds the one StaticLayoutView in source by
 * id and stores it, and reset nulls it so the holder no longer refers to the view.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.StaticLayoutView;

/**
 * Binds the @InjectView fields of FooterHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ArticleAdapter$FooterHolder$$ViewInjector<T extends ArticleAdapter.FooterHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is used only in the exception message when lookup or cast fails.
        target.article_footer_content_anrtv = (StaticLayoutView) finder.castView((View) finder.findRequiredView(source, R.id.article_footer_content_anrtv, "field 'article_footer_content_anrtv'"), R.id.article_footer_content_anrtv, "field 'article_footer_content_anrtv'");
    }

    @Override
    public void reset(T target) {
        target.article_footer_content_anrtv = null;
    }
}
