/*
 * Builds and shows a full-width dialog anchored to the bottom of the screen that lists tappable
 * rows. Callers construct it with a context, then call builder, optionally with a maximum height
 * in pixels, to inflate the layout and create the Dialog. They then chain the add methods to queue
 * SheetItem entries and call show, which inflates one row per queued item and opens the dialog.
 * Tapping a row passes its 1-based position to that row's listener; ordinary rows then dismiss the
 * dialog, while delete rows keep it open and swap the icon for a progress bar. setCancelable,
 * setCanceledOnTouchOutside and show all need builder to have run first, because they use the
 * dialog it creates.
 */
package com.lanredor.academy.onetake.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单对话框
 */
public class ActionSheetDialog {
    // 上下文
    private Context mContext;
    // 对话框
    private Dialog dialog;
    // 显示
    private Display display;

    /*加载内容的布局*/
    private LinearLayout content_layout_ll;
    /**
     * Scrolling container around content_layout_ll. setSheetItems caps its height when a maximum
     * height was given.
     */
    private View content_layout_scrollview;

    /**
     * Created on the first add and null until then, which setSheetItems treats as having nothing
     * to show.
     */
    private List<SheetItem> sheetItemList;

    /**
     * Height limit in pixels, compared against getDimension results. It is read only when
     * builder(int) has set mNeedHeightSettings.
     */
    private int mMaxHeight;
    private boolean mNeedHeightSettings;

    /**
     * Only caches the default display, whose width builder uses; the dialog itself is created
     * later.
     */
    public ActionSheetDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        content_layout_ll = (LinearLayout) view.findViewById(R.id.content_layout_ll);
        content_layout_scrollview = view.findViewById(R.id.content_layout_scrollview);

        // 点击空白处时，隐藏掉Dialog
        view.findViewById(R.id.close_layout_fl).setOnClickListener(view1 -> dialog.dismiss());

        // 定义Dialog布局和参数
        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets keeps the sheet flush against the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Records the limit before delegating, so both values are in place by the time show runs
     * setSheetItems.
     */
    public ActionSheetDialog builder(int pMaxHeight) {
        mNeedHeightSettings = true;
        mMaxHeight = pMaxHeight;
        return builder();
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addDeleteSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener) {
        return addDeleteSheetItem(pName, pDrawable, pOnSheetItemClickListener, true, false, "");
    }

