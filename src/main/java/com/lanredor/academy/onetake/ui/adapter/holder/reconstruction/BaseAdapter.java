package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.support.v7.widget.RecyclerView;

/**
 * Root of the reconstructed adapters: a RecyclerView adapter over its own holder type.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
