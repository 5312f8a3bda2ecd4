/*
 * Binds the row views of PushAdapter.CardViewHolder for ButterKnife: inject looks up each view id
 * inside the source and stores it in the matching holder field, and reset clears those fields
 * again.
 */
package com.lanredor.academy.onetake.ui.adapter.viewpager;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.Button.AvenirNextRegularButton;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class PushAdapter$CardViewHolder$$ViewInjector<T extends PushAdapter.CardViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, with a message naming the field, when the id is absent; castView
        // then converts the found view to the widget type the field declares.
        target.text_state_ltv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.text_state_ltv, "field 'text_state_ltv'"), R.id.text_state_ltv, "field 'text_state_ltv'");
        target.all_arbtn = (AvenirNextRegularButton) finder.castView((View) finder.findRequiredView(source, R.id.all_arbtn, "field 'all_arbtn'"), R.id.all_arbtn, "field 'all_arbtn'");
        target.my_following_arbtn = (AvenirNextRegularButton) finder.castView((View) finder.findRequiredView(source, R.id.my_following_arbtn, "field 'my_following_arbtn'"), R.id.my_following_arbtn, "field 'my_following_arbtn'");
        target.none_arbtn = (AvenirNextRegularButton) finder.castView((View) finder.findRequiredView(source, R.id.none_arbtn, "field 'none_arbtn'"), R.id.none_arbtn, "field 'none_arbtn'");
        // loading_fl is kept as a plain View, so it needs no cast.
        target.loading_fl = (View) finder.findRequiredView(source, R.id.loading_fl, "field 'loading_fl'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field drops the holder's references to the row's views.
        target.text_state_ltv = null;
        target.all_arbtn = null;
        target.my_following_arbtn = null;
        target.none_arbtn = null;
        target.loading_fl = null;
    }
}
