/*
 * Pull-to-refresh frame that builds a PtrOneTakeDefaultHeader and installs it as both the header
 * view and a UI handler. It also uses its own PtrIndicator so that the header height can be
 * changed later. setPtrUIHandler registers a wrapper that sends each callback to the header first
 * and then to the caller's handler. tryRefreshHeaderInfo lets the header refresh its location and
 * weather row, then sets the indicator's header height to 90 dip when the row was filled and 60
 * dip otherwise.
 */
package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrOneTakeFrameLayout extends PtrFrameLayout {
    /**
     * Created once by initViews and never replaced.
     */
    private PtrOneTakeDefaultHeader mPtrClassicHeader;
    // The served PtrFrameLayout keeps its indicator private, so this one is installed and kept here.
    private final PtrIndicator mPtrIndicator = new PtrIndicator();

    public PtrOneTakeFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrOneTakeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrOneTakeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Field initializers have already run by the time super(...) returns, so mPtrIndicator is
        // non-null here. Installing it makes the frame work with the same indicator object that
        // tryRefreshHeaderInfo resizes.
        setPtrIndicator(mPtrIndicator);
        mPtrClassicHeader = new PtrOneTakeDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    /**
     * Null handlers are skipped, so passing null still registers a wrapper that drives only the
     * header.
     */
    public void setPtrUIHandler(final PtrUIHandler ptrUIHandler) {
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(ViewGroup frame) {
                if (mPtrClassicHeader != null) mPtrClassicHeader.onUIReset(frame);
                if (ptrUIHandler != null) ptrUIHandler.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(ViewGroup frame) {
                if (mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshPrepare(frame);
                if (ptrUIHandler != null) ptrUIHandler.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(ViewGroup frame) {
                if (mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshBegin(frame);
                if (ptrUIHandler != null) ptrUIHandler.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(ViewGroup frame) {
                if (mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshComplete(frame);
                if (ptrUIHandler != null) ptrUIHandler.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (mPtrClassicHeader != null)
                    mPtrClassicHeader.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                if (ptrUIHandler != null)
                    ptrUIHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    /**
     * 作用：更新下拉刷新的刷新HeadView
     * 1.是否有地理位置、天气情况做处理
     */
    public void tryRefreshHeaderInfo() {
        if (mPtrClassicHeader != null) {
            int lHeaderHeight;
            // Calling this also refreshes the header's row as a side effect, even before any pull
            // has started.
            if (mPtrClassicHeader.tryUpdateLocationAddWeather()) {//返回有地址有天气
                lHeaderHeight = DensityUtil.dip2px(90);
            } else {
                lHeaderHeight = DensityUtil.dip2px(60);
            }
            mPtrIndicator.setHeaderHeight(lHeaderHeight);
        }
    }

    public PtrOneTakeDefaultHeader getPtrClassicHeader() {
        return mPtrClassicHeader;
    }
}
