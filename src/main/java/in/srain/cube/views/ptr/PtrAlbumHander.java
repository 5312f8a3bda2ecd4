/*
 * Base refresh handler for the album screen. Subclasses must supply the two visibility methods. By
 * default checkCanDoRefresh returns false, so no pull refresh starts, and the other hooks do
 * nothing.
 */
package in.srain.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;

public abstract class PtrAlbumHander implements PtrHandler {


    public abstract void setAlbumVisisbleOrGone(boolean isVisibleToUser);

    public abstract void startAlbumVisisbleOrGone(boolean isVisibleToUser);

    @Override
    public boolean checkCanDoRefresh(final ViewGroup frame, final View content, final View header) {
        return false;
    }

    @Override
    public void onRefreshBegin(final ViewGroup frame) {

    }

    public void currentHeaderViewHeight(int currentHeaderviewHeight) {
    }
}
