/*
 * Header row of the diamond purchase list. Its views come from injection in the constructor, and
 * binding reads no entity data; it only adjusts the label's alignment from its rendered line
 * count.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;

public class DiamondPurchaseHeadHolder extends DiamondPurchaseHolder {

    TextView diamond_purchase_head_title_tv;

    TextView diamond_purchase_head_label_tv;

    public DiamondPurchaseHeadHolder(View itemView, Activity activity, DiamondPurchaseHolderHelper<DiamondPurchaseEntity> helper) {
        super(itemView, activity, helper);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
        // multi-line labels are left aligned, single-line ones centered
        diamond_purchase_head_label_tv.post(new Runnable() {
            @Override
            public void run() {
                // getLineCount is only meaningful after layout, which is why this check runs in a
                // posted runnable rather than directly in bind.
                if (diamond_purchase_head_label_tv.getLineCount() > 1) {
                    diamond_purchase_head_label_tv.setGravity(Gravity.LEFT);
                } else {
                    diamond_purchase_head_label_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });
    }

    /**
     * Payloads are ignored; any partial update repeats the alignment pass.
     */
    @Override
    public void onBindViewHolder(Object payload, int position) {
        onBindViewHolder(position);
    }

}
