/*
 * Shared base for the diamond purchase holders. It keeps the helper typed to DiamondPurchaseEntity
 * so subclasses can read the shared list without casting, while also passing it to the generic
 * holder base.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;

public abstract class DiamondPurchaseHolder extends NewABRecyclerViewHolder {

    protected DiamondPurchaseHolderHelper<DiamondPurchaseEntity> mHelper;

    public DiamondPurchaseHolder(View itemView, Activity activity, DiamondPurchaseHolderHelper<DiamondPurchaseEntity> helper) {
        super(itemView, activity, helper);
        this.mHelper = helper;
    }

    /**
     * Narrows the generic holder helper to one entity type; it declares no members of its own.
     */
    public interface DiamondPurchaseHolderHelper<T> extends NewABRecyclerViewHolder.HolderHelper<T> {

    }

}
