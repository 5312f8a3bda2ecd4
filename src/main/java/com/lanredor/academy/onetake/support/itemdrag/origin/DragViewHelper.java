/*
 * Drives a float view that copies a dragged collection item and follows it on screen. The
 * constructor binds the float layout's child views with ButterKnife and sets fixed sizes.
 * initFloatView fills the copy from the holder's CollectionBean, places it over the item and hides
 * the item. The move and update methods reposition it from the item's current screen location, and
 * hideFloatView removes it. All positioning goes through refreshLinearLayoutPosition, which writes
 * RelativeLayout margins.
 */
package com.lanredor.academy.onetake.support.itemdrag.origin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

import java.util.Timer;

/**
 * @功能介绍 : 拖拽条目时显示在 拖拽view正上方的 浮窗
 */

public class DragViewHelper {

    private static final String TAG = DragViewHelper.class.getSimpleName();

    /**
     * Root of the float view; its layout params must be RelativeLayout.LayoutParams, because every
     * reposition casts them.
     */
    private FrameLayout mLinearLayout;

    View discover_collection_back1;
    View discover_collection_back2;

    FrameImageView item_collection_frameimage;
    FrameLayout header_avatar_parent;
    AvatarFrameView avatarFrameView;
    TextView header_user_name;
    TextView collection_title;
    ImageView collection_yellow_point;
    TextView collection_s_title;
    TextView collection_unread_count_tv;
    View background_view_black_top;
    View background_view_black_bottom;

    public DragViewHelper(FrameLayout mLinearLayout) {
        this.mLinearLayout = mLinearLayout;
        // Injection must come first: every following line dereferences fields that stay null until
        // ButterKnife fills them.
        ButterKnife.inject(this, mLinearLayout);
        item_collection_frameimage.setNeedAlphaEffect(false);
        float parentLength = App.getResource().getDimension(R.dimen.discover_collection_image_length);
        ViewGroup.LayoutParams layoutParams1 = background_view_black_top.getLayoutParams();
        // The two black backgrounds split the collection image length 80/20, truncated to int; for
        // a length of 250 px the top gets 200 and the bottom 50.
        layoutParams1.height = (int) (0.8F * parentLength);
        background_view_black_top.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = background_view_black_bottom.getLayoutParams();
        layoutParams2.height = (int) (parentLength * 0.2F);
        background_view_black_bottom.setLayoutParams(layoutParams2);
        header_avatar_parent.setVisibility(View.GONE);
    }

    private int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Does nothing unless the holder implements DragViewDataHelper and returns a non-null bean.
     * The item is set INVISIBLE rather than GONE so it keeps its place in the list while the float
     * view stands in for it.
     */
    public void initFloatView(RecyclerView.ViewHolder viewHolder, Timer mTimer, int frameSequence) {
        CollectionBean collectionBean = null;
        if (viewHolder instanceof DragViewDataHelper) {
            collectionBean = ((DragViewDataHelper) viewHolder).getCollectionBean();
        }
        if (collectionBean == null) {
            return;
        }

        ViewUtil.setDiscoverCollectionViewContent(
                collection_title, collection_s_title, collection_unread_count_tv, item_collection_frameimage,
                avatarFrameView, header_user_name, discover_collection_back1, discover_collection_back2,
                collectionBean, mTimer, 0);

        int[] location = getLocation(viewHolder.itemView);
        LogUtil.d(TAG, String.format("initFloatView  location : %s , %s ", location[0], location[1]));
        refreshLinearLayoutPosition(location);
        mLinearLayout.setVisibility(View.VISIBLE);
        viewHolder.itemView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the item's location afresh, so the float view tracks wherever the item currently sits
     * on screen.
     */
    public void updateFloatViewPosition(RecyclerView.ViewHolder viewHolder, float dX, float dY) {
        int[] location = getLocation(viewHolder.itemView);
        LogUtil.d(TAG, String.format("updateFloatViewPosition  location : %s , %s ", location[0], location[1]));
        refreshLinearLayoutPosition(location);
    }

    /**
     * Turns screen coordinates into margins by subtracting the status bar height from y. For
     * example, an item at screen (40, 300) with a 72 px status bar gives leftMargin 40 and
     * topMargin 228. When both margins already match, it returns early and skips the layout
     * request.
     */
    private void refreshLinearLayoutPosition(int[] location) {

        int resourceId = App.getResource().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = App.getResource().getDimensionPixelSize(resourceId);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
        int left = location[0];
        int top = location[1] - statusBarHeight;
        if (layoutParams.leftMargin == left && layoutParams.topMargin == top) {
            return;
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mLinearLayout.setLayoutParams(layoutParams);

    }

    public void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int[] location = getLocation(viewHolder.itemView);
        LogUtil.d(TAG, String.format("onItemMove  location : %s , %s ", location[0], location[1]));
        refreshLinearLayoutPosition(location);
    }

    public void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        int[] location = getLocation(viewHolder.itemView);
        LogUtil.d(TAG, String.format("onItemMoved  location : %s , %s ", location[0], location[1]));
        refreshLinearLayoutPosition(location);
    }

    /**
     * Only hides the float view; the item made invisible in initFloatView is not restored here.
     */
    public void hideFloatView() {
        mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Implemented by view holders that can be dragged with a float copy; initFloatView reads the
     * bean from it.
     */
    public interface DragViewDataHelper {
        CollectionBean getCollectionBean();
    }

}
