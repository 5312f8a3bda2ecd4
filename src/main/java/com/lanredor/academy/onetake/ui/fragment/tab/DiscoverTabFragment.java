/*
 * Shows a discover feed in a pull-to-refresh RecyclerView: a head cell, an optional block of
 * editor collections, then timeline cards fetched page by page by
 * `TimelineController.timelineDiscover` with a cursor. Network callbacks hop to `mHandler`. There
 * the first page rebuilds `mTimeLineCardEntityList` or a later page is appended. A HANDLER_*
 * message then updates the footer entry, ends the refresh, clears `mRequestNeting` and re-runs the
 * visibility calculator. Editor collections are requested alongside the first page. If the page
 * arrives first, it is parked in `delayRunnable` until the collections request finishes. EventBus
 * events and a connectivity receiver trigger reloads and UI changes, and lifecycle or hidden
 * changes pause or resume the visible holders. `onViewCreated` must inject views and run
 * `initializeData` before `initializeView`, because `initializeView` wires up the adapter and
 * layout manager that `initializeData` creates.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.DeviceInfoBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.AddFriendsController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.model.DiscoverSearchModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.DiscoverDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.DiscoverNewSearchEvent;
import com.lanredor.academy.onetake.support.events.DiscoverSearchEvent;
import com.lanredor.academy.onetake.support.events.DiscoverSearchRecover;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;
import com.lanredor.academy.onetake.support.events.RefreshDiscoverHeadEvent;
import com.lanredor.academy.onetake.support.events.ScrollOffsetEvent;
import com.lanredor.academy.onetake.support.events.UpdateSingleTimelineCardEntityEvent;
import com.lanredor.academy.onetake.support.handler.RefreshPtrUIHandler;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.itemdrag.origin.DragViewHelper;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.manager.VideoFileManager;
import com.lanredor.academy.onetake.support.utils.CheckUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.EncryptorUtil;
import com.lanredor.academy.onetake.support.utils.MobileInfoUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.activity.search.DiscoverSearchActivity;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverCollectionViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.DiscoverEditorCollectionViewHolder;
import com.lanredor.academy.onetake.ui.fragment.search.SearchUsersFragment;
import com.lanredor.academy.onetake.visibility.calculator.DefaultSingleItemCalculatorCallback;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.scroll.ItemsPositionGetter;
import com.lanredor.academy.onetake.visibility.scroll.RecyclerViewItemPositionGetter;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.LinearLayout.ContentTypeLayout;
import com.lanredor.academy.onetake.widgets.RecyclerView.NestedRecyclerView;
import com.lanredor.academy.onetake.widgets.SlowSpeedLayoutManager;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeDefaultHeader;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnLoadNextListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides its own lifecycle, the fragment is called back by the share crop dialog (to pause and
 * restart the calculator), by content-type views (via `onClick`) and by collection item drags (to
 * block pull-to-refresh).
 */
public class DiscoverTabFragment extends Fragment implements ShareActionSheetDialog.OnDialogCropListener, View.OnClickListener, DiscoverCollectionViewHolder.OnItemDragCallback {
    /**
     * `msg.what` codes for `mHandler`: IDLE after a page when more remain, END after a failed
     * request, OVER after the last page.
     */
    private static final int HANDLER_IDLE_MSG = 2;
    private static final int HANDLER_END_MSG = 3;
    private static final int HANDLER_OVER_MSG = 4;
    public static final String TAG = DiscoverTabFragment.class.getSimpleName();
    /**
     * Content filter sent with every timeline request and stored on the head cells; `onClick` sets
     * it to 0, 2, 1 or 3. A response whose echoed type differs from it is dropped.
     */
    int mCurrentShowType;
    View nav_layout_rl;
    AvenirNextRegularTextView tab_title;
    PtrOneTakeFrameLayout timeline_sticky_header_listview_frame_pfl;
    NestedRecyclerView          list_recyclerview;
    ImageView discover_searach_icon;
    AvenirNextRegularEditText discover_search_et;
    RelativeLayout discover_search_rl;
    View discover_search_click_view;

