/*
 * A RecyclerView adapter base that keeps a Context for inflating item layouts and turns a click on
 * any bound item's root view into an OnItemClickListener call with that holder's position.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.reconstruction;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NormalBaseAdapter<VH extends RecyclerView.ViewHolder> extends BaseAdapter<VH> {

    Context mContext;
    protected OnItemClickListener onItemClickListener;


    public NormalBaseAdapter(Context context) {
        this.mContext = context;
    }

    protected View getResView(int resId, ViewGroup container) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // view itself.
        return LayoutInflater.from(mContext).inflate(resId, container, false);
    }

    protected Context getContext() {
        return mContext;
    }

    protected Activity getActivity() {
        // Returns null when the stored context is not an Activity, such as an application context.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so it can be set or replaced
                // after items are bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
    // 设置点击事件的监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
