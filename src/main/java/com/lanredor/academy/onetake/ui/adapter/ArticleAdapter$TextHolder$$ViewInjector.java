/*
 * ButterKnife injector for the text row holder: inject stores the LinearLayout found at
 * article_type_text_ll in source, and reset clears it. A missing id, or a view there that is not a
 * LinearLayout, throws during inject.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of TextHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ArticleAdapter$TextHolder$$ViewInjector<T extends ArticleAdapter.TextHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name only labels the error message.
        target.article_type_text_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.article_type_text_ll, "field 'article_type_text_ll'"), R.id.article_type_text_ll, "field 'article_type_text_ll'");
    }

    @Override
    public void reset(T target) {
        target.article_type_text_ll = null;
    }
}