    FrameLayout                        item_collection_ll;
    /**
     * Backing list shared by the adapter and the calculator (both receive it at construction).
     * Every change here must be followed by a notify call on the adapter.
     */
    List<TimeLineCardEntity> mTimeLineCardEntityList = new ArrayList<>();
    private SlowSpeedLayoutManager mLayoutManager;
    ItemsPositionGetter itemsPositionGetter;
    private LoadingFooter.State mLoadingFooterState;
    private int mScrollState;
    private LinkedListViewItemActiveCalculator mCalculator              = new LinkedListViewItemActiveCalculator( new DefaultSingleItemCalculatorCallback(), mTimeLineCardEntityList );
    private TimelineCardRecyclerAdapter mTimelineCardRecyclerAdapter;
    /**
     * 0 means the next response is a first page that replaces the list; a value above 0 makes the
     * response an appended page.
     */
    private long cursor_id = 0;
    private boolean isAutoRefresh = false;
    /**
     * Set when a timeline request starts and cleared only by the HANDLER_* cases in `mHandler`;
     * while set, `volley_net_timeline()` does nothing.
     */
    private boolean mRequestNeting = false;
    private boolean isAllowPullRefresh = false;
    private boolean haveAddCollection;
    /**
     * Called by the scroll listener when the user nears the end of the list, to fetch the next
     * page with the stored cursor.
     */
    private OnLoadNextListener mLoadNextListener = this::volley_net_timeline;
    /**
     * While true, `checkCanDoRefresh` refuses to start a pull refresh.
     */
    private boolean isItemDraging;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The receiver is registered on the activity here and unregistered in `onDestroy`, so the
        // two calls must stay paired.
        registBroadCast();
        // Screen width minus 40dp, halved later in `onViewCreated`. For example, 1080px at density
        // 3 gives 1080 - 120 = 960.
        mSearchLayoutWidth = DensityUtil.getMetricsWidth( getActivity() ) - DensityUtil.dip2px( 40 );
    }

    private NetworkStatusBroadCast mNetworkStatusBroadCast;
    /**
     * Listens for connectivity broadcasts for as long as the fragment exists, not just while its
     * view does.
     */
    private void registBroadCast() {
        mNetworkStatusBroadCast = new NetworkStatusBroadCast();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStatusBroadCast, filter);
    }

    /**
     * When the network comes back, walks the visible holders. Single-photo cards that show their
     * reset image are rebound, and a headline holder that shows its retry button triggers a full
     * reload through `LoadData`.
     */
    public class NetworkStatusBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CheckUtil.hasNetwork(context)) {
                return;
            }
            // The broadcast can arrive before the view is created or after it is gone, so nothing
            // is touched then.
            if (mLayoutManager == null || list_recyclerview == null) {
                return;
            }

            int startIndex = mLayoutManager.findFirstVisibleItemPosition();
            int endIndex = mLayoutManager.findLastVisibleItemPosition();

            for (int index = startIndex; index <= endIndex; index++) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition(index);
                if (viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder) {
                    TimelineCardRecyclerAdapter.SinglePhotoViewHolder singlePhotoViewHolder = (TimelineCardRecyclerAdapter.SinglePhotoViewHolder) viewHolder;
                    if (singlePhotoViewHolder.getResetIamgeView().getVisibility() == View.VISIBLE) {
                        mTimelineCardRecyclerAdapter.notifyItemChanged(index);
                    }
                } else if (viewHolder instanceof TimelineCardRecyclerAdapter.HeadLineViewHolder) {
                    TimelineCardRecyclerAdapter.HeadLineViewHolder holder = (TimelineCardRecyclerAdapter.HeadLineViewHolder) viewHolder;
                    if (holder.isRetryButtonIsShown()) {
                        LoadData();
                    }
                }
            }
        }
    }

    /**
     * The head cell and the content-layout entity are reused on every rebuild; only their content
     * type and nearby flag are updated. `editorCollectionList` is refilled by
     * `checkBeansScanHistory`.
     */
    TimeLineCardEntity headCellTimelineCardEntity  = new TimeLineCardEntity( 228, false );
    TimeLineCardEntity contentLayoutTimelineCardEntity = new TimeLineCardEntity( 500,false );
    List<TimeLineCardEntity> editorCollectionList = new ArrayList<>();
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.fragment_discover_tab_item_content, container, false );
        return rootView;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Binds all view fields. Every use of those fields below depends on this running first.
        ButterKnife.inject( this, getView() );
        StatusBarModel.getInstance().getState();
        // Registered here but unregistered only in `onDestroy`, so events can arrive while views
        // are null; several handlers check for that.
        App.RegisterEventBus( this );
        // Places the search icon so that icon plus hint are centred: half the layout width minus
        // half of (text width + 5dp + 20dp). For example, 960 / 2 = 480 and text 200px at density
        // 3 gives (200 + 15 + 60) / 2 = 137, so the margin is 343.
        float searchTextWidth = discover_search_et.getPaint().measureText(  getActivity().getString(R.string.TEXT_SEARCH_USERS)) ;
        mSearchLayoutWidth = mSearchLayoutWidth / 2;
        int halfTextWidth = ( int ) ( ( searchTextWidth + DensityUtil.dip2px( 5.0F ) + DensityUtil.dip2px( 20.0F ) ) / 2 );
        mSearchIconMargin = mSearchLayoutWidth - halfTextWidth;
        // The hint is shown at 14dp, because the `true` flag of AbsoluteSizeSpan treats the size
        // as dip, whatever the EditText's own text size is.
        SpannableString spannableHintString = new SpannableString(getString(R.string.TEXT_SEARCH_USERS));
        AbsoluteSizeSpan spanContentAbs = new AbsoluteSizeSpan(14, true);
        spannableHintString.setSpan(spanContentAbs, 0, spannableHintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString spannedContentString = new SpannedString(spannableHintString);
        discover_search_et.setHint(spannedContentString);
        // `appBarLayout` is only assigned on Lollipop and above; `smoothToTopOrRefresh` uses it
        // under the same version check.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            appBarLayout = ( AppBarLayout )view.findViewById( R.id.app_bar_layout );
            appBarLayout.setElevation( 0 );
        }
        TintColorUtil.tintDrawable( getContext(), discover_searach_icon, R.color.color66 );
        mSearchIconParams = (RelativeLayout.LayoutParams) discover_searach_icon.getLayoutParams();
        mSearchIconParams.leftMargin = mSearchIconMargin;
        discover_searach_icon.setLayoutParams(mSearchIconParams);
        mCalculator.setTag( "DiscoverTabFragment" );
        // `initializeData` must run first: it creates the adapter, layout manager and
        // DragViewHelper that `initializeView` attaches.
        initializeData();
        initializeView();
    }

    /**
     * Fetches suggested users and stores them with the user bean in the DiscoverSearchModel
     * singleton; error and failure only defer to the base callback.
     */
    private void getSuggestVolleyDate() {
        // 获取Discover中的推荐用户数据
        TimelineController.getTimelineSuggestUserWithSocial( new IControllerCallback<List<SuggestUserWithSocialEntity>>() {
            @Override
            public void success( List<SuggestUserWithSocialEntity> suggestUserEntitys, List<SuggestUserWithSocialEntity> socialUserEntitys, UserBean userBean, String response, long cursor, boolean isAllDone ) {
                DiscoverSearchModel.getInstance().setmSuggestUserEntityList( suggestUserEntitys );
                DiscoverSearchModel.getInstance().setUserBean( userBean );
            }

            @Override
            public void error( ErrorBean errorBean ) {
                super.error( errorBean );
            }

            @Override
            public void failure( VolleyError volleyError ) {
                super.failure( volleyError );
            }
        });
    }

    /**
     * Objects that are null are created here; the list, however, receives its two starting entries
     * on every call. Also starts location if no LBS point is known yet and kicks off the
     * suggested-users request.
     */
    protected void initializeData(){
        if( TextUtil.isNull( mSearchUsersFragment ) ){
            mSearchUsersFragment = SearchUsersFragment.newInstance();
        }
        if (GlobalTimelineLocationManager.getInstance().getPointUsedToGetLBS() == null) {
            GlobalTimelineLocationManager.getInstance().startLocation();
        }
        // The nearby item is shown only when both fine and coarse location are granted.
        boolean isGpsAllowed = (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                &&  (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        headCellTimelineCardEntity.setShowNearByItem( isGpsAllowed );
        headCellTimelineCardEntity.setContentType( mCurrentShowType );
        // Position 0 is the head cell. Position 1 is the slot that `LoadData` and
        // `dealLoadingItem` notify, expecting a HeadLineViewHolder there.
        mTimeLineCardEntityList.add( headCellTimelineCardEntity );
        mTimeLineCardEntityList.add(new TimeLineCardEntity(232));
        if( mDragViewHelper == null ){
            // Built on `item_collection_ll`, so this depends on view injection having run.
            mDragViewHelper = new DragViewHelper( item_collection_ll );
        }

        if( mTimelineCardRecyclerAdapter == null ) {
            // The adapter receives the shared list itself, so later changes to
            // `mTimeLineCardEntityList` appear after a notify call.
            mTimelineCardRecyclerAdapter = new TimelineCardRecyclerAdapter( this, getActivity(), mTimeLineCardEntityList, 2 );
            mTimelineCardRecyclerAdapter.setOnDialogCropListener( this );
            mTimelineCardRecyclerAdapter.setDiscover( true );
            mTimelineCardRecyclerAdapter.setContentTypeClickListener( this );
            mTimelineCardRecyclerAdapter.setOnItemDragCallback(this,mDragViewHelper);

        }

        if( mLayoutManager == null ) {
            mLayoutManager = new SlowSpeedLayoutManager( getActivity() );
        }
        getSuggestVolleyDate();
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    private int mSearchLayoutWidth;
    private int mSearchIconMargin;
    private RelativeLayout.LayoutParams mSearchIconParams;
    private SearchUsersFragment mSearchUsersFragment;
    private AppBarLayout appBarLayout;
    DragViewHelper mDragViewHelper;

    public void onEventMainThread( LoginMessageEvent event ) {
        LoginStatus();
    }

    /**
     * Posted by `requestSignature` after promotions load. It rebinds only position 0, the head
     * cell.
     */
    public void onEventMainThread( RefreshDiscoverHeadEvent event ){
        if( mLayoutManager == null || list_recyclerview == null ){
            return;
        }
        list_recyclerview.getAdapter().notifyItemChanged( 0 );
    }

    /**
     * Replaces the first card with the same photo id by the incoming entity. The old bean's
     * discover address and title are copied onto the new bean, and the view type is forced to 220.
     * For example, with a match at index 5, `cards.set(5, new)` is followed by
     * `notifyItemChanged(5)`. Without a match nothing changes.
     */
    public void onEventMainThread( UpdateSingleTimelineCardEntityEvent event ){
        TimeLineCardEntity singleTimelineCardEntity = event.getTimeLineCardEntity();
        if( singleTimelineCardEntity == null) {
            return;
        }
        int photo_id = singleTimelineCardEntity.getPhotoId();
        // A list with one item or fewer holds at most the head cell, so no card can match.
        if( mLayoutManager == null || list_recyclerview == null
                || mTimelineCardRecyclerAdapter == null || mTimelineCardRecyclerAdapter.getItemCount() <= 1 ){
            return;
        }

        List<TimeLineCardEntity> cardEntityList = mTimelineCardRecyclerAdapter.getCards();
        int needRefreshIndex = -1;
        for( int index = 0, count = cardEntityList.size(); index < count; index++ ){
            TimeLineCardEntity curSingleTimelineCardEntity = cardEntityList.get( index );
            int curEntityPhotId = curSingleTimelineCardEntity.getPhotoId();
            if( photo_id == curEntityPhotId ){
                // 找到这个cardentity
                needRefreshIndex = index;
                TimelineBean timelineBean = singleTimelineCardEntity.getTimelineBean();
                TimelineBean curTieblineBean = curSingleTimelineCardEntity.getTimelineBean();
                if( timelineBean != null && curTieblineBean != null ){
                    timelineBean.discover_addr = curTieblineBean.discover_addr;
                    timelineBean.discover_title = curTieblineBean.discover_title;
                }
                break;
            }
        }
        if( needRefreshIndex == -1 ){
            return;
        }

        singleTimelineCardEntity.setViewType( 220 );
        cardEntityList.set( needRefreshIndex, singleTimelineCardEntity );
        mTimelineCardRecyclerAdapter.notifyItemChanged( needRefreshIndex );
    }

    /**
     * Jumps the list to the top, offset by -65dp, with slow scrolling turned off, then opens the
     * search screen with the static transition animation.
     */
    public void onEventMainThread( DiscoverNewSearchEvent event ){
        ((SlowSpeedLayoutManager) list_recyclerview.getLayoutManager()).scrollToPositionWithOffset(0, DensityUtil.dip2px(-65.0F));
        ((SlowSpeedLayoutManager) list_recyclerview.getLayoutManager()).setSpeed(false);
        Intent intent = new Intent(getActivity(), DiscoverSearchActivity.class);
        getActivity().overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
        getActivity().startActivity(intent);
    }

    /**
     * Needs the first attached child of the layout manager to contain `discover_search_rl`. The
     * animation then shrinks its right margin from 50dp to 10dp over 200 ms; for example, rate 0.5
     * gives 50 - 20 = 30dp.
     */
    public void onEventMainThread( DiscoverSearchRecover event ){
        RelativeLayout discover_search_rl = (RelativeLayout) list_recyclerview.getLayoutManager().getChildAt(0).findViewById(R.id.discover_search_rl);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) discover_search_rl.getLayoutParams();
        params.rightMargin = DensityUtil.dip2px(50.0F);
        list_recyclerview.smoothScrollToPosition(0);
        discover_search_rl.setLayoutParams(params);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) animation.getAnimatedValue();
                DensityUtil.dip2px(10.0F);
                params.rightMargin = (int) (DensityUtil.dip2px(50.0F) - (DensityUtil.dip2px(40.0F) * rate));
                discover_search_rl.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Puts the search icon back at the centred margin computed in `onViewCreated`.
     */
    public void onEventMainThread( DiscoverSearchEvent event ){
        mSearchIconParams.leftMargin = mSearchIconMargin;
        discover_searach_icon.setLayoutParams( mSearchIconParams );
    }

    public void onEventMainThread( LogoutMessageEvent event ) {
        LogoutStatus();
    }

    public void onEventMainThread( ScrollOffsetEvent event ){
        int handlerType = event.getHandlerType();
        switch (handlerType){
            // StopScrollType clears the bottom padding.
            case ScrollOffsetEvent.StopScrollType:
                if( list_recyclerview != null ) {
                    list_recyclerview.setPadding(0, 0, 0, 0);
                }
                break;
            // HomeType adds 1000px of bottom padding, so the list can scroll by the given offset
            // even near its end.
            case ScrollOffsetEvent.HomeType:
                if( list_recyclerview != null ) {
                    list_recyclerview.setPadding(0, 0, 0, 1000);
                }
                smoothScrollBy( event.getScrollOffset() );
                break;
        }
    }

    /**
     * 修改状态栏颜色
     */
    public void onEventMainThread( ChangeStatusBarColorEvent event ){
        // A colour of -1 selects the navigation style instead of a fixed colour. The event is
        // ignored while this tab is hidden or detached.
        int color = event.getColor();
        if( getActivity() == null || !isVisible()) {
            return;
        }
        if( color != -1 ){
            StatusBarUtil.setColor( getActivity(), color );
        }else{
            StatusBarUtil.setColorNav( getActivity() );
        }
    }
    /**
     * Login and logout both reload the feed from the first page, since the content depends on the
     * user.
     */
    public void LogoutStatus() {
        refreshData();
    }

    public void LoginStatus() {
        refreshData();
    }
    /**
     * Scrolls vertically only; the call is skipped when the view is gone.
     */
    public void smoothScrollBy( int scrollOffset ) {
        if ( this.list_recyclerview != null ) {
            this.list_recyclerview.smoothScrollBy( 0, scrollOffset );
        }
    }

    /**
     * When the first visible item is past 4, it first jumps to position 4, so the smooth scroll
     * covers at most four items. For example, from item 30 it jumps to 4 and then animates to 0.
     */
    public void smoothToTop(){
        ((SlowSpeedLayoutManager) this.list_recyclerview.getLayoutManager()).setSpeed( true );

        if( list_recyclerview != null ) {
            list_recyclerview.showNav();
        }
        if( list_recyclerview != null ) {
            if( mLayoutManager.findFirstVisibleItemPosition() > 4 ){
                list_recyclerview.scrollToPosition( 4 );
            }
            list_recyclerview.smoothScrollToPosition( 0 );
        }
    }

    /**
     * When the head cell is fully visible, this starts an automatic refresh instead of scrolling.
     * `isAutoRefresh` makes `onRefreshBegin` delay the reload by one second; it is skipped while a
     * refresh is already running.
     */
    public void smoothToTopOrRefresh() {
        if( mLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 ){
            smoothToTop();
        }else{
            if( list_recyclerview != null ) {
                list_recyclerview.showNav();
            }
            if ( !timeline_sticky_header_listview_frame_pfl.isRefreshing() ) {
                isAutoRefresh = true;
                timeline_sticky_header_listview_frame_pfl.autoRefresh();
            }
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            appBarLayout.setExpanded( true );
        }
    }

    public void permissionClickView(){
        if(mTimelineCardRecyclerAdapter != null){
            mTimelineCardRecyclerAdapter.permissionClickView();
        }
    }
    public boolean dialogShow(){
        // Returns false when no adapter exists yet.
        return mTimelineCardRecyclerAdapter != null && mTimelineCardRecyclerAdapter.dialogShow();
    }

    /**
     * Wires the search entry, the top-scroll tap, pull-to-refresh, the list and its scroll-driven
     * paging, then starts the first load.
     */
    protected void initializeView(){
        discover_search_click_view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiscoverSearchActivity.class);
                // Passes the icon margin so the search screen can place its icon where this one
                // sits.
                intent.putExtra("marginWidth", mSearchIconMargin);
                getActivity().overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
                getActivity().startActivity(intent);
            }
        });
        nav_layout_rl.setOnClickListener( v -> smoothToTop() );
        // The footer state starts as TheEnd. The scroll listener only switches it to Idle, which
        // allows paging, after the user is at least 6 items from the end or a page handler sets
        // it.
        mLoadingFooterState = LoadingFooter.State.TheEnd;
        timeline_sticky_header_listview_frame_pfl.getPtrClassicHeader().setType( PtrOneTakeDefaultHeader.TYPE_NO_LOCATION_ADD_WEATHER, R.color.color66 );
        timeline_sticky_header_listview_frame_pfl.disableWhenHorizontalMove( true );
        timeline_sticky_header_listview_frame_pfl.setPtrHandler( new PtrHandler() {

            // Refresh is refused during an item drag. Otherwise it is allowed only when the list
            // cannot scroll further up, i.e. it sits at the top; both branches apply that same
            // test.
            @Override
            public boolean checkCanDoRefresh( ViewGroup frame, View content, View header ) {
                if (isItemDraging){
                    return false;
                }
                if ( isAutoRefresh || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                    return !list_recyclerview.canScrollVertically( -1 );
                }
                return !list_recyclerview.canScrollVertically( -1 );
            }

            // An automatic refresh hides the retry button and reloads after 1000 ms; a manual pull
            // reloads at once. Either way the signature and promotions are re-requested, with a
            // head-cell refresh afterwards.
            @Override
            public void onRefreshBegin( ViewGroup frame ) {
                if ( isAutoRefresh ) {
                    isAutoRefresh = false;
                    dealLoadingItem( false );
                    new Handler( Looper.getMainLooper() ).postDelayed( () -> {
                        refreshData();
                    }, 1000 );
                } else {
                    refreshData();
                }
                requestSignature( true );
            }
        });

        // Once the header is back at position 0, pulling is no longer flagged as allowed.
        timeline_sticky_header_listview_frame_pfl.setPtrUIHandler( new RefreshPtrUIHandler(){
            @Override
            public void onUIPositionChange(ViewGroup viewGroup, boolean inTouching, byte status, PtrIndicator mPtrIndicator) {
                if(mPtrIndicator.getCurrentPosY()==0){
                    isAllowPullRefresh = false;
                }
            }
        } );

        list_recyclerview.setINestedCallback( isAllowPullRefresh -> {
            this.isAllowPullRefresh = isAllowPullRefresh;
        } );
        list_recyclerview.setHasFixedSize( true );
        list_recyclerview.setLayoutManager( mLayoutManager );
        list_recyclerview.setAdapter( mTimelineCardRecyclerAdapter );
        ( ( SimpleItemAnimator ) list_recyclerview.getItemAnimator() ).setSupportsChangeAnimations( false );
        mTimelineCardRecyclerAdapter.setOnRetry(new TimelineCardRecyclerAdapter.OnRetry() {
            @Override
            public void retry() {
                LoadData();
            }
        });
        mTimelineCardRecyclerAdapter.setViewInfo( list_recyclerview, mLayoutManager );
        itemsPositionGetter = new RecyclerViewItemPositionGetter( mLayoutManager, list_recyclerview );
        // Visible area for the calculator: full screen width, and height minus the bottom tab bar.
        // When position 0 is checked, its top is moved to the nav bar's screen y plus the action
        // bar height. For example, nav y 75 with a 168px bar gives top 243.
        Rect rect = new Rect( 0, 0, DensityUtil.getMetricsWidth(getActivity()), (int) ( DensityUtil.getMetricsHeight( getActivity() ) - getResources().getDimension( R.dimen.bottomTabLayoutSize ) ) );
        mCalculator.setOnGetShowRectListener( position -> {
            if ( position == 0 ) {
                int toolbarBottom = 0;
                if ( nav_layout_rl != null ) {
                    int[] location = new int[2];
                    nav_layout_rl.getLocationOnScreen( location );
                    int actionBarHeight = ( int ) getResources().getDimension( R.dimen.ActionBarHeight );
                    toolbarBottom = location[1] + actionBarHeight;
                }
                rect.top = toolbarBottom;
                mCalculator.setCurShowRect( rect );
            }
        } );
        // Each scroll step feeds the calculator with the last known scroll state.
        list_recyclerview.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                super.onScrolled( recyclerView, dx, dy );
                mCalculator.onScrolled( itemsPositionGetter, mScrollState );
            }

            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
                super.onScrollStateChanged( recyclerView, newState );
                mScrollState = newState;
                // Corner images show while scrolling and hide 200 ms after the list stops.
                if(newState != RecyclerView.SCROLL_STATE_IDLE){
                    showCurrentWindowPhotoImage();
                }else{
                    startHideCurrentWindowPhotoImage();
                }
                if(  newState == RecyclerView.SCROLL_STATE_IDLE && !mTimeLineCardEntityList.isEmpty() ){
                    mCalculator.onScrollStateIdle( itemsPositionGetter, newState );
                }
                // Paging state machine. TheOver never loads again until a reload. TheEnd waits
                // until the user scrolls back. Loading waits for the response. Idle fetches once
                // the end is near.
                if ( mLoadingFooterState == LoadingFooter.State.TheOver ) {
                    // 已经标记为结束了
                } else if ( mLoadingFooterState == LoadingFooter.State.TheEnd ) {
                    // 已经显示为THEEND了，但还没结束刷新
                    if ( mLayoutManager.findLastVisibleItemPosition() <= mLayoutManager.getItemCount() - 6 ) {
                        mLoadingFooterState = LoadingFooter.State.Idle;
                    }
                } else if ( mLoadingFooterState == LoadingFooter.State.Loading ) {
                    // 正在加载
                } else {
                    int lastItemVisible = mLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Loads when the last visible item is within 5 of the end and the list has at
                    // least 10 items. For example, with 30 items, position 25 triggers a load.
                    if ( lastItemVisible >= totalItemCount - 5 && lastItemVisible != totalItemCount && totalItemCount >= 10 ) {
                        if ( mLoadNextListener != null ) {
                            mLoadingFooterState = LoadingFooter.State.Loading;
                            if( TextUtil.isValidate( mTimeLineCardEntityList ) ) {
                                // The last entry, with view type 224, is the footer. It is reused
                                // if present, otherwise appended, and set to Loading before the
                                // request starts.
                                if ( mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).getViewType() == 224 ) {
                                    mTimeLineCardEntityList.get(mTimeLineCardEntityList.size() - 1).setState(LoadingFooterView.State.Loading);
                                } else {
                                    TimeLineCardEntity cardEntity = new TimeLineCardEntity(224);
                                    cardEntity.setState(LoadingFooterView.State.Loading);
                                    mTimeLineCardEntityList.add(cardEntity);
                                }
                                mTimelineCardRecyclerAdapter.notifyItemChanged( mTimeLineCardEntityList.size() - 1 );
                            }
                            mLoadNextListener.onLoadNext();
                        }
                    }
                }
            }
        } );
        LoadData();
    }
    /**
     * Gets a device signature, builds a post id from its id, url and IMEI, and stores both in
     * DeviceInfoHelper. It then sends that id with the access token and screen name as JSON to
     * fetch discover promotions. The IMEI is an empty string when READ_PHONE_STATE is not granted.
     */
    private void requestSignature( boolean notifyDiscover ) {
        // 获取签名
        UserController.getSignature(new IControllerCallback<DeviceInfoBean>() {
            @Override
            public void success(final DeviceInfoBean deviceInfoBean, String response, long cursor, boolean isAllDone) {
                super.success(deviceInfoBean, response, cursor, isAllDone);
                if (TextUtil.isValidate(deviceInfoBean)) {
                    String imei = "";
                    if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED ){
                        imei = MobileInfoUtil.getIMEI( getActivity() );
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    String realPostId = EncryptorUtil.getUploadString(deviceInfoBean.getId(), deviceInfoBean.getUrl(), imei);
                    deviceInfoBean.setPost_id(realPostId);
                    DeviceInfoHelper.getInstance().setDeviceInfoBean(deviceInfoBean);
                    map.put( "id", realPostId );
                    map.put( UrlHelper.access_token_str, GlobalHelper.getUserAccessToken() );
                    map.put( UrlHelper.screen_name_str, GlobalHelper.getUserScreenName() );
                    JSONObject mapJson = new JSONObject( map );
                    AddFriendsController.getDiscoverPromotionsInfo( mapJson.toString(), new IControllerCallback<DiscoverPromotionsBean>() {

                        @Override
                        public void success( DiscoverPromotionsBean discoverPromotionsBean, String response, long cursor, boolean isAllDone ) {
                            super.success( discoverPromotionsBean, response, cursor, isAllDone );

                            // The promotion result is applied on `mHandler`'s thread. It is
                            // dropped only if `mHandler` is null.
                            if( mHandler != null ) {
                                mHandler.post( new Runnable() {
                                    @Override
                                    public void run() {
                                        if ( TextUtil.isValidate( discoverPromotionsBean ) ) {
                                            String imageUrl = discoverPromotionsBean.getImg_url();
                                            if( TextUtil.isValidate( imageUrl ) ) {
                                                PreDownloadUtil.prefetchMainToBitmapCache( imageUrl );
                                            }
                                            // The promotion is kept only when neither the phone
                                            // nor the user has a received flag of 1. A null result
                                            // clears any stored promotion and always refreshes the
                                            // head cell.
                                            if ( 1 != discoverPromotionsBean.getPhone_has_received() && 1 != discoverPromotionsBean.getUser_has_received() ) {
                                                DeviceInfoHelper.getInstance().setDiscoverPromotionsBean( discoverPromotionsBean );
                                            }
                                            if ( notifyDiscover ) {
                                                EventBus.getDefault().post( new RefreshDiscoverHeadEvent() );
                                            }
                                            LogUtil.d("url","slimresult:"+response);
                                        } else {
                                            DeviceInfoHelper.getInstance().clearDiscoverPromotionsBean();
                                            EventBus.getDefault().post( new RefreshDiscoverHeadEvent() );
                                        }
                                    }
                                } );
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * The retry flag is always stored on the adapter. Position 1 is rebound only when a
     * HeadLineViewHolder is attached there.
     */
    private void dealLoadingItem( boolean visibility ) {
        mTimelineCardRecyclerAdapter.setIsRetryVisibility( visibility );
        if ( list_recyclerview.findViewHolderForAdapterPosition( 1 ) instanceof TimelineCardRecyclerAdapter.HeadLineViewHolder ) {
            mTimelineCardRecyclerAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Same as `dealLoadingItem`, but for the progress flag of the position-1 holder.
     */
    private void dealLoadingProItem( boolean visibility ) {
        mTimelineCardRecyclerAdapter.setIsProVisibility( visibility );
        if ( list_recyclerview.findViewHolderForAdapterPosition( 1 ) instanceof TimelineCardRecyclerAdapter.HeadLineViewHolder ) {
            mTimelineCardRecyclerAdapter.notifyItemChanged( 1 );
        }
    }

    /**
     * Shows the progress state at position 1 without checking which holder is there, then reloads
     * from the first page.
     */
    private void LoadData() {
        mTimelineCardRecyclerAdapter.setIsProVisibility( true );
        mTimelineCardRecyclerAdapter.notifyItemChanged( 1 );
        refreshData();
    }

    /**
     * Resetting the cursor makes the next timeline response a first page. Any parked first page is
     * dropped, and the collections-done flag is cleared before both requests start in parallel.
     */
    private void refreshData() {
        setCursorId( 0 );
        delayRunnable = null;
        editorCollectionsDone = false;
        requestEditorCollections();
        volley_net_timeline();
    }

     /**
      * On success the collections are rebuilt on `mHandler`'s thread after resetting the shared
      * `CollectionsSumCount`. On error or failure, `editorCollectionList` keeps its previous
      * contents, and a parked first page is released to render with them.
      */
     private synchronized void requestEditorCollections() {

        AddFriendsController.getDiscoverEditorCollections(new IControllerCallback<List<EditorCollectionBean>>() {
            @Override
            public void success(final List<EditorCollectionBean> collectionBeans, String response, long cursor, boolean isAllDone) {
                super.success(collectionBeans, response, cursor, isAllDone);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the rebuild so the collection holders start counting from
                        // zero for the new data.
                        DiscoverCollectionViewHolder.CollectionsSumCount = 0;
                        checkBeansScanHistory(collectionBeans);
                    }
                });
            }

            @Override
            public void error( ErrorBean errorBean ) {
                super.error( errorBean );
                mHandler.post( () -> {
                    editorCollectionsDone = true;
                    refreshEditorCollectionsAfterRequest();
                } );
            }

            @Override
            public void failure(VolleyError e) {
                super.failure(e);
                mHandler.post( () -> {
                    editorCollectionsDone = true;
                    refreshEditorCollectionsAfterRequest();
                } );
            }
        });
    }

    private void checkBeansScanHistory(List<EditorCollectionBean> collectionBeans) {
        // editorCollectionList is rebuilt in place. A null or empty response leaves it empty, and
        // any delayed first page then runs without collections.
        if( TextUtil.isValidate( editorCollectionList ) ) {
            editorCollectionList.clear();
        }

        // Photos whose id appears in the stored scan-history ids get `is_scaned = 1`. Each
        // collection becomes an entity with view type 501 that carries its photo id and bean.
        List<Integer> hisIds = DiscoverDbTask.getScanHistoryIds();
        if (TextUtil.isValidate(collectionBeans)) {
            for (EditorCollectionBean collectionBean : collectionBeans) {
                TimeLineCardEntity collectionEntity = new TimeLineCardEntity(501,false);
                collectionEntity.setPhotoId( collectionBean.getPhoto_id() );
                if (TextUtil.isValidate(hisIds)) {
                    List<TimelineBean> timelineBeanList = collectionBean.getPhotos();
                    if ( TextUtil.isValidate( timelineBeanList ) ) {
                        for (TimelineBean bean : timelineBeanList) {
                            if (hisIds.contains(bean.id)) {
                                bean.is_scaned = 1;
                            }
                        }
                    }
                }
                collectionEntity.setEditCollectionBean(collectionBean);
                editorCollectionList.add(collectionEntity);
            }
            PreDownloadUtil.preLoadEditorCollections(editorCollectionList);
        }
        // Marks the collections request finished and releases a first page that was waiting for
        // it.
        editorCollectionsDone = true;
        refreshEditorCollectionsAfterRequest();
    }

    /**
     * Holds a first-page apply that arrived before the collections finished. It is run and cleared
     * by `refreshEditorCollectionsAfterRequest`, and dropped by `refreshData`.
     */
    Runnable delayRunnable;
    private boolean editorCollectionsDone;

    /**
     * Posts the parked first page once and clears it, so it cannot run a second time.
     */
    private void refreshEditorCollectionsAfterRequest() {
        if (delayRunnable != null) {
            mHandler.post(delayRunnable);
            delayRunnable = null;
        }
    }
    private void refreshCollectionsAfterRequest() {
        if (delayRunnable != null) {
            mHandler.post(delayRunnable);
            delayRunnable = null;
        }
    }

     /**
      * Default entry point: skips the request while one is in flight. It is used by `refreshData`
      * and by the next-page listener.
      */
     private synchronized void volley_net_timeline() {
         volley_net_timeline(true);
     }
     /**
      * With `check` false (from `refreshLoadData`) a request starts even while another is running;
      * the type check in `success` then drops the stale reply.
      */
     private synchronized void volley_net_timeline(boolean check) {

        if( check && mRequestNeting ){
            return;
        }
        mRequestNeting = true;
		dealLoadingItem( false );
        TimelineController.timelineDiscover( mCurrentShowType, getCursorId(), new IControllerCallback<List< TimeLineCardEntity >>() {
            @Override
            public void success( final List<TimeLineCardEntity> list, String discoverType, long cursor, boolean isAllDone ) {
                // The controller reports the content type as a string. A reply for another type,
                // or one arriving after the fragment has detached, is ignored.
                int showPageType = Integer.parseInt( discoverType );
                if( showPageType != mCurrentShowType ){
                    return;
                }
                if( getActivity() == null ){
                    return;
                }
                mHandler.post( () -> {
                    Message message = new Message();
                    // First page: if no collections are loaded and their request is still pending,
                    // the apply is parked in `delayRunnable`; otherwise it runs now.
                    if( getCursorId() == 0 ){
                        if (!TextUtil.isValidate(editorCollectionList) && !editorCollectionsDone ) {
                            delayRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    dealFirstPageData(message, list, cursor, isAllDone);
                                }
                            };
                        }else{
                            delayRunnable = null;
                            dealFirstPageData(message, list, cursor, isAllDone);
                        }
                    }else if( getCursorId() > 0 ){
                        message.obj = false;
                        // Later page: removes the last entry, the footer added after the previous
                        // page, then appends. For example, 21 entries with a footer become 20, so
                        // `arg1` is 20; ten cards make 30, and the handler re-adds the footer and
                        // notifies from 20.
                        mTimeLineCardEntityList.remove( mTimeLineCardEntityList.size() - 1 );
                        message.arg1 = mTimeLineCardEntityList.size();
                        message.arg2 = list.size();
                        mTimeLineCardEntityList.addAll( list );
                        setCursorId( cursor );
                        if ( isAllDone ) {
                            message.what = HANDLER_OVER_MSG;
                            mHandler.sendMessage( message );
                        } else {
                            message.what = HANDLER_IDLE_MSG;
                            mHandler.sendMessage( message );
                        }
                    }
				});
            }

            @Override
            public void error( ErrorBean errorBean ) {
                // Errors and failures show a tip and send END with a null `obj`, so the handler
                // does not treat them as a first page.
                super.error( errorBean );
				ErrorMsgUtil.NetErrorTip( DiscoverTabFragment.this.getActivity(), errorBean );
				mHandler.sendEmptyMessage( HANDLER_END_MSG );
            }

            @Override
            public void failure( VolleyError volleyError ) {
                super.failure( volleyError );
				ErrorMsgUtil.NetErrorTip( DiscoverTabFragment.this.getActivity() );
				mHandler.sendEmptyMessage( HANDLER_END_MSG );
            }
        });
    }

    /**
     * Refreshes the first four old entities, then rebuilds the list: the head cell, the
     * collections with their layout entity when any exist, then the page. It stores the new cursor
     * and sends OVER or IDLE with `obj = true`.
     */
    final void dealFirstPageData(Message message, List<TimeLineCardEntity> list, long cursor_id, boolean isAllDone) {
        updateMediaPlayerCount();
        message.obj = true;
        mTimeLineCardEntityList.clear();
        // The nearby item follows the current location permission on every first page.
        boolean isGpsAllowed = ( ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED )
                && (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED );
        headCellTimelineCardEntity.setShowNearByItem( isGpsAllowed);
        headCellTimelineCardEntity.setContentType( mCurrentShowType );
        contentLayoutTimelineCardEntity.setContentType( mCurrentShowType );

        mTimeLineCardEntityList.add( headCellTimelineCardEntity );

        //编辑精选
        if(TextUtil.isValidate(editorCollectionList)){
            mTimeLineCardEntityList.addAll(editorCollectionList);
            mTimeLineCardEntityList.add( contentLayoutTimelineCardEntity );
        }
        mTimeLineCardEntityList.addAll( list );
        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
        setCursorId( cursor_id );


        if ( isAllDone ) {
            message.what = HANDLER_OVER_MSG;
            mHandler.sendMessage( message );
        } else {
            message.what = HANDLER_IDLE_MSG;
            mHandler.sendMessage( message );
        }
    }

    /**
     * Calls `refreshData` on at most the first four entities of the current list; for example,
     * with 10 entries only indexes 0 to 3.
     */
    private void updateMediaPlayerCount() {
        int count = 0;
        for ( TimeLineCardEntity cardEntity : mTimeLineCardEntityList ) {
            if ( count >= 4 ) {
                break;
            }

            cardEntity.refreshData();
            count++;
        }
    }

    public void setCursorId( long cursor_id ) {
        this.cursor_id = cursor_id;
    }

    public long getCursorId() {
        return cursor_id;
    }

    /**
     * True while the share crop dialog is open. `onResume` and `onPause` then leave the calculator
     * alone, so the dialog's pause is not undone.
     */
    private boolean isShareCropShow = false;

    @Override
    public void onShareCropShow() {
        LogUtil.d( "fragment", TAG + ", onShareCropShow" );
        isShareCropShow = true;
        mCalculator.sharePause();
    }

    @Override
    public void onShareCropDismiss() {
        LogUtil.d( "fragment", TAG + ", onShareCropDismiss" );
        isShareCropShow = false;
        mCalculator.shareStart();
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        LogUtil.d( "fragment", TAG + ", onAttach" );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d( "fragment", TAG + ", onDetach" );
    }

    /**
     * A later call to `showCurrentWindowPhotoImage` removes this pending hide, so scrolling again
     * within 200 ms keeps the images shown.
     */
    private void startHideCurrentWindowPhotoImage() {
        mHandler.postDelayed( hideRunnable, 200 );
    }

    /**
     * Shows the top-right corner image on each visible timeline and single-photo holder.
     */
    private void showCurrentWindowPhotoImage() {
        mHandler.removeCallbacks( hideRunnable );
        if ( mLayoutManager == null || list_recyclerview == null ) {
            return;
        }

        int startIndex = mLayoutManager.findFirstVisibleItemPosition();
        int endIndex = mLayoutManager.findLastVisibleItemPosition();
        for ( int index = startIndex; index <= endIndex; index++ ) {
            RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition( index );
            if ( viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder ) {
                (( TimelineCardRecyclerAdapter.TimelineViewHolder ) viewHolder).showPhotoRightTopImage();
            }
            if( viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder ){
                (( TimelineCardRecyclerAdapter.SinglePhotoViewHolder ) viewHolder).showPhotoRightTopImage();
            }
        }
    }

    /**
     * Hides the corner images on the visible timeline and single-photo holders; posted after
     * scrolling stops and after resume.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if ( mLayoutManager == null || list_recyclerview == null ) {
                return;
            }
            int startIndex = mLayoutManager.findFirstVisibleItemPosition();
            int endIndex = mLayoutManager.findLastVisibleItemPosition();

            for ( int index = startIndex; index <= endIndex; index++ ) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition( index );
                if ( viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder ) {
                    (( TimelineCardRecyclerAdapter.TimelineViewHolder ) viewHolder).hidePhotoRightTopImage();
                }
                if( viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder ){
                    (( TimelineCardRecyclerAdapter.SinglePhotoViewHolder ) viewHolder).hidePhotoRightTopImage();
                }
            }
        }
    };


    /**
     * Showing or hiding a fragment does not call `onPause` or `onResume`, so tab switches repeat
     * that work here. Hiding pauses the calculator, stops the visible holders, records nearby
     * video paths and uploads play counts; showing resumes.
     */
    @Override
    public void onHiddenChanged( boolean hidden ) {
        super.onHiddenChanged( hidden );

        if ( hidden ) {
            LogUtil.d( "fragment", TAG + ", onHiddenChanged:hidden" );
            mCalculator.onPause();
            onPauseOfFrame();
            processTimelineVideoFilePath();
            FollowingTabFragment.uploadPlayCount();
        } else {
            LogUtil.d( "fragment", TAG + ", onHiddenChanged:no hidden" );
            mCalculator.onResume( itemsPositionGetter );
            onResumeOfFrame();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab is skipped here; `onHiddenChanged` resumes it when it is shown.
        if ( getActivity() == null || !isVisible() ) {
            return;
        }

        LogUtil.d( "fragment", TAG + ", onResume" );

        if ( !isShareCropShow ) {
            mCalculator.onResume( itemsPositionGetter );
        }

        if ( mTimelineCardRecyclerAdapter != null ) {
            mTimelineCardRecyclerAdapter.onResume();
        }
        onResumeOfFrame();

        // Runs once per flag set: a collection holder at position 1 is scrolled to its last item.
        if ( haveAddCollection ) {
            haveAddCollection = false;
            if ( mTimeLineCardEntityList != null && mTimeLineCardEntityList.size() > 2 ) {
                RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition( 1 );
                if ( viewHolder instanceof DiscoverCollectionViewHolder ) {
                    DiscoverCollectionViewHolder discoverCollectionViewHolder = (DiscoverCollectionViewHolder) viewHolder;
                    discoverCollectionViewHolder.scrollToLastPosition();
                }
            }
        }

        MobclickAgent.onPageStart( FollowingTabFragment.class.getSimpleName() );
    }

    /**
     * Handles the page results. `obj` is true for a first page, false for an appended page and
     * null for END. `arg1` is the index where appended cards begin.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
			boolean isFirstPage = false;
            if ( msg.obj != null ) {
                isFirstPage = ( boolean ) msg.obj;
            }
            // A first page resets the calculator before the new list is measured.
            if( isFirstPage ){
                mCalculator.onDestory();
            }

            switch ( msg.what ) {

                // More pages remain: paging is re-armed, and the footer is shown as TheEnd until
                // the next load sets it to Loading.
                case HANDLER_IDLE_MSG:
                    dealLoadingProItem( false );
                    mLoadingFooterState = LoadingFooter.State.Idle;

                    if ( TextUtil.isValidate( mTimeLineCardEntityList ) ) {
                        if ( mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).getViewType() == 224 ) {
                            mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).setState( LoadingFooterView.State.TheEnd );
                        } else {
                            TimeLineCardEntity cardEntity = new TimeLineCardEntity( 224 );
                            cardEntity.setState( LoadingFooterView.State.TheEnd );
                            mTimeLineCardEntityList.add( cardEntity );
                        }
                    }

					timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if ( isFirstPage ) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
						// Only entries from the insertion point onward are rebound. For example,
						// `arg1` 20 with 31 entries notifies 11 items starting at 20.
						int curPosition = msg.arg1;
						int range = mTimeLineCardEntityList.size() - curPosition;
                        mTimelineCardRecyclerAdapter.notifyItemRangeChanged( curPosition, range );
                    }

                    mRequestNeting = false;
                    break;

                // Failure: the footer state TheEnd lets paging retry after the user scrolls back.
                // For example, after `refreshLoadData` the list [head, 232, 250] gets a footer,
                // the entry before it is 250, so retry is shown at position 1. A list of two or
                // fewer entries always shows retry.
                case HANDLER_END_MSG:
                    dealLoadingProItem( false );
                    mLoadingFooterState = LoadingFooter.State.TheEnd;
                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if ( TextUtil.isValidate( mTimeLineCardEntityList ) && mTimeLineCardEntityList.size() > 2 ) {
                        if ( mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).getViewType() == 224 ) {
                            mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).setState( LoadingFooterView.State.TheOver );
                        } else {
                            TimeLineCardEntity cardEntity = new TimeLineCardEntity( 224 );
                            cardEntity.setState( LoadingFooterView.State.TheOver );
                            mTimeLineCardEntityList.add( cardEntity );
                        }
                        mTimelineCardRecyclerAdapter.notifyItemChanged( mTimeLineCardEntityList.size()-1 );

                        if ( mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 2 ).getViewType() == 250 ) {
                            dealLoadingItem( true );
                        }
                    } else {
                        dealLoadingItem( true );
                    }
                    mRequestNeting = false;
                    break;

                // Last page: with TheOver the scroll listener never loads again until the next
                // reload resets the cursor.
                case HANDLER_OVER_MSG:
                    dealLoadingProItem( false );
                    mLoadingFooterState = LoadingFooter.State.TheOver;

                    if ( TextUtil.isValidate( mTimeLineCardEntityList ) ) {
                        if ( mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).getViewType() == 224 ) {
                            mTimeLineCardEntityList.get( mTimeLineCardEntityList.size() - 1 ).setState( LoadingFooterView.State.TheOver );
                        } else {
                            TimeLineCardEntity cardEntity = new TimeLineCardEntity( 224 );
                            cardEntity.setState( LoadingFooterView.State.TheOver );
                            mTimeLineCardEntityList.add( cardEntity );
                        }
                    }

                    timeline_sticky_header_listview_frame_pfl.refreshComplete();
                    if ( isFirstPage ) {
                        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
                    } else {
						int curPosition = msg.arg1;
						int range = mTimeLineCardEntityList.size() - curPosition;
                        mTimelineCardRecyclerAdapter.notifyItemRangeChanged( curPosition, range );
                    }

                    mRequestNeting = false;
                    break;
            }

            // After a first page the calculator gets an immediate idle pass over the new list.
            if( isFirstPage ) {
                if( itemsPositionGetter == null ){
                    itemsPositionGetter = new RecyclerViewItemPositionGetter( mLayoutManager, list_recyclerview );
                }
                mCalculator.onScrollStateIdle( itemsPositionGetter, 0 );
            }

            // Every message also schedules a second idle pass 300 ms later, once the notified
            // items have been rebound.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    mCalculator.onScrollStateIdle( itemsPositionGetter, 0 );
                }
            }, 300 );
        }
    };

    /**
     * Resumes each visible holder by its type; timeline and single-photo holders also show their
     * corner image, which is hidden again 800 ms later.
     */
    public void onResumeOfFrame() {
        if ( mLayoutManager == null || list_recyclerview == null ) {
            return;
        }
        int startIndex = mLayoutManager.findFirstVisibleItemPosition();
        int endIndex = mLayoutManager.findLastVisibleItemPosition();

        for ( int index = startIndex; index <= endIndex; index++ ) {
            RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition( index );
            if ( viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder ) {
                (( TimelineCardRecyclerAdapter.AlbumModelViewHolder ) viewHolder).onResume();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.SinglePhotoViewHolder ){
                (( TimelineCardRecyclerAdapter.SinglePhotoViewHolder ) viewHolder).onResume();
                (( TimelineCardRecyclerAdapter.SinglePhotoViewHolder ) viewHolder).showPhotoRightTopImage();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder ){
                (( TimelineCardRecyclerAdapter.HeaderViewViewHolder ) viewHolder).onResume();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder ){
                (( TimelineCardRecyclerAdapter.TimelineViewHolder ) viewHolder).onResume();
                (( TimelineCardRecyclerAdapter.TimelineViewHolder )viewHolder).showPhotoRightTopImage();
            } else if ( viewHolder instanceof  TimelineCardRecyclerAdapter.DiscoverTagViewHolder ) {
                (( TimelineCardRecyclerAdapter.DiscoverTagViewHolder ) viewHolder).onResume();
            } else if(viewHolder instanceof DiscoverCollectionViewHolder){
                (( DiscoverCollectionViewHolder ) viewHolder).onResume();
            }else if(viewHolder instanceof DiscoverEditorCollectionViewHolder){
                (( DiscoverEditorCollectionViewHolder ) viewHolder).onResume();
            }
        }
        mHandler.postDelayed( hideRunnable,800);
    }

    /**
     * Stops each visible holder of the listed types, mirroring `onResumeOfFrame`.
     */
    public void onPauseOfFrame() {
        if ( mLayoutManager == null || list_recyclerview == null ) {
            return;
        }
        int startIndex = mLayoutManager.findFirstVisibleItemPosition();
        int endIndex = mLayoutManager.findLastVisibleItemPosition();
        for ( int index = startIndex; index <= endIndex; index++ ) {
            RecyclerView.ViewHolder viewHolder = list_recyclerview.findViewHolderForAdapterPosition( index );
            if ( viewHolder instanceof TimelineCardRecyclerAdapter.AlbumModelViewHolder ) {
                (( TimelineCardRecyclerAdapter.AlbumModelViewHolder ) viewHolder).onStop();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.HeaderViewViewHolder ){
                (( TimelineCardRecyclerAdapter.HeaderViewViewHolder ) viewHolder).onStop();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.TimelineViewHolder ){
                (( TimelineCardRecyclerAdapter.TimelineViewHolder ) viewHolder).onStop();
            } else if( viewHolder instanceof TimelineCardRecyclerAdapter.DiscoverTagViewHolder){
                (( TimelineCardRecyclerAdapter.DiscoverTagViewHolder ) viewHolder).onStop();
            }
            else if( viewHolder instanceof DiscoverCollectionViewHolder){
                (( DiscoverCollectionViewHolder ) viewHolder).onStop();
            }
            else if( viewHolder instanceof DiscoverEditorCollectionViewHolder){
                (( DiscoverEditorCollectionViewHolder ) viewHolder).onStop();
            }
        }
    }

    /**
     * A hidden tab is skipped here; `onHiddenChanged` handles its pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ( getActivity() == null || !isVisible() ) {
            return;
        }
        LogUtil.d( "fragment", TAG + ", onPause" );
        if ( !isShareCropShow ) {
            mCalculator.onPause();
        }
        MobclickAgent.onPageEnd( FollowingTabFragment.class.getSimpleName() );
        processTimelineVideoFilePath();
        onPauseOfFrame();

        //上传播放次数
        FollowingTabFragment.uploadPlayCount();
    }

    /**
     * Collects the video paths of cards from 4 before the first visible card to 4 after the last
     * visible one, clamped to the list. For example, visible 2..6 with 8 entries gives indexes
     * 0..7. The paths are handed to VideoFileManager.
     */
    private void processTimelineVideoFilePath() {
        if ( !TextUtil.isValidate( mTimeLineCardEntityList ) || mLayoutManager == null ) {
            return;
        }

        int startIndex = mLayoutManager.findFirstVisibleItemPosition() - 4;
        if ( startIndex < 0 ) {
            startIndex = 0;
        }
        int endIndex = mLayoutManager.findLastVisibleItemPosition() + 4;
        if ( endIndex >= mTimeLineCardEntityList.size() ) {
            endIndex = mTimeLineCardEntityList.size() - 1;
        }
        List<String> filePathList = new ArrayList<>();
        for ( int index = startIndex; index <= endIndex; index++ ) {
            TimeLineCardEntity timeLineCardEntity = mTimeLineCardEntityList.get( index );
            String filePath = timeLineCardEntity.getVideoPath();
            if ( TextUtil.isValidate( filePath ) ) {
                filePathList.add( filePath );
            }
        }
        VideoFileManager.getInstance().setDiscoverVideoFilePathList( filePathList );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d( "fragment", TAG + ", onDestroyView" );
        // Resets the calculator; the views stay referenced by the injected fields.
        mCalculator.onDestory();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes the EventBus registration from `onViewCreated` and the receiver from `onCreate`, and
     * releases the adapter.
     */
    @Override
    public void onDestroy() {
        App.UnregisterEventBus( this );
        super.onDestroy();
        if ( mTimelineCardRecyclerAdapter != null )
            mTimelineCardRecyclerAdapter.release();
        getActivity().unregisterReceiver(mNetworkStatusBroadCast);
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Every view routed here must have a ContentTypeLayout parent, since the cast happens before
     * the id check. The ids map to types 0, 2, 1 and 3, and tapping the current type does nothing.
     */
    @Override
    public void onClick( View v ) {
        ContentTypeLayout layout = (ContentTypeLayout) v.getParent();
        switch ( v.getId() ) {
            case R.id.content_type_all_ll:
                if ( mCurrentShowType != 0 ) {
                    layout.setContentAllSelected();
                    mCurrentShowType =0;
                    refreshLoadData();
                }
                break;

            case R.id.content_type_picture_ll:
                if ( mCurrentShowType != 2 ) {
                    layout.setContentPictureSelected();
                    mCurrentShowType = 2;
                    refreshLoadData();
                }
                break;

            case R.id.content_type_gif_ll:
                if ( mCurrentShowType != 1 ) {
                    layout.setContentGifSelected();
                    mCurrentShowType = 1;
                    refreshLoadData();
                }
                break;

            case R.id.content_type_video_ll:
                if ( mCurrentShowType != 3 ) {
                    layout.setContentVideoSelected();
                    mCurrentShowType = 3;
                    refreshLoadData();
                }
                break;
        }
    }

    /**
     * Rebuilds the list with the head cell, any collections, and placeholder entries 232 and 250,
     * with progress shown. It then forces a first-page request for the new type even if another
     * request is in flight.
     */
    private void refreshLoadData() {
        mTimeLineCardEntityList.clear();
        headCellTimelineCardEntity.setContentType( mCurrentShowType );
        contentLayoutTimelineCardEntity.setContentType( mCurrentShowType );
        mTimeLineCardEntityList.add( headCellTimelineCardEntity );
        if(TextUtil.isValidate(editorCollectionList)){
            mTimeLineCardEntityList.addAll(editorCollectionList);
            mTimeLineCardEntityList.add( contentLayoutTimelineCardEntity );
        }
        mTimeLineCardEntityList.add( new TimeLineCardEntity(232) );
        mTimeLineCardEntityList.add( new TimeLineCardEntity( 250 ) );

        mTimelineCardRecyclerAdapter.setIsProVisibility( true );
        mTimelineCardRecyclerAdapter.notifyDataSetChanged();
        setCursorId( 0 );
        volley_net_timeline(false);
    }

    /**
     * During a drag, pull-to-refresh and nested scrolling are off so the list does not move under
     * the dragged item; `onItemDragEnd` turns them back on.
     */
    @Override
    public void onItemDragStart() {
        timeline_sticky_header_listview_frame_pfl.setPullToRefresh(false);
        list_recyclerview.setNestedScrollingEnabled( false );
        this.isItemDraging = true;
        LogUtil.d("ItemTouchHelper","onItemDragStart");
    }

    @Override
    public void onItemDragEnd() {
        timeline_sticky_header_listview_frame_pfl.setPullToRefresh(true);
        list_recyclerview.setNestedScrollingEnabled( true );
        this.isItemDraging = false;
        LogUtil.d("ItemTouchHelper","onItemDragEnd");
    }

    /**
     * Always returns true.
     */
    public boolean isNextCursor() {
        return true;
    }
}
