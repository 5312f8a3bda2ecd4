/*
 * Shows a three-column grid of timeline photos for one of four sources (tag, chosen city, official
 * tag hot photos or nearby) and loads more pages from the server as the user scrolls.
 * getIntentData reads the source and its parameters and seeds the list from a sticky event, which
 * sets the starting cursor or hot score and the page. initializeData wires the shared list into
 * the adapter, footer and scroll listener. The scroll listener's onLoadMore calls
 * getLocationPhotos, whose callback appends results, advances the paging state and sends a handler
 * message that sets the footer state and clears the in-flight flag. onResume and onPause forward
 * to visible PhotoHolders, and onResume also replays a stored share toast and resumes a pending
 * storage-permission action in the adapter.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.MSCVController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.model.ShareModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.StickyTimeLineCardEntityEvent;
import com.lanredor.academy.onetake.support.events.ToastMessageEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.tab.discover.NearByPhotosAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScanPhotosActivity extends AbstractFragmentActivity {

    /**
     * These four view fields are assigned by ButterKnife.inject in setContentView and stay null
     * until then, so initializeData and initializeViews need that call to have run first.
     */
    AvenirNextRegularTextView top_back_title;
    RecyclerLoadingView location_photos_list_rlv;
    LinearLayout app_message_ll;
    AvenirNextRegularTextView app_message_anrtv;
    private String mTagName, mType;
    /**
     * ActivityFrom is compared as exact strings in every switch: "FromTag", "FromCityChoose",
     * "FromNewTagHot" and "FromNearBy". Any other value makes getLocationPhotos send no request.
     */
    private String ActivityFrom, FromText, screenName;
    /**
     * The adapter receives this same list instance in initializeData, so items added or cleared
     * here show up after notifyDataSetChanged.
     */
    List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
    /**
     * In-flight guard for paging. getLocationPhotos sets it, and only the three handler messages
     * clear it.
     */
    private boolean requestUserPhotosLoading;
    /**
     * The three message codes are distinct values that tell mHandler which footer state to apply:
     * Idle when more pages may follow, TheEnd after an error or failure, and TheOver when the
     * server reports that everything has been loaded.
     */
    private static final int HandleUpdatesPictureGridViewMessageWhat = 0x101;
    private static final int HandleFooterEndLoadingWhat = 0x102;
    private static final int HandleFooterOverLoadingWhat = 0x103;
    NearByPhotosAdapter mMeLivePhotosAdapter;
    GridLayoutManager mGridLayoutManager;
    private float mPhotoSpace;
    private ItemSpaceDecoration mItemSpaceDecoration;
    private SpanSize mSpanSize;
    LoadingFooterView mLoadingFooterView;
    boolean mIsLastPage;
    private String mLat, mLng;
    private int mDistance = 0;
    private long currentId = 0;
    /**
     * Page 1 makes the success callback clear the list before appending. A seeded list therefore
     * raises this to 2 so that the seeded items are kept.
     */
    private int page = 1;
    private String title;
    private String lbs_city_id;//中心点城市id
    private String lbs_province_id;//中心点省份id
    /**
     * The paging key for FromTag is the hot_score of the last item loaded. It is passed to the
     * server in place of a page number.
     */
    private double hot_score = 0;
    /**
     * When isOnPause is set, the toast event is stored here so that onResume can show it later.
     */
    private boolean isOnPause = false;
    private ToastMessageEvent toastMessageEvent;


    /*配置intent参数*/
    @Override
    protected void getIntentData() {
        // Seeds the grid with items handed over through a StickyTimeLineCardEntityEvent, so the
        // screen opens with what the previous screen already showed, then reads the extras
        // specific to the source.
        if (timeLineCardEntityList == null) {
            timeLineCardEntityList = new ArrayList<TimeLineCardEntity>();
        }
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            ActivityFrom = intent.getStringExtra("activity_from");
            FromText = intent.getStringExtra("title");
            screenName = intent.getStringExtra("user_name");
            // The sticky event is removed a few lines below whether or not it held items, so a
            // later opening of this screen does not reuse the same list.
            StickyTimeLineCardEntityEvent stickyEvent = EventBus.getDefault().getStickyEvent(StickyTimeLineCardEntityEvent.class);
            if (TextUtil.isValidate(stickyEvent)) {
                List<TimeLineCardEntity> tempTimeLineCardEntityList = stickyEvent.getDatas();
                if (TextUtil.isValidate(tempTimeLineCardEntityList)) {
                    timeLineCardEntityList.addAll(tempTimeLineCardEntityList);
                    // The next request continues after the last seeded item. FromTag takes that
                    // item's hot_score, and every other source stores its published_at as the
                    // cursor. For example, 30 seeded items give page 2 and the keys of item 30.
                    switch (ActivityFrom) {
                        case "FromTag":
                            hot_score = timeLineCardEntityList.get(timeLineCardEntityList.size() - 1).getTimelineBean().hot_score;
                            break;
                        default:
                            setCursorId(timeLineCardEntityList.get(timeLineCardEntityList.size() - 1).getTimelineBean().published_at);
                            break;
                    }
                    page = 2;
                } else {
                    hot_score = 0;
                    page = 1;
                }
            } else {
                // With no sticky event the paging starts from the beginning: hot_score is 0 and
                // page is 1.
                hot_score = 0;
                page = 1;
            }
            EventBus.getDefault().removeStickyEvent(StickyTimeLineCardEntityEvent.class);
            switch (ActivityFrom) {
                case "FromTag":
                    mTagName = intent.getStringExtra("TagName");
                    break;
                case "FromCityChoose":
                    lbs_city_id = intent.getStringExtra("lbs_city_id");
                    lbs_province_id = intent.getStringExtra("lbs_province_id");
                    break;
                case "FromNewTagHot":
                    mTagName = intent.getStringExtra("TagName");
                    mType = intent.getStringExtra("user_name");
                    break;
                case "FromNearBy":
                    mLat = intent.getStringExtra("lan");
                    mLng = intent.getStringExtra("lng");
                    // The distance is 0 when the extra is absent. It is passed to the adapter, not
                    // to the server request.
                    mDistance = intent.getIntExtra("distance", 0);
                    break;
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_location_photos);
        StatusBarUtil.setColorNav(this);
        // Registration lets the onEventMainThread methods below receive events. onDestroy undoes
        // it.
        App.RegisterEventBus(this);
        // Injection must follow setContentView because the view lookups search the layout that was
        // just set.
        ButterKnife.inject(this);
        app_message_ll.setVisibility(View.GONE);
    }


    /**
     * witchOne is a string resource id. Its text is placed into the share success or share failure
     * format string.
     */
    private void showSuccessOrFailMessage(boolean isSuccess, int witchOne) {
        if (isSuccess) {
            showAppMessageSuccess(String.format(getString(R.string.TEXT_SHARE_SUCCESS), getString(witchOne)));
        } else {
            showAppMessageAlert(String.format(getString(R.string.TEXT_SHARE_FAILED), getString(witchOne)));
        }
    }

    private void showAppMessageAlert(String message) {
        AppMessage.makeAlertText(this, message).show();
    }

    //成功信息提示的toast事件
    public void onEventMainThread(ToastMessageEvent toastMessageEvent) {
        // On the paused path the event is kept and ShareModel's flag is raised so that onResume
        // shows it. Otherwise the flag is cleared and the message is shown now.
        if (isOnPause) {
            isOnPause = false;
            ShareModel.getInstance().setCanShowToast(true);
            this.toastMessageEvent = toastMessageEvent;
            return;
        } else {
            ShareModel.getInstance().setCanShowToast(false);
        }
        Activity mActivity = toastMessageEvent.mActivity;
        int witchOne = toastMessageEvent.witchOne;
        // A saved GIF has its own message text instead of the share format.
        if (witchOne == R.string.ALERT_GIF_SAVED) {
            showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
        } else {
            boolean isSuccess = toastMessageEvent.isSuccess;
            showSuccessOrFailMessage(isSuccess, witchOne);
        }
    }

    private void showAppMessageSuccess(String success) {
        AppMessage.makeSuccessText(this, success).show();
    }


    @Override
    protected void initializeData() {
        mPhotoSpace = getResources().getDimension(R.dimen._5dp);
        // The null checks keep an existing layout manager, adapter, decoration and span lookup if
        // this runs again. The footer view, however, is created anew on every call.
        if (mGridLayoutManager == null) {
            mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        }
        location_photos_list_rlv.setLayoutManager(mGridLayoutManager);
        /*初始化adapter*/
        if (mMeLivePhotosAdapter == null) {
            mMeLivePhotosAdapter = new NearByPhotosAdapter(this, timeLineCardEntityList, GlobalHelper.getUserScreenName(), mLat, mLng, mDistance);
        }
        if (mItemSpaceDecoration == null) {
            mItemSpaceDecoration = new ItemSpaceDecoration();
        }
        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }
        mLoadingFooterView = new LoadingFooterView(getActivity());
        mMeLivePhotosAdapter.setFooterView(mLoadingFooterView);
        //跨越多列显示或者是单列显示
        mGridLayoutManager.setSpanSizeLookup(mSpanSize);
        onRecyclerViewScrollListener.setCurrentTotalItemCount(15);
        mMeLivePhotosAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.component_empty_10_transparent, null));
        location_photos_list_rlv.setAdapter(mMeLivePhotosAdapter);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        location_photos_list_rlv.setItemAnimator(null);
        // This listener's onLoadMore drives getLocationPhotos, so paging starts only after the
        // adapter and footer are set.
        location_photos_list_rlv.addOnScrollListener(onRecyclerViewScrollListener);
        location_photos_list_rlv.addItemDecoration(mItemSpaceDecoration);
    }

    @Override
    protected void initializeViews() {
        top_back_title.getPaint().setFakeBoldText(true);
        top_back_title.setText(FromText);
        // The touch listener from ColorFilterUtil is separate from the click, which still arrives
        // through the listener installed by the view injector.
        ButterKnife.findById(this, R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());
    }

    /**
     * The Handler is built while the activity is constructed, so it uses that thread's looper.
     * Messages sent from the network callbacks therefore change the footer and the guard on the UI
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandleUpdatesPictureGridViewMessageWhat:
                    // The listener's footer state and the footer view are set together so that
                    // they agree. Clearing the guard lets the next scroll load again.
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestUserPhotosLoading = false;
                    break;
                case HandleFooterEndLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestUserPhotosLoading = false;
                    break;
                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestUserPhotosLoading = false;
                    break;
            }
            return false;
        }
    });

    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = location_photos_list_rlv.getChildPosition(view);
        }
    }

    public class SpanSize extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Only TYPE_GRID takes one column; a row of three photos is 3 × 1 spans.
            int itemViewType = mMeLivePhotosAdapter.getItemViewType(position);
            if (itemViewType == NearByPhotosAdapter.TYPE_GRID) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    /**
     * onState passes the listener's footer state to the footer view. onLoadMore starts the next
     * page request.
     */
    OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {

        @Override
        public void onState(LoadingFooterView.State state) {
            mLoadingFooterView.setState(state);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onLoadMore() {
            getLocationPhotos();
        }
    };

    private void getLocationPhotos() {
        // Calls made while a request is pending are dropped, so fast scrolling cannot send
        // duplicate pages.
        if (requestUserPhotosLoading) {
            return;
        }
        requestUserPhotosLoading = true;

        IControllerCallback loadCallback = new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(final List<TimeLineCardEntity> timeLineCardEntityList, String response, long cursor, boolean isAllDone) {
                if (TextUtil.isValidate(timeLineCardEntityList)) {
                    int size = timeLineCardEntityList.size();
                    // A page of fewer than 20 items marks mIsLastPage. For example, 12 items set
                    // it to true.
                    if (size < 20) {
                        mIsLastPage = true;
                    }
                    // Page 1 replaces the list with fresh results, and later pages append to it.
                    if (page == 1) {
                        ScanPhotosActivity.this.timeLineCardEntityList.clear();
                    }
                    ScanPhotosActivity.this.timeLineCardEntityList.addAll(timeLineCardEntityList);
                    // The adapter is notified through mHandler so that the call runs on the
                    // handler's thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMeLivePhotosAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Tag paging keeps the last hot score and the other sources store the server
                // cursor; both move to the next page.
                switch (ActivityFrom) {
                    case "FromTag":
                        // FromTag advances only when items came back, so an empty page leaves
                        // hot_score and page unchanged. Every other source always takes the new
                        // cursor and increments page.
                        if (TextUtil.isValidate(timeLineCardEntityList)) {
                            hot_score = timeLineCardEntityList.get(timeLineCardEntityList.size() - 1).getTimelineBean().hot_score;
                            page++;
                        }
                        break;
                    default:
                        setCursorId(cursor);
                        page++;
                        break;
                }
                // isAllDone from the server decides the footer state, not the size check above.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Both error paths show a network tip and set the footer to TheEnd, which also
                // clears the in-flight guard.
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
            }
        };

        // FromTag pages by hot_score. The other three sources send the page number.
        switch (ActivityFrom) {
            case "FromTag":
                TimelineController.getTagHotTimelineCurrentCursor(getActivity(), mTagName, hot_score, loadCallback);
                break;//搜索话题的热门标签视频
            case "FromCityChoose":
                TimelineController.getCityChooseHotTimelineCurrentCursor(getActivity(), page, lbs_city_id, lbs_province_id, loadCallback);
                break;
            case "FromNewTagHot":
                MSCVController.searchOfficialTagsHotPhotos(getActivity(), mTagName, mType, page, loadCallback);
                break;
            case "FromNearBy":
                TimelineController.getNearByHotTimelineCurrentCursor(getActivity(), page, mLat, mLng, loadCallback);
                break;
        }
    }

    private boolean isIsNextCursor() {
        return false;
    }

    private void setCursorId(long currentCursor) {
        currentId = currentCursor;
    }

    private long getCursorId() {
        return currentId;
    }

    void back_iv_click(View v) {
        onKeyDownBack();
    }

    @Override
    public void onKeyDownBack() {
        // The status-bar state is cleared before finishing. overridePendingTransition must come
        // right after finish to set the slide used for the exit.
        StatusBarModel.getInstance().clearColorAndState();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
    //通知关闭当前界面的事件
    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEven) {
        String activityPath = finishActivityMessageEven.getActivityPath();
        // Only the "PublishVideoPath" path closes this screen, and every other path is ignored.
        if (activityPath.equals("PublishVideoPath")) {
            onKeyDownBack();
        }
    }
    public void onEventMainThread(OpenVideoAutoCloseActivityEvent openVideoAutoCloseActivityEvent) {
        // Closes without the slide transition that onKeyDownBack uses.
        StatusBarModel.getInstance().clearColorAndState();
        finish();
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(ScanPhotosActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // When the grid is empty, both visible positions are RecyclerView.NO_POSITION (-1). The
        // loop then checks position -1 once, finds no PhotoHolder, and does nothing.
        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder view = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                if (view instanceof PhotoHolder) {
                    PhotoHolder photoHolder = (PhotoHolder) view;
                    photoHolder.onResume();
                }
            }
        }
        isOnPause = false;
        // The stored event is shown once, because the flag is cleared first. If nothing was
        // stored, the method returns here.
        if (ShareModel.getInstance().isCanShowToast()) {
            ShareModel.getInstance().setCanShowToast(false);
            if (toastMessageEvent == null) {
                return;
            }
            Activity mActivity = toastMessageEvent.mActivity;
            int witchOne = toastMessageEvent.witchOne;
            if (witchOne == R.string.ALERT_GIF_SAVED) {
                showAppMessageSuccess(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showSuccessOrFailMessage(toastMessageEvent.isSuccess, witchOne);
            }
        }
        if (mMeLivePhotosAdapter != null) {
            // If the adapter's dialog is still pending and storage permission has been granted in
            // the meantime, for example from the settings page, the held action goes on.
            if (mMeLivePhotosAdapter.isDialogShow()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    mMeLivePhotosAdapter.permissionClickView();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(ScanPhotosActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Stops every visible PhotoHolder, mirroring the resume loop in onResume.
        if (mGridLayoutManager != null && location_photos_list_rlv != null) {
            int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder view = location_photos_list_rlv.findViewHolderForAdapterPosition(i);
                if (view instanceof PhotoHolder) {
                    PhotoHolder photoHolder = (PhotoHolder) view;
                    photoHolder.onStop();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is handled. An empty grantResults array counts as denied.
        if (requestCode == 102) {
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                // Below API 23 the denial only shows a message. From API 23 on, the dialog can
                // open the app's settings page.
                if (Build.VERSION.SDK_INT < 23) {
                    new IOSAlertDialog(this).builder().
                            setMsg(getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5))
                            .setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                } else {
                    new IOSAlertDialog(this).builder().
                            setTitle(getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE
                            )).setMsg(getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE
                    )).setCancelable(false).
                            setNegativeButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens this app's system details page, where the user can grant the
                            // permission. onResume then continues the adapter's pending action.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ScanPhotosActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            ScanPhotosActivity.this.startActivity(intent);
                        }
                    }).show();
                }
            } else {
                if (mMeLivePhotosAdapter != null) {
                    if (mMeLivePhotosAdapter.isDialogShow()) {
                        mMeLivePhotosAdapter.permissionClickView();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops event delivery before teardown. The adapter's release runs
        // after the base class's onDestroy.
        App.UnregisterEventBus(this);
        super.onDestroy();
        if (mMeLivePhotosAdapter != null) {
            mMeLivePhotosAdapter.release();
        }
    }

    @Override
    public Activity getActivity() {
        // Callers such as the controllers and the error tips receive the activity itself as their
        // context.
        return this;
    }
}
