/*
 * Binds one diamond pack row: the helper's shared list supplies the entity at the given position,
 * and its diamond count, discount percentage and price fill three injected text views. Injection
 * must run in the constructor before the posted margin tweak reads those views. The last row also
 * gets a fixed height, and every bind installs a touch listener for press feedback.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;

import java.util.List;

public class DiamondPurchaseContentHolder extends DiamondPurchaseHolder {

    TextView diamond_purchase_content_count_tv;

    TextView diamond_purchase_content_off_tv;

    TextView diamond_purchase_content_money_tv;

    public DiamondPurchaseContentHolder(View itemView, Activity activity, DiamondPurchaseHolderHelper<DiamondPurchaseEntity> helper) {
        super(itemView, activity, helper);
        ButterKnife.inject(this, itemView);

        // offset the price label by half the height of the discount label once laid out
        diamond_purchase_content_off_tv.post(new Runnable() {
            @Override
            public void run() {
                // The height is read in a posted runnable because it is zero until the label has
                // been measured.
                int height = diamond_purchase_content_off_tv.getHeight();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) diamond_purchase_content_money_tv.getLayoutParams();
                // For example, a 36px discount label gives an 18px top margin; integer division
                // rounds odd heights down.
                layoutParams.topMargin = height / 2;
                diamond_purchase_content_money_tv.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onBindViewHolder(int position) {
        List<DiamondPurchaseEntity> allDatas = mHelper.getAllDatas();
        DiamondPurchaseEntity diamondPurchaseEntity = allDatas.get(position);
        // A null entity or product bean returns early, leaving the views with whatever this
        // recycled holder last showed.
        if (diamondPurchaseEntity == null) return;
        if (diamondPurchaseEntity.getProductBean() == null) return;

        int off = diamondPurchaseEntity.getOff();
        String money = diamondPurchaseEntity.getMoney();
        String diamondCount = diamondPurchaseEntity.getDiamondCount();

        diamond_purchase_content_count_tv.setText(diamondCount);
        // off is a whole percentage: 20 becomes "20%" inside the localized discount template, and
        // zero shows the original-price label instead.
        if (off != 0) {
            diamond_purchase_content_off_tv.setText(String.format(getString(R.string.TEXT_PRESET_STORE_PRICE_OFF), off + "%"));
        } else {
            diamond_purchase_content_off_tv.setText(R.string.TEXT_PRESET_STORE_PRICE_ORIGINAL);
        }
        diamond_purchase_content_money_tv.setText(String.format("¥ %s", money));

        // The check uses getAdapterPosition rather than the position argument; only the row at the
        // final index is resized to 80dp.
        if (getAdapterPosition() == allDatas.size() - 1)
            ViewUtil.resetViewHeight(itemView, DensityUtil.dip2px(80));

        itemView.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(Object payload, int position) {
        onBindViewHolder(position);
    }

}
