/*
 * ButterKnife injector for DraftsFragment: inject fills the fragment's two view fields from the
 * source, and reset sets them back to null.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the view fields of DraftsFragment to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class DraftsFragment$$ViewInjector<T extends DraftsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The description string only appears in the exception message, where it names the field
        // that failed.
        target.drafts_list_recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'"), R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'");
        target.drafts_delete_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.drafts_delete_iv, "field 'drafts_delete_iv'"), R.id.drafts_delete_iv, "field 'drafts_delete_iv'");
    }

    @Override
    public void reset(T target) {
        // Clearing the references lets the fragment release its views once ButterKnife.reset is
        // called for it.
        target.drafts_list_recyclerview = null;
        target.drafts_delete_iv = null;
    }
}
