/*
 * Builds a diamond purchase list in which each entity supplies its own view type. That type
 * selects a head or a content holder inflated from its layout. Each holder receives this adapter
 * as its helper, and binding passes only the position, so holders reach their data through
 * getAllDatas. The entity list is kept by reference from the constructor, so later changes by the
 * caller show up at the next count or bind.
 */
package com.lanredor.academy.onetake.ui.adapter.purchase;

import android.content.Context;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase.DiamondPurchaseContentHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase.DiamondPurchaseHeadHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.diamondpurchase.DiamondPurchaseHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NewABRecyclerViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiamondPurchaseAdapter extends NormalBaseAdapter<NewABRecyclerViewHolder> implements DiamondPurchaseHolder
        .DiamondPurchaseHolderHelper<DiamondPurchaseEntity> {

    /**
     * Same list object the caller passed in, and it is never copied; a null list would fail in
     * getItemCount and getItemViewType.
     */
    ArrayList<DiamondPurchaseEntity> mDiamondPurchaseEntities;

    public DiamondPurchaseAdapter(Context mContext, ArrayList<DiamondPurchaseEntity> subjectEntities) {
        super(mContext);
        this.mDiamondPurchaseEntities = subjectEntities;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's view type must be one that onCreateViewHolder handles, or a null holder is
        // returned.
        return mDiamondPurchaseEntities.get(position).getViewType();
    }

    @Override
    public NewABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 502: head item, 504: content item
        switch (viewType) {
            case 502:
                return new DiamondPurchaseHeadHolder(getResView(R.layout
                        .item_diamond_purchase_head, parent), getActivity(), this);
            case 504:
                return new DiamondPurchaseContentHolder(getResView(R.layout
                        .item_diamond_purchase_content, parent), getActivity(), this);
            default:
                // Any view type other than the two handled here returns null, which RecyclerView
                // does not accept as a holder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(NewABRecyclerViewHolder holder, int position) {
        // The base class runs its own bind step first, then the holder fills itself using the
        // position.
        super.onBindViewHolder(holder, position);
        holder.onBindViewHolder(position);

    }

    @Override
    public int getItemCount() {
        return mDiamondPurchaseEntities.size();
    }

    @Override
    public List<DiamondPurchaseEntity> getAllDatas() {
        // Holders index into this list with their bound position, so it must match the size that
        // getItemCount reports.
        return mDiamondPurchaseEntities;
    }

    @Override
    public void shareAction(DiamondPurchaseEntity diamondEntitie, int position) {


    }

}
