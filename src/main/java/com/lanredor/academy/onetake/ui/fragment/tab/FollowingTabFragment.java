/*
 * Drives the home timeline tab: a card list fed by the signed-in feed or, when signed out, a
 * recommended feed, with cursor paging, pull-to-refresh and a cached first page shown at start.
 * Request callbacks rebuild mTimeLineCardEntityList on the main thread, then post a HANDLER_*_MSG
 * to mHandler. That handler sets the footer entry, paging state and adapter notifications, and
 * clears the in-flight flags. The list object is shared with the adapter and the active-item
 * calculator, so it is only changed in place. Upload and share rows sit in a header container
 * rebuilt from mHeaderViewList, while EventBus events and lifecycle calls drive login switches,
 * chat badges, video pause and play-count upload.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBannerBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.upload.IUploadStoryModelCallback;
import com.lanredor.academy.onetake.http.upload.UploadRequestManager;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.table.PlayCountTable;
import com.lanredor.academy.onetake.support.database.task.PlayCountDbTask;
import com.lanredor.academy.onetake.support.database.task.TimelineDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.CommentPauseEvent;
import com.lanredor.academy.onetake.support.events.CommentPlayVideoEvent;
import com.lanredor.academy.onetake.support.events.DataClearEvent;
import com.lanredor.academy.onetake.support.events.DeletePhotoForBackgroupMessageEvent;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatEnterView;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshNotificationMessageCountEvent;
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.events.StoryModelUploadEvent;
import com.lanredor.academy.onetake.support.events.UpdateSingleTimelineCardEntityEvent;
import com.lanredor.academy.onetake.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.manager.VideoFileManager;
import com.lanredor.academy.onetake.support.share.ShareUtils;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerManager;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.dialog.BadgeDialog;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.mob.MobSDK;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.lanredor.academy.onetake.support.events.PublishToAlbumEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.UploadWeiboUtil;
import com.lanredor.academy.onetake.support.weibo.AccessTokenKeeper;
import com.qiniu.android.http.ResponseInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's crop-dialog, sheet-height and delete-photo listener; initializeData hands
 * this fragment to the adapter for all three, so the adapter calls back into the calculator
 * pause/resume and active-item code below.
 */
public class FollowingTabFragment extends Fragment implements ShareActionSheetDialog.OnDialogCropListener, TimelineCardRecyclerAdapter.OnSheetHeightListener,TimelineCardRecyclerAdapter.OnDeletePhotoListener {

    public static final String TAG = FollowingTabFragment.class.getSimpleName();

    /**
     * Reacts to connectivity broadcasts registered in onCreate. As an inner class it reads the
     * fragment's views directly, so it relies on onViewCreated having bound them before the first
     * broadcast arrives.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Nothing happens while offline. Once a connection is back, a showing retry button
            // means the first page failed, so the whole first page is requested again; otherwise
            // only cards that failed to load are touched.
            if (CheckUtil.hasNetwork(context)) {
                if (retry_btn_iv.isShown()) {
                    retry_btn_method();
                } else {
                    // Walks only the on-screen positions; a visible card whose reset image is
                    // showing is rebound with notifyItemChanged so its content load starts again,
                    // while the other cards keep their state.
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        if (list_recyclerview.findViewHolderForAdapterPosition(i) instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                            if (((TimelineCardRecyclerAdapter.TimelineViewHolder) list_recyclerview.findViewHolderForAdapterPosition(i)).getResetIamgeView().getVisibility() == View.VISIBLE) {
                                mTimelineCardRecyclerAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed into getTimelineCurrentCursor after an upload completes; removeHeaderView runs on the
     * main thread when that request succeeds, errors or fails, so the finished upload row leaves
     * mHeaderViewList in each case.
     */
    public interface UploadSuccessListener {
        void removeHeaderView();
    }

    private boolean mIsFromNotification;

    /**
     * Set by the host before the view is created; onViewCreated reads it only when a user is
     * logged in.
     */
    public void setIsFromNotification(boolean mIsFromNotification) {
        this.mIsFromNotification = mIsFromNotification;
    }

    /**
     * The connectivity receiver is registered here and unregistered in onDestroy, so the pair
     * spans the fragment's whole life. The share SDK is initialised before any
     * ShareSDK.getPlatform call, which the Twitter lookup and later share code depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registBroadCast();

        MobSDK.init(getActivity(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        mTwitter = ShareSDK.getPlatform(Twitter.NAME);
        // getPlatform may return null, so the SSO setting is applied only when the Twitter
        // platform exists; the upload-complete code checks mTwitter for null again before sharing.
        if (mTwitter != null) {
            mTwitter.SSOSetting(false);
        }
    }

    /**
     * Uses getActivity(), so it must run while the fragment is attached; the same receiver
     * instance is kept in mNetworkStatusBroadCast for the later unregisterReceiver.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(mNetworkStatusBroadCast, filter);
    }

    /**
     * Views bound by ButterKnife.inject in onViewCreated; they are null before that, which is why
     * several methods that can be reached from events test list_recyclerview for null first.
     */
    NestedRecyclerView list_recyclerview;
    PtrOneTakeFrameLayout timeline_sticky_header_listview_frame_pfl;
    ProgressBar loading_cpb;
    RelativeLayout timeline_chat_count_parent;
    ImageView timeline_chat_count_iv;
    TextView timeline_chat_count_tv;
    ImageView retry_btn_iv;
    ImageView tab_title;
    AvenirNextRegularTextView tab_invite_code_amtv;
    View nav_layout_rl;

    /**
     * mHeaderViews is the container handed to the adapter as its header; mHeaderViewList is the
     * ordered model of upload and share rows, and refreshHeaderUpload copies the list into the
     * container.
     */
    LinearLayout mHeaderViews;
    List<View> mHeaderViewList;

    /**
     * Taken from the first timeline bean (cached or fetched with cursor 0) and used to show the
     * invite-code button with its unused count.
     */
    int unused_invite_code_count;
    boolean use_invite_code = false;
    /**
     * Filled by the Twitter showUser callback after an upload and sent to the server together with
     * the Weibo name; an empty name is never sent.
     */
    String twitterNameString = "";

    private NetworkStatusBroadCast mNetworkStatusBroadCast;

