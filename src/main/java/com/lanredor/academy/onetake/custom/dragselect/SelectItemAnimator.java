/*
 * Handles change animations where RecyclerView keeps the same holder, which
 * canReuseUpdatedViewHolder always allows, by animating the item's scale. Any other change goes to
 * DefaultItemAnimator. Holders being animated are kept in mRunning, which isRunning, endAnimation
 * and endAnimations all consult. Whichever of the end action or endAnimation removes a holder
 * first dispatches change finished for it, so each change is reported once.
 */
package com.lanredor.academy.onetake.custom.dragselect;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Item animator of the selectable grids: a changed item that is now selected shrinks a little,
 * an unselected one grows back to full size (with isOnlyEnlarge, items only grow back). The
 * ISelectionHelper says which items are selected and hears when each change starts and ends.
 */
public class SelectItemAnimator extends DefaultItemAnimator {

    /**
     * A selected item is shown at 90% of its size.
     */
    private static final float SELECTED_SCALE = 0.9f;

    public interface ISelectionHelper {
        boolean isOnlyEnlarge();

        void onChangeBefore(View item, boolean isAdd);

        boolean isScale(View item);

        void onChangeEnd(View item);

        void onChangeCancel(View item);
    }

    private ISelectionHelper mISelectionHelper;
    /**
     * Holders whose scale animation has started and has neither finished nor been ended.
     */
    private final Set<RecyclerView.ViewHolder> mRunning = new HashSet<>();

    public void setISelectionHelper(ISelectionHelper helper) {
        mISelectionHelper = helper;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // The same holder is kept for a change, so its scale can be animated in place.
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder != newHolder || mISelectionHelper == null) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        }
        final View item = newHolder.itemView;
        final RecyclerView.ViewHolder holder = newHolder;
        // When isOnlyEnlarge is true, the target is always full size, whatever isScale says.
        boolean scale = !mISelectionHelper.isOnlyEnlarge() && mISelectionHelper.isScale(item);
        // The second argument receives whether the item is about to shrink.
        mISelectionHelper.onChangeBefore(item, scale);
        mRunning.add(holder);
        float target = scale ? SELECTED_SCALE : 1f;
        item.animate().scaleX(target).scaleY(target).setDuration(getChangeDuration())
                .withEndAction(() -> {
                    // If endAnimation already removed the holder, this does nothing, so change
                    // finished is not dispatched twice.
                    if (mRunning.remove(holder)) {
                        mISelectionHelper.onChangeEnd(item);
                        dispatchChangeFinished(holder, false);
                    }
                }).start();
        // Returning false tells RecyclerView the animation has already started and
        // runPendingAnimations is not needed for it.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (mRunning.remove(item)) {
            // Cancelling leaves the view at whatever scale it had reached; onChangeCancel gets the
            // view.
            item.itemView.animate().cancel();
            if (mISelectionHelper != null) {
                mISelectionHelper.onChangeCancel(item.itemView);
            }
            dispatchChangeFinished(item, false);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Iterates over a copy because endAnimation removes holders from mRunning during the loop.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(mRunning)) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mRunning.isEmpty() || super.isRunning();
    }
}
