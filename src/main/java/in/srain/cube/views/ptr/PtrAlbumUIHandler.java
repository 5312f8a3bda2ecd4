/*
 * Gives empty bodies for all five PtrUIHandler callbacks, so a subclass overrides only the refresh
 * stages it reacts to and inherits no-ops for the rest.
 */
package in.srain.cube.views.ptr;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 默认没有实现的方法
 */
public abstract class PtrAlbumUIHandler implements PtrUIHandler {
    @Override
    public void onUIReset(ViewGroup frame) {

    }

    @Override
    public void onUIRefreshPrepare(ViewGroup frame) {

    }

    @Override
    public void onUIRefreshBegin(ViewGroup frame) {

    }

    @Override
    public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshComplete(ViewGroup in) {

    }
}
