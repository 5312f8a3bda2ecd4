/*
 * Abstract RecyclerView holder that adds nothing beyond passing the item view to the platform
 * base.
 */
package com.lanredor.academy.onetake.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseSessionViewHoler extends RecyclerView.ViewHolder{
    public BaseSessionViewHoler(View itemView) {
        super(itemView);
    }
}
