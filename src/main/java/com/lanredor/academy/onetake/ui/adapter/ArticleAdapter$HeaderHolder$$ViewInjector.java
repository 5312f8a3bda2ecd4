/*
 * ButterKnife injector for the article header row: inject finds five views by id in source and
 * stores each in the holder, and reset nulls the same five. Typed fields pass through castView, so
 * if the layout changes a view's class, inject fails at bind time and names the field in the
 * message rather than failing later in use.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Binds the @InjectView fields of HeaderHolder by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class ArticleAdapter$HeaderHolder$$ViewInjector<T extends ArticleAdapter.HeaderHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.article_header_subtitle = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.article_header_subtitle, "field 'article_header_subtitle'"), R.id.article_header_subtitle, "field 'article_header_subtitle'");
        target.article_header_title = (AvenirNextBoldTextView) finder.castView((View) finder.findRequiredView(source, R.id.article_header_title, "field 'article_header_title'"), R.id.article_header_title, "field 'article_header_title'");
        target.article_header_avatar_afv = (AvatarFrameView) finder.castView((View) finder.findRequiredView(source, R.id.article_header_avatar_afv, "field 'article_header_avatar_afv'"), R.id.article_header_avatar_afv, "field 'article_header_avatar_afv'");
        target.article_header_name_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.article_header_name_anrtv, "field 'article_header_name_anrtv'"), R.id.article_header_name_anrtv, "field 'article_header_name_anrtv'");
        // Declared as a plain View, so it is looked up without castView and any view class at this
        // id is accepted; the id must still exist.
        target.article_header_author_rl = (View) finder.findRequiredView(source, R.id.article_header_author_rl, "field 'article_header_author_rl'");
    }

    @Override
    public void reset(T target) {
        // reset must clear every field that inject sets, so a view added to inject needs a
        // matching null assignment here.
        target.article_header_subtitle = null;
        target.article_header_title = null;
        target.article_header_avatar_afv = null;
        target.article_header_name_anrtv = null;
        target.article_header_author_rl = null;
    }
}
