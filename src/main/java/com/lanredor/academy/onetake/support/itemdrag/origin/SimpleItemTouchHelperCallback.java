/*
 * Adapts RecyclerView's ItemTouchHelper to an AdapterItemTouchHelper. Each touch event it
 * overrides is logged with its adapter positions or values and, where relevant, forwarded to the
 * helper, while movement rules stay the library defaults. Long-press drag and swipe are both
 * switched off, so drags start only when code calls ItemTouchHelper.startDrag. A drag runs
 * onSelectedChanged (start), then repeated onChildDraw and onChildDrawOver and onMove and onMoved
 * as the item crosses others, then getAnimationDuration as it settles, and finally clearView
 * (end).
 */
package com.lanredor.academy.onetake.support.itemdrag.origin;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lanredor.academy.onetake.support.debug.LogUtil;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {
    private static final String TAG = SimpleItemTouchHelperCallback.class.getSimpleName();

    /**
     * Receiver of all forwarded events; it is set once and never null-checked, so it must not be
     * null.
     */
    private final AdapterItemTouchHelper mAdapterHelper;

    /**
     * Drag is allowed in all four directions and swipe in none.
     */
    public SimpleItemTouchHelperCallback(AdapterItemTouchHelper adapter) {
        this(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0, adapter);
    }

    public SimpleItemTouchHelperCallback(int dragDirs, int swipeDirs, AdapterItemTouchHelper adapter) {
        super(dragDirs, swipeDirs);
        mAdapterHelper = adapter;
    }

    /**
     * Positions are read before the helper moves data, and either can be RecyclerView.NO_POSITION
     * while the adapter has pending changes. Returning true tells ItemTouchHelper the move
     * happened, which makes it call onMoved next.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int adapterPosition = viewHolder.getAdapterPosition();
        int targetAdapterPosition = target.getAdapterPosition();
        LogUtil.d(TAG, String.format("onMove   adapterPosition : %s , targetAdapterPosition : %s ", adapterPosition, targetAdapterPosition));
        mAdapterHelper.onItemMove(recyclerView, viewHolder, target, adapterPosition, targetAdapterPosition);
        return true;
    }

    /**
     * Forwards a completed swipe as a dismissal. Swipes only start if code calls startSwipe, since
     * isItemViewSwipeEnabled returns false.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("onSwiped  adapterPosition : %s , direction : %s ", adapterPosition, direction));
        mAdapterHelper.onItemDismiss(adapterPosition);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Changing directions later still goes through SimpleCallback, which getMovementFlags reads on
     * each query.
     */
    @Override
    public void setDefaultSwipeDirs(int defaultSwipeDirs) {
        super.setDefaultSwipeDirs(defaultSwipeDirs);
        LogUtil.d(TAG, String.format("setDefaultSwipeDirs  defaultSwipeDirs : %s ", defaultSwipeDirs));
    }

    @Override
    public void setDefaultDragDirs(int defaultDragDirs) {
        super.setDefaultDragDirs(defaultDragDirs);
        LogUtil.d(TAG, String.format("setDefaultDragDirs  defaultDragDirs : %s ", defaultDragDirs));
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("getSwipeDirs  adapterPosition : %s ", adapterPosition));
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("getDragDirs  adapterPosition : %s ", adapterPosition));
        return super.getDragDirs(recyclerView, viewHolder);
    }

    /**
     * Flags come from SimpleCallback, which combines getDragDirs and getSwipeDirs, both logged
     * above.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("getMovementFlags  adapterPosition : %s ", adapterPosition));
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        LogUtil.d(TAG, String.format("convertToAbsoluteDirection  flags : %s  , layoutDirection : %s ", flags, layoutDirection));
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Any target is accepted, because the base returns true.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int adapterPosition = current.getAdapterPosition();
        int targetAdapterPosition = target.getAdapterPosition();
        LogUtil.d(TAG, String.format("canDropOver   adapterPosition : %s , targetAdapterPosition : %s ", adapterPosition, targetAdapterPosition));
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public int getBoundingBoxMargin() {
        return super.getBoundingBoxMargin();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("getSwipeThreshold  adapterPosition : %s ", adapterPosition));
        return super.getSwipeThreshold(viewHolder);
    }

    /**
     * The base returns 0.5: the item must be moved half its size before drop targets below it are
     * checked.
     */
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("getMoveThreshold  adapterPosition : %s ", adapterPosition));
        return super.getMoveThreshold(viewHolder);
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        LogUtil.d(TAG, String.format("getSwipeEscapeVelocity  defaultValue : %s ", defaultValue));
        return super.getSwipeEscapeVelocity(defaultValue);
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        LogUtil.d(TAG, String.format("getSwipeVelocityThreshold  defaultValue : %s ", defaultValue));
        return super.getSwipeVelocityThreshold(defaultValue);
    }

    /**
     * The base picks among dropTargets by how far the item has moved past each target's edge; a
     * null result means no move this frame.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        LogUtil.d(TAG, String.format("chooseDropTarget  curX : %s , curY : %s ", curX, curY));
        return super.chooseDropTarget(selected, dropTargets, curX, curY);
    }

    /**
     * viewHolder is null when the selection ends (idle state), hence the return before reading it.
     * Only ACTION_STATE_DRAG is forwarded as a drag start.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null)
            return;
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("onSelectedChanged  adapterPosition : %s , actionState : %s ", adapterPosition, actionState));
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mAdapterHelper.onItemDragStart(viewHolder);
        }
    }

    /**
     * Called by ItemTouchHelper after onMove returns true. The base scrolls the list if needed to
     * keep the item in view, and then the helper is told the raw from and to positions and the
     * drop coordinates.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        int adapterPosition = viewHolder.getAdapterPosition();
        int targetAdapterPosition = target.getAdapterPosition();
        LogUtil.d(TAG, String.format("onMoved  adapterPosition : %s , targetAdapterPosition : %s , fromPos : %s , toPos : %s , x : %s , y : %s ", adapterPosition, targetAdapterPosition, fromPos, toPos, x, y));
        mAdapterHelper.onItemMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    /**
     * Called when the interaction and its settle animation finish. The base resets the view's
     * translation and elevation before the helper hears of the drag end.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("clearView  adapterPosition : %s ", adapterPosition));
        mAdapterHelper.onItemDragEnd(viewHolder);
    }

    /**
     * The base applies dX and dY as the item's translation before the helper runs, so views the
     * helper reads already reflect this frame's offset. This runs on every frame of a drag and of
     * the settle animation (then with isCurrentlyActive false), so the log and the helper call
     * happen that often.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("onChildDraw  adapterPosition : %s , dX : %s , dY : %s , actionState : %s , isCurrentlyActive : %b ", adapterPosition, dX, dY, actionState, isCurrentlyActive));
        mAdapterHelper.onDragItemDraw(viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Same per-frame call, made after the children are drawn; by default the base draws nothing
     * here.
     */
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        int adapterPosition = viewHolder.getAdapterPosition();
        LogUtil.d(TAG, String.format("onChildDrawOver  adapterPosition : %s , dX : %s , dY : %s , actionState : %s , isCurrentlyActive : %b ", adapterPosition, dX, dY, actionState, isCurrentlyActive));
        mAdapterHelper.onDragItemDrawOver(viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Used as the hook for the settle animation's start. ItemTouchHelper asks for the duration
     * just before animating the released item back, so the helper is told first and the default
     * duration is still returned.
     */
    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        LogUtil.d(TAG, String.format("getAnimationDuration  animationType : %s , animateDx : %s , animateDy : %s ", animationType, animateDx, animateDy));
        mAdapterHelper.onDragItemStartRestore(recyclerView, animationType, animateDx, animateDy);
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    /**
     * The base speeds up auto-scroll the further the item is out of bounds and the longer
     * scrolling lasts; the result is the scroll step in pixels.
     */
    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        LogUtil.d(TAG, String.format("interpolateOutOfBoundsScroll  viewSize : %s , viewSizeOutOfBounds : %s , totalSize : %s , msSinceStartScroll: %s ", viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll));
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
    }
}
