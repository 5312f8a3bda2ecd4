/*
 * Sets target.tv to the view with id line_tv, found through the finder in source and cast to
 * AvenirNextRegularTextView. reset() sets the field back to null, so the target no longer refers
 * to that view.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of PublishTextLineView by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class PublishTextLineView$$ViewInjector<T extends PublishTextLineView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.line_tv, "field 'tv'"), R.id.line_tv, "field 'tv'");
    }

    @Override
    public void reset(T target) {
        target.tv = null;
    }
}