    /**
     * Twitter platform looked up once in onCreate; may be null, and the post-upload Twitter share
     * returns early in that case.
     */
    Platform mTwitter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isInitFragmeng", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * isAutoRefresh marks a refresh started by code rather than by a pull, so onRefreshBegin
     * delays its request by 1000 ms; mRequestNeting and mRecomentRequestNeting are the in-flight
     * guards for the two feeds, cleared by every HANDLER_*_MSG case.
     */
    private boolean isInitFragmeng = false;
    private boolean isAutoRefresh = false;
    private boolean isAllowPullRefresh = false;
    private boolean isPullRefresh = false;
    private boolean mRequestNeting = false;
    private boolean mRecomentRequestNeting = false;
    private boolean isShareCropShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            isInitFragmeng = savedInstanceState.getBoolean("isInitFragmeng", true);
        }

        View rootView = inflater.inflate(R.layout.fragment_following_tab_item_content, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A status bar state of 1 or STATE_NAV switches the bar to the navigation colour as the
        // tab appears.
        int statusBar = StatusBarModel.getInstance().getState();
        if(statusBar == 1 || statusBar == StatusBarModel.STATE_NAV){
            StatusBarUtil.setColorNav(getActivity());
        }

        ButterKnife.inject(this, getView());

        App.RegisterEventBus(this);

        initializeData();
        initializeView();
        if(App.isLogin() == true){
            if(!mIsFromNotification){

            } else {
            }

        }

    }



    /**
     * Seeds the shared list with two fixed leading entries before the adapter is built on that
     * same list object. The rest of the code treats a list of two entries or fewer as holding no
     * cards (spinner, retry button, banner index).
     */
    protected void initializeData(){

        mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
        mTimeLineCardEntityList.add(new TimeLineCardEntity(202));

        // The adapter keeps a reference to mTimeLineCardEntityList, so later clear/add calls on
        // the list are what the adapter renders after each notify call.
        mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter(
                getActivity(),
                mTimeLineCardEntityList, 1);
        mTimelineCardRecyclerAdapter.setOnDialogCropListener(this);
        mTimelineCardRecyclerAdapter.setOnSheetHeightListener(this);
        mTimelineCardRecyclerAdapter.setOnDeletePhotoListener(this);
        mTimelineCardRecyclerAdapter.setTimeline(true);

        mUploadRequestManager = new UploadRequestManager();
        mHeaderViewList = new ArrayList<>();
        // Created here, not in initializeView, because the calculator-related code and the scroll
        // listener both read it and initializeView runs after this method.
        mLayoutManager = new LinearLayoutManager(getActivity());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    ////////////////////////////////////////event bus///////////////////////////////////////////////////////////////////
    public void onEvent(IMMessageReceiveEvent event) {
        boolean visible = isVisible();
        if(visible){
            LogUtil.d("IMMessageReceiveEvent", "FollowingFragment : " + visible );
            refreshChatEnterView();
        }
    }

    public void onEvent(IMRefreshChatEnterView event) {
        boolean visible = isVisible();
        if(visible){
            LogUtil.d("IMMessageReceiveEvent", "FollowingFragment : " + visible );
            refreshChatEnterView();
        }
    }

    /**
     * Asks the IM controller for unread counts and hands the adapter one IM type, then redraws
     * adapter position 0, the row that shows the chat entry. Unfolded chats win over folded ones:
     * unFold 3, fold 5 gives setIMType(3); unFold 0, fold 5 gives IM_TYPE_STRANGER; both 0 gives
     * IM_TYPE_NO.
     */
    private void refreshChatEnterView(){
        IMController.getFoldAndUnFoldUnreadCount(new IControllerCallback<Integer>() {
            @Override
            public void success(Integer unFoldCount, String response, long foldCount, boolean isAllDone) {
                super.success(unFoldCount, response, foldCount, isAllDone);
                final int unFoldUnReadCount = unFoldCount;
                final int foldUnReadCount = (int)foldCount;
                // The callback thread is not known here, so the adapter change and notify are
                // posted to the main thread through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(unFoldUnReadCount > 0 ){
                            mTimelineCardRecyclerAdapter.setIMType(unFoldUnReadCount);
                        }else if(foldUnReadCount > 0 ){
                            mTimelineCardRecyclerAdapter.setIMType(TimelineCardRecyclerAdapter.IM_TYPE_STRANGER);
                        }else{
                            mTimelineCardRecyclerAdapter.setIMType(TimelineCardRecyclerAdapter.IM_TYPE_NO);
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(0);
                    }
                });

            }
        });
    }

    /**
     * The three show* helpers set the chat badge in the top bar so that exactly one of the icon
     * and the count text is visible at a time.
     */
    private void showStrangerView() {
        timeline_chat_count_iv.setImageResource(R.drawable.icon_20_chat_inbox_stranger);
        timeline_chat_count_iv.setVisibility(View.VISIBLE);
        timeline_chat_count_tv.setVisibility(View.GONE);
    }

    private void showFriendsCounts(int count) {
        timeline_chat_count_tv.setText(String.valueOf(count));
        timeline_chat_count_tv.setVisibility(View.VISIBLE);
        timeline_chat_count_iv.setVisibility(View.GONE);
    }

    private void showNoNewsView() {
        timeline_chat_count_iv.setImageResource(R.drawable.icon_20_chat_inbox);
        timeline_chat_count_iv.setVisibility(View.VISIBLE);
        timeline_chat_count_tv.setVisibility(View.GONE);
    }

    /**
     * LoginStatus empties the list first, then the followed feed is requested from cursor 0, and
     * the chat entry becomes visible for the signed-in user.
     */
    public void onEventMainThread(@NonNull LoginMessageEvent event) {
        LoginStatus();
        volley_net_timeline(0);
        timeline_chat_count_parent.setVisibility(View.VISIBLE);
    }

    /**
     * Clears signed-in state: hides the chat and invite buttons, forgets which banners were
     * closed, drops every upload/share header row and rebuilds the now empty header, then switches
     * to the recommended feed through LogoutStatus.
     */
    public void onEventMainThread(@NonNull LogoutMessageEvent event) {
        timeline_chat_count_parent.setVisibility(View.GONE);
        tab_invite_code_amtv.setVisibility(View.GONE);
        TimelineController.clearClosedBannerIdFromCache();
        TimelineController.clearClosedDiscoverBannerIdFromCache();
        mHeaderViewList.clear();
        refreshHeaderUpload();

        LogoutStatus();
    }

    /**
     * Replaces one card in place after it changed elsewhere. The card is found by photo id, first
     * match wins; an item count of one or less means there are no cards to match, and an unknown
     * photo id leaves the list untouched.
     */
    public void onEventMainThread(@NonNull UpdateSingleTimelineCardEntityEvent event) {
        TimeLineCardEntity timeLineCardEntity = event.getTimeLineCardEntity();
        if (timeLineCardEntity == null) {
            return;
        }
        int photoId = timeLineCardEntity.getPhotoId();
        if (mLayoutManager == null || list_recyclerview == null || mTimelineCardRecyclerAdapter == null || mTimelineCardRecyclerAdapter.getItemCount() <= 1) {
            return;
        }
        List<TimeLineCardEntity> cards = mTimelineCardRecyclerAdapter.getCards();
        int pos = -1;
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            if (photoId == cards.get(i).getPhotoId()) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
            // The entity is rebuilt from its bean by TimelineController rather than reusing the
            // event's entity, and only that one position is redrawn.
            cards.set(pos, TimelineController.getTimelineCardEntity(getActivity(), timelineBean, false));
            mTimelineCardRecyclerAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Shows the recommended feed: the list is emptied, and the footer state TheOver makes the
     * scroll listener skip paging until the recommended request's handler message sets the real
     * state.
     */
    public void LogoutStatus() {
        list_recyclerview.showNav();
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.VISIBLE);
        mLoadingFooterState = LoadingFooter.State.TheOver;

        mTimeLineCardEntityList.clear();

        mTimelineCardRecyclerAdapter.notifyDataSetChanged();

        volley_net_timeline_recoment(0);
    }

    /**
     * Prepares for the followed feed: hides retry, sets paging back to Idle and empties the list;
     * the caller starts the request afterwards.
     */
    public void LoginStatus() {
        list_recyclerview.showNav();
        timeline_sticky_header_listview_frame_pfl.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
        mLoadingFooterState = LoadingFooter.State.Idle;
        mTimeLineCardEntityList.clear();
        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * HomeType adds 1000 px of bottom padding before scrolling by the event's offset, so the
     * scroll is not cut short at the end of the content; a StopScrollType event removes the
     * padding again.
     */
    public void onEventMainThread(@NonNull ScrollOffsetEvent event) {
        int type = event.getHandlerType();
        switch (type) {
            case ScrollOffsetEvent.StopScrollType:
                if (list_recyclerview != null) {
                    list_recyclerview.setPadding(0, 0, 0, 0);
                }
                break;
            case ScrollOffsetEvent.HomeType:
                if (list_recyclerview != null) {
                    list_recyclerview.setPadding(0, 0, 0, 1000);
                }
                smoothScrollBy(event.getScrollOffset());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(@NonNull DeletePhotoForBackgroupMessageEvent event) {
        // With fewer than three cards (two fixed rows plus at most one more) the list gets a white
        // background; otherwise it is transparent.
        if (mTimelineCardRecyclerAdapter.getCards().size() < 3) {
            list_recyclerview.setBackgroundColor(Color.WHITE);
        } else {
            list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Holds the cards removed by a DataClearEvent so the matching restore event can put them back;
     * it is emptied at the start of each clear.
     */
    List<TimeLineCardEntity> cacheTimeLineCardEntityList = new ArrayList<>();

    /**
     * A clear event releases photo content of cards near the screen, moves every entry into the
     * cache and empties the list; a restore event appends the cached entries back and redraws
     * everything.
     */
    public void onEventMainThread(@NonNull DataClearEvent event) {
        if (event.isClear()) {
            cacheTimeLineCardEntityList.clear();

            if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                // Clamps a window of four positions above and below the visible range to the list.
                // Example: visible 2..10 in a list of 12 gives 0..11, since 2-4 is below 0 and
                // 10+4 reaches 12.
                int fvi = mLayoutManager.findFirstVisibleItemPosition()-4 < 0 ? 0 :mLayoutManager.findFirstVisibleItemPosition()-4;
                int lvi = mLayoutManager.findLastVisibleItemPosition()+4 >= mTimeLineCardEntityList.size() ? mTimeLineCardEntityList.size()-1 : mLayoutManager.findLastVisibleItemPosition()+4;

                for (int i = fvi; i <= lvi; i++) {
                    RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                        ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).bindClearContentPhotoViewData();
                    }
                }

                for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
                    // Entries of view type 208 are rebuilt from their bean before caching; every
                    // other entry is cached as the same object.
                    if (timeLineCardEntity.getViewType() == 208) {
                        cacheTimeLineCardEntityList.add(TimelineController.getTimelineCardEntity(getActivity(), timeLineCardEntity.getTimelineBean(), false));
                    } else {
                        cacheTimeLineCardEntityList.add(timeLineCardEntity);
                    }

                }
                mTimeLineCardEntityList.clear();
                mTimelineCardRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            mTimeLineCardEntityList.addAll(cacheTimeLineCardEntityList);
            mTimelineCardRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls by a pixel offset along the vertical axis only; does nothing before the view is
     * bound.
     */
    public void smoothScrollBy(int offset) {
        LogUtil.d("TimeLineCardEntity2", "smoothScrollBy");
        if (list_recyclerview != null) {
            list_recyclerview.smoothScrollBy(0, offset);
        }
    }

    /**
     * When the first visible item is beyond position 4, the list jumps to 4 first so the smooth
     * scroll to 0 only covers a few items instead of the whole distance.
     */
    public void smoothToTop() {
        LogUtil.d("TimeLineCardEntity2", "smoothToTop");
        if (list_recyclerview != null) {
            list_recyclerview.showNav();
        }
        if (list_recyclerview != null) {
            if (mLayoutManager.findFirstVisibleItemPosition() > 4) {
                list_recyclerview.scrollToPosition(4);
            }
            list_recyclerview.smoothScrollToPosition(0);
        }

    }

    /**
     * Returns the screen y just below the navigation bar: its top on screen plus the action bar
     * height. Example: bar top at 60 px with a 48 px action bar gives 108; 0 when the bar is not
     * bound.
     */
    @Override
    public int getNavLocation() {
        int location = 0;
        if (nav_layout_rl != null) {
            int[] a = new int[2];
            nav_layout_rl.getLocationOnScreen(a);
            int temp = (int) getResources().getDimension(R.dimen.ActionBarHeight);
            location = a[1] + temp;
        }
        return location;
    }

    /**
     * A tap on the tab either refreshes or scrolls: at the top it starts an automatic refresh
     * (skipped while one is running), otherwise it scrolls to the top.
     */
    public void smoothToTopOrRefresh() {
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            if (list_recyclerview != null) {
                list_recyclerview.showNav();
            }
            if (!timeline_sticky_header_listview_frame_pfl.isRefreshing()) {
                // isAutoRefresh is set before autoRefresh() so onRefreshBegin sees it and delays
                // the request by one second.
                timeline_sticky_header_listview_frame_pfl.tryRefreshHeaderInfo();
                isAutoRefresh = true;
                timeline_sticky_header_listview_frame_pfl.autoRefresh();
            }
        } else {
            smoothToTop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
    }

    /**
     * Wires the views created in onViewCreated: buttons, pull-to-refresh, the header container,
     * the adapter, the active-item calculator, the scroll and touch listeners, and finally the
     * first load for the current login state.
     */
    protected void initializeView() {
        tab_invite_code_amtv.setOnClickListener(v -> {
            IntentUtil.toInviteCodeActivity(getActivity());
        });
        tab_invite_code_amtv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        timeline_chat_count_parent.setOnClickListener((v) -> {
            IntentUtil.toIMChatConversationListActivity(getActivity(), false);
        });
        timeline_chat_count_parent.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        if(App.isLogin()){
            timeline_chat_count_parent.setVisibility(View.VISIBLE);
        }else{
            timeline_chat_count_parent.setVisibility(View.GONE);
        }
        loading_cpb.setVisibility(View.VISIBLE);

        // The logo is chosen by locale but the view is then hidden.
        tab_title.setImageResource(LocaleUtil.isChinese() ? R.drawable.logo_20_chs
                : R.drawable.logo_20_en);
        tab_title.setVisibility(View.GONE);

        TintColorUtil.tintDrawable(getContext(), retry_btn_iv, R.color.color66);

        nav_layout_rl.setOnClickListener(v -> {
            smoothToTop();
        });

        // Starting in TheEnd keeps the scroll listener from paging until a handler message sets a
        // state or the list scrolls at least six items away from its end.
        mLoadingFooterState = LoadingFooter.State.TheEnd;

        timeline_sticky_header_listview_frame_pfl.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(ViewGroup viewGroup) {
                if (isAutoRefresh) {
                    // The flag is consumed once, so only the refresh that autoRefresh() started
                    // waits 1000 ms; a pull started by the user requests at once.
                    isAutoRefresh = false;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if(App.isLogin()){
                            volley_net_timeline(0);
                        } else {
                            volley_net_timeline_recoment(0);
                        }
                    }, 1000);
                } else {
                    if(App.isLogin()){
                        volley_net_timeline(0);
                    } else{
                        volley_net_timeline_recoment(0);
                    }
                }

                TimelineController.getTimelineBannerData();
            }

            @Override
            public boolean checkCanDoRefresh(ViewGroup viewGroup, View view, View view2) {
                if (isAutoRefresh || Build.VERSION.SDK_INT < 21) {
                    return !list_recyclerview.canScrollVertically(-1);
                } else {
                    return !list_recyclerview.canScrollVertically(-1);
                }
            }
        });

        timeline_sticky_header_listview_frame_pfl.setPtrUIHandler(new RefreshPtrUIHandler() {

            @Override
            public void onUIReset(ViewGroup viewGroup) {
                super.onUIReset(viewGroup);
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mTimelineCardRecyclerAdapter != null) {
                            mTimelineCardRecyclerAdapter.setPullRefresh(false);
                        }
                    }
                }, 800);
            }

            @Override
            public void onUIPositionChange(ViewGroup viewGroup, boolean isOnTouch, byte i, PtrIndicator ptrIndicator) {
                // Any pull distance above 0 cancels the pending reset and tells the adapter a pull
                // is under way; returning to 0 clears isAllowPullRefresh.
                if (ptrIndicator.getCurrentPosY() > 0) {
                    timer.cancel();
                    mTimelineCardRecyclerAdapter.setPullRefresh(true);
                } else if (ptrIndicator.getCurrentPosY() == 0) {
                    isAllowPullRefresh = false;
                }
            }
        });

        // The nested list reports whether it currently allows a pull-to-refresh, and the value is
        // stored in the field of the same name.
        list_recyclerview.setINestedCallback(isAllowPullRefresh -> {
            this.isAllowPullRefresh = isAllowPullRefresh;
        });
        list_recyclerview.setHasFixedSize(true);
        list_recyclerview.setLayoutManager(mLayoutManager);

        // The inflated layout's children are removed and replaced by a 1 px spacer;
        // refreshHeaderUpload rebuilds the container the same way, and the adapter takes a
        // container holding only that spacer to mean no upload rows.
        mHeaderViews = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_upload, null);
        mHeaderViews.removeAllViews();
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mHeaderViews.addView(view);
        mTimelineCardRecyclerAdapter.setHeaderViews(mHeaderViews);

        list_recyclerview.setAdapter(mTimelineCardRecyclerAdapter);
        // Gives the adapter the list and layout manager it renders into, after the adapter is
        // attached.
        mTimelineCardRecyclerAdapter.setViewInfo(list_recyclerview, mLayoutManager);

        // The position getter reads positions through the layout manager; the calculator uses it
        // on scroll and idle to decide which card is active.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(
                mLayoutManager,
                list_recyclerview);
        // Visible area for the active-item calculator: full screen width, bottom at screen height
        // minus the bottom tab bar; its top is filled in when the calculator asks.
        final Rect rect = new Rect(0, 0, DensityUtil.getMetricsWidth(getActivity()),
                (int) (DensityUtil.getMetricsHeight(getActivity()) - getResources().getDimension(R.dimen.bottomTabLayoutSize)));
        // For showType 0 the top edge is moved below the navigation bar (bar top plus action bar
        // height); other show types leave the rect unchanged.
        mCalculator.setOnGetShowRectListener((showType) -> {
            switch (showType) {
                case 0:
                    int top = 0;
                    if (nav_layout_rl != null) {
                        int[] a = new int[2];
                        nav_layout_rl.getLocationOnScreen(a);
                        int height = (int) App.getResource().getDimension(R.dimen.ActionBarHeight);
                        top = a[1] + height;
                    }
                    rect.top = top;
                    mCalculator.setCurShowRect(rect);
                    break;
            }
        });
        list_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step feeds the calculator with the last reported scroll state,
                // which onScrollStateChanged keeps in mScrollState.
                mCalculator.onScrolled(itemsPositionGetter, mScrollState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                LogUtil.d("newState", "newState:" + newState);
                LogUtil.d("OnScrollStateChanged", "newState : " + newState );
                // While the list moves, the top-right photo images are shown at once; when it
                // stops, they are hidden after 200 ms, but only if the finger has been lifted.
                if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    showCurrentWindowPhotoImage();
                } else {
                    if(touchUp){
                        startHideCurrentWindowPhotoImage();
                    }
                }
                // The active card is recomputed when scrolling stops, as long as there is at least
                // one entry.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mTimeLineCardEntityList.isEmpty()) {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, newState);
                }

                // Paging state machine: TheOver never loads more, Loading waits for the current
                // request, and only Idle checks the distance to the end.
                if (mLoadingFooterState == LoadingFooter.State.TheOver) {
                    return;
                }

                if (mLoadingFooterState == LoadingFooter.State.TheEnd) {
                    // TheEnd turns back into Idle once the user scrolls at least six items away
                    // from the end. Example: 30 items, last visible 24 (24 <= 30-6) re-enables
                    // paging; last visible 27 does not.
                    if (mLayoutManager.findLastVisibleItemPosition() <= mLayoutManager.getItemCount() - 6) {
                        mLoadingFooterState = LoadingFooter.State.Idle;
                    }
                    return;
                }

                if (mLoadingFooterState == LoadingFooter.State.Loading) {
                    return;
                }
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();

                // Loads the next page when the last visible position is within five of the end and
                // the list has at least five items. Example: 20 items with last visible 15 (15 >=
                // 20-5) loads.
                if (lastVisibleItem >= totalItemCount - 5 && lastVisibleItem != totalItemCount && totalItemCount >= 5) {
                    loadNextData();
                }
            }
        });
        // Tracks whether the finger is up so image hiding only starts after release; returning
        // false leaves every touch to the RecyclerView.
        list_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchUp = false;
                        LogUtil.d("list_recyclerview", "ACTION_DOWN   touchUp : " + touchUp );
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchUp == true){
                            touchUp = false;
                        }
                        LogUtil.d("list_recyclerview", "ACTION_MOVE   touchUp : " + touchUp );

                        break;
                    case MotionEvent.ACTION_UP:
                        touchUp = true;
                        LogUtil.d("list_recyclerview", "ACTION_UP    touchUp : " + touchUp );

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touchUp = true;
                        LogUtil.d("list_recyclerview", "ACTION_CANCEL     touchUp : " + touchUp );

                        break;
                    default:

                        break;
                }
                return false;
            }
        });

        ((SimpleItemAnimator) list_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

        // A signed-in user gets the followed feed (from cache, then network via LoadData); a
        // signed-out user gets the fixed rows for the recommended view. The banner is loaded in
        // both cases.
        if (App.isLogin() == true) {
            LoginStatus();
            LoadData();
        } else {
            setViewStateWhenNotLogin();
        }
        loadTimelineBannerData();
    }

    /**
     * Every feed result ends here on the main thread. msg.obj is a Boolean meaning a full refresh,
     * arg1 is the list size before new items were appended, and what picks the outcome; each case
     * clears both in-flight flags.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isRefresh = msg.obj != null ? (boolean) msg.obj : false;
            // A full refresh destroys the calculator's current state before the list is redrawn,
            // so the active item is chosen again afterwards.
            if (isRefresh) {
                mCalculator.onDestory();
            }
            switch (msg.what) {
                case HANDLER_CLEAR_MSG:
                    // Resets to the two fixed rows plus an Idle footer entry and a white
                    // background.
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.Idle;
                    mTimeLineCardEntityList.clear();
                    mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
                    mTimeLineCardEntityList.add(new TimeLineCardEntity(202));
                    TimeLineCardEntity loadingFooterEntity = new TimeLineCardEntity(224);
                    loadingFooterEntity.setState(LoadingFooterView.State.Idle);
                    mTimeLineCardEntityList.add(loadingFooterEntity);
                    list_recyclerview.setBackgroundColor(Color.WHITE);
                    mTimelineCardRecyclerAdapter.notifyDataSetChanged();

                    // 已请求结束
                    mRequestNeting = false;
                    mRecomentRequestNeting = false;

                    break;
                case HANDLER_IDLE_MSG:
                    // A page arrived and more may follow: paging goes back to Idle, and the last
                    // entry is the footer entity of type 224 (its state set from
                    // LoadingFooterView.State), reused or appended.
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.Idle;
                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheEnd);
                        } else {
                            TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                            timeLineCardEntity.setState(LoadingFooterView.State.TheEnd);
                            mTimeLineCardEntityList.add(timeLineCardEntity);
                        }
                    }

                    if (mTimeLineCardEntityList.size() < 3) {
                        list_recyclerview.setBackgroundColor(Color.WHITE);
                    } else {
                        list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                    }
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if (isRefresh) {
                        LogUtil.d("newState", "success:HANDLER_IDLE_MSG isRefresh yes");

                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        // Only the appended range is redrawn. Example: 11 entries before append,
                        // 10 cards added and a footer appended gives 22 entries, so positions
                        // 11..21 are notified.
                        int itemCount = msg.arg1;
                        int gapCount = mTimeLineCardEntityList.size() - itemCount;
                        if (gapCount > 0) {
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        LogUtil.d("newState", "success:HANDLER_IDLE_MSG isRefresh no");

                        mTimelineCardRecyclerAdapter.notifyItemRangeChanged(itemCount, gapCount);
                    }

                    BadgeBean bean = BadgeModel.getInstance().getBadgeBean();
                    // The badge dialog appears only when a badge with an image URL exists and
                    // isCanIntent was set by a finished upload; the flag is cleared after every
                    // IDLE message, so at most one refresh shows it.
                    if (bean != null && !"".equals(bean.image_url) && bean.image_url != null && isCanIntent) {
                        isCanIntent = false;
                        BadgeDialog badgeDialog = new BadgeDialog(getActivity(), new BadgeDialog.DismissCallBack() {
                            @Override
                            public void dialogDismiss() {
                                BadgeModel.getInstance().setDestroy();
                            }
                        });
                        badgeDialog.builder(DensityUtil.getMetricsHeight(getActivity())).show();
                    }
                    isCanIntent = false;
                    // 已请求结束
                    mRequestNeting = false;
                    mRecomentRequestNeting = false;
                    break;
                case HANDLER_END_MSG:
                    // The request errored or failed. The footer entity shows TheOver, but paging
                    // state is TheEnd, so scrolling six items away from the end allows another
                    // attempt.
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.TheEnd;
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();

                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                            timeLineCardEntity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntityList.add(timeLineCardEntity);
                        }
                        if (mTimeLineCardEntityList.size() < 3) {
                            list_recyclerview.setBackgroundColor(Color.WHITE);
                        } else {
                            list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
                    }

                    if (mTimeLineCardEntityList != null) {
                        // With only the fixed rows left (two or fewer entries) pull-to-refresh is
                        // disabled and the retry button is shown instead.
                        if (mTimeLineCardEntityList.size() <= 2) {
                            timeline_sticky_header_listview_frame_pfl.setEnabled(false);
                            retry_btn_iv.setVisibility(View.VISIBLE);
                        }
                    }

                    // 已请求结束
                    mRequestNeting = false;
                    mRecomentRequestNeting = false;
                    break;
                case HANDLER_OVER_MSG:
                    // The feed reported that everything is loaded: paging stops for good (TheOver)
                    // until a refresh or login change sets a new state.
                    loading_cpb.setVisibility(View.GONE);
                    mLoadingFooterState = LoadingFooter.State.TheOver;

                    if (TextUtil.isValidate(mTimeLineCardEntityList)) {
                        if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                            mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.TheOver);
                        } else {
                            TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                            timeLineCardEntity.setState(LoadingFooterView.State.TheOver);
                            mTimeLineCardEntityList.add(timeLineCardEntity);
                        }
                    }

                    if (mTimeLineCardEntityList.size() < 3) {
                        list_recyclerview.setBackgroundColor(Color.WHITE);
                    } else {
                        list_recyclerview.setBackgroundColor(Color.TRANSPARENT);
                    }
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if (isRefresh) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        int itemCount = msg.arg1;
                        int gapCount = mTimeLineCardEntityList.size() - itemCount;
                        if (gapCount > 0) {
                            mTimelineCardRecyclerAdapter.processBottomWhiteView();
                        }
                        mTimelineCardRecyclerAdapter.notifyItemRangeChanged(itemCount, gapCount);
                    }

                    // 已请求结束
                    mRequestNeting = false;
                    mRecomentRequestNeting = false;
                    break;
                default:
                    break;
            }
            // After a refresh the active card is recomputed at once; for every message it is
            // recomputed again 300 ms later, once the new rows have been laid out.
            if (isRefresh) {
                if (itemsPositionGetter == null) {
                    itemsPositionGetter = new RecyclerViewItemPositionGetter(
                            mLayoutManager,
                            list_recyclerview);
                }
                mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
                }
            }, 300);
        }
    };

    /**
     * Shows the signed-out screen without a request: refreshes the first four entries, starts
     * location, resets the list to its two fixed rows and sends an IDLE message marked as a
     * refresh.
     */
    private void setViewStateWhenNotLogin(){
        retry_btn_iv.setVisibility(View.GONE);
        timeline_sticky_header_listview_frame_pfl.setEnabled(true);

        updateMediaPlayerCount();

        Message msg = new Message();
        msg.obj = true;


        GlobalTimelineLocationManager.getInstance().startLocation();

        mTimeLineCardEntityList.clear();
        mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
        mTimeLineCardEntityList.add(new TimeLineCardEntity(236));
        msg.what = HANDLER_IDLE_MSG;
        mHandler.sendMessage(msg);
    }

    /**
     * Hides the top-right image on each visible card; scheduled after scrolling stops and after
     * resume, and cancelled whenever scrolling starts again.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if(mLayoutManager != null && list_recyclerview != null){
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(i);
                    if(viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder){
                        ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).hidePhotoRightTopImage();
                    }
                }
            }
        }
    };

    /**
     * Replaced with a new Timer in each onUIReset and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    private void startHideCurrentWindowPhotoImage(){
        mHandler.postDelayed(hideRunnable, 200);
    }

    /**
     * Starts true so an idle scroll state reached without any touch still schedules the hide.
     */
    private boolean touchUp = true;

    private void showCurrentWindowPhotoImage(){
        // Any pending hide is cancelled first so images shown during a new scroll are not hidden
        // by an earlier timer.
        mHandler.removeCallbacks(hideRunnable);
        if(mLayoutManager != null && list_recyclerview != null){
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(i);
                if(viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder){
                    ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).showPhotoRightTopImage();
                }
            }
        }
    }

    private void loadTimelineBannerData(){
        TimelineController.getTimelineBannerData();
    }

    /**
     * Sets Loading before the request so scroll events return early until the handler message ends
     * it. The footer entry shows Loading and the next page starts at the stored cursor for the
     * current feed.
     */
    private void loadNextData() {
        mLoadingFooterState = LoadingFooter.State.Loading;

        if (TextUtil.isValidate(mTimeLineCardEntityList)) {
            if (mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).getViewType() == 224) {
                mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
            } else {
                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(224);
                timeLineCardEntity.setState(LoadingFooterView.State.Loading);
                mTimeLineCardEntityList.add(timeLineCardEntity);
            }
            mTimelineCardRecyclerAdapter.notifyItemChanged(mTimeLineCardEntityList.size() - 1);
        }
        if(App.isLogin()){
            volley_net_timeline(getCursorId());
        } else {
            volley_net_timeline_recoment(getCursorId());
        }
    }

    @OnClick(R.id.retry_btn_iv)
    void retry_btn_iv_click(View view) {
        retry_btn_method();
    }

    /**
     * Pull-to-refresh is disabled and retry hidden first; the request methods turn pull back on
     * when they actually start, so it stays off if a request is already in flight.
     */
    private void retry_btn_method(){
        timeline_sticky_header_listview_frame_pfl.setEnabled(false);
        retry_btn_iv.setVisibility(View.GONE);
        if(App.isLogin()){
            volley_net_timeline(0);
        } else{
            volley_net_timeline_recoment(0);
        }
    }

    /**
     * Builds the header row for one story upload and returns it; the caller adds it to
     * mHeaderViewList. A queued story (fromQueue) only shows a failed state with retry and delete;
     * otherwise the upload starts at once on a pool thread. Returns null for a null story.
     */
    private View uploadCanvasPack(final StoryModel storyModel, boolean fromQueue) {
        if (TextUtil.isNull(storyModel)) {
            return null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_following_header_uploading, null);
        // The tag separates upload rows from share rows; the bottom-line and delete logic below
        // checks it on neighbouring rows.
        view.setTag("timeline_header_view_type_upload");
        ImageView header_uploading_photo_iv = (ImageView) view.findViewById(R.id.header_uploading_photo_iv);
        try {
            if (TextUtil.isValidate(storyModel.getTimeStamp())) {
                String imagePath = null;
                // vType 0 and 2 use the first JPG frame and vType 1 the thumbnail file; any other
                // type gets no thumbnail. The bitmap is cropped to 90 dp square (30 dp times 3).
                if (storyModel.getvType() == 0) {
                    imagePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                } else if (storyModel.getvType() == 1) {
                    imagePath = MovieFileUtil.getMoreShortLongThumbnailFilePath(storyModel.getTimeStamp());
                } else if (storyModel.getvType() == 2) {
                    imagePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                }
                if (TextUtil.isValidate(imagePath)) {
                    Bitmap bitmap = BitmapUtil.getTargetWidthHeightCropCenterBitmap(imagePath, DensityUtil.dip2px(30) * 3, DensityUtil.dip2px(30) * 3);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        header_uploading_photo_iv.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            //加载图片可能发生OOM，忽略
        }

        AvenirNextRegularTextView header_uploading_photo_state_amtv = (AvenirNextRegularTextView) view.findViewById(R.id.header_uploading_photo_state_amtv);
        ImageView header_uploading_photo_delete_iv = (ImageView) view.findViewById(R.id.header_uploading_photo_delete_iv);
        ImageView header_uploading_photo_reset_iv = (ImageView) view.findViewById(R.id.header_uploading_photo_reset_iv);
        ImageView header_uploading_loading_iv = (ImageView) view.findViewById(R.id.header_uploading_loading_iv);

        // Bottom-line rule for the header: the last row's line has 10 dp on both sides, earlier
        // rows are indented to 54 dp on the left.
        View bottom_line = view.findViewById(R.id.bottom_line);
        RelativeLayout.LayoutParams bottom_line_lp = (RelativeLayout.LayoutParams) bottom_line.getLayoutParams();
        bottom_line_lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        bottom_line.setLayoutParams(bottom_line_lp);

        // Adding a row below an upload row turns that row's line into an inner line (54 dp left
        // margin).
        if(mHeaderViewList.size() > 0) {
            View bottomView =  mHeaderViewList.get(mHeaderViewList.size() -1);
            if("timeline_header_view_type_upload".equals(bottomView.getTag())) {
                View last_bottom_line = bottomView.findViewById(R.id.bottom_line);
                RelativeLayout.LayoutParams last_bottom_line_lp = (RelativeLayout.LayoutParams) last_bottom_line.getLayoutParams();
                last_bottom_line_lp.setMargins(DensityUtil.dip2px(54), 0, DensityUtil.dip2px(10), 0);
                last_bottom_line.setLayoutParams(last_bottom_line_lp);
            }
        }
        // Upload callbacks may arrive off the main thread, so each one posts its view work with
        // runOnUiThread and returns quietly once the fragment is detached.
        IUploadStoryModelCallback iUploadStoryModelCallback = new IUploadStoryModelCallback() {
            @Override
            public void uploadStart() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> photoUploadind(header_uploading_photo_state_amtv, header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
            }

            @Override
            public void progress(String qiniuFilePath, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                // The loading cover shrinks as progress grows. Example: 50% gives a width of 30-15
                // = 15 dp; integer division makes 33% give 30-9 = 21 dp.
                int percent = (int) model.averagePercent();
                // hold at 98% until the whole upload has succeeded
                if (!model.hadCompleteSuccess()
                        && percent == 100) {
                    percent = 98;
                }
                LogUtil.d("percent", "model.averagePercent():" + percent);

                final int finalPercent = percent;
                getActivity().runOnUiThread(() -> {
                    final int indexOf;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_uploading_loading_iv.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(30 - 30 * finalPercent / 100);
                    header_uploading_photo_state_amtv.setText(App.getResource().getString(R.string.TEXT_UPLOADING) + "(" + finalPercent + "％" + ")");
                    // For vType 2 the share row directly after this one shows loading bars on its
                    // two WeChat buttons, and they shrink with the same percentage.
                    if (storyModel.getvType() == 2 && (indexOf = mHeaderViewList.indexOf(view)) >= 0 && indexOf + 1 < mHeaderViewList.size()) {
                        RelativeLayout.LayoutParams wechatParams;
                        final View shareView = mHeaderViewList.get(indexOf + 1);
                        if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                            final View wechat_share_loading_iv = shareView.findViewById(R.id.header_share_wechat_loading_iv);
                            final View wechat_moment_share_loading_iv = shareView.findViewById(R.id.header_share_wechat_moments_loading_iv);
                            wechatParams = (RelativeLayout.LayoutParams) wechat_share_loading_iv.getLayoutParams();
                            final RelativeLayout.LayoutParams wechatMomentParams = (RelativeLayout.LayoutParams) wechat_moment_share_loading_iv.getLayoutParams();
                            // the share loading bars shrink from the left as the upload advances
                            final int pieceWidth = 11 * 2 * finalPercent / 100;
                            // Example: 50% gives pieceWidth 11, so each bar is 11 dp wide and
                            // starts 25 dp from the left.
                            wechatParams.width = DensityUtil.dip2px(11 * 2 - pieceWidth);
                            wechatParams.leftMargin = DensityUtil.dip2px(14 + pieceWidth);
                            wechatMomentParams.leftMargin = DensityUtil.dip2px(14 + pieceWidth);
                            wechatMomentParams.width = DensityUtil.dip2px(11 * 2 - pieceWidth);
                            wechat_share_loading_iv.setLayoutParams(wechatParams);
                            wechat_moment_share_loading_iv.setLayoutParams(wechatMomentParams);
                        }
                    }

                });
            }

            @Override
            public void complete(String qiniuFilePath, ResponseInfo info, JSONObject response, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) header_uploading_loading_iv.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(0);

                    isCanIntent = false;
                    AvenirNextRegularTextView header_uploading_photo_state_amtv = (AvenirNextRegularTextView) view.findViewById(R.id.header_uploading_photo_state_amtv);
                    header_uploading_photo_state_amtv.setText(R.string.TEXT_UPLOAD_SUCCESS_REFRESHING);
                    // Calls the request directly with cursor 0, so the mRequestNeting guard and
                    // spinner of volley_net_timeline are skipped. The lambda is the
                    // UploadSuccessListener, run before refreshHeaderUpload in the success path.
                    getTimelineCurrentCursor(() -> {
                        if (mHeaderViewList != null) {
                            if (mHeaderViewList.contains(view)) {
                                // If this row was the last one, the row above becomes last and
                                // gets its 10 dp line back.
                                if (mHeaderViewList.indexOf(view) == mHeaderViewList.size() - 1 && mHeaderViewList.size() > 1) {
                                    RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) mHeaderViewList.get(mHeaderViewList.size() - 2).findViewById(R.id.bottom_line).getLayoutParams();
                                    deleteParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                                    mHeaderViewList.get(mHeaderViewList.size() - 2).findViewById(R.id.bottom_line).setLayoutParams(deleteParams);
                                }
                                // For vType 2 the following share row now shows its photo and
                                // delete button, which shareCanvasPack wires while the upload is
                                // still running.
                                if (storyModel.getvType() == 2) {
                                    final int indexOf = mHeaderViewList.indexOf(view);
                                    if (indexOf >= 0 && indexOf + 1 < mHeaderViewList.size()) {
                                        final View shareView = mHeaderViewList.get(indexOf + 1);
                                        if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                                            shareView.findViewById(R.id.header_share_photo_iv).setVisibility(View.VISIBLE);
                                            shareView.findViewById(R.id.header_share_photo_delete_iv).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                // web_url stays empty when the response is null or lacks the key,
                                // and then the WeChat buttons are not wired here.
                                String web_url = "";
                                if (response != null) {
                                    try {
                                        web_url = response.getString("web_url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                LogUtil.d("slim", "response web_url:" + web_url);
                                // Marked as uploaded either way; isUploadSuc and web_url are what
                                // shareCanvasPack reads when it rebuilds share rows for stories
                                // restored from the success cache.
                                storyModel.setUploadSuc(true);
                                if (TextUtil.isValidate(web_url)) {
                                    storyModel.setWeb_url(web_url);
                                    final int indexOf = mHeaderViewList.indexOf(view);

                                    if (indexOf >= 0 && indexOf + 1 < mHeaderViewList.size()) {
                                        final View shareView = mHeaderViewList.get(indexOf + 1);
                                        if ("timeline_header_view_type_share".equals(shareView.getTag())) {
                                            final View wechat_share = shareView.findViewById(R.id.header_share_wechat);
                                            final View wechat_moment_share = shareView.findViewById(R.id.header_share_wechat_moments);
                                            wechat_share.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                            wechat_moment_share.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                                            // Both share the story's link with its first frame as the thumbnail.
                                            wechat_share.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Title and comment fall back to the default texts (from the Chinese resources).
                                                    String title = TextUtil.isValidate(storyModel.getTitle()) ? storyModel.getTitle() : App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
                                                    String text = TextUtil.isValidate(storyModel.getComment()) ? storyModel.getComment() : App.getZhResource().getString(R.string.TEXT_SHARE_MADE_BY_ONETAKE);
                                                    ShareUtils.shareLinkToWechat(getContext(), title, text, storyModel.getWeb_url(), getShareBitmap(MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0)), new PlatformActionListener() {
                                                        @Override
                                                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                            if (getActivity() instanceof HomeTabActivity) {
                                                                ((HomeTabActivity) getActivity()).showSuccessOrFailMessage(true, R.string.SOCIAL_WECHAT);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Platform platform, int i, Throwable throwable) {
                                                            if (getActivity() instanceof HomeTabActivity) {
                                                                ((HomeTabActivity) getActivity()).showSuccessOrFailMessage(false, R.string.SOCIAL_WECHAT);
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel(Platform platform, int i) {
                                                        }
                                                    });
                                                }
                                            });

                                            wechat_moment_share.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String title = TextUtil.isValidate(storyModel.getTitle()) ? storyModel.getTitle() : App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
                                                    ShareUtils.shareWebPageToWechatMoments(getContext(), title, storyModel.getWeb_url(), getShareBitmap(MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0)), new PlatformActionListener() {
                                                        @Override
                                                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                            if (getActivity() instanceof HomeTabActivity) {
                                                                ((HomeTabActivity) getActivity()).showSuccessOrFailMessage(true, R.string.SOCIAL_MOMENTS);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Platform platform, int i, Throwable throwable) {
                                                            if (getActivity() instanceof HomeTabActivity) {
                                                                ((HomeTabActivity) getActivity()).showSuccessOrFailMessage(false, R.string.SOCIAL_MOMENTS);
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel(Platform platform, int i) {
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                }

                                // Only vType 2 stories are written to the success cache, which
                                // LoadData reads back as share rows on the next start.
                                if (2 == storyModel.getvType()) {
                                    mUploadRequestManager.saveSucCache(storyModel);
                                }
                                // A share row directly above this one keeps an inner line (54 dp),
                                // since rows follow it.
                                final int ix = mHeaderViewList.indexOf(view);
                                if (ix > 0) {
                                    View beforeHeaderView = mHeaderViewList.get(ix - 1);
                                    if ("timeline_header_view_type_share".equals(beforeHeaderView.getTag())) {
                                        final RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams) beforeHeaderView.findViewById(R.id.bottom_line).getLayoutParams();
                                        shareLayoutParams.setMargins(DensityUtil.dip2px(54), 0, DensityUtil.dip2px(10), 0);
                                        beforeHeaderView.findViewById(R.id.bottom_line).setLayoutParams(shareLayoutParams);
                                    }
                                }
                                mHeaderViewList.remove(view);
                                BitmapUtil.release(header_uploading_photo_iv);
                                // Allows the IDLE message sent right after this request to show
                                // the badge dialog.
                                isCanIntent = true;
                            }
                        }
                    }, 0l);
                });

                // Posted as soon as upload completes, without waiting for the refresh. JPG frames
                // are deleted for every type except 2, whose share row still needs the first frame
                // for thumbnails.
                EventBus.getDefault().post(new PublishToAlbumEvent());
                if (model != null) {
                    if (model.getvType() != 2) {
                        DraftBoxManager.deleteJPGDir(model.getTimeStamp());
                    }

                    // With the Weibo share preference on, the story is shared through the stored
                    // access token; an invalid or missing token skips only this step.
                    if (SharedPrefUtils.getBoolean("WEIBO_SHARE_SP", false)) {
                        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(getActivity());
                        // With no valid Weibo token, only the Weibo share is skipped; the Twitter share
                        // below still runs.
                        if (mAccessToken != null && mAccessToken.isSessionValid()) {
                            UploadWeiboUtil.uploadWeiboByToken(getActivity(), mAccessToken);
                        }
                    }

                    // With the Twitter preference on, showUser(null) requests the signed-in user's
                    // profile; the user name arrives in onComplete of the listener set just
                    // before.
                    if (SharedPrefUtils.getBoolean("TWITTER_SHARE_SP", false)) {
                        if (mTwitter == null) return;
                        mTwitter.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // The Twitter user name is kept and sent to the server with the Weibo name;
                                // an empty name is not sent.
                                twitterNameString = platform.getDb().getUserName();
                                if (!"".equals(twitterNameString)) {
                                    UserController.uploadWeiboTwitterName(UserParams.getWeiboTwitterNameWhenShare(GlobalHelper.getUserWeiboNameWhenShare(), twitterNameString), new IControllerCallback<String>() {
                                        @Override
                                        public void success(String s, String response, long cursor, boolean isAllDone) {
                                            if (!"".equals(twitterNameString)) {
                                                GlobalHelper.setUserTwitterNameWhenShare(twitterNameString);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                if (throwable != null) {
                                    LogUtil.d("onError", "throwable.toString()" + throwable.toString());
                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        mTwitter.showUser(null);
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (TextUtil.isValidate(errorBean)) {
                        if (errorBean.error) {
                            getActivity().runOnUiThread(() -> photoUploadFailure(header_uploading_photo_state_amtv, getActivity().getString(R.string.TEXT_UPLOAD_NETWORK_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
                        }
                    }
                });
            }

            @Override
            public void inviteUserEvaluate() {

            }

            @Override
            public void dataError(StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> photoUploadFailure(header_uploading_photo_state_amtv, getActivity().getString(R.string.TEXT_UPLOAD_FILE_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
            }

            @Override
            public void failure(VolleyError volleyError, StoryModel model) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> photoUploadFailure(header_uploading_photo_state_amtv, getActivity().getString(R.string.TEXT_UPLOAD_NETWORK_ERROR), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv));
            }

            /**
             * Unlike the other callbacks, this one posts to the UI thread through mHandler, so it does not
             * need the activity.
             */
            @Override
            public void tokenIsEmpty() {
                mHandler.post(() -> {
                    if (mHeaderViewList != null && mHeaderViewList.contains(view)) {
                        if (mHeaderViewList.indexOf(view) == mHeaderViewList.size() - 1 && mHeaderViewList.size() > 1) {
                            final View beforeHeaderView = mHeaderViewList.get(mHeaderViewList.size() - 2);
                            if ("timeline_header_view_type_upload".equals(beforeHeaderView.getTag())) {
                                final RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) beforeHeaderView.findViewById(R.id.bottom_line).getLayoutParams();
                                deleteParams.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                                beforeHeaderView.findViewById(R.id.bottom_line).setLayoutParams(deleteParams);
                            }
                        }
                        mHeaderViewList.remove(view);
                        mHeaderViews.removeView(view);
                        BitmapUtil.release(header_uploading_photo_iv);
                    }
                });

                // The row is removed on the main thread through mHandler, while the queued pack
                // and its JPG frames are removed right here on the calling thread.
                mUploadRequestManager.removePack(storyModel, null);
                DraftBoxManager.deleteJPGDir(storyModel.getTimeStamp());
            }
        };
        final IUploadStoryModelCallback finalIUploadStoryModelCallback = iUploadStoryModelCallback;
        // Retry reuses the same callback, so progress and results keep updating this row.
        header_uploading_photo_reset_iv.setOnClickListener(view1 -> mUploadRequestManager.retryUpload(storyModel, finalIUploadStoryModelCallback));

        // Delete removes the row and, if it was last, gives the previous upload row its 10 dp line
        // back. The queued pack is removed and the header is rebuilt in the completion callback.
        header_uploading_photo_delete_iv.setOnClickListener(view1 -> {
            if (mHeaderViewList.contains(view)) {
                int index = mHeaderViewList.indexOf(view);
                if(index == mHeaderViewList.size() - 1) {
                    if (mHeaderViewList.size() > 1) {
                        View bottomView = mHeaderViewList.get(mHeaderViewList.size() - 2);
                        if ("timeline_header_view_type_upload".equals(bottomView.getTag())) {
                            View last_bottom_line = bottomView.findViewById(R.id.bottom_line);
                            RelativeLayout.LayoutParams last_bottom_line_lp = (RelativeLayout.LayoutParams) last_bottom_line.getLayoutParams();
                            last_bottom_line_lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                            bottomView.findViewById(R.id.bottom_line).setLayoutParams(last_bottom_line_lp);
                        }
                    }
                }
                if (index + 1 < mHeaderViewList.size()) {
                    View nextView = mHeaderViewList.get(index + 1);
                    // The share row after this one goes too only while its photo is hidden, that
                    // is, while the upload had not yet completed; a share row for a finished
                    // upload stays.
                    if ("timeline_header_view_type_share".equals(nextView.getTag()) && nextView.findViewById(R.id.header_share_photo_iv).getVisibility() != View.VISIBLE) {
                        mHeaderViewList.remove(nextView);
                        mHeaderViews.removeView(nextView);
                    }
                }
                mHeaderViewList.remove(view);
                mHeaderViews.removeView(view);
                BitmapUtil.release(header_uploading_photo_iv);
            }
            mUploadRequestManager.removePack(storyModel, () -> {
                refreshHeaderUpload();
            });
        });

        // A story restored from the queue is not uploaded again automatically; it waits in a
        // failed state for retry or delete.
        if (fromQueue) {
            photoUploadFailure(header_uploading_photo_state_amtv, App.getResource().getString(R.string.TEXT_UPLOAD_FAILED), header_uploading_photo_delete_iv, header_uploading_photo_reset_iv, header_uploading_loading_iv);
        } else {
            iUploadStoryModelCallback.uploadStart();
            // Runs at priority 9 on the pool because the first frame is decoded to compute its
            // average colour. The story gets a fresh UUID and is cached before upload, so LoadData
            // can later restore it as a queued row.
            PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                @Override
                public void run() {
                    String jpgFilePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                    String app_font_color = getPreColorString(jpgFilePath);
                    storyModel.setPreview_ave_info(app_font_color);
                    storyModel.refreshUUID();
                    UploadRequestManager uploadRequestManager = new UploadRequestManager();
                    uploadRequestManager.saveCache(storyModel);
                    mUploadRequestManager.uploadPhotoPack(storyModel, finalIUploadStoryModelCallback);
                }
            });
        }
        return view;
    }

    /**
     * Builds the share row for a story. It returns null when the story is invalid, no share
     * platform is installed (state 0) or the fragment is detached. Which buttons show depends on
     * platformState, visibility and whether the video file still exists.
     */
    private View shareCanvasPack(final StoryModel storyModel, int platformState) {
        if (!TextUtil.isValidate(storyModel) || platformState == 0) {
            return null;
        }
        if (getActivity() == null) {
            return null;
        }
        final String videoPath = storyModel.getVideoSharePath();
        // Weibo and Instagram need a local video file; without one those buttons are dimmed and
        // left without click handlers.
        final boolean hasVideo = TextUtil.isValidate(videoPath) && new File(videoPath).exists() ? true : false;
        View view = View.inflate(getActivity(), R.layout.layout_following_header_share, null);
        view.setTag("timeline_header_view_type_share");
        // The video path is stored as a tag so checkSharePacksStateChange can disable the video
        // buttons if the file is deleted later.
        view.setTag(R.id.share_timeline_top_tag, videoPath);

        ImageView header_share_photo_iv = (ImageView) view.findViewById(R.id.header_share_photo_iv);
        try {
            if (TextUtil.isValidate(storyModel.getTimeStamp())) {
                String imagePath = null;
                if (storyModel.getvType() == 2) {
                    imagePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                }

                if (TextUtil.isValidate(imagePath)) {
                    Bitmap bitmap = BitmapUtil.getTargetWidthHeightCropCenterBitmap(imagePath, DensityUtil.dip2px(30) * 3, DensityUtil.dip2px(30) * 3);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        header_share_photo_iv.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            //加载图片可能发生OOM，忽略
        }

        ImageView header_share_photo_delete_iv = (ImageView) view.findViewById(R.id.header_share_photo_delete_iv);
        ImageView header_share_wechat_moments = (ImageView) view.findViewById(R.id.header_share_wechat_moments);
        ImageView header_share_wechat = (ImageView) view.findViewById(R.id.header_share_wechat);
        ImageView header_share_weibo = (ImageView) view.findViewById(R.id.header_share_weibo);
        ImageView header_share_instagram = (ImageView) view.findViewById(R.id.header_share_instagram);
        ImageView header_share_wechat_loading_iv = (ImageView) view.findViewById(R.id.header_share_wechat_loading_iv);
        ImageView header_share_wechat_moments_loading_iv = (ImageView) view.findViewById(R.id.header_share_wechat_moments_loading_iv);

        // WeChat buttons are wired here only for a story already uploaded with a web URL;
        // otherwise the upload's complete callback wires them when the URL arrives.
        if (storyModel.isUploadSuc()) {
            header_share_photo_delete_iv.setVisibility(View.VISIBLE);
            header_share_photo_iv.setVisibility(View.VISIBLE);
            if (TextUtil.isValidate(storyModel.getWeb_url())) {
                header_share_wechat_loading_iv.setVisibility(View.GONE);
                header_share_wechat_moments_loading_iv.setVisibility(View.GONE);
                header_share_wechat.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                header_share_wechat_moments.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                header_share_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title and description fall back to the default texts from the Chinese
                        // resources when the story has none.
                        String title = App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
                        String intro = App.getZhResource().getString(R.string.TEXT_SHARE_MADE_BY_ONETAKE);
                        String temp = storyModel.getTitle();
                        String temp1 = storyModel.getComment();
                        if (TextUtil.isValidate(temp)) {
                            title = temp;
                        }
                        if (TextUtil.isValidate(temp1)) {
                            intro = temp1;
                        }

                        String filePath;
                        filePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                        Bitmap iconBitmap = getShareBitmap(filePath);
                        ShareUtils.shareLinkToWechat(getContext(), title, intro, storyModel.getWeb_url(), iconBitmap, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                if (getActivity() instanceof HomeTabActivity) {
                                    HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
                                    homeTabActivity.showSuccessOrFailMessage(true, R.string.SOCIAL_WECHAT);
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                if (getActivity() instanceof HomeTabActivity) {
                                    HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
                                    homeTabActivity.showSuccessOrFailMessage(false, R.string.SOCIAL_WECHAT);
                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                            }
                        });
                    }
                });

                header_share_wechat_moments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = App.getZhResource().getString(R.string.TEXT_SHARE_JUST_SHARED_VIDEO);
                        String temp = storyModel.getTitle();
                        if (TextUtil.isValidate(temp)) {
                            title = temp;
                        }
                        String filePath;
                        filePath = MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0);
                        Bitmap iconBitmap = getShareBitmap(filePath);
                        ShareUtils.shareWebPageToWechatMoments(getContext(), title, storyModel.getWeb_url(), iconBitmap, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                if (getActivity() instanceof HomeTabActivity) {
                                    HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
                                    homeTabActivity.showSuccessOrFailMessage(true, R.string.SOCIAL_MOMENTS);
                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                LogUtil.d("slim", "error :" + throwable.getMessage());
                                if (getActivity() instanceof HomeTabActivity) {
                                    HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
                                    homeTabActivity.showSuccessOrFailMessage(false, R.string.SOCIAL_MOMENTS);
                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                            }
                        });
                    }
                });

            }

        }

        // Delete gives the row above its 10 dp line back if this was the last row, removes the
        // row, then drops the story from the success cache and rebuilds the header.
        header_share_photo_delete_iv.setOnClickListener(view1 -> {
            if (mHeaderViewList.contains(view)) {
                int index = mHeaderViewList.indexOf(view);
                if (index == mHeaderViewList.size() - 1) {
                    if (mHeaderViewList.size() > 1) {
                        View bottomView = mHeaderViewList.get(mHeaderViewList.size() - 2);

                        View last_bottom_line = bottomView.findViewById(R.id.bottom_line);
                        RelativeLayout.LayoutParams last_bottom_line_lp = (RelativeLayout.LayoutParams) last_bottom_line.getLayoutParams();
                        last_bottom_line_lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
                        bottomView.findViewById(R.id.bottom_line).setLayoutParams(last_bottom_line_lp);
                    }
                }
                mHeaderViewList.remove(view);
                mHeaderViews.removeView(view);
                BitmapUtil.release(header_share_photo_iv);
            }
            mUploadRequestManager.removeSucPack(storyModel, () -> {
                refreshHeaderUpload();
            });
        });

        // platformState encodes the installed clients, matching getSharePlatFormState: 1 WeChat, 2
        // Instagram, 3 Weibo, 4 WeChat+Instagram, 5 WeChat+Weibo, 6 Weibo+Instagram, 7 all three;
        // each case hides the rest.
        switch (platformState) {
            case 1: // 微信好友和朋友圈
                header_share_weibo.setVisibility(View.GONE);
                header_share_instagram.setVisibility(View.GONE);
                break;
            case 2: // instagram
                header_share_wechat.setVisibility(View.GONE);
                header_share_wechat_loading_iv.setVisibility(View.GONE);
                header_share_wechat_moments.setVisibility(View.GONE);
                header_share_wechat_moments_loading_iv.setVisibility(View.GONE);
                header_share_weibo.setVisibility(View.GONE);
                break;
            case 3: // 微博
                header_share_wechat.setVisibility(View.GONE);
                header_share_wechat_loading_iv.setVisibility(View.GONE);
                header_share_wechat_moments.setVisibility(View.GONE);
                header_share_wechat_moments_loading_iv.setVisibility(View.GONE);
                header_share_instagram.setVisibility(View.GONE);
                break;
            case 4: // 微信好友和朋友圈  instagram
                header_share_weibo.setVisibility(View.GONE);
                break;
            case 5: // 微信好友和朋友圈 微博
                header_share_instagram.setVisibility(View.GONE);
                break;
            case 6:  // 微博 instagram
                header_share_wechat.setVisibility(View.GONE);
                header_share_wechat_loading_iv.setVisibility(View.GONE);
                header_share_wechat_moments.setVisibility(View.GONE);
                header_share_wechat_moments_loading_iv.setVisibility(View.GONE);
                break;
            case 7: // 微信好友和朋友圈 微博 instagram
                break;
        }

        // A story visible only to its author never offers the WeChat link shares, whatever the
        // platform state.
        if (storyModel.isOnlySelfVisiable()) {
            header_share_wechat.setVisibility(View.GONE);
            header_share_wechat_loading_iv.setVisibility(View.GONE);
            header_share_wechat_moments.setVisibility(View.GONE);
            header_share_wechat_moments_loading_iv.setVisibility(View.GONE);
        }

        if (hasVideo) {
            header_share_weibo.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            header_share_instagram.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
            header_share_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.shareVideoToInstagram(getActivity(), storyModel.getVideoSharePath(), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            LogUtil.d("slim", "share instagram suc");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            LogUtil.d("slim", "share instagram fail:" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            LogUtil.d("slim", "share instagram cancel");
                        }
                    });
                }
            });
            header_share_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                    String comment = storyModel.getComment();
                    String title = storyModel.getTitle();
                    if (!TextUtil.isValidate(title)) {
                        title = "";
                    }

                    // The text joins title and comment, then the app hashtag and each
                    // promotes_at_last tag. Example: comment "Hi", no title, one such tag "X"
                    // gives "Hi #<app tag># #X#"; with neither title nor comment the default text
                    // is used.
                    TextObject textObject = new TextObject();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" #");
                    stringBuilder.append(App.getZhResource().getString(R.string.HASHTAG_FOR_SOCIAL));
                    stringBuilder.append("#");
                    ArrayList<OfficialTagBean> tempList = storyModel.getOts();
                    if (TextUtil.isValidate(tempList)) {
                        for (OfficialTagBean bean : tempList) {
                            if ("promotes_at_last".equals(bean.getType())) {
                                stringBuilder.append(" #");
                                stringBuilder.append(bean.getValue());
                                stringBuilder.append("#");
                            }
                        }
                    }

                    if (TextUtil.isValidate(comment)) {
                        if (TextUtil.isValidate(title)) {
                            textObject.text = title + "\n\n" + comment + stringBuilder.toString();
                        } else {
                            textObject.text = comment + stringBuilder.toString();
                        }
                    } else {
                        if (TextUtil.isValidate(title)) {
                            textObject.text = title + stringBuilder.toString();
                        } else {
                            textObject.text = App.getZhResource().getString(R.string.TEXT_SHARE_JUST_CREATED_VIDEO) + stringBuilder.toString();
                        }
                    }
                    weiboMultiMessage.textObject = textObject;

                    // The video is passed as a file Uri built from the path checked at row
                    // creation time.
                    VideoSourceObject videoSourceObject = new VideoSourceObject();
                    videoSourceObject.videoPath = Uri.fromFile(new File(videoPath));
                    weiboMultiMessage.videoSourceObject = videoSourceObject;

                    // Sharing goes through the host activity's Weibo handler, so nothing happens
                    // when the host is another activity.
                    if (getActivity() instanceof HomeTabActivity) {
                        HomeTabActivity homeTabActivity = (HomeTabActivity) getActivity();
                        homeTabActivity.mWbShareHandler.shareMessage(weiboMultiMessage, false);
                    }
                }
            });
        } else {
            header_share_instagram.setAlpha(0.3f);
            header_share_weibo.setAlpha(0.3f);
        }

        // The row that was last before this one gets an inner line (54 dp), whatever its type,
        // since the new share row will follow it.
        if (TextUtil.isValidate(mHeaderViewList)) {
            View bottomView = mHeaderViewList.get(mHeaderViewList.size() - 1);
            View last_bottom_line = bottomView.findViewById(R.id.bottom_line);
            RelativeLayout.LayoutParams last_bottom_line_lp = (RelativeLayout.LayoutParams) last_bottom_line.getLayoutParams();
            last_bottom_line_lp.setMargins(DensityUtil.dip2px(54), 0, DensityUtil.dip2px(10), 0);
            bottomView.findViewById(R.id.bottom_line).setLayoutParams(last_bottom_line_lp);
        }
        return view;
    }

    /**
     * Averages the RGB of the first frame and returns it as "0x" plus six hex digits, or "" when
     * the file cannot be decoded. inSampleSize 4 reads about a sixteenth of the pixels.
     */
    private String getPreColorString(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        long count = 0;
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;
        int r;
        int g;
        int b;
        String app_font_color = "";
        if (bitmap == null) {
            return app_font_color;
        }
        //遍历图片的像素，分别把RGB求和
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                int pixels = bitmap.getPixel(j, i);
                count++;
                sumR += Color.red(pixels);
                sumG += Color.green(pixels);
                sumB += Color.blue(pixels);
            }
        }
        //得到RGB的平均值
        r = (int) ((sumR * 1.0F / count));
        g = (int) ((sumG * 1.0F / count));
        b = (int) (sumB * 1.0F / count);
        // %2X pads with a space, which is then turned into 0. Example: r=10, g=200, b=5 formats as
        // "0x AC8 5" and becomes "0x0AC805".
        app_font_color = String.format("%s%2X%2X%2X", "0x", r, g, b);
        app_font_color = app_font_color.replace(" ", "0");
        bitmap.recycle();
        bitmap = null;
        return app_font_color;
    }

    /**
     * Rebuilds the header container from mHeaderViewList: a 1 px spacer followed by every row in
     * list order. The adapter is told uploads are done when only the spacer remains.
     */
    private void refreshHeaderUpload() {
        if (mHeaderViews == null) {
            return;
        }
        // A NullPointerException while clearing or adding the spacer is ignored, and the rows are
        // still re-added.
        try {
            mHeaderViews.removeAllViews();
            View view = new View(getActivity());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mHeaderViews.addView(view);
        } catch (NullPointerException e) {
            //忽略
        }
        if (TextUtil.isValidate(mHeaderViewList)) {
            for (View v : mHeaderViewList) {
                mHeaderViews.addView(v);
            }
        }
        mTimelineCardRecyclerAdapter.isUploadDone(mHeaderViews.getChildCount() == 1);
        LogUtil.d("uploadxiaoxi","headerView'size : " + mHeaderViews.getChildCount());
    }

    /**
     * Failed state: shows the tip text, delete and retry buttons, and widens the loading cover to
     * the full 30 dp.
     */
    public void photoUploadFailure(final AvenirNextRegularTextView header_uploading_photo_state_amtv, final String failureTip, final ImageView header_uploading_photo_delete_iv, final ImageView header_uploading_photo_reset_iv, final ImageView header_uploading_loading_iv) {
        header_uploading_photo_state_amtv.setText(failureTip);
        header_uploading_photo_delete_iv.setVisibility(View.VISIBLE);
        header_uploading_photo_reset_iv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header_uploading_loading_iv.getLayoutParams();
        lp.width = DensityUtil.dip2px(30);
    }

    /**
     * Uploading state at 0%: hides delete and retry and sets the loading cover to its full 30 dp,
     * which progress then shrinks.
     */
    public void photoUploadind(final AvenirNextRegularTextView header_uploading_photo_state_amtv, final ImageView header_uploading_photo_delete_iv, final ImageView header_uploading_photo_reset_iv, final ImageView header_uploading_loading_iv) {
        header_uploading_photo_state_amtv.setText(App.getResource().getString(R.string.TEXT_UPLOADING) + "(" + 0 + "％)");
        header_uploading_photo_delete_iv.setVisibility(View.GONE);
        header_uploading_photo_reset_iv.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header_uploading_loading_iv.getLayoutParams();
        lp.width = DensityUtil.dip2px(30);
    }

    /**
     * A story from the publish screen: its uploading row joins the headers (with a share row, as a
     * restored upload gets) and the upload starts. The Moments and Instagram switches chosen there
     * share the story's first frame while its JPGs are still on disk.
     */
    public synchronized void onEventMainThread(final StoryModelUploadEvent storyModelUploadEvent) {
        final StoryModel storyModel = storyModelUploadEvent.getStoryModel();
        // A null view means the story itself was null; nothing is added or shared then.
        View view = uploadCanvasPack(storyModel, false);
        if (view == null) {
            return;
        }
        mHeaderViewList.add(view);
        View shareView = shareCanvasPack(storyModel, getSharePlatFormState());
        if (shareView != null) {
            mHeaderViewList.add(shareView);
        }
        refreshHeaderUpload();
        // The first JPG frame is shared as an image to WeChat Moments right away, independent of
        // the upload's progress.
        if (storyModel.isShareChatMoment()) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(MovieFileUtil.getJPGFilePathWithIndex(storyModel.getTimeStamp(), 0));
            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onCancel(final Platform platform, final int n) {
                }

                /**
                 * The share SDK may call back off the main thread, so the toast is posted with runOnUiThread;
                 * nothing is shown if the fragment is no longer attached when this fires.
                 */
                @Override
                public void onComplete(final Platform platform, final int n, final HashMap<String, Object> hashMap) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage.makeSuccessText(activity, String.format(activity.getString(R.string.TEXT_SHARE_SUCCESS), activity.getString(R.string.SOCIAL_MOMENTS))).show();
                        }
                    });
                }

                // Unlike onComplete, this callback does not check for a detached fragment before
                // using getActivity().
                @Override
                public void onError(final Platform platform, final int n, final Throwable t) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage.makeSuccessText(getActivity(), String.format(getActivity().getString(R.string.TEXT_SHARE_FAILED), getActivity().getString(R.string.SOCIAL_MOMENTS))).show();
                        }
                    });
                }
            });
            wechatMoments.share(params);
        }
        // The Instagram share compresses the first frame on a pool thread, saves it to the photo
        // cache path and shares that file; the watermark follows the if_save_water_mark setting
        // (default true). The bitmap is recycled even when saving fails.
        if (storyModel.isShareToInstagram()) {
            PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtil.compressBitmap1200(MovieFileUtil.getJPGFilePathWithIndex(storyModelUploadEvent.getStoryModel().getTimeStamp(), 0), SharedPrefUtil.getAppInfoBoolean("if_save_water_mark", true));
                    String photoCachePath = Config.getPhotoCachePath();
                    try {
                        BitmapUtil.saveBitmapToLocal(bitmap, photoCachePath);
                        ShareUtils.shareImageToInstagram(getActivity(), photoCachePath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        BitmapUtil.recycleBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Runs storage reads on a new thread and posts view work to the main thread. Finished uploads
     * become share rows, pending uploads come back as failed upload rows, and the cached timeline
     * is shown before the first page is requested from the network.
     */
    private void LoadData() {
        new Thread(() -> {
            final List<StoryModel> storyModelList = mUploadRequestManager.getStoryModelList();
            final int sharePlatFormState = getSharePlatFormState();
            final List<StoryModel> storyUpLoadSucModelList = mUploadRequestManager.getStoryUpLoadSucModelList();
            // Each finished upload becomes a share row; a null row (for example no share platform
            // installed) is skipped.
            if (TextUtil.isValidate(storyUpLoadSucModelList)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    List<StoryModel> removeStoryModels = new ArrayList<>();
                    LogUtil.d("slim", "storyUpLoadSucModelList " + storyUpLoadSucModelList.size());
                    for (final StoryModel storyModel : storyUpLoadSucModelList) {
                        View view = shareCanvasPack(storyModel, sharePlatFormState);
                        if (view != null) {
                            mHeaderViewList.add(view);
                        }
                        refreshHeaderUpload();
                    }
                    if (TextUtil.isValidate(removeStoryModels)) {
                        for (StoryModel tempStoryModel : removeStoryModels) {
                            mUploadRequestManager.removeSucPack(tempStoryModel, null);
                        }
                    }
                });
            }
            if (TextUtil.isValidate(storyModelList)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (StoryModel storyModel : storyModelList) {
                        // Restored with fromQueue true, so the row waits for retry or delete
                        // instead of uploading again.
                        View view = uploadCanvasPack(storyModel, true);
                        mHeaderViewList.add(view);
                        View shareView = shareCanvasPack(storyModel, sharePlatFormState);
                        if (shareView != null) {
                            mHeaderViewList.add(shareView);
                        }
                        refreshHeaderUpload();
                    }
                });
            }
            // When cached cards exist, the first bean supplies the invite-code fields and the
            // cached cards are shown as a refresh before the network request.
            final List<TimelineBean> timelineBeanList = TimelineDbTask.getAllTimelineBean();
            if (TextUtil.isValidate(timelineBeanList)) {
                // 获取是否有邀请码
                TimelineBean timelineBean = timelineBeanList.get(0);
                if (timelineBean != null) {
                    use_invite_code = timelineBean.use_invite_code;
                    unused_invite_code_count = timelineBean.unused_invite_code_count;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(App.isLogin()){
                            tab_invite_code_amtv.setVisibility(use_invite_code ? View.VISIBLE : View.GONE);
                            timeline_chat_count_parent.setVisibility(View.VISIBLE);
                        }else{
                            tab_invite_code_amtv.setVisibility(View.GONE);
                            timeline_chat_count_parent.setVisibility(View.GONE);
                        }

                    }
                });
                final List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                for (final TimelineBean timelineBean1 : timelineBeanList) {
                    if (TextUtil.isValidate(timelineBean1)) {
                        final TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(getActivity(), timelineBean1, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                            // The cursor ends as the published_at of the last cached card, which
                            // loadNextData would use if paging started before the network page
                            // arrives.
                            setCursorId(timeLineCardEntity.getTimelineBean().published_at);
                        }
                    }
                }
                // Avatar images of the cached cards are prefetched into the bitmap cache while
                // still on the background thread.
                for(TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                    PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                }
                if (getActivity() == null) {
                    return;
                }
                // The cached list replaces the current one behind the two fixed rows, an IDLE
                // refresh message redraws it, and then the first network page is requested.
                getActivity().runOnUiThread(() -> {
                    mTimeLineCardEntityList.clear();
                    mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
                    mTimeLineCardEntityList.add(new TimeLineCardEntity(202));
                    mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                    Message message = new Message();
                    message.obj = true;
                    message.what = HANDLER_IDLE_MSG;
                    mHandler.sendMessage(message);

                    volley_net_timeline(0);
                });

            } else {

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(() -> volley_net_timeline(0));
            }
        }).start();
    }

    /**
     * Reports which share clients are usable as a single number from 0 to 7. WeChat Moments adds
     * 1, Instagram gives 2 alone or 4 with WeChat, and Weibo (when it supports multiple images)
     * maps 0 to 3, 1 to 5, 2 to 6 and 4 to 7.
     */
    private int getSharePlatFormState() {
        MobSDK.init(App.getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        int platformState = 0;
        if (wechatMoments.isClientValid()) {
            platformState += 1;
        }

        if (instagram.isClientValid()) {
            if (platformState == 1) {
                platformState = 4;
            } else {
                platformState = 2;
            }
        }

        if (sinaWeibo.isClientValid() && WbSdk.supportMultiImage(App.getContext())) {
            if (platformState == 0) {
                platformState = 3;
            } else if (platformState == 1) {
                platformState = 5;
            } else if (platformState == 2) {
                platformState = 6;
            } else {
                platformState = 7;
            }
        }
        return platformState;
    }

    /**
     * Always true, so both feed requests are made as next-cursor requests.
     */
    public boolean isNextCursor() {
        return true;
    }

    /**
     * Cursor returned by the last page; 0 asks for the first page.
     */
    private long cursor_id = 0;

    private synchronized void volley_net_timeline(final long currentCursorId){
        volley_net_timeline(null, currentCursorId);
    }

    /**
     * Ignores the call while a followed-feed request is in flight; the flag is cleared by the
     * handler message that ends the request. The spinner shows only when nothing beyond the two
     * fixed rows is listed.
     */
    private synchronized void volley_net_timeline(final UploadSuccessListener uploadSuccessListener, final long currentCursorId) {

        if(mRequestNeting) {
            // 正在请求中
            return;
        }

        retry_btn_iv.setVisibility(View.GONE);
        timeline_sticky_header_listview_frame_pfl.setEnabled(true);

        // 正在请求中
        mRequestNeting = true;

        if (mTimeLineCardEntityList != null) {
            if (mTimeLineCardEntityList.size() <= 2) {
                loading_cpb.setVisibility(View.VISIBLE);
            }
        }

        getTimelineCurrentCursor(uploadSuccessListener, currentCursorId);
    }

    /**
     * Fetches one page of the followed feed and, on the main thread, updates the list and sends
     * the message that finishes the request. Cursor 0 replaces the list; any other cursor appends
     * after dropping the footer.
     */
    final synchronized void getTimelineCurrentCursor(
            final UploadSuccessListener uploadSuccessListener,
            final long currentCursorId) {
        LogUtil.d("newState", "getTimelineCurrentCursor:" + getCursorId());
        TimelineController.getTimelineCurrentCursor(getActivity(), currentCursorId, isNextCursor(), new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntityList, String response, long cursor, boolean isAllDone) {

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    if (uploadSuccessListener != null) {
                        uploadSuccessListener.removeHeaderView();
                    }
                    refreshHeaderUpload();
                    Message message1 = new Message();
                    // Index of the current last entry, which is the footer on a paging request.
                    int itemCount = mTimeLineCardEntityList.size() - 1;
                    // A first-page result also updates the invite button from the first card. A
                    // first page with no cards hides the button.
                    if (currentCursorId == 0) {
                        TimeLineCardEntity timeLineCardEntity = null;
                        if (timeLineCardEntityList.size() > 0) {
                            timeLineCardEntity = timeLineCardEntityList.get(0);
                        }

                        if (timeLineCardEntity != null) {
                            // 获取是否有邀请码
                            TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                            if (timelineBean != null) {
                                use_invite_code = timelineBean.use_invite_code;
                                unused_invite_code_count = timelineBean.unused_invite_code_count;
                            }
                        } else {
                            use_invite_code = false;
                        }

                        // 显示邀请码
                        if (App.isLogin() && use_invite_code) {
                            if(tab_invite_code_amtv.getVisibility() != View.VISIBLE){
                                tab_invite_code_amtv.setVisibility(View.VISIBLE);
                            }
                            tab_invite_code_amtv
                                    .setText(String.format(App.getResource()
                                            .getString(R.string.BUTTON_SETTINGS_INVITE_CODES) + " (%s)", "" + unused_invite_code_count));
                        } else {
                            if(tab_invite_code_amtv.getVisibility() == View.VISIBLE){
                                tab_invite_code_amtv.setVisibility(View.GONE);
                            }
                        }


                        // Refreshes the first four entries still in the list, before it is
                        // replaced below.
                        updateMediaPlayerCount();

                        message1.obj = true;


                        GlobalTimelineLocationManager.getInstance().startLocation();

                        // Playing videos are released unless the current player is in
                        // SCREEN_WINDOW_FULLSCREEN.
                        if(JZVideoPlayerManager.getCurrentJzvd() == null || JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN){
                            JZVideoPlayer.releaseAllVideos();
                        }

                        mTimeLineCardEntityList.clear();
                        mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
                        mTimeLineCardEntityList.add(new TimeLineCardEntity(202));
                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                        // The banner goes in at index 3, after the two fixed rows and the first
                        // card; it needs at least one card and a banner that is neither empty nor
                        // deleted.
                        if (TimeLineBannerBean.getInstance().isEmpty() == false && TimeLineBannerBean.getInstance().isDeleted == false && TextUtil.isValidate(timeLineCardEntityList)) {
                            TimeLineCardEntity timeLineCardEntity1 = new TimeLineCardEntity(240);
                            timeLineCardEntity1.setBanner_id(TimeLineBannerBean.getInstance().id);
                            timeLineCardEntity1.setBanner_article_id(TimeLineBannerBean.getInstance().article_id);
                            timeLineCardEntity1.setBanner_cover_url(TimeLineBannerBean.getInstance().cover_url);
                            timeLineCardEntity1.setBanner_height(TimeLineBannerBean.getInstance().height);
                            timeLineCardEntity1.setBanner_width(TimeLineBannerBean.getInstance().width);
                            timeLineCardEntity1.setBanner_photo_id(TimeLineBannerBean.getInstance().photo_id);
                            timeLineCardEntity1.setBanner_title(TimeLineBannerBean.getInstance().title);
                            timeLineCardEntity1.setBanner_subtitle(TimeLineBannerBean.getInstance().subtitle);
                            timeLineCardEntity1.setBanner_uniq_id(TimeLineBannerBean.getInstance().uniq_id);
                            timeLineCardEntity1.setBanner_alpha(TimeLineBannerBean.getInstance().alpha);
                            timeLineCardEntity1.setBanner_gif_url(TimeLineBannerBean.getInstance().video_url);
                            timeLineCardEntity1.setBanner_logo_url(TimeLineBannerBean.getInstance().logo_url);
                            timeLineCardEntity1.setBanner_video_height(TimeLineBannerBean.getInstance().video_height);
                            timeLineCardEntity1.setBanner_video_width(TimeLineBannerBean.getInstance().video_width);
                            timeLineCardEntity1.setBanner_logo_height(TimeLineBannerBean.getInstance().logo_height);
                            timeLineCardEntity1.setBanner_logo_width(TimeLineBannerBean.getInstance().logo_width);
                            timeLineCardEntity1.setBanner_preview_ave_info(TimeLineBannerBean.getInstance().preview_ave_info);
                            mTimeLineCardEntityList.add(3, timeLineCardEntity1);
                        }
                        EventBus.getDefault().post(new RefreshNotificationMessageCountEvent());
                    } else {
                        // Paging: the footer is removed, arg1 keeps the size before the append for
                        // the handler's range notify, and the new cards are appended.
                        message1.obj = false;
                        mTimeLineCardEntityList.remove(itemCount);
                        message1.arg1 = mTimeLineCardEntityList.size();
                        message1.arg2 = timeLineCardEntityList.size();
                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                    }
                    setCursorId(cursor);
                    LogUtil.d("newState", "success:" + cursor);
                    // isAllDone picks OVER, which stops paging, otherwise IDLE; both messages
                    // carry the refresh flag set above.
                    if (isAllDone) {
                        LogUtil.d("newState", "success:isAllDone yes");
                        message1.what = HANDLER_OVER_MSG;
                        mHandler.sendMessage(message1);
                    } else {
                        LogUtil.d("newState", "success:isAllDone no");
                        message1.what = HANDLER_IDLE_MSG;
                        mHandler.sendMessage(message1);
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(uploadSuccessListener != null){
                            uploadSuccessListener.removeHeaderView();
                        }
                        ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);


                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(uploadSuccessListener != null){
                            uploadSuccessListener.removeHeaderView();
                        }
                        ErrorMsgUtil.NetErrorTip(getActivity());
                        mHandler.sendEmptyMessage(HANDLER_END_MSG);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the followed feed but for signed-out users: its own in-flight flag, and the
     * fixed second row differs.
     */
    private synchronized void volley_net_timeline_recoment(final long currentCursorId) {

        if(mRecomentRequestNeting) {
            // 正在请求中
            return;
        }

        retry_btn_iv.setVisibility(View.GONE);
        timeline_sticky_header_listview_frame_pfl.setEnabled(true);

        // 正在请求中
        mRecomentRequestNeting = true;

        if (mTimeLineCardEntityList != null) {
            if (mTimeLineCardEntityList.size() <= 2) {
                loading_cpb.setVisibility(View.VISIBLE);
            }
        }

        TimelineController.getTimelineCurrentRecomentCursor(getActivity(), currentCursorId, isNextCursor(), new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> timeLineCardEntityList, String response, long cursor, boolean isAllDone) {

                // A result arriving after the user logged in is dropped, clearing only the
                // in-flight flag and leaving the list untouched.
                if (App.isLogin() == true) {
                    mRecomentRequestNeting = false;
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    Message message1 = new Message();
                    // A first page replaces the list and may insert the banner at index 3; a
                    // positive cursor appends after dropping the footer. Any other cursor changes
                    // no entries but still sends the message.
                    if (currentCursorId == 0) {
                        updateMediaPlayerCount();
                        message1.obj = true;

                        GlobalTimelineLocationManager.getInstance().startLocation();

                        mTimeLineCardEntityList.clear();
                        mTimeLineCardEntityList.add(new TimeLineCardEntity(241));
                        mTimeLineCardEntityList.add(new TimeLineCardEntity(236));
                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                        if (TimeLineBannerBean.getInstance().isEmpty() == false && TimeLineBannerBean.getInstance().isDeleted == false && TextUtil.isValidate(timeLineCardEntityList)) {
                            TimeLineCardEntity timeLineCardEntity1 = new TimeLineCardEntity(240);
                            timeLineCardEntity1.setBanner_id(TimeLineBannerBean.getInstance().id);
                            timeLineCardEntity1.setBanner_article_id(TimeLineBannerBean.getInstance().article_id);
                            timeLineCardEntity1.setBanner_cover_url(TimeLineBannerBean.getInstance().cover_url);
                            timeLineCardEntity1.setBanner_height(TimeLineBannerBean.getInstance().height);
                            timeLineCardEntity1.setBanner_width(TimeLineBannerBean.getInstance().width);
                            timeLineCardEntity1.setBanner_photo_id(TimeLineBannerBean.getInstance().photo_id);
                            timeLineCardEntity1.setBanner_title(TimeLineBannerBean.getInstance().title);
                            timeLineCardEntity1.setBanner_subtitle(TimeLineBannerBean.getInstance().subtitle);
                            timeLineCardEntity1.setBanner_uniq_id(TimeLineBannerBean.getInstance().uniq_id);
                            timeLineCardEntity1.setBanner_alpha(TimeLineBannerBean.getInstance().alpha);
                            timeLineCardEntity1.setBanner_gif_url(TimeLineBannerBean.getInstance().video_url);
                            timeLineCardEntity1.setBanner_logo_url(TimeLineBannerBean.getInstance().logo_url);
                            timeLineCardEntity1.setBanner_video_height(TimeLineBannerBean.getInstance().video_height);
                            timeLineCardEntity1.setBanner_video_width(TimeLineBannerBean.getInstance().video_width);
                            timeLineCardEntity1.setBanner_logo_height(TimeLineBannerBean.getInstance().logo_height);
                            timeLineCardEntity1.setBanner_logo_width(TimeLineBannerBean.getInstance().logo_width);
                            timeLineCardEntity1.setBanner_preview_ave_info(TimeLineBannerBean.getInstance().preview_ave_info);
                            mTimeLineCardEntityList.add(3, timeLineCardEntity1);
                        }
                    } else if (currentCursorId > 0) {
                        message1.obj = false;
                        mTimeLineCardEntityList.remove(mTimeLineCardEntityList.size() - 1);
                        message1.arg1 = mTimeLineCardEntityList.size();
                        message1.arg2 = timeLineCardEntityList.size();
                        mTimeLineCardEntityList.addAll(timeLineCardEntityList);
                    }
                    setCursorId(cursor);
                    if (isAllDone) {
                        message1.what = HANDLER_OVER_MSG;
                        mHandler.sendMessage(message1);
                    } else {
                        message1.what = HANDLER_IDLE_MSG;
                        mHandler.sendMessage(message1);
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
                mHandler.sendEmptyMessage(HANDLER_END_MSG);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);

                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.sendEmptyMessage(HANDLER_END_MSG);
            }
        });
    }

    /**
     * Calls refreshData on at most the first four entries of the current list (the fixed rows
     * included); an empty list does nothing.
     */
    private void updateMediaPlayerCount() {
        int count = 0;
        for (TimeLineCardEntity timeLineCardEntity : mTimeLineCardEntityList) {
            if (count >= 4) {
                break;
            }
            timeLineCardEntity.refreshData();
            count++;
        }
    }

    public void setCursorId(long cursor_id) {
        this.cursor_id = cursor_id;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * Shared by reference with the adapter and the calculator; it is only cleared and refilled,
     * never reassigned, so both keep seeing the current entries.
     */
    private List<TimeLineCardEntity> mTimeLineCardEntityList = new ArrayList<>();

    /**
     * Paging state read by the scroll listener: Idle may load, Loading waits, TheEnd waits for a
     * scroll away from the end, and TheOver never loads.
     */
    private LoadingFooter.State mLoadingFooterState;

    UploadRequestManager mUploadRequestManager;

    private LinearLayoutManager mLayoutManager;

    private TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;

    /**
     * Built in the field initializer with the same list object the adapter uses, so it decides the
     * active card from the current entries.
     */
    private LinkedListViewItemActiveCalculator mCalculator = new LinkedListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntityList);

    /**
     * Set in initializeView; the handler and onDeletePhoto create one if it is still null before
     * using it.
     */
    ItemsPositionGetter itemsPositionGetter;

    private int mScrollState;


    /**
     * Values of Message.what handled by mHandler.
     */
    private static final int HANDLER_CLEAR_MSG = 1;
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;

    @Override
    public void onShareCropShow() {
        LogUtil.d("fragment", TAG + ", onShareCropShow");
        isShareCropShow = true;
        mCalculator.sharePause();

    }

    @Override
    public void onShareCropDismiss() {
        LogUtil.d("fragment", TAG + ", onShareCropDismiss");
        isShareCropShow = false;
        mCalculator.shareStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        LogUtil.d("fragment", TAG + ", onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LogUtil.d("fragment", TAG + ", onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            LogUtil.d("fragment", TAG + ", onHiddenChanged:hidden");
            mCalculator.onPause();
            onPauseOfFrame();

            processTimelineVideoFilePath();
            uploadPlayCount();

        } else {
            LogUtil.d("fragment", TAG + ", onHiddenChanged:no hidden");

            mCalculator.onResume(itemsPositionGetter);
            onResumeOfFrame();
            refreshChatEnterView();
        }
    }

    /**
     * Set true when a finished upload's refresh completes, and cleared by the next IDLE message,
     * so the badge dialog follows only that refresh.
     */
    boolean isCanIntent;

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        boolean isVisible = isVisible();
        if (!isVisible) {
            return;
        }

        LogUtil.d("fragment", TAG + ", onResume");
        if (!isShareCropShow) {
            mCalculator.onResume(itemsPositionGetter);
        }
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.onResume();
        }

        checkSharePacksStateChange();
        MobclickAgent.onPageStart(FollowingTabFragment.class.getSimpleName());
        onResumeOfFrame();
        refreshChatEnterView();
        System.gc();
    }

    /**
     * Disables and dims the Weibo and Instagram buttons on every share row whose tagged video file
     * no longer exists.
     */
    private void checkSharePacksStateChange() {
        if (TextUtil.isValidate(mHeaderViewList)) {
            for (View view : mHeaderViewList) {
                if ("timeline_header_view_type_share".equals(view.getTag())) {
                    Object videoSharePath = view.getTag(R.id.share_timeline_top_tag);
                    if (TextUtil.isValidate(videoSharePath)) {
                        String videoSharePathStr = videoSharePath.toString();
                        if (TextUtil.isValidate(videoSharePathStr) && !new File(videoSharePathStr).exists()) {
                            View header_share_weibo = view.findViewById(R.id.header_share_weibo);
                            View header_share_instagram = view.findViewById(R.id.header_share_instagram);
                            header_share_weibo.setOnTouchListener(null);
                            header_share_instagram.setOnTouchListener(null);
                            header_share_weibo.setOnClickListener(null);
                            header_share_instagram.setOnClickListener(null);
                            header_share_weibo.setAlpha(0.3f);
                            header_share_instagram.setAlpha(0.3f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resumes the on-screen view holders by type, shows top-right images on timeline cards and
     * hides them again 800 ms later.
     */
    public void onResumeOfFrame() {
        if (mLayoutManager != null && list_recyclerview != null) {
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                    ((TimelineCardRecyclerAdapter.AlbumModelViewHolder) viewHolder).onResume();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                    ((TimelineCardRecyclerAdapter.HeaderViewViewHolder) viewHolder).onResume();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).onResume();
                    ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).showPhotoRightTopImage();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                    ((TimelineCardRecyclerAdapter.DiscoverTagViewHolder) viewHolder).onResume();
                }
            }
            mHandler.postDelayed(hideRunnable, 800);
        }
    }

    /**
     * Stops each on-screen view holder by type; holders of other types are left as they are.
     */
    public void onPauseOfFrame() {
        if (mLayoutManager != null && list_recyclerview != null) {
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder) {
                    ((TimelineCardRecyclerAdapter.AlbumModelViewHolder) viewHolder).onStop();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder) {
                    ((TimelineCardRecyclerAdapter.HeaderViewViewHolder) viewHolder).onStop();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder) {
                    ((TimelineCardRecyclerAdapter.TimelineViewHolder) viewHolder).onStop();
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder) {
                    ((TimelineCardRecyclerAdapter.DiscoverTagViewHolder) viewHolder).onStop();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() == null) {
            return;
        }

        boolean isVisible = isVisible();
        if (!isVisible) {
            return;
        }

        LogUtil.d("fragment", TAG + ", onPause");
        if (!isShareCropShow && isRunVideoPause) {
            mCalculator.onPause();
        }

        MobclickAgent.onPageEnd(FollowingTabFragment.class.getSimpleName());
        processTimelineVideoFilePath();
        onPauseOfFrame();
        uploadPlayCount();
    }

    public void onEventMainThread(CommentPauseEvent event) {
        // Stores whether onPause may pause the calculator; true until an event says otherwise.
        isRunVideoPause = event.isRunPause;
    }

    private boolean isRunVideoPause = true;

    /**
     * Type 1 runs this fragment's onResume logic, type 0 its onPause logic, without a real
     * lifecycle change; other types do nothing.
     */
    public void onEventMainThread(CommentPlayVideoEvent event) {
        if(1 == event.type) {
            onResume();
        } else if(0 == event.type) {
            onPause();
        }
    }

    public void onEventMainThread(ChangeStatusBarColorEvent changeStatusBarColorEvent) {
        // Only a visible, attached tab changes the status bar; -1 means the navigation colour
        // instead of a given colour.
        int colorRes = changeStatusBarColorEvent.getColor();
        boolean visible = isVisible();
        if(null != getActivity() && visible) {
            if(-1 != colorRes) {
                 StatusBarUtil.setColor(getActivity(), changeStatusBarColorEvent.getColor());
            } else {
                StatusBarUtil.setColorNav(getActivity());
            }
        }
    }
    /**
     * Reads every stored play count, empties the table, and sends the non-zero counts as JSON.
     * Example body: {"data":{"12":3,"45":1},"screen_name":"...","access_token":"..."}. On error or
     * failure the same counts are written back so a later call resends them.
     */
    public static void uploadPlayCount() {
        List<PlayCountTable> playCountTableList = PlayCountDbTask.getAllTable();
        if (TextUtil.isValidate(playCountTableList)) {
            PlayCountDbTask.deleteAllTable();
            for (PlayCountTable playCountTable : playCountTableList) {
                if (playCountTable.photoID != 0) {
                    LogUtil.d("play", "===================photoID:" + playCountTable.photoID + ", count:" + playCountTable.playCount);
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"data\":{");
            for (PlayCountTable playCountTable : playCountTableList) {
                // Rows with photo id 0 or count 0 are left out; when none remain the data object
                // is sent as {}.
                if (playCountTable.photoID != 0 && playCountTable.playCount != 0) {
                    stringBuilder.append(String.format("\"%1$d\":%2$d,", playCountTable.photoID, playCountTable.playCount));
                }
            }
            // 只去掉末尾多余的逗号
            if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append("},");
            stringBuilder.append("\"screen_name\":\"");
            stringBuilder.append(GlobalHelper.getUserScreenName());
            stringBuilder.append("\",");
            stringBuilder.append("\"access_token\":\"");
            stringBuilder.append(GlobalHelper.getUserAccessToken());
            stringBuilder.append("\"");
            stringBuilder.append("}");

            UserController.meIncr(stringBuilder.toString(), new IControllerCallback<Object>() {
                @Override
                public void success(Object result, String response, long cursor, boolean isAllDone) {
                    super.success(result, response, cursor, isAllDone);

                }

                @Override
                public void error(ErrorBean errorBean) {
                    super.error(errorBean);
                    List<PlayCountTable> list = new ArrayList<>();
                    for (PlayCountTable playCountTable : playCountTableList) {
                        list.add(new PlayCountTable(playCountTable.photoID, playCountTable.playCount));
                    }
                    PlayCountDbTask.addOrUpdateAllTable(list);
                }

                @Override
                public void failure(VolleyError volleyError) {
                    super.failure(volleyError);
                    List<PlayCountTable> list = new ArrayList<>();
                    for (PlayCountTable playCountTable : playCountTableList) {
                        list.add(new PlayCountTable(playCountTable.photoID, playCountTable.playCount));
                    }
                    PlayCountDbTask.addOrUpdateAllTable(list);
                }
            });
        }
    }

    /**
     * Records video paths of cards up to four positions around the visible range. Example: visible
     * 2..10 in 12 entries covers 0..11; the list goes to VideoFileManager.
     */
    private void processTimelineVideoFilePath() {
        if (TextUtil.isValidate(mTimeLineCardEntityList) && mLayoutManager != null) {
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition() - 4 < 0 ? 0 : mLayoutManager.findFirstVisibleItemPosition() - 4;
            int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition() + 4 < mTimeLineCardEntityList.size() ? mLayoutManager.findLastVisibleItemPosition() + 4 : mTimeLineCardEntityList.size() - 1;
            String videoPath;
            List<String> videoPathList = new ArrayList<>();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                TimeLineCardEntity timeLineCardEntity = mTimeLineCardEntityList.get(i);
                videoPath = timeLineCardEntity.getVideoPath();
                if (TextUtil.isValidate(videoPath)) {
                    videoPathList.add(videoPath);
                }
            }
            VideoFileManager.getInstance().setFollowVideoFilePathList(videoPathList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtil.d("fragment", TAG + ", onDestroyView");
        mCalculator.onDestory();
    }

    /**
     * Forwards to the adapter; does nothing before the adapter exists.
     */
    public void permissionClickView() {
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.permissionClickView();
        }
    }

    public void dismissShareDialog() {
        if (mTimelineCardRecyclerAdapter != null) {
            mTimelineCardRecyclerAdapter.dismissShareDialog();
        }
    }

    /**
     * False when no adapter exists; otherwise the adapter's own answer.
     */
    public boolean dialogShow() {
        if (mTimelineCardRecyclerAdapter != null) {
            return mTimelineCardRecyclerAdapter.dialogShow();
        }
        return false;
    }

    @Override
    public void onDeletePhoto() {
        if (itemsPositionGetter == null) {
            itemsPositionGetter = new RecyclerViewItemPositionGetter(
                    mLayoutManager,
                    list_recyclerview);
        }
        mCalculator.onScrollStateIdle(itemsPositionGetter, 0);
    }

    /**
     * Returns a 200x200 square from the centre of the image, or null when the file cannot be
     * decoded. Example: 1280x720 crops x from 280 with a 720 side and then scales to 200.
     */
    final Bitmap getShareBitmap(String file_path) {
        Bitmap iconBitmap = BitmapFactory.decodeFile(file_path);
        Bitmap target = null;
        if(null != iconBitmap){
            int bWidth = iconBitmap.getWidth();
            int bHeight = iconBitmap.getHeight();
            if(bHeight <= bWidth){
                // center crop
                iconBitmap = Bitmap.createBitmap(iconBitmap, (bWidth-bHeight) / 2, 0, bHeight, bHeight);
            }else{
                // center crop
                iconBitmap = Bitmap.createBitmap(iconBitmap, 0, (bHeight-bWidth) / 2, bWidth, bWidth);
            }
            target = Bitmap.createScaledBitmap(iconBitmap, 200, 200, false);
        }
        return target;
    }
}
