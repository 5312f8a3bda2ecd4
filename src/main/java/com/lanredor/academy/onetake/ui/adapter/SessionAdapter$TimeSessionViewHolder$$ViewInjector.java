/*
 * Binds the time label of a TimeSessionViewHolder: inject looks up the view with id
 * following_btn_artv in the source, casts it to AvenirNextRegularTextView and stores it in
 * mTimeText, and reset clears that field again.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class SessionAdapter$TimeSessionViewHolder$$ViewInjector<T extends SessionAdapter.TimeSessionViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mTimeText = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.following_btn_artv, "field 'mTimeText'"), R.id.following_btn_artv, "field 'mTimeText'");
    }

    public void reset(T target) {
        target.mTimeText = null;
    }
}
