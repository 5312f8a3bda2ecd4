/*
 * Stand-in for the forked ultra-ptr's PtrHandler: the tree's fork takes the frame as a ViewGroup (so
 * its own PtrAlbumFrameLayout can use the same handlers). This replaces the served ultra-ptr 1.0.11
 * interface; its PtrFrameLayout methods remain as defaults handing on to the ViewGroup ones, so the
 * served PtrFrameLayout still reaches the app's handlers.
 */
package in.srain.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;

public interface PtrHandler {

    boolean checkCanDoRefresh(ViewGroup frame, View content, View header);

    void onRefreshBegin(ViewGroup frame);

    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh((ViewGroup) frame, content, header);
    }

    default void onRefreshBegin(PtrFrameLayout frame) {
        onRefreshBegin((ViewGroup) frame);
    }
}
