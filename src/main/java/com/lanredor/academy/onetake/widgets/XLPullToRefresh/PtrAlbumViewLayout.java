/*
 * Pull-to-refresh container for the album view that builds an AlbumHeadView, installs it as both
 * the header view and a UI handler, and then registers a forwarding handler through
 * setPtrUIHandler. That forwarding handler passes each lifecycle and position callback first to
 * the header and then to the handler it was given. tryRefreshHeaderInfo asks the header whether it
 * could fill its location and weather row and sets the inherited indicator's header height to
 * match. Every constructor runs initViews, so the header exists before any public method is
 * called.
 */
package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;

import in.srain.cube.views.ptr.AlbumHeadView;
import in.srain.cube.views.ptr.PtrAlbumFrameLayout;
import in.srain.cube.views.ptr.PtrAlbumUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrAlbumViewLayout extends PtrAlbumFrameLayout {
    private static final String LOG_TAG = "PtrAlbumViewLayout";
    /**
     * Created once in initViews by every constructor, and used as the header view, as a UI handler
     * and inside the forwarding wrapper.
     */
    private AlbumHeadView mPtrClassicHeader;

    public PtrAlbumViewLayout(Context context){
        super(context);
        initViews();
    }

    public PtrAlbumViewLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    public PtrAlbumViewLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        BuglyLogUtil.writeBuglyLog(LOG_TAG);
        mPtrClassicHeader = new AlbumHeadView(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        // Passes an anonymous handler that overrides nothing, so the forwarding wrapper is
        // registered even when no caller supplies a handler of its own.
        setPtrUIHandler(new PtrAlbumUIHandler() {
        });
    }

    public void resetAlbumView(){
        resetAlbumView2();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Wraps the given handler so that for each callback the header runs first and the given
     * handler second. Either one is skipped when it is null.
     */
    public void setPtrUIHandler(final PtrAlbumUIHandler ptrUIHandler) {
        addPtrUIHandler(new PtrAlbumUIHandler() {
            @Override
            public void onUIReset(ViewGroup frame) {
                if(mPtrClassicHeader != null) mPtrClassicHeader.onUIReset(frame);
                if(ptrUIHandler!=null) ptrUIHandler.onUIReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(ViewGroup frame) {
                if(mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshPrepare(frame);
                if(ptrUIHandler!=null) ptrUIHandler.onUIRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(ViewGroup frame) {
                if(mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshBegin(frame);
                if(ptrUIHandler!=null) ptrUIHandler.onUIRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(ViewGroup frame) {
                if(mPtrClassicHeader != null) mPtrClassicHeader.onUIRefreshComplete(frame);
                if(ptrUIHandler!=null) ptrUIHandler.onUIRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if(mPtrClassicHeader != null) mPtrClassicHeader.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                if(ptrUIHandler!=null) ptrUIHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    /**
     * 作用：更新下拉刷新的刷新HeadView
     * 1.是否有地理位置、天气情况做处理
     */
    public void tryRefreshHeaderInfo(){
        // The header height follows the header's content. It is 90 dip when the
        // location-and-weather row was filled and 60 dip otherwise, and the value is written to
        // the inherited indicator.
        if(mPtrClassicHeader != null){
            int lHeaderHeight;
            if(mPtrClassicHeader.tryUpdateLocationAddWeather()){//返回有地址有天气
                lHeaderHeight = DensityUtil.dip2px(90);
            }else{
                lHeaderHeight = DensityUtil.dip2px(60);
            }
            mPtrIndicator.setHeaderHeight(lHeaderHeight);
        }
    }

    public AlbumHeadView getPtrClassicHeader(){
        return mPtrClassicHeader;
    }
}
