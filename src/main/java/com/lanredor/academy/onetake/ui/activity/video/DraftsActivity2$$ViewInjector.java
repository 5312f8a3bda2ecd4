/*
 * Binds DraftsActivity2's back button, title text and drafts list from the inflated layout by id,
 * casting each to its field type, and routes the back button's click to back_iv_click.
 * findRequiredView fails when an id is absent, and the quoted description strings only feed that
 * error message. reset nulls the same three fields so the activity stops holding the views.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class DraftsActivity2$$ViewInjector<T extends DraftsActivity2> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The debouncing listener drops further clicks until the main thread re-enables it after
        // the current one, so a fast double tap runs back_iv_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.back_iv_click(clickedView);
            }
        });
        target.draft_title_anrt = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.draft_title_anrt, "field 'draft_title_anrt'"), R.id.draft_title_anrt, "field 'draft_title_anrt'");
        target.drafts_list_recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'"), R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'");
    }

    @Override public void reset(T target) {
        target.back_iv = null;
        target.draft_title_anrt = null;
        target.drafts_list_recyclerview = null;
    }
}
