/*
 * Wires the count, discount and price text views of a diamond purchase content row into the
 * holder's package-private fields by resource id, and clears them again on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

@SuppressWarnings("unchecked")
public class DiamondPurchaseContentHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase.DiamondPurchaseContentHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field description when the id is absent from the
        // source; castView then requires a TextView, so a layout that swaps in another widget type
        // fails here at injection rather than later at bind time.
        view = finder.findRequiredView(source, R.id.diamond_purchase_content_count_tv, "field 'diamond_purchase_content_count_tv'");
        target.diamond_purchase_content_count_tv = (TextView) finder.castView(view, R.id.diamond_purchase_content_count_tv, "field 'diamond_purchase_content_count_tv'");
        view = finder.findRequiredView(source, R.id.diamond_purchase_content_off_tv, "field 'diamond_purchase_content_off_tv'");
        target.diamond_purchase_content_off_tv = (TextView) finder.castView(view, R.id.diamond_purchase_content_off_tv, "field 'diamond_purchase_content_off_tv'");
        view = finder.findRequiredView(source, R.id.diamond_purchase_content_money_tv, "field 'diamond_purchase_content_money_tv'");
        target.diamond_purchase_content_money_tv = (TextView) finder.castView(view, R.id.diamond_purchase_content_money_tv, "field 'diamond_purchase_content_money_tv'");
    }

    @Override
    public void reset(T target) {
        // After reset, all three fields are null, so they must be injected again before any bind
        // or posted runnable reads them.
        target.diamond_purchase_content_count_tv = null;
        target.diamond_purchase_content_off_tv = null;
        target.diamond_purchase_content_money_tv = null;
    }
}