    public ActionSheetDialog addSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener) {
        return addSheetItem(pName, pDrawable, pOnSheetItemClickListener, true);
    }

    public ActionSheetDialog addSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener, boolean pHasDescription, String pDescription) {
        return addSheetItem(pName, pDrawable, pOnSheetItemClickListener, true, pHasDescription, pDescription);
    }

    public ActionSheetDialog addSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener, boolean pIsShow) {
        return addSheetItem(pName, pDrawable, pOnSheetItemClickListener, pIsShow, false, "");
    }

    /**
     * Same as addSheetItem, except that the item is marked as a delete item, so tapping it keeps
     * the dialog open and shows a progress bar instead of dismissing.
     */
    public ActionSheetDialog addDeleteSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener, boolean pIsShow, boolean pHasDescription, String pDescription) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        // When pIsShow is false the item is dropped, and every later item moves up one position in
        // the numbers passed to listeners.
        if (pIsShow)
            sheetItemList.add(new SheetItem(pName, pDrawable, pOnSheetItemClickListener, pHasDescription, pDescription).setIsDelete());
        return this;
    }

    public ActionSheetDialog addSheetItem(String pName, int pDrawable, OnSheetItemClickListener pOnSheetItemClickListener, boolean pIsShow, boolean pHasDescription, String pDescription) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        if (pIsShow)
            sheetItemList.add(new SheetItem(pName, pDrawable, pOnSheetItemClickListener, pHasDescription, pDescription));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // With nothing queued, no rows are added, but show still opens the empty sheet.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 添加条目过多的时候控制高度
        if (mNeedHeightSettings && (int) ((size + 1)
                * getContext().getResources().getDimension(R.dimen.shareSheetItemHeight)) > mMaxHeight) {
            // One more row height than there are items is checked against the limit. For example,
            // with a row height of 48 px, a limit of 300 and 6 items, 7 × 48 = 336 exceeds 300, so
            // the scroll view becomes 300 − 48 − 2 = 250 px. With 5 items, 288 fits and nothing
            // changes.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_layout_scrollview
                    .getLayoutParams();
            params.height = (int) (mMaxHeight - getContext().getResources().getDimension(R.dimen.shareSheetItemHeight) - 2.0F);
            content_layout_scrollview.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            final String name = sheetItem.name;
            final OnSheetItemClickListener itemClickListener = sheetItem.itemClickListener;

            // 获得布局文件
            View sheetItemView = View.inflate(getContext(), R.layout.action_sheet_item, null);
            // 获得icon
            final ImageView sheetItemIcon = (ImageView) sheetItemView.findViewById(R.id.item_icon_iv);
            final OneTakeProgressBar otProgessBar = (OneTakeProgressBar) sheetItemView.findViewById(R.id.item_circle_otpgb);

            {
                // 显示item的icon
                if (-1 != sheetItem.iconResID) {
                    // Any icon ID other than −1 is decoded to a bitmap; −1 sets the view to GONE
                    // so it takes no space.
                    sheetItemIcon.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), sheetItem.iconResID);
                    sheetItemIcon.setImageBitmap(bitmap);
                } else {
                    sheetItemIcon.setVisibility(View.GONE);
                }
            }


            // 显示item和具体的描述
            final TextView sheetItemTextView = (TextView) sheetItemView.findViewById(R.id.item_tv);
            sheetItemTextView.setIncludeFontPadding(false);
            sheetItemTextView.setText(name);

            // Without a description, the count view keeps whatever visibility the row layout gives
            // it.
            if (sheetItem.hasDescription) {
                TextView sheetItemDescriptionTextView = (TextView) sheetItemView.findViewById(R.id.select_album_item_count_anrtv);
                sheetItemDescriptionTextView.setIncludeFontPadding(false);
                sheetItemDescriptionTextView.setVisibility(View.VISIBLE);
                sheetItemDescriptionTextView.setText(sheetItem.countDescription);
            }

            // 条目的背景
            final View itemLayoutFl = sheetItemView.findViewById(R.id.item_layout_ll);
            {
                itemLayoutFl.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
                // i changes on each pass, so the lambda captures this fixed copy of the row's
                // position.
                final int index = i;
                // 条目回调监听
                itemLayoutFl.setOnClickListener(v -> {
                    // The listener must be non-null; it runs before the dialog is dismissed or the
                    // icon is swapped for the progress bar.
                    itemClickListener.onClick(index);
                    if (!sheetItem.isDelete) {
                        dialog.dismiss();
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space reserved while the
                        // progress bar shows.
                        sheetItemIcon.setVisibility(View.INVISIBLE);
                        otProgessBar.setVisibility(View.VISIBLE);
                    }
                });
            }

            // 如果是最后一条
            if (i == size) {
                // Only the last row gets the rounded white background and loses its divider line.
                sheetItemView.findViewById(R.id.item_all_layout_ll).setBackgroundResource(R.drawable.round_color_white_button);
                sheetItemView.findViewById(R.id.item_line_view).setVisibility(View.GONE);
            }
            // 添加条目
            content_layout_ll.addView(sheetItemView);
        }

    }

    public Context getContext() {
        return mContext;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 显示
     */
    public void show() {
        // Rows are inflated here rather than in the add methods, so every item queued before show
        // appears.
        setSheetItems();
        dialog.show();
    }

    /**
     * 列表回调接口
     */
    public interface OnSheetItemClickListener {
        /**
         * which is the item's 1-based position among the shown items; items dropped because
         * pIsShow was false are not counted.
         */
        void onClick(int which);
    }

    /**
     * 列表Item内容项格式
     */
    public class SheetItem {
        String name;
        int iconResID;
        OnSheetItemClickListener itemClickListener;
        boolean hasDescription;
        String countDescription;
        boolean isDelete;// 是否为删除项，点击后显示菊花

        public SheetItem(String name, int iconResID, OnSheetItemClickListener itemClickListener, boolean pHasDescription, String pCountDescription) {
            this.name = name;
            this.iconResID = iconResID;
            this.itemClickListener = itemClickListener;
            hasDescription = pHasDescription;
            countDescription = pCountDescription;
            isDelete = false;
        }

        /**
         * Returns this so that addDeleteSheetItem can flag the item inline while adding it.
         */
        public SheetItem setIsDelete() {
            isDelete = true;
            return this;
        }
    }
}
