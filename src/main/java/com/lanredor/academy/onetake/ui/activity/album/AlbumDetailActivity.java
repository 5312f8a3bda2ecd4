/*
 * Shows one album: a header with its name, members, latest update and locations, a three-column
 * grid of its pictures loaded page by page, an invite panel, and a selection bar that removes or
 * saves the selected items. The lifecycle hooks run in order: `getIntentData` reads the album id,
 * `setContentView` binds views and registers for `EventBus`, `initializeData` builds the grid
 * layout and adapter, and `initializeViews` wires listeners, attaches header and footer, and
 * starts `loadPhotos`. Network callbacks hand every UI change to `mHandler`, a main-thread
 * `Handler`, through posts or message codes. `cursor_id`, `requestUserPhotosLoading` and
 * `mIsLastPage` carry the paging state between requests. Saving downloads each selected video,
 * converts it to a GIF, and reports per-item progress in one shared `DownLoadAndSaveEvent` that
 * `onEventMainThread` sums into a single bar.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.StaticLayoutView;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.EmptyLoadTarget;
import com.lanredor.academy.onetake.glide.EmptyProgressTarget;
import com.lanredor.academy.onetake.glide.OnVideoDownloadCallback;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.error.ErrorMsgUtil;
import com.lanredor.academy.onetake.support.events.AlbumEditEvent;
import com.lanredor.academy.onetake.support.events.BackHomeEvent;
import com.lanredor.academy.onetake.support.events.ChangeStatusBarColorEvent;
import com.lanredor.academy.onetake.support.events.DownLoadAndSaveEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OpenVideoAutoCloseActivityEvent;
import com.lanredor.academy.onetake.support.events.PublishToAlbumEvent;
import com.lanredor.academy.onetake.support.events.RemoveFromAlbumEvent;
import com.lanredor.academy.onetake.support.events.ShowAlbumSelectBarEvent;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.GIFUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.MP4Util;
import com.lanredor.academy.onetake.support.utils.MediaDataUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.StatusBarUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumDetailEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.MeLivePhotosAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.onetake.ui.fragment.tab.MeTabFragment;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.dialog.ShareActionSheetDialog;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;
import com.lanredor.academy.onetake.widgets.loading.RecyclerLoadingView;
import com.lanredor.academy.onetake.widgets.viewGroup.FlowLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base-class hooks are overridden here rather than `onCreate`; `getIntentData` must run before
 * `initializeData`, since the adapter is built with `mAlbumID`.
 */
public class AlbumDetailActivity extends AbstractFragmentActivity {
    /**
     * Alpha for a disabled selection-bar button (0.4) and for an enabled one (1.0).
     */
    private static final float ALPHA_40 = 0.4f;
    private static final float ALPHA_100 = 1f;

    /**
     * Message codes that `mHandler` handles after a page request: more pages may follow, the
     * request failed, or the server reported that everything has been sent.
     */
    private static final int HandleUpdatesPictureGridViewMessageWhat = 0x101;
    private static final int HandleFooterEndLoadingWhat = 0x102;
    private static final int HandleFooterOverLoadingWhat = 0x103;

    /**
     * Intent extra keys; a missing `ALBUM_ID` reads as 0, and `loadPhotos` then never sends a
     * request.
     */
    public static final String ALBUM_ID = "ALBUM_ID";
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    private static final String WHO_INVITE = "WHO_INVITE";
    /**
     * Duration in milliseconds shared by the header padding animation, the grid padding animation
     * and the bar fade-in.
     */
    public static final int ANIMATION_DURATION = 200;

    private boolean requestUserPhotosLoading; // 正在请求专辑照片中
    private LoadingFooterView mLoadingFooterView;
    /**
     * The adapter shares `mPictureEntityList`, so adding to or clearing that list and then
     * notifying the adapter is how the grid changes.
     */
    private MeLivePhotosAdapter mGridRecyclerAdapter;
    private List<PictureEntity> mPictureEntityList;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Lookup that gives pictures one column and header and footer the full row of three.
     */
    private SpanSize mSpanSize;
    private ItemSpaceDecoration mItemSpaceDecoration;
    /**
     * Read from resources in `initializeData` but not used by the decoration shown here.
     */
    private float mPhotoSpace;
    /**
     * Latest album response, replaced on every successful page; header binding, the invite flow
     * and the remove dialog read it and expect it to be non-null.
     */
    private AlbumDetailEntity mAlbumDetailEntity;
    private int mAlbumID;

    /**
     * Number of items selected when a save started; it is the divisor for overall progress, and
     * while it is 0 progress events are ignored.
     */
    private int mSize;
    /**
     * True when the screen was opened with `FROM_NOTIFICATION`; it only hides the join entry at
     * start-up.
     */
    private boolean mFromNotification;

    private MeTabFragment mMeTabFragment;

    /**
     * Header row inflated in `initializeViews` and handed to the adapter; the fields below are
     * looked up inside it.
     */
    private View HeaderUserInfoLayout;
    // 头部有关用户的View
    private AvenirNextRegularTextView header_album_name_anrtv;
    private FlowLayout header_album_users_fl;
    private AvenirNextRegularTextView header_album_take_part_anrtv;
    private ImageView header_album_take_part_iv;
    private LinearLayout header_album_take_part_ll;
    // 最新更新
    private View header_album_latest_rl;
    // 地理位置信息
    private View header_album_loc_info_rl;
    // 位置信息
    private AvenirNextRegularTextView header_album_loc_locations_anrtv;
    private AvenirNextRegularTextView header_album_latest_anrtv;
    private View latest_loc_between_view;
    // 当没有有关专辑信息的处理View时将其设置为可见
    private View location_below_view;

    /**
     * Package-private so the generated injector can assign them; they are null before
     * `ButterKnife.inject` and after the injector's `reset`.
     */
    ImageView back_iv;
    RelativeLayout invite_dialog_root;
    ImageView invite_decline_iv;
    ImageView invite_accept_iv;
    StaticLayoutView invite_name_slv;
    RecyclerLoadingView album_detail_rcview;
    ImageView album_title_menu_iv;
    AvenirNextRegularTextView album_title_title_anrtv;
    ImageView retry_btn_iv;
    CircularProgressBar loading_cpb;
    AvenirNextRegularTextView empty_state_artv;
    AvenirNextRegularTextView photo_no_data_anrtv;
    RelativeLayout album_select_bar_root_rl;
    ImageView album_select_bar_close_iv;
    View album_select_bar_add_rl;
    ImageView album_select_bar_add_icon_iv;
    View album_select_bar_add_progress;
    View album_select_bar_save_rl;
    ImageView album_select_bar_save_icon_iv;
    AvenirNextRegularTextView album_select_bar_save_anrtv;
    View album_select_bar_save_progress;
    HorizontalProgressBar download_progress_hpb;

