/*
 * Lists the fonts of mFonts in a black RecyclerView inside a title-less dialog pinned to the
 * bottom of the screen at full width, and keeps exactly one font marked selected. builder() must
 * run before setCancelable has any effect, because the dialog is created there; show() calls
 * builder itself when nothing has been built yet. The list is shared with the caller, so the
 * selected flags written on a tap show on the caller's beans, and show() rebinds every row from
 * them.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.widgets.VTContainerView.VTFontItemView;

import java.util.List;

/**
 * Bottom sheet listing the fonts for cover text. A tap on a font row (VTFontItemView, which also
 * downloads a missing font) marks it chosen and tells the OnFontClickListener.
 */
public class VTFontDialog {

    public interface OnFontClickListener {
        void OnFontClick(VTFontDesBean vtFontDesBean, int position);
    }

    private final Activity mActivity;
    /**
     * Held by reference, not copied; it may be null, which getItemCount treats as empty.
     */
    private final List<VTFontDesBean> mFonts;
    private Dialog mDialog;
    private RecyclerView mRecyclerView;
    private OnFontClickListener mOnFontClickListener;

    public VTFontDialog(Activity activity, List<VTFontDesBean> fonts) {
        mActivity = activity;
        mFonts = fonts;
    }

    /** Builds the sheet; it is never taller than maxHeight. */
    public VTFontDialog builder(final int maxHeight) {
        // The subclass swaps the parent's height spec for AT_MOST maxHeight, so a long list
        // scrolls inside the sheet instead of growing past that height; the width spec passes
        // through unchanged.
        mRecyclerView = new RecyclerView(mActivity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        mRecyclerView.setBackgroundColor(Color.BLACK);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(new FontAdapter());
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRecyclerView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * Does nothing before builder() because mDialog is still null; the flag covers both the back
     * key and taps outside the sheet.
     */
    public VTFontDialog setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public VTFontDialog setOnFontClickListener(OnFontClickListener listener) {
        mOnFontClickListener = listener;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            builder(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Rebinding on each show picks up selected flags that may have changed on the beans since
        // the last time the sheet was shown.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VTFontItemView item = new VTFontItemView(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; all row
            // state lives in the VTFontItemView.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((VTFontItemView) holder.itemView).initData(mFonts.get(position), (View v, VTFontDesBean bean, int pos) -> {
                // Identity comparison, so exactly the tapped bean ends up selected even if two
                // beans hold equal data; every row is rebound to show the change before the
                // listener is called.
                for (VTFontDesBean font : mFonts) {
                    font.selected = font == bean;
                }
                notifyDataSetChanged();
                if (mOnFontClickListener != null) {
                    mOnFontClickListener.OnFontClick(bean, pos);
                }
            }, position);
        }

        @Override
        public int getItemCount() {
            return mFonts == null ? 0 : mFonts.size();
        }
    }
}
