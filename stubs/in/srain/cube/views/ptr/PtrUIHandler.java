/*
 * Stand-in for the forked ultra-ptr's PtrUIHandler: the tree's fork takes the frame as a ViewGroup
 * (so its own PtrAlbumFrameLayout can use the same handlers). This replaces the served ultra-ptr
 * 1.0.11 interface; its PtrFrameLayout methods remain as defaults handing on to the ViewGroup ones,
 * so the served PtrFrameLayout still reaches the app's handlers.
 */
package in.srain.cube.views.ptr;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    void onUIReset(ViewGroup frame);

    void onUIRefreshPrepare(ViewGroup frame);

    void onUIRefreshBegin(ViewGroup frame);

    void onUIRefreshComplete(ViewGroup frame);

    void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    default void onUIReset(PtrFrameLayout frame) {
        onUIReset((ViewGroup) frame);
    }

    default void onUIRefreshPrepare(PtrFrameLayout frame) {
        onUIRefreshPrepare((ViewGroup) frame);
    }

    default void onUIRefreshBegin(PtrFrameLayout frame) {
        onUIRefreshBegin((ViewGroup) frame);
    }

    default void onUIRefreshComplete(PtrFrameLayout frame) {
        onUIRefreshComplete((ViewGroup) frame);
    }

    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        onUIPositionChange((ViewGroup) frame, isUnderTouch, status, ptrIndicator);
    }
}