    /**
     * Stays true until some item's file reaches `onResourceReady`; a save that ends with every
     * item failed therefore shows no "saved" message.
     */
    private boolean neverDownload = true;

    /**
     * Fixed id argument passed to `MP4Util.saveMp4ToSD` for every saved item.
     */
    private static int AlbumDetailPhotoId = -2222;
    private String mScreenName = "";
    /**
     * Selects the media word in dialog texts: 0 for GIFs, 1 for photos, 2 for videos; any other
     * value leaves the text empty.
     */
    private int mShareType;
    /**
     * One event object is shared by every download callback of a save, so each callback writes its
     * own slot and posts the same object.
     */
    private DownLoadAndSaveEvent mDownLoadAndSaveEvent;
    /**
     * A value of 0 means the next request is for the first page, and `loadPhotos` then clears the
     * list before adding the results.
     */
    private long cursor_id;    //数据请求游标
    /**
     * Set once a page returns fewer than 20 items; `ItemSpaceDecoration` reads it to add bottom
     * space after the last picture.
     */
    boolean mIsLastPage;  //数据是否已经全部请求
    /**
     * True while a back press is going through the unselect dialog, so that confirming the dialog
     * also leaves the screen.
     */
    boolean mCanBack;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which makes `loadPhotos` return without a
        // request.
        mAlbumID = intent.getIntExtra(ALBUM_ID, 0);
        mFromNotification = intent.getBooleanExtra(FROM_NOTIFICATION, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_album_detail);
        StatusBarUtil.setColorNav(getActivity());
        // Must follow `setContentView(int)`, because the injector finds views in the layout that
        // was just inflated; event registration comes after it so that handlers find bound views.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);
    }

    /**
     * Only a white status-bar request reapplies this screen's bar style; any other color is
     * ignored.
     */
    public void onEventMainThread(ChangeStatusBarColorEvent changeStatusBarColorEvent) {
        int color = changeStatusBarColorEvent.getColor();
        if (color == Color.WHITE) {
            StatusBarUtil.setColorNav(getActivity());
        }
    }

    @Override
    protected void initializeData() {
        // Seeds the scroll listener with 20, the same page size that `loadPhotos` uses to detect
        // the last page.
        onRecyclerViewScrollListener.setCurrentTotalItemCount(20);
        mPhotoSpace = getResources().getDimension(R.dimen._1dp);
        // Each object is created only when absent, so running this method again keeps the existing
        // list, layout, adapter and decoration.
        if (mPictureEntityList == null) {
            mPictureEntityList = new ArrayList<>();
        }

        if (mGridLayoutManager == null) {
            // Three columns; `SpanSize` returns 3 for rows that must fill a whole line.
            mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        }
        if (mSpanSize == null) {
            mSpanSize = new SpanSize();
        }

        album_detail_rcview.setLayoutManager(mGridLayoutManager);
        if (mGridRecyclerAdapter == null) {
            // Built with `mAlbumID`, so `getIntentData` has to run first; the adapter holds the
            // same list instance that `loadPhotos` fills.
            mGridRecyclerAdapter = new MeLivePhotosAdapter(getActivity(), mPictureEntityList, "FromAlbum", null, mAlbumID,false);
        }

        if (mItemSpaceDecoration == null) {
            mItemSpaceDecoration = new ItemSpaceDecoration();
        }

        // The span lookup consults the adapter's view types, so it is set only after the adapter
        // exists.
        mGridLayoutManager.setSpanSizeLookup(mSpanSize);
    }

    @Override
    protected void onResume() {
        App.onActivityResume(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(AlbumDetailActivity.class.getSimpleName()); //统计页面
        MobclickAgent.onResume(this);  //统计时长

        if (mGridLayoutManager != null && album_detail_rcview != null) {
            int firstItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
            // Only the holders currently visible are resumed; off-screen holders are left as they
            // are.
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = album_detail_rcview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof MeLivePhotosAdapter.PhotoHolder) {
                    ((MeLivePhotosAdapter.PhotoHolder) viewHolder).onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPause(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(AlbumDetailActivity.class.getSimpleName()); //统计页面结束
        MobclickAgent.onPause(this);   //统计时长

        if (mGridLayoutManager != null && album_detail_rcview != null) {
            int firstItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = album_detail_rcview.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof MeLivePhotosAdapter.PhotoHolder) {
                    ((MeLivePhotosAdapter.PhotoHolder) viewHolder).onStop();
                }
            }
        }
    }

    @Override
    protected void initializeViews() {
        // The retry icon gets a touch highlight and a gray tint; it stays hidden until a failed
        // first load shows it.
        retry_btn_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        TintColorUtil.tintDrawable(getActivity(), retry_btn_iv, R.color.color66);

        // The selection-bar icons are tinted white.
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_close_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_add_icon_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getApplicationContext(), album_select_bar_save_icon_iv, R.color.colorWhite);

        album_select_bar_add_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_save_rl.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        album_select_bar_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Both calls go through `setVisibility`, which posts to `mHandler`, so they take effect
        // after this method returns.
        setVisibility(loading_cpb, View.VISIBLE);
        setVisibility(empty_state_artv, View.GONE);
        empty_state_artv.setText(getResources().getString(R.string.TEXT_EMPTY_ALBUM));

        // Back is triggered on release, not on click. A press dims the icon and posts `mRunnable`
        // after 300 ms; release or cancel removes it, restores the alpha, and goes back only while
        // `isTimeOut` is false.
        back_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        back_iv.setAlpha(0.3f);
                        mHandler.postDelayed(mRunnable, 300);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mRunnable);
                        back_iv.setAlpha(1f);
                        if (!isTimeOut) {
                            onBackPressed();
                        }
                        break;
                }

                // Returning true consumes every event, so no click listener on `back_iv` would
                // run.
                return true;
            }
        });
        album_title_menu_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Inflated without a parent; the adapter places it as the header row of the grid.
        HeaderUserInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_album_detail_header, null);
        // 绑定用户相关View
        header_album_name_anrtv = (AvenirNextRegularTextView) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_name_anrtv);
        header_album_latest_anrtv = (AvenirNextRegularTextView) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_latest_anrtv);
        header_album_loc_locations_anrtv = (AvenirNextRegularTextView) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_loc_locations_anrtv);
        header_album_loc_info_rl = ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_loc_info_rl);
        header_album_latest_rl = ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_latest_rl);
        latest_loc_between_view = ButterKnife.findById(HeaderUserInfoLayout, R.id.latest_loc_between_view);
        location_below_view = ButterKnife.findById(HeaderUserInfoLayout, R.id.location_below_view);
        header_album_users_fl = (FlowLayout) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_users_fl);
        header_album_take_part_anrtv = (AvenirNextRegularTextView) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_take_part_anrtv);
        header_album_take_part_ll = (LinearLayout) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_take_part_ll);
        header_album_take_part_iv = (ImageView) ButterKnife.findById(HeaderUserInfoLayout, R.id.header_album_take_part_iv);
        // Returning false lets the touch continue, so the click listener below still fires after
        // the dim/restore feedback.
        header_album_take_part_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        header_album_take_part_iv.setAlpha(0.3f);
                        header_album_take_part_anrtv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        header_album_take_part_iv.setAlpha(1f);
                        header_album_take_part_anrtv.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        header_album_take_part_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joining opens the video screen for this album rather than calling the server
                // here.
                takePartIn(mAlbumID);
            }
        });
        //邀请用户弹出Dialog上的接受按钮
        invite_accept_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Accept sends `isDecline` false and decline sends true to the same request.
        invite_accept_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declineInvited(false);

            }
        });
        invite_decline_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        invite_decline_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                declineInvited(true);
            }
        });

        // Hides the join entry when the screen was opened from a notification; `bindHeaderData`
        // and `afterChoice` can change it again later.
        header_album_take_part_ll.setVisibility(mFromNotification ? View.GONE : View.VISIBLE);

        mLoadingFooterView = new LoadingFooterView(getActivity());

        // Header and footer are attached before `setAdapter`, and `loadPhotos` runs last, once the
        // adapter, scroll listener and decoration are in place.
        mGridRecyclerAdapter.setHeaderView(HeaderUserInfoLayout);
        mGridRecyclerAdapter.setFooterView(mLoadingFooterView);
        album_detail_rcview.setAdapter(mGridRecyclerAdapter);
        // With no item animator, `notifyDataSetChanged` redraws the grid without change
        // animations.
        album_detail_rcview.setItemAnimator(null);
        album_detail_rcview.addOnScrollListener(onRecyclerViewScrollListener);
        album_detail_rcview.addItemDecoration(mItemSpaceDecoration);
        loadPhotos();
    }

    /**
     * Sends the accept or decline answer for this album. Success hands the UI update to
     * `afterChoice`; error and failure only hide the spinner and show a network tip.
     */
    private void declineInvited(final boolean isDecline) {
        loading_cpb.setVisibility(View.VISIBLE);
        UserController.acceptInvite(UserParams.getAcceptInviteParams(mAlbumID, isDecline), new IControllerCallback<JSONObject>() {
            @Override
            public void success(JSONObject object, String response, long cursor, boolean isAllDone) {
                super.success(object, response, cursor, isAllDone);
                afterChoice(isDecline);
                setVisibility(loading_cpb, View.GONE);


            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                setVisibility(loading_cpb, View.GONE);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                setVisibility(loading_cpb, View.GONE);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Posted to `mHandler` because it runs from a network callback. Declining hides the join entry
     * and the menu; accepting shows both and makes the menu offer "leave". Either way the invite
     * panel is closed and the member list is rebuilt.
     */
    private void afterChoice(final boolean isDecline) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDecline) {
                    header_album_take_part_ll.setVisibility(View.GONE);
                    album_title_menu_iv.setVisibility(View.GONE);
                } else {
                    header_album_take_part_ll.setVisibility(View.VISIBLE);
                    album_title_menu_iv.setVisibility(View.VISIBLE);
                    album_title_menu_iv.setOnClickListener(toQuitAlbumOnClickListener);
                }
                handleInviteDialog(true);
                // Relies on `mAlbumDetailEntity` being set; the invite panel is only opened from
                // `bindHeaderData`, which runs after a successful load.
                inflateUsers(mAlbumDetailEntity.getUserBeanList());
            }
        });
    }

    /**
     * Hiding animates the album name's top padding from its current value to 74 dp over 200 ms.
     * Showing sets it at once to 138 dp, so the name moves down below the invite panel.
     */
    private void handleInviteDialog(boolean hide) {
        if (hide) {
            invite_dialog_root.setVisibility(View.GONE);
            // 使title居中
            int newPaddingToP = DensityUtil.dip2px(74);
            // The bottom padding is read once before animating, so each frame keeps it unchanged
            // while only the top padding moves.
            final int marginB = header_album_name_anrtv.getPaddingBottom();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(header_album_name_anrtv.getPaddingTop(), newPaddingToP).setDuration(ANIMATION_DURATION);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float padding = (float) animation.getAnimatedValue();
                    header_album_name_anrtv.setPadding(0, (int) padding, 0, marginB);
                }
            });
            valueAnimator.start();
        } else {
            invite_dialog_root.setVisibility(View.VISIBLE);

            int newPaddingToP = DensityUtil.dip2px(138);
            int marginB = header_album_name_anrtv.getPaddingBottom();
            header_album_name_anrtv.setPadding(0, newPaddingToP, 0, marginB);
        }
    }

    /**
     * Shows the spinner and hides the retry icon before requesting again; `loadPhotos` ignores the
     * call if a request is already in flight.
     */
    void retry_btn_iv_click(View view) {
        loading_cpb.setVisibility(View.VISIBLE);
        retry_btn_iv.setVisibility(View.GONE);
        loadPhotos();
    }

    /**
     * The footer view mirrors the listener's loading state. Reaching the end triggers
     * `loadPhotos`, whose in-flight flag turns repeated calls into no-ops.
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
            loadPhotos();
        }
    };

    /**
     * Created on the main thread, so its messages and posts run there. Each page-result code
     * clears `requestUserPhotosLoading`, so the next page can be requested only after the message
     * is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // More pages may follow; an empty list here means the album has no pictures.
                case HandleUpdatesPictureGridViewMessageWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    mLoadingFooterView.setState(LoadingFooterView.State.Idle);
                    requestUserPhotosLoading = false;
                    if (null != mPictureEntityList && mPictureEntityList.size() < 1) {
                        processNoPhotosData();
                    }
                    break;
                // A failed request: an empty list shows the retry icon instead of the "no data"
                // text.
                case HandleFooterEndLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheEnd);
                    requestUserPhotosLoading = false;
                    if (null != mPictureEntityList && mPictureEntityList.size() < 1) {
                        retry_btn_iv.setVisibility(View.VISIBLE);
                    }
                    break;
                // The server reported that all data has been sent; the footer shows its final
                // state.
                case HandleFooterOverLoadingWhat:
                    onRecyclerViewScrollListener.setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    mLoadingFooterView.setState(LoadingFooterView.State.TheOver);
                    requestUserPhotosLoading = false;
                    if (null != mPictureEntityList && mPictureEntityList.size() < 1) {
                        processNoPhotosData();
                    }
                    break;
            }
        }
    };
    /**
     * Opens the album host's profile; it is attached to the host name in the invite text.
     */
    private View.OnClickListener toUserActivityListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentUtil.toUserActivity(AlbumDetailActivity.this, mAlbumDetailEntity.getHostScreenName());
        }
    };

    /**
     * When the list is empty, waits 500 ms so the header has been laid out, then centers the "no
     * data" text in the space below it. Example: screen height 1920, header top 200, header height
     * 600, 20 dp = 60 px: `topSpace` = 1920 − 200 − 600 − 60 = 1060, so `topMargin` = 530 + 600 =
     * 1130.
     */
    private void processNoPhotosData() {
        if (TextUtil.isNull(mPictureEntityList)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                int[] location = new int[2];
                HeaderUserInfoLayout.getLocationOnScreen(location);
                int headHeight = HeaderUserInfoLayout.getMeasuredHeight();

                // The delayed task can run after the screen is gone, so it stops here if there is
                // no activity.
                if (getActivity() == null) {
                    return;
                }
                int topSpace = DensityUtil.getMetricsHeight(getActivity()) - location[1] - headHeight - DensityUtil.dip2px(20);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photo_no_data_anrtv.getLayoutParams();
                layoutParams.topMargin = topSpace / 2 + headHeight;
                photo_no_data_anrtv.setLayoutParams(layoutParams);
                photo_no_data_anrtv.requestLayout();
                photo_no_data_anrtv.invalidate();
                photo_no_data_anrtv.setVisibility(View.VISIBLE);
            }, 500);

        } else {
            photo_no_data_anrtv.setVisibility(View.GONE);
        }
    }

    /**
     * `synchronized` plus the in-flight flag keep requests from overlapping, and album id 0 never
     * sends one. The flag is cleared only by the `mHandler` message sent at the end of each
     * callback.
     */
    private synchronized void loadPhotos() {
        if (requestUserPhotosLoading) return;
        if (mAlbumID == 0) return;

        requestUserPhotosLoading = true;

        // The next-cursor flag from `isIsNextCursor` is always true; the cursor starts at 0 and
        // then follows what the server returns.
        UserController.getAlbumPhotos(mAlbumID, getCursorId(), isIsNextCursor(), new IControllerCallback<AlbumDetailEntity>() {
            @Override
            public void success(AlbumDetailEntity object, String response, long cursor, boolean isAllDone) {
                // An invalid response skips all binding, but the cursor and the completion message
                // below still apply.
                if (TextUtil.isValidate(object)) {
                    mAlbumDetailEntity = object;

                    bindHeaderData();
                    // The cursor still holds the value this request was sent with, because
                    // `setCursorId` runs afterwards; 0 therefore means this was a first-page
                    // request.
                    if (getCursorId() == 0) {
                        mPictureEntityList.clear();
                    }
                    List<PictureEntity> pictureEntities = object.getPictureEntities();
                    // A page of fewer than 20 items marks the last page, which
                    // `ItemSpaceDecoration` uses.
                    if (pictureEntities.size() < 20) {
                        mIsLastPage = true;
                    }
                    mPictureEntityList.addAll(pictureEntities);
                    setVisibility(album_detail_rcview, View.VISIBLE);
                    setVisibility(loading_cpb, View.GONE);
                    mGridRecyclerAdapter.setFromText(mAlbumDetailEntity.getAlbumName());
                    mGridRecyclerAdapter.setHost(mAlbumDetailEntity.isHost());
                    // Selection is allowed for the host or for a member whose `accepted` value is
                    // 1.
                    mGridRecyclerAdapter.setCanSelect(mAlbumDetailEntity.isHost() || (mAlbumDetailEntity.getAccepted() == 1));
                    // The list is changed on the callback's thread, while the adapter is notified
                    // on the main thread.
                    mHandler.post(() -> mGridRecyclerAdapter.notifyDataSetChanged());

                }
                // Stored even when the response was invalid, so the next request continues from
                // the server's cursor.
                setCursorId(cursor);
                // `isAllDone` chooses the final footer state; otherwise the footer returns to idle
                // for further paging.
                if (isAllDone) {
                    mHandler.sendEmptyMessage(HandleFooterOverLoadingWhat);
                } else {
                    mHandler.sendEmptyMessage(HandleUpdatesPictureGridViewMessageWhat);
                }

            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                setVisibility(loading_cpb, View.GONE);
                // Failure sends the end code, which clears the in-flight flag and shows retry if
                // nothing is loaded yet.
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
                ErrorMsgUtil.NetErrorTip(getActivity(), errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                setVisibility(loading_cpb, View.GONE);
                mHandler.sendEmptyMessage(HandleFooterEndLoadingWhat);
                ErrorMsgUtil.NetErrorTip(getActivity());
            }
        });
    }

    /**
     * Runs on the main thread through `mHandler`. Sets the menu and the join entry by role: host
     * gets edit; `accepted` 1 gets leave; `accepted` 2 opens the invite panel; any other value
     * hides only the join entry. Then fills the title, name, members, latest update, invite text
     * and locations.
     */
    private void bindHeaderData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String hostScreenName = mAlbumDetailEntity.getHostScreenName();
                // A null host name becomes empty so the invite text can still be built.
                if (hostScreenName == null) {
                    hostScreenName = "";
                }
                int accepted = mAlbumDetailEntity.getAccepted();
                // 对header和popmenu的处理:
                if (mAlbumDetailEntity.getIsHost()) {  //如果是创建的专辑
                    album_title_menu_iv.setVisibility(View.VISIBLE);
                    album_title_menu_iv.setOnClickListener(toEditAlbumOnClickListener);
                    header_album_take_part_ll.setVisibility(View.VISIBLE);
                } else {  //如果不是创建专辑, 也就是加入的专辑
                    if (accepted == 1) { // 已加入的专辑
                        album_title_menu_iv.setVisibility(View.VISIBLE);
                        album_title_menu_iv.setOnClickListener(toQuitAlbumOnClickListener);
                        header_album_take_part_ll.setVisibility(View.VISIBLE);
                    } else if (accepted == 2) {  //  被邀请
                        album_title_menu_iv.setVisibility(View.GONE);
                        header_album_take_part_ll.setVisibility(View.GONE);
                        // Opens the invite panel and moves the album name down; accepting or
                        // declining later closes it through `afterChoice`.
                        handleInviteDialog(false);
                    } else {  // 进入的view
                        header_album_take_part_ll.setVisibility(View.GONE);
                    }

                }
                inflateUsers(mAlbumDetailEntity.getUserBeanList());

                album_title_title_anrtv.setText(getResources().getString(R.string.TITLE_ALBUM));
                header_album_name_anrtv.setText(mAlbumDetailEntity.getAlbumName());
                // 是否有最新更新, 有则显示, 无则隐藏
                String latestUpdate = mAlbumDetailEntity.getUpdateTime();
                // `latest_loc_between_view` is hidden when either the update time or the locations
                // are missing, and is not made visible again here.
                if (!TextUtil.isValidate(latestUpdate)) {
                    header_album_latest_rl.setVisibility(View.GONE);
                    latest_loc_between_view.setVisibility(View.GONE);
                } else {
                    header_album_latest_rl.setVisibility(View.VISIBLE);
                    header_album_latest_anrtv.setText(getResources().getString(R.string.TEXT_LATEST_UPDATE)
                            + SpannedUtil.empty + latestUpdate);
                }

                // 是否有位置信息, 有则显示, 无则隐藏
                invite_name_slv.setLayout(StaticLayoutUtil.getDefaultStaticLayout(SpannedUtil.inviteYouTakePartIn(hostScreenName, toUserActivityListener), DensityUtil.getMetricsWidth(getApplicationContext()) - DensityUtil.dip2px(113)));
                String locationsStr = mAlbumDetailEntity.getLbsProvincesStr();


                if (TextUtils.isEmpty(locationsStr)) {
                    header_album_loc_info_rl.setVisibility(View.GONE);
                    latest_loc_between_view.setVisibility(View.GONE);
                } else {
                    header_album_loc_info_rl.setVisibility(View.VISIBLE);
                    header_album_loc_locations_anrtv.setText(locationsStr);
                }

                // 下线的View appear:
                if (header_album_latest_rl.getVisibility() != View.VISIBLE && header_album_loc_info_rl.getVisibility() != View.VISIBLE) {
                    location_below_view.setVisibility(invite_dialog_root.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the member row from scratch. A null or empty list leaves the row visible but empty.
     * Each member gets one listener, shared by avatar and name, that opens that member's profile.
     */
    private void inflateUsers(List<UserBean> userBeanList) {

        header_album_users_fl.removeAllViews();
        header_album_users_fl.setVisibility(View.VISIBLE);

        float avatar_diameter = getResources().getDimension(R.dimen.user_head_avater_20);
        if (null != userBeanList && userBeanList.size() > 0) {
            for (UserBean userBean : userBeanList) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.toUserActivity(getActivity(), userBean.screen_name);
                    }
                };

                // Inflated with the application context and no parent; the `FlowLayout` wraps the
                // items onto new lines as needed.
                View view = View.inflate(getApplicationContext(), R.layout.layout_user_head, null);
                AvatarFrameView userHead = (AvatarFrameView) view.findViewById(R.id.user_avatar_afv);
                userHead.setImageUrl(userBean.avatar, userBean.gender, avatar_diameter);
                userHead.setOnClickListener(onClickListener);
                AvenirNextRegularTextView userNameHead = (AvenirNextRegularTextView) view.findViewById(R.id.user_screen_name_anrtv);
                userNameHead.setText(userBean.screen_name);
                userNameHead.setOnClickListener(onClickListener);
                header_album_users_fl.addView(view);
            }
        }
    }

    /**
     * Host menu with one item, which opens the edit-album screen for this album.
     */
    private View.OnClickListener toEditAlbumOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_EDIT_ALBUM),
                            R.drawable.icon_20_edit, i -> {
                                editAlbum();
                            }, true)
                    .show();
        }
    };
    /**
     * Member menu with one item, which asks for confirmation before leaving the album.
     */
    private View.OnClickListener toQuitAlbumOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(App.getResource().getString(R.string.BUTTON_LEAVE), R.drawable.icon_20_block, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            quitAlbum();
                        }
                    }, true)
                    .show();
        }
    };

    private void editAlbum() {
        IntentUtil.toEditAlbumActivity(this, mAlbumID, false);
    }

    /**
     * The leave request itself is tied to the dialog's album buttons through `setAlbumID`; this
     * class only shows the dialog.
     */
    private void quitAlbum() {
        new IOSAlertDialog(this).builder()
                .setTitle(getString(R.string.POPUP_TITLE_LEAVE_ALBUM))
                .setMsg(getString(R.string.POPUP_LABEL_LEAVE_ALBUM))
                .setAlbumID(mAlbumID)
                .setPositiveButtonForAlbum()
                .setNegativeButtonForAlbum().show();
    }

    private void takePartIn(long albumId) {
        // The int album id is widened to long for the video screen.
        IntentUtil.toVideoActivity2(this, albumId);
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String mScreenName) {
        this.mScreenName = mScreenName;
    }

    public long getCursorId() {
        return cursor_id;
    }

    public void setCursorId(long cursor_Id) {
        this.cursor_id = cursor_Id;
    }

    /**
     * Posting lets network callbacks on any thread change visibility; changes apply in the same
     * queue order as the other `mHandler` posts.
     */
    private void setVisibility(final View view, final int visibility) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * TYPE_GRID is a picture and takes one of the three columns; header and footer span the full
     * row.
     */
    public class SpanSize extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // 照片项占一格, 其余(头部、底部)占满一行
            if (mGridRecyclerAdapter.getItemViewType(position) == MeLivePhotosAdapter.TYPE_GRID) {
                return 1;
            }
            return 3;
        }
    }

    /**
     * Gives the child whose adapter position equals the picture count 30 dp of bottom space, but
     * only after the last page. With the header at position 0, that is the last picture: for 45
     * pictures, position 45.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 最后一页时在底部留出间距
            int itemPosition = album_detail_rcview.getChildPosition(view);
            if (mIsLastPage && itemPosition == mPictureEntityList.size()) {
                outRect.bottom = (int) getResources().getDimension(R.dimen._30dp);
            }
        }
    }

    /**
     * Reloads using the current cursor, so after a publish it asks for the page after the last one
     * loaded; it does nothing while a request is in flight.
     */
    public void onEventMainThread(PublishToAlbumEvent event) {
        loadPhotos();
    }

    public void onEventMainThread(BackHomeEvent event) {
        onBackPressed();
    }

    @Override
    protected void onKeyDownBack() {
        onBackPressed();
    }

    /**
     * With the bar open and more than two items selected, back goes through the unselect dialog
     * with `mCanBack` set; confirming clears the selection and calls back here, which then
     * finishes. With two or fewer selected, the screen just finishes with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (album_select_bar_root_rl.getVisibility() == View.VISIBLE && mGridRecyclerAdapter.getSelectedPictures().size() > 2) {
            mCanBack = true;
            album_select_bar_close_iv_onclick(album_select_bar_close_iv);
        } else {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Applies the edited name and member list from the event without another request.
     */
    public void onEventMainThread(AlbumEditEvent albumEditEvent) {
        AlbumInfoBean albumInfoBean = albumEditEvent.albumInfoBean;
        if (albumInfoBean != null) {
            header_album_name_anrtv.setText(albumInfoBean.name);
            inflateUsers(albumInfoBean.users);
        }
    }

    public void onEventMainThread(OpenVideoAutoCloseActivityEvent event) {
        finish();
    }

    /**
     * Closes only when the event carries the path string `"PublishVideoPath"`.
     */
    public void onEventMainThread(FinishActivityMessageEvent messageEvent) {
        String activityName = messageEvent.getActivityPath();
        if (activityName.equals("PublishVideoPath")) {
            finish();
        }
    }

    /**
     * Unregisters from the bus and releases the adapter when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.UnregisterEventBus(this);
        if (mGridRecyclerAdapter != null)
            mGridRecyclerAdapter.release();
    }

    /**
     * Read position in the selected list, shared across batched removal requests;
     * `removeFromAlbum` resets it to 0.
     */
    int index;

    private void removeFromAlbum() {
        index = 0;
        partlyRemove(getPartlyParam());
    }

    /**
     * 一次取最多30个item(PictureEntity)
     *
     * @return
     */
    private ArrayList<Integer> getPartlyParam() {
        // Takes up to 30 photo ids starting at `index` and advances it. Example: 70 selected gives
        // batches of 30, 30 and 10, then an empty list that ends the chain.
        int size = mGridRecyclerAdapter.getSelectedPictures().size();
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        for (int i = 0; i < 30 && index < size; i++) {
            integerArrayList.add(mGridRecyclerAdapter.getSelectedPictures().get(index).getPhotoId());
            index++;
        }
        LogUtil.d("getPartlyParam: count", "" + integerArrayList.size());
        return integerArrayList;
    }

    /**
     * Removes one batch, then requests the next batch from its success callback, so batches go
     * strictly one after another. An empty next batch finishes on the main thread: it shows
     * success, disables the add button, removes the selected items from the grid, clears the
     * selection, and posts `RemoveFromAlbumEvent`. A failure ends the chain and only restores the
     * button icon.
     */
    private void partlyRemove(final ArrayList<Integer> picIdsHost) {
        UserController.removeFromAlbum(UserParams.getPutToAlbumParams(mAlbumID, picIdsHost), new IControllerCallback<String>() {
            @Override
            public void success(String object, String response, long cursor, boolean isAllDone) {
                super.success(object, response, cursor, isAllDone);
                ArrayList<Integer> partlyParam = getPartlyParam();
                if (partlyParam == null || partlyParam.size() == 0) { //所有的都删完了, 执行提示语句
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage.makeSuccessText(getActivity(), getResources().getString(R.string.ALERT_REMOVE_FROM_ALBUM_SUCCEED)).show();
                            album_select_bar_add_progress.setVisibility(View.GONE);
                            album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                            // After removal nothing stays selected, so the remove button is
                            // disabled and dimmed until a new selection enables it again.
                            album_select_bar_add_rl.setEnabled(false);
                            album_select_bar_add_rl.setAlpha(.4f);
                            mPictureEntityList.removeAll(mGridRecyclerAdapter.getSelectedPictures());
                            mGridRecyclerAdapter.getSelectedPictures().clear();
                            mGridRecyclerAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new RemoveFromAlbumEvent());
                        }
                    });
                } else {
                    partlyRemove(partlyParam); //继续取
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        album_select_bar_add_progress.setVisibility(View.GONE);
                        album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                ErrorMsgUtil.NetErrorTip(getActivity());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        album_select_bar_add_progress.setVisibility(View.GONE);
                        album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 取消选择, 隐藏album_select_bar.
     *
     * @param view
     */
    void album_select_bar_close_iv_onclick(View view) {
        // Builds the message from the selection count and the media word. More than two selected
        // asks for confirmation; otherwise the bar is hidden and the selection reset at once. Both
        // paths post `HIDE_BAR`, which this class also handles by animating the grid's bottom
        // padding back to 0.
        String string="";
        if(mShareType==0){
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_UNSELECT), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    ,getActivity().getResources().getString(R.string.MEDIA_TYPE_GIFS));
        }else if (mShareType==1){
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_UNSELECT), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    ,getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTOS));
        }else if (mShareType==2){
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_UNSELECT), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    ,getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEOS));
        }
        if (mGridRecyclerAdapter.getSelectedPictures().size() > 2) //大于2的时候才弹出
            new IOSAlertDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                    .setTitle(getResources().getString(R.string.POPUP_TITLE_UNSELECT)).setMsg(string)
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling stops a back-triggered close, so the screen stays open
                            // with its selection.
                            mCanBack = false;
                        }
                    }).setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album_select_bar_root_rl.setVisibility(View.GONE);
                    mGridRecyclerAdapter.resetSelectedPictures(); //设置不可见同时取消所有选中
                    EventBus.getDefault().post(new ShowAlbumSelectBarEvent("FromAlbum", ShowAlbumSelectBarEvent.HIDE_BAR)); //通知视频列表群体反选
                    // Set only by `onBackPressed`; the selection is now empty, so the second
                    // `onBackPressed` call finishes the screen.
                    if (mCanBack)
                        onBackPressed();
                }
            }).show();
        else {
            EventBus.getDefault().post(new ShowAlbumSelectBarEvent("FromAlbum", ShowAlbumSelectBarEvent.HIDE_BAR)); //通知视频列表群体反选
            album_select_bar_root_rl.setVisibility(View.GONE);
            mGridRecyclerAdapter.resetSelectedPictures(); //设置不可见同时取消所有选中
        }
    }

    // 选择栏的显示和各按键状态
    public void onEventMainThread(ShowAlbumSelectBarEvent event) {
        // Ignores events meant for other screens that use the same event type.
        if (!"FromAlbum".equals(event.mActivityFrom)) {
            return;
        }
        switch (event.mShow) {
            // Clears `mCanBack` on request, so a pending back press no longer leaves the screen.
            case ShowAlbumSelectBarEvent.FALSE_CAN_BACK:
                mCanBack = false;
                break;
            case ShowAlbumSelectBarEvent.HIDE_BAR: // 隐藏选择栏
                album_select_bar_root_rl.setVisibility(View.GONE);
                // Animates the grid's bottom padding from its current value to 0 over 200 ms after
                // the bar is hidden.
                ValueAnimator alphaFrom1To0Animator = ValueAnimator.ofFloat(album_detail_rcview.getPaddingBottom(), 0).setDuration(ANIMATION_DURATION);
                alphaFrom1To0Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float animatedValue = (Float) animation.getAnimatedValue();
                        album_detail_rcview.setPadding(album_detail_rcview.getPaddingLeft(), album_detail_rcview.getPaddingTop(),
                                album_detail_rcview.getPaddingRight(), animatedValue.intValue());
                    }
                });
                alphaFrom1To0Animator.start();
                break;
            case ShowAlbumSelectBarEvent.SHOW_BAR: // 显示选择栏
                // Fades the bar in from 0 and gives the grid 30 dp of bottom padding while the bar
                // is shown.
                album_select_bar_root_rl.setAlpha(0);
                album_select_bar_root_rl.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(album_select_bar_root_rl).alpha(1).setDuration(ANIMATION_DURATION)
                        .setListener(null).start();
                album_detail_rcview.setPadding(album_detail_rcview.getPaddingLeft(), album_detail_rcview.getPaddingTop(),
                        album_detail_rcview.getPaddingRight(), DensityUtil.dip2px(30));
                break;
            case ShowAlbumSelectBarEvent.SHOW_ADD_PROGRESS: // 移除中
                album_select_bar_add_progress.setVisibility(View.VISIBLE);
                album_select_bar_add_icon_iv.setVisibility(View.GONE);
                break;
            case ShowAlbumSelectBarEvent.HIDE_ADD_PROGRESS: // 移除结束
                album_select_bar_add_progress.setVisibility(View.GONE);
                album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                break;
            case ShowAlbumSelectBarEvent.UNABLE_ADD_BUTTON:
                // Disabling dims the add button to 0.4 and enabling restores it to 1.0; the save
                // button below follows the same values.
                album_select_bar_add_rl.setAlpha(ALPHA_40);
                album_select_bar_add_rl.setEnabled(false);
                break;
            case ShowAlbumSelectBarEvent.ENABLE_ADD_BUTTON:
                album_select_bar_add_rl.setAlpha(ALPHA_100);
                album_select_bar_add_rl.setEnabled(true);
               break;
            // Falls through to ENABLE_SAVE_BUTTON so that ending a save also re-enables the save
            // button.
            case ShowAlbumSelectBarEvent.HIDE_SAVE_PROGRESS: // 保存结束
                album_select_bar_save_progress.setVisibility(View.GONE);
                album_select_bar_save_icon_iv.setVisibility(View.VISIBLE);
                album_select_bar_save_anrtv.setText(R.string.BUTTON_SAVE_TO_PHONE);
            case ShowAlbumSelectBarEvent.ENABLE_SAVE_BUTTON:
                album_select_bar_save_rl.setAlpha(ALPHA_100);
                album_select_bar_save_rl.setEnabled(true);
                break;
            // Falls through to UNABLE_SAVE_BUTTON so that preparing also disables the save button.
            case ShowAlbumSelectBarEvent.SHOW_SAVE_PROGRESS: // 保存准备中
                album_select_bar_save_progress.setVisibility(View.VISIBLE);
                album_select_bar_save_icon_iv.setVisibility(View.GONE);
                album_select_bar_save_anrtv.setText(R.string.TEXT_PREPARING);
            case ShowAlbumSelectBarEvent.UNABLE_SAVE_BUTTON:
                album_select_bar_save_rl.setAlpha(ALPHA_40);
                album_select_bar_save_rl.setEnabled(false);
                break;
        }
    }

    /**
     * 从相册移除
     */
    void album_select_bar_add_rl_onclick(View view) {
        album_select_bar_add_progress.setVisibility(View.VISIBLE);
        album_select_bar_add_icon_iv.setVisibility(View.GONE);
        String stringT="";
        String string="";
        if(mShareType==0){
            stringT = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REMOVE_FROM_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_GIFS));
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REMOVE_FROM_ALBUM), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    , getActivity().getResources().getString(R.string.MEDIA_TYPE_GIFS), mAlbumDetailEntity.getAlbumName());

        }else if (mShareType==1){
            stringT = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REMOVE_FROM_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTOS));
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REMOVE_FROM_ALBUM), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    , getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTOS), mAlbumDetailEntity.getAlbumName());
        }else if (mShareType==2){
            stringT = String.format(getActivity().getResources().getString(R.string.POPUP_TITLE_REMOVE_FROM_ALBUM), getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEOS));
            string = String.format(getActivity().getResources().getString(R.string.POPUP_LABEL_REMOVE_FROM_ALBUM), "" + mGridRecyclerAdapter.getSelectedPictures().size()
                    , getActivity().getResources().getString(R.string.MEDIA_TYPE_VIDEOS), mAlbumDetailEntity.getAlbumName());
        }
        new IOSAlertDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .setTitle(stringT).setMsg(string)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album_select_bar_add_progress.setVisibility(View.GONE);
                        album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                    }
                }).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromAlbum();
            }
        }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album_select_bar_add_progress.setVisibility(View.GONE);
                album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
            }
        }).show();

    }

    void album_select_bar_save_rl_click(View view) {
        // 保存到手机
        saveVideoAndGif();

    }

    /**
     * Resets `neverDownload` and creates a new shared progress event with one slot per selected
     * item. It shows the progress bar, marks the save button as preparing, and starts one Glide
     * download per item into the source disk cache, with a callback that knows its slot index.
     */
    private void saveVideoAndGif() {
        neverDownload = true;
        mDownLoadAndSaveEvent = new DownLoadAndSaveEvent();
        if (download_progress_hpb.getVisibility() != View.VISIBLE) {
            download_progress_hpb.setAlpha(0);
            download_progress_hpb.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(download_progress_hpb).alpha(1).setDuration(200l)
                    .setListener(null).start();
        }
        album_select_bar_save_anrtv.setText(R.string.TEXT_PREPARING);
        EventBus.getDefault().post(new ShowAlbumSelectBarEvent("FromAlbum", ShowAlbumSelectBarEvent.SHOW_SAVE_PROGRESS));
        // With nothing selected, `mSize` is 0 and the progress handler ignores every event.
        mSize = mGridRecyclerAdapter.getSelectedPictures().size();
        mDownLoadAndSaveEvent.mProgress = new float[mSize];
        for (int i = 0; i < mSize; i++) {
            PictureEntity pictureEntity = mGridRecyclerAdapter.getSelectedPictures().get(i);
            String videoUrl = pictureEntity.getTimelineBean().video_url;

            MyOnVideoDownloadCallback myOnVideoDownloadCallback = new MyOnVideoDownloadCallback(i,pictureEntity.getTimelineBean().width,pictureEntity.getTimelineBean().height);
            // The empty view and targets only carry the download callbacks; nothing is displayed.
            EmptyLoadTarget emptyLoadTarget = new EmptyLoadTarget(new View(getActivity()), myOnVideoDownloadCallback);
            EmptyProgressTarget emptyProgressTarget = new EmptyProgressTarget(emptyLoadTarget, myOnVideoDownloadCallback);
            emptyProgressTarget.setModel(videoUrl);
            Glide.with(getActivity())
                    .using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(videoUrl))
                    .as(File.class)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(emptyProgressTarget);
        }
    }

    /**
     * Turns the summed item fractions into one percent value. Each update reposts
     * `SHOW_SAVE_PROGRESS`, keeping the save button disabled. At exactly 100 the bar fades out and
     * resets, `HIDE_SAVE_PROGRESS` re-enables the button, and the "saved" message appears only if
     * some file arrived.
     */
    public void onEventMainThread(DownLoadAndSaveEvent event) {
        if (!"FromAlbum".equals(event.mActivityFrom)) {
            return;
        }
        if (mSize != 0) {
            // Each selected item reports a 0..1 fraction, so the sum times 100 over mSize gives
            // overall percent; two items at 0.5 and 1.0 give (1.5 * 100) / 2 = 75. The event
            // has one slot per selected item, and every slot is summed.
            float sum = 0f;
            for (float slot : event.mProgress) {
                sum += slot;
            }
            float progress = sum * 100 / mSize;
            LogUtil.d("DownLoadAndSaveEvent", "DownLoadAndSaveEvent: " + progress);
            //更新状态
            EventBus.getDefault().post(new ShowAlbumSelectBarEvent("FromAlbum", ShowAlbumSelectBarEvent.SHOW_SAVE_PROGRESS));
            // The bar is faded back in only while the selection bar is visible.
            if (album_select_bar_root_rl.getVisibility() == View.VISIBLE) {
                if (download_progress_hpb.getVisibility() != View.VISIBLE) {
                    download_progress_hpb.setAlpha(0);
                    download_progress_hpb.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator.animate(download_progress_hpb).alpha(1).setDuration(200l)
                            .setListener(null).start();
                }
            }
            // The percent is truncated to an int for the bar.
            download_progress_hpb.setProgress((int) progress);
            if (progress == 100) {
                if (download_progress_hpb.getVisibility() == View.VISIBLE) {
                    ViewPropertyAnimator.animate(download_progress_hpb).alpha(0).setDuration(200l).
                            setListener(new AnimatorEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    download_progress_hpb.setVisibility(View.INVISIBLE);
                                }
                            }).start();
                }
                album_select_bar_save_anrtv.setText(R.string.BUTTON_SAVE_TO_PHONE);
                download_progress_hpb.setProgress(0);
                EventBus.getDefault().post(new ShowAlbumSelectBarEvent("FromAlbum", ShowAlbumSelectBarEvent.HIDE_SAVE_PROGRESS));
                if (!neverDownload)  // 有视频下载成功时才提示已保存
                    AppMessage.makeSuccessText(getActivity(), getResources().getString(R.string.ALERT_GIF_SAVED)).show();
            }
        }

    }

    /**
     * Maps each stage of one item onto its 0..1 slot: download 0–0.5, file ready 0.5, MP4 saved
     * 0.7, GIF conversion 0.7–1.0. A failure jumps the slot to 1. Example: GIF conversion halfway
     * gives 0.5 × 0.3 + 0.7 = 0.85.
     */
    private class MyOnVideoDownloadCallback implements OnVideoDownloadCallback {

        /**
         * Index of this item's slot in the shared progress array.
         */
        private final int mFlag;
        private String TAG = "OnVideoDownloadCallback";
        /**
         * Size reported by the list entry, used when the saved file's metadata yields a width or
         * height of 0.
         */
        private int mVideoWidth;
        private int mVideoHeight;

        public MyOnVideoDownloadCallback(int flag, int width,int height) {
            mFlag = flag;
            mVideoWidth=width;
            mVideoHeight=height;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            LogUtil.d(TAG, "onLoadFailed: " + e.getMessage());
            // A failed item counts as finished, so the overall total can still reach 100 and close
            // the bar.
            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 1f, "FromAlbum"));
        }

        @Override
        public void onConnecting() {
            LogUtil.d(TAG, "onConnecting ");
        }

        @Override
        public void onDownloading(long bytesRead, long contentLength) {
            // Byte progress fills the first half of the slot. Example: 3 of 4 MB read gives 0.75 ×
            // 0.5 = 0.375.
            float progress = bytesRead * 1f / contentLength;
            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, progress * 0.5f, "FromAlbum"));
            LogUtil.d(TAG, "onDownloading: " + progress);
        }

        @Override
        public void onDownloaded() {
            LogUtil.d(TAG, "onDownloaded");
        }

        @Override
        public void onDelivered() {
            LogUtil.d(TAG, "onDelivered");
        }

        @Override
        public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
            // Any item reaching this point means at least one download succeeded, which enables
            // the "saved" message at the end.
            neverDownload = false;

            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 0.5f, "FromAlbum"));
            LogUtil.d(TAG, "onResourceReady: " + resource.getName());

            // Saving and GIF conversion run on a new background thread. Progress is posted through
            // the bus, and `onEventMainThread` receives it on the main thread.
            new Thread() {
                @Override
                public void run() {
                    final String mp4Path = resource.getAbsolutePath();

                    BuglyLogUtil.writeKeyAndValueLog(TAG,"MP4Util.saveMp4ToSD");
                    MP4Util.saveMp4ToSD(getActivity(), mp4Path, true, new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish(String s) {
                        }

                        // After the MP4 is saved, duration and size are read from its path. A
                        // width or height of 0 falls back to the list entry's size before GIF
                        // conversion starts.
                        @Override
                        public void onFinish(final String updatedPath, final int saveRet) {
                            EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 0.7f, "FromAlbum"));
                            int mp4Duration = MediaDataUtil.getDuration(mp4Path);
                            int mp4Width = MediaDataUtil.getWidth(mp4Path);
                            int mp4Height = MediaDataUtil.getHeight(mp4Path);

                            if (mp4Width == 0 || mp4Height == 0) {
                                LogUtil.d(TAG, "MediaData parse with null!");
                                mp4Width = mVideoWidth;
                                mp4Height = mVideoHeight;
                            }
                            BuglyLogUtil.writeKeyAndValueLog(TAG,"GIFUtil.mp4ToGifForSave");
                            GIFUtil.mp4ToGifForSave(getActivity(), mp4Path, mp4Width, mp4Height, mp4Duration, new ShareActionSheetDialog.OnHandlerMp4ToGifListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(String s, int i) {

                                }

                                @Override
                                public void onProgressing(float progress) {
                                    // The converter's 0..1 progress is scaled into the slot's last
                                    // 30 percent.
                                    EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, progress * 0.3f + 0.7f, "FromAlbum"));
                                }

                                @Override
                                public void onFinish(String gifPath) {
                                    // A finished GIF fills the slot to 1, which lets the overall
                                    // total reach 100.
                                    EventBus.getDefault().post(mDownLoadAndSaveEvent.setProgress(mFlag, 1f, "FromAlbum"));
                                }
                            }, -1);
                        }
                    }, AlbumDetailPhotoId, false);

                }
            }.start();
        }
    }

    /**
     * The next-cursor flag sent with every album page request is always true.
     */
    private boolean isIsNextCursor() {
        return true;
    }
}
