/*
 * Wires the title and label text views of the diamond purchase header into the holder's
 * package-private fields by resource id, and nulls them on reset.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

@SuppressWarnings("unchecked")
public class DiamondPurchaseHeadHolder$$ViewInjector<T extends com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase.DiamondPurchaseHeadHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a non-TextView widget throws here, with the quoted field name in the
        // message.
        view = finder.findRequiredView(source, R.id.diamond_purchase_head_title_tv, "field 'diamond_purchase_head_title_tv'");
        target.diamond_purchase_head_title_tv = (TextView) finder.castView(view, R.id.diamond_purchase_head_title_tv, "field 'diamond_purchase_head_title_tv'");
        view = finder.findRequiredView(source, R.id.diamond_purchase_head_label_tv, "field 'diamond_purchase_head_label_tv'");
        target.diamond_purchase_head_label_tv = (TextView) finder.castView(view, R.id.diamond_purchase_head_label_tv, "field 'diamond_purchase_head_label_tv'");
    }

    @Override
    public void reset(T target) {
        // Both fields must be injected again before the next bind posts work that reads the label.
        target.diamond_purchase_head_title_tv = null;
        target.diamond_purchase_head_label_tv = null;
    }
}
