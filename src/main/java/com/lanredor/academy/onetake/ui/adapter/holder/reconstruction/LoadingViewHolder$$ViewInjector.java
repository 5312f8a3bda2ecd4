/*
 * ButterKnife injector for LoadingViewHolder: inject finds the required loading_cpb view in
 * source, casts it to CircularProgressBar and stores it on the holder, and reset sets the field
 * back to null. A missing or mistyped view makes inject throw.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;

public class LoadingViewHolder$$ViewInjector<T extends LoadingViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.loading_cpb = (CircularProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"), R.id.loading_cpb, "field 'loading_cpb'");
    }

    @Override
    public void reset(T target) {
        target.loading_cpb = null;
    }
}
