/*
 * Binds the activity's five view fields from a layout source and clears them again. inject looks
 * up each view by resource id with findRequiredView, whose description string names the field,
 * then casts it to the field's type with castView. reset sets the same five fields to null so the
 * views can be released.
 */
package com.lanredor.academy.onetake.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

public class CollectionsSubscribesActivity$$ViewInjector<T extends CollectionsSubscribesActivity> implements ButterKnife.Injector<T> {

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails here rather than
     * leaving a null field. empty_state_ltv is bound from R.id.empty_state_artv.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.fragment_title_amtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'"), R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.user_followers_listview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.user_followers_listview, "field 'user_followers_listview'"), R.id.user_followers_listview, "field 'user_followers_listview'");
        target.empty_state_ltv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'"), R.id.empty_state_artv, "field 'empty_state_ltv'");
        target.loading_cpb = (CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
        target.back_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'"), R.id.back_iv, "field 'back_iv'");
    }

    public void reset(T target) {
        target.fragment_title_amtv = null;
        target.user_followers_listview = null;
        target.empty_state_ltv = null;
        target.loading_cpb = null;
        target.back_iv = null;
    }
}
