/*
 * Shows a bottom-anchored dialog listing albums in a RecyclerLoadingView and reports the tapped
 * album to an OnAlbumSelectedListener. The constructor only stores the activity, the list and the
 * source tag. builder(maxHeight) must run before show, dismiss, isShow or the setters that touch
 * the dialog, because it creates the Dialog, the adapter and the view references they use. Tapping
 * an album with a non-zero id marks it loading and posts a ShowAlbumSelectBarEvent. An
 * AlbumNewEvent inserts a new loading entry and posts the same event plus a confirm-dialog event.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.support.events.AlbumNewEvent;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.events.ShowConfirmDialogEvent;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.SelectAlbumAdapter;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Bottom sheet listing albums. It registers itself on the default EventBus in the constructor and
 * on show, and unregisters when the dialog is dismissed.
 */
public class SelectAlbumDialog implements View.OnClickListener {
    private Display display;
    private Activity mContext;
    private Dialog dialog;
    private RecyclerLoadingView dialog_filter_font_list;
    private View dialog_filter_font_root_rl;

    /**
     * Records the height last applied to the list container by setMaxHeight.
     */
    private int scrollLayoutHeight = 0;
    private int mMaxHeight;

    private SelectAlbumAdapter mSelectAlbumAdapter;
    private ArrayList<HistoryAlbumBean> mAllAlbumList;
    private LinearLayoutManager mLayoutManager;

    private final String mActivityFrom;
    private OnAlbumSelectedListener mOnAlbumSelectedListener;
    private SelectAlbumAdapter.OnItemClickListener mOnItemClickListener = new SelectAlbumAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, HistoryAlbumBean item, int position) {

            if (mOnAlbumSelectedListener != null) {
                mOnAlbumSelectedListener.onAlbumSelected(item, position);
                // Items with id 0 still reach the listener, but they get no loading state and no
                // event is posted.
                if (item.id != 0) {
                    item.loading = true;
                    mSelectAlbumAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 3));
                }

            }
        }
    };
    /**
     * Only checked when the empty area is clicked. The dialog's own back-key and touch-outside
     * behaviour is set separately through setCancelable and setCanceledOnTouchOutside.
     */
    private boolean mCancelable;


    public SelectAlbumDialog(Activity pContext, ArrayList<HistoryAlbumBean> allAlbumList, String activityFrom) {
        EventBus.getDefault().register(this);
        this.mContext = pContext;
        this.mAllAlbumList = allAlbumList;
        mActivityFrom = activityFrom;
        WindowManager windowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    /**
     * Each call builds a new Dialog from a freshly inflated layout, but it reuses the adapter and
     * layout manager created by an earlier call.
     */
    public SelectAlbumDialog builder(int maxHeight) {
        mMaxHeight = maxHeight;
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_select_album, null);

        // Stretches the content to the display width so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(getContext(), R.style.FilterFontDialogStyle);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                EventBus.getDefault().unregister(SelectAlbumDialog.this);
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // initData must come first, because initView hands the adapter and layout manager to the
        // list and they would otherwise still be null.
        initData();
        initView(view);
        return this;
    }

    private void initData() {
        if (mSelectAlbumAdapter == null) {
            mSelectAlbumAdapter = new SelectAlbumAdapter(mContext, mAllAlbumList);
        }
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getContext());
        }
        mSelectAlbumAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private void initView(View view) {
        View empty_view_fl = view.findViewById(R.id.empty_view_fl);
        View close_layout_fl = view.findViewById(R.id.close_layout_fl);
        dialog_filter_font_root_rl = view.findViewById(R.id.dialog_select_album_root_rl);
        View dialog_filter_font_rl = view.findViewById(R.id.dialog_select_album_rl);
        dialog_filter_font_list = (RecyclerLoadingView) view.findViewById(R.id.dialog_select_album_list);
        setMaxHeight(mMaxHeight);
        empty_view_fl.setOnClickListener(this);
        close_layout_fl.setOnClickListener(this);

        dialog_filter_font_list.setLayoutManager(mLayoutManager);
        dialog_filter_font_list.setAdapter(mSelectAlbumAdapter);

    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Adds room for one extra item, and pads each item's height by half a pixel. For example,
        // 4 albums at 48px each give (4 + 1) × 48.5 = 242.5, truncated to 242. The container must
        // already be found by initView, and its parent must be a LinearLayout for the cast to
        // hold.
        int albumListHeight = (int) ((mAllAlbumList.size() + 1) * (getContext().getResources().getDimension(R.dimen.shareSheetItemHeight) + 0.5f));

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) dialog_filter_font_root_rl.getLayoutParams();
        // The list grows with its content until it reaches the caller's limit. For example, 242
        // with a max of 200 gives 200.
        scrollLayoutHeight = Math.min(albumListHeight, mMaxHeight);
        layoutParams.height = scrollLayoutHeight;
        dialog_filter_font_root_rl.setLayoutParams(layoutParams);
    }

    /**
     * Only replaces the field. It does not pass the new list to the adapter built by builder, but
     * later setMaxHeight and AlbumNewEvent calls use it.
     */
    public void setAllAlbumList(ArrayList<HistoryAlbumBean> allAlbumList) {
        mAllAlbumList = allAlbumList;
    }

    public SelectAlbumDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        dialog.setCancelable(cancelable);
        return this;
    }

    public SelectAlbumDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Activity getContext() {
        return mContext;
    }

    public void show() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The close area always dismisses, while the empty area dismisses only when
        // setCancelable(true) was called.
        switch (v.getId()) {
            case R.id.close_layout_fl:
                dismiss();
                break;

            case R.id.empty_view_fl:
                if (mCancelable) {
                    dismiss();
                }
                break;
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public SelectAlbumDialog setOnAlbumSelectedListener(OnAlbumSelectedListener onAlbumSelectedListener) {
        mOnAlbumSelectedListener = onAlbumSelectedListener;
        return this;
    }

    /**
     * EventBus calls this on the main thread because of its method name, and only while this
     * object is registered.
     */
    public void onEventMainThread(AlbumNewEvent event) {
        AlbumInfoBean infoBean = event.mInfoBean;
        // Stays 0 when the album carries no user list.
        int userCount = 0;
        if (infoBean.users != null) {
            userCount = infoBean.users.size();
        }
        HistoryAlbumBean historyAlbumBean = new HistoryAlbumBean(infoBean.id, infoBean.name, userCount);
        historyAlbumBean.loading = true;
        // Inserts at index 1, so the entry at index 0 stays first. The list must hold at least one
        // item, or add throws IndexOutOfBoundsException.
        mAllAlbumList.add(1, historyAlbumBean);
        mSelectAlbumAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent(mActivityFrom, 3));
        EventBus.getDefault().post(new ShowConfirmDialogEvent(historyAlbumBean));
    }

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(HistoryAlbumBean historyAlbumBean, int position);
    }

    /**
     * Lets callers refresh the rows after changing the list passed to the adapter, for example
     * after clearing an item's loading flag.
     */
    public void notifyDataSetChanged() {
        mSelectAlbumAdapter.notifyDataSetChanged();
    }
}
