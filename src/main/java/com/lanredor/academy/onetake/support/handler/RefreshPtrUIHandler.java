/*
 * Adapts the pull-to-refresh library's PtrUIHandler callbacks to overloads that take a ViewGroup
 * instead of a PtrFrameLayout. Each interface method casts its frame up to ViewGroup and calls the
 * same-named overload, which does nothing unless a subclass overrides it, so subclass signatures
 * never mention PtrFrameLayout.
 */
package com.lanredor.academy.onetake.support.handler;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh UI handler whose hooks take the frame as a plain ViewGroup; subclasses override
 * only the hooks they need, the others do nothing.
 */
public abstract class RefreshPtrUIHandler implements PtrUIHandler {

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The cast is what picks the ViewGroup overload; without it the call would resolve to this
        // same method and recurse until the stack overflows. The four hooks below rely on the same
        // cast.
        onUIReset((ViewGroup) frame);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        onUIRefreshPrepare((ViewGroup) frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        onUIRefreshBegin((ViewGroup) frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        onUIRefreshComplete((ViewGroup) frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        onUIPositionChange((ViewGroup) frame, isUnderTouch, status, ptrIndicator);
    }

    /** The header is back at rest. */
    public void onUIReset(ViewGroup frame) {
    }

    /** The header starts to show. */
    public void onUIRefreshPrepare(ViewGroup frame) {
    }

    /** Refreshing starts. */
    public void onUIRefreshBegin(ViewGroup frame) {
    }

    /** Refreshing has finished. */
    public void onUIRefreshComplete(ViewGroup frame) {
    }

    /** The header moved; ptrIndicator holds the current offset. */
    public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
