/*
 * Runs a full-screen music picker over the host activity, made of three stacked panels: a store
 * index grid, an album detail list, and a local-audio browser with search. build() inflates the
 * views and wires the adapters, and must run before show(). show() loads device audio after a
 * storage permission check, then requests the store index and turns it into typed VideoMusicEntity
 * rows for VideoMusicAdapter. Track rows can preview audio through the VideoAudioHelper from the
 * constructor, download, buy with the user's wallet balance, or post a VideoAudioUseEvent and
 * close. EventBus events refresh the balance and download progress, and release() undoes the
 * constructor's registrations.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.audio.AudioAlbumBean;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioGenreBean;
import com.lanredor.academy.onetake.bean.audio.AudioIndexBean;
import com.lanredor.academy.onetake.bean.audio.AudioPurchaseBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.controller.AudioStoreController;
import com.lanredor.academy.onetake.model.AudioDownloadModel;
import com.lanredor.academy.onetake.model.StatusBarModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.AudioTrackTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.RefreshUserWalletEvent;
import com.lanredor.academy.onetake.support.events.StartTopViewDisMissEvent;
import com.lanredor.academy.onetake.support.events.audio.AudiosDownloadEvent;
import com.lanredor.academy.onetake.support.events.audio.VideoAudioUseEvent;
import com.lanredor.academy.onetake.support.image.ImageHelper;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.music.LocalAudioManager;
import com.lanredor.academy.onetake.support.music.VideoAudioHelper;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.adapter.VideoMusicAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicDetailViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.musicstore.VideoMusicIndexTitleButtonsViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.MoneyAnimTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements three listener roles: onClick handles the index panel's close view, onKey handles
 * back navigation between panels, and the AudioPlayListener callbacks move preview rows from
 * preparing to playing and back to idle.
 */
public class VideoMusicDialog implements View.OnClickListener, DialogInterface.OnKeyListener, VideoAudioHelper.AudioPlayListener {

    /**
     * Class.toString() keeps the "class " prefix and the full package name, so log lines carry
     * that whole string as their tag.
     */
    private static final String TAG = VideoMusicDialog.class.toString();
    /**
     * The host Activity, returned by both getActivity() and getContext(); it is used for
     * runOnUiThread, permission checks, the input method service and view inflation.
     */
    private Activity mContext;
    /**
     * Default display of the window manager; its size sets the minimum width of the inflated root
     * view in build().
     */
    private Display display;
    private Dialog dialog;
    /**
     * Starts as the size passed to the constructor; initView raises each dimension to at least the
     * display metrics, and the result is handed to the purchase dialog.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Store index list, laid out by a two-span grid in which album tiles share a row and every
     * other row type spans both columns.
     */
    private RecyclerView filter_music_index_content_rv;
    /**
     * Album detail list, which gets its adapter, layout manager and decoration only when the
     * detail panel is first opened.
     */
    private RecyclerView filter_music_detail_content_rv;
    /**
     * Local audio list; changeLocalRecyclerState swaps it between a grid of album tiles and a
     * linear list of search hits.
     */
    private RecyclerView filter_music_local_content_rv;


    /**
     * Backing list of the index adapter, which is given the same instance, so every change here
     * needs a notify call. It is null until initData runs, and show() reads its size to decide
     * whether to load.
     */
    private ArrayList<VideoMusicEntity> mVideoMusicIndexEntities;
    /**
     * Backing list of the local adapter: album tiles in grid mode, or album headers followed by
     * matching tracks while a search is active.
     */
    private ArrayList<VideoMusicEntity> mVideoMusicLocalIndexEntities;
    /**
     * Backing list of the detail adapter, created on first use by initMusicDetailData. When it is
     * built from an album, position 0 holds the header entity whose AudioDetailBean the download
     * handler reads.
     */
    private ArrayList<VideoMusicEntity> mVideoMusicDetailEntities;
    /**
     * Every device track delivered by LocalAudioManager; album grouping, search and the index
     * button state all read from it.
     */
    private ArrayList<VideoMusicEntity> mLocalVideoMusicEntities;


    /**
     * Adapter for the store index; its item and button clicks open the detail and local panels.
     */
    private VideoMusicAdapter mVideoMusicIndexAdapter;
    /**
     * Adapter for the local panel; which listener it carries depends on whether the list is in
     * grid or linear mode.
     */
    private VideoMusicAdapter mVideoMusicLocalIndexAdapter;


    /**
     * Detail adapter; it reads the wallet balance through the listener set in initMusicDetailData.
     */
    private VideoMusicAdapter mVideoMusicDetailAdapter;
    /**
     * Layout manager of the detail list; the event handlers use its visible range so that only
     * rows on screen get refreshed.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Two-column grid for the index list, whose span lookup lets only album tiles share a row.
     */
    private GridLayoutManager mIndexGridLayoutManager;
    /**
     * Root of the detail panel; its visibility acts as the "detail is open" flag for the event
     * handlers and the back key.
     */
    View video_music_detail_ll;
    /**
     * Root of the local panel; its visibility is checked by the back key and by the quick-hide
     * path.
     */
    private View video_music_local_ll;


    /**
     * Adapter position of the row last started for preview; play callbacks use it to find the row
     * to refresh.
     */
    private int curPlayPosition;
    /**
     * Guard that keeps a second store index request from starting while one is running; it is
     * cleared on the UI thread when the request succeeds or fails.
     */
    private boolean isRequestingMusicStoreIndex;
    /**
     * Set when the index request fails. show() then retries even though the list is non-empty, and
     * the next success clears the button rows left by the failure path before it appends.
     */
    private boolean failRequestLastTime;
    /**
     * Spinner over the index list, shown while the local load and the store request run.
     */
    private ProgressBar filter_music_index_loading_pb;
    /**
     * Spinner over the detail list, shown while album tracks are fetched.
     */
    private ProgressBar filter_music_detail_loading_pb;
    /**
     * Entity last started for preview; the play callbacks compare by identity so that a callback
     * for an earlier row changes nothing.
     */
    private VideoMusicEntity curPlayVideoMusicEntity;
    /**
     * Audio preview player; this dialog becomes its play listener in the constructor and removes
     * itself in release().
     */
    VideoAudioHelper mVideoAudioHelper;
    LinearLayout index_diamond_parent;
    /**
     * Animated balance counter of the index panel; the wallet event animates it only when the
     * detail panel is hidden.
     */
    MoneyAnimTextView index_user_diamond_count;
    LinearLayout detail_diamond_parent;
    /**
     * Animated balance counter of the detail panel, animated when the wallet event arrives while
     * the detail panel is visible.
     */
    MoneyAnimTextView detail_user_diamond_count;

    /**
     * Purchase dialog, created on first use and reused afterwards.
     */
    private DiamondPurchaseDialog mDiamondPurchaseDialog;
    /**
     * Latest wallet balance taken from store responses, purchase results and wallet events; it is
     * compared with a track's price before buying and passed to row holders.
     */
    private int user_wallet;
    /**
     * Price strip of the index panel, made INVISIBLE (space kept) when the balance is shown and
     * GONE for logged-out users.
     */
    View index_price_bottom_ll;
    View detail_price_bottom_ll;
    /**
     * Spinner over the local list, hidden once scheduleListToAlbum finishes.
     */
    private ProgressBar filter_music_local_loading_pb;

    /**
     * Local tracks keyed by album id, rebuilt by scheduleListToAlbum. Tile counts, search headers
     * and tile clicks read it, so it must be rebuilt before any of them runs.
     */
    Map<Integer, List<VideoMusicEntity>> localAlumMap;
    private TextView local_diamond_count;
    /**
     * Decorations for the two local layouts; they are kept as fields so each one can be removed
     * before it is added again.
     */
    private RecyclerView.ItemDecoration localGridItemDecoration;
    private RecyclerView.ItemDecoration localLinearItemDecoration;
    /**
     * Search bar container whose width toggleLocalSearchEditText animates to reveal or cover the
     * cancel view.
     */
    private RelativeLayout video_music_local_search_bar;
    private ImageView video_music_search_clear;
    /**
     * True after the search field is touched, marking that the soft keyboard may be up; each hide
     * path resets it before hiding the keyboard.
     */
    private boolean canHide;
    private EditText video_music_local_search_et;
    private TextView video_music_search_cancel;
    /**
     * True while the search bar is at its wide width with the cancel view covered; it is set true
     * each time the local panel opens and updated at the end of each width animation.
     */
    private boolean etExpend;
    /**
     * Layout managers for the two local modes; the linear one also gives the visible range for
     * local preview callbacks.
     */
    private GridLayoutManager mLocalIndexGridLayoutManager;
    private LinearLayoutManager mLocalLinearLayoutManager;
    /**
     * In-dialog banner used for payment and download messages, because the dialog window covers
     * the activity's own banner area.
     */
    private View app_message_ll;
    private AvenirNextRegularTextView app_message_anrtv;
    /**
     * Panel width in pixels, used as the off-screen translationX when panels slide in and out.
     */
    int mWidth;
    int mHeight;
    /**
     * Balance container of the local panel, hidden for logged-out users.
     */
    private View local_diamond_parent;

    /**
     * Captures the activity and requested size, and registers this object both as the preview play
     * listener and on the event bus; release() undoes both.
     */
    public VideoMusicDialog(Activity context, int screenWidth, int screenHeight) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mVideoAudioHelper = VideoAudioHelper.getInstance(App.getContext());
        mVideoAudioHelper.setAudioPlayListener(this);
        App.RegisterEventBus(this);
    }

    /**
     * Clears the play listener and unregisters from the event bus, so events and play callbacks
     * stop reaching this object.
     */
    public void release() {
        mVideoAudioHelper.setAudioPlayListener(null);
        App.UnregisterEventBus(this);
    }

    /**
     * Called when a wallet refresh event arrives. It animates the counter of the visible panel
     * from the old to the new balance, sets the other panel's counter without animation, and shows
     * a payment-success banner. For example, with the detail panel open and a balance going from
     * 120 to 90, the detail counter animates 120→90 and the index counter shows 90.
     */
    public void onEventMainThread(RefreshUserWalletEvent event) {
        int newUserWallet = event.getUserWallet();
        int oldUserWallet = user_wallet;
        user_wallet = newUserWallet;
        if (video_music_detail_ll.getVisibility() == View.VISIBLE) {
            detail_user_diamond_count.doAnim(oldUserWallet, newUserWallet);
            setIndexDiamondText(newUserWallet);
            // Visible rows are rebound so that price and buy buttons reflect the new balance; if
            // rows 2 to 6 are on screen, five items starting at 2 are notified.
            int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int endPos = mLinearLayoutManager.findLastVisibleItemPosition();
            filter_music_detail_content_rv.getAdapter().notifyItemRangeChanged(firstPos, endPos - firstPos + 1);
        } else {
            index_user_diamond_count.doAnim(oldUserWallet, newUserWallet);
            setDetailDiamondText(newUserWallet);
        }
        showAppMessage(getActivity().getString(R.string.ALERT_PAYMENT_SUCCESS), ContextCompat.getColor(getContext(), R.color.colorSuccess));
    }

    /**
     * Called when a download event arrives. Each visible detail row whose track id matches the
     * event is refreshed with the state stored in AudioDownloadModel and the event's progress;
     * rows outside the visible range are not touched here.
     */
    public void onEventMainThread(AudiosDownloadEvent event) {
        /**
         * 只有在Detail 中才去更改状态
         */
        if (video_music_detail_ll != null && video_music_detail_ll.getVisibility() == View.VISIBLE) {
            if (mVideoMusicDetailEntities != null && mVideoMusicDetailAdapter != null && mLinearLayoutManager != null && filter_music_detail_content_rv != null) {
                int audioId = event.getAudioId();
                int downloadProgress = event.getProgress();
                // A progress of -1 is handled as a failed download: the alert is raised through
                // AppMessage and also through this dialog's own banner.
                if (downloadProgress == -1) {
                    String failText = getActivity().getString(R.string.BUTTON_PRESET_STORE_FAIL_DOWNLOAD);
                    AppMessage.makeAlertTextNoStatusBarChange(getActivity(), failText, DensityUtil.dip2px(20)).show();
                    showAppMessageAlert(failText);
                }
                int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                int endPos = mLinearLayoutManager.findLastVisibleItemPosition();
                // Indexes the detail list by layout position, so the list must hold at least
                // endPos + 1 entries while rows are on screen.
                for (int i = firstPos; i <= endPos; i++) {
                    VideoMusicEntity videoMusicEntity = mVideoMusicDetailEntities.get(i);
                    if (videoMusicEntity != null) {
                        AudioTrackBean audioTrackBean = videoMusicEntity.getAudioTrackBean();
                        if (audioTrackBean != null && audioTrackBean.getId() == audioId) {
                            int localDownloadState = AudioDownloadModel.getInstance().getDownloadState(audioId);
                            // The holder is null when the row has not been laid out yet, and the
                            // null check skips it.
                            VideoMusicDetailViewHolder holder = (VideoMusicDetailViewHolder) filter_music_detail_content_rv.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.refreshDownloadViewState(localDownloadState, downloadProgress, audioTrackBean.getPrice(), user_wallet);
                            }
                        }
                    }
                }
                // Any download activity means download history may now exist, so the index head
                // row is brought up to date.
                checkButtonState();
            }
        }
    }

    /**
     * Makes sure a non-empty index list starts with a 267 button row. If the first entity is
     * another type, a button row in download state and a 269 row are inserted at the top. If the
     * first entity is a 267 row in local-only state, it is switched to the combined state. Other
     * states, and an empty list, are left unchanged.
     */
    private void checkButtonState() {
        if (TextUtil.isValidate(mVideoMusicIndexEntities)) {
            VideoMusicEntity videoMusicEntity = mVideoMusicIndexEntities.get(0);
            if (videoMusicEntity.getViewType() != 267) {
                VideoMusicEntity buttonEntity = new VideoMusicEntity(267);
                buttonEntity.setButtonState(VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_DOWNLOAD);
                VideoMusicEntity separateEntity = new VideoMusicEntity(269);
                // Both rows are inserted at index 0, so inserting the 269 row first leaves the
                // button at position 0 and the 269 row at position 1.
                mVideoMusicIndexEntities.add(0, separateEntity);
                mVideoMusicIndexEntities.add(0, buttonEntity);
                mVideoMusicIndexAdapter.notifyDataSetChanged();
            } else {
                int buttonStatus = videoMusicEntity.getButtonState();
                if (buttonStatus == VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_LOCAL) {
                    videoMusicEntity.setButtonState(VideoMusicEntity.VIDEO_AUDIO_BUTTON_STATE_BOTH);
                    mVideoMusicIndexAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Inflates the layout into a Dialog styled as a full-screen window, hooks the dismiss and key
     * listeners, then binds views in initView before initData attaches adapters to them, so that
     * order cannot be swapped. It returns this so that build() and show() can be chained.
     */
    public VideoMusicDialog build() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_video_music, null);

        Point point = new Point();
        display.getSize(point);

        LogUtil.d(TAG, String.format("point : %s  , width : %s ", point, display.getWidth()));
        // Sets the inflated root's minimum width to the display width so the content is not
        // narrowed inside the dialog window.
        view.setMinimumWidth(point.x);
        dialog = new Dialog(getContext(), R.style.MusicAudioDialogStyle);
        dialog.setContentView(view);
        app_message_ll = view.findViewById(R.id.app_message_ll);
        app_message_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        app_message_anrtv.getPaint().setFakeBoldText(true);
        app_message_ll.setVisibility(View.GONE);
        // Stops and hides the banner on dismiss. showAppMessage animates only from the GONE state,
        // so without this a banner visible at dismiss would not animate in on the next show.
        dialog.setOnDismissListener(dialog -> {
            app_message_ll.clearAnimation();
            app_message_ll.setVisibility(View.GONE);
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            LogUtil.d(TAG, String.format("display.getHeight() : %s  , display.getWidth() : %s ", display.getHeight(), display.getWidth()));
            window.setAttributes(layoutParams);
            // FLAG_FULLSCREEN is applied only on API 19 and later; older versions keep the status
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Back presses reach onKey first, which closes an open sub-panel before the dialog itself
        // can be dismissed.
        dialog.setOnKeyListener(this);

        initView(view);

        initData();
        return this;
    }

    /**
     * Shows the bold, formatted balance on the index panel and hides the price strip while keeping
     * its space. The null checks leave it a no-op until initView has bound the views.
     */
    private void setIndexDiamondText(int user_wallet) {
        if (index_diamond_parent != null && index_user_diamond_count != null) {
            index_user_diamond_count.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(user_wallet)));
            index_diamond_parent.setVisibility(View.VISIBLE);
            index_price_bottom_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as the index variant for the local panel, which has no price strip to hide.
     */
    private void setLocalDiamondText(int user_wallet) {
        if (local_diamond_parent != null && local_diamond_count != null) {
            local_diamond_count.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(user_wallet)));
            local_diamond_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views of all three panels. Each panel reuses the same child ids (close view,
     * balance parent, price strip), so every lookup is scoped to its panel root. It also sizes the
     * parent container and wires the search bar's touch, text, clear and cancel behaviour.
     */
    private void initView(View view) {
        View filter_music_index_ll = view.findViewById(R.id.video_music_index_ll);

        View indexCloseIv = filter_music_index_ll.findViewById(R.id.filter_music_close_iv);
        index_diamond_parent = (LinearLayout) filter_music_index_ll.findViewById(R.id.filter_music_diamond_parent);
        index_price_bottom_ll = filter_music_index_ll.findViewById(R.id.price_bottom_ll);
        index_user_diamond_count = (MoneyAnimTextView) filter_music_index_ll.findViewById(R.id.filter_music_user_diamond_count);
        // Press feedback for the balance area: both the balance view and the price strip dim to
        // 0.3 on press and return to full opacity 100 ms after release or cancel. Returning false
        // leaves the event to the view's own handling.
        index_diamond_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        index_price_bottom_ll.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The balance view is restored only if it is still dimmed; the
                                // price strip is restored either way.
                                if (v.getAlpha() == 0.3f) {
                                    v.setAlpha(1);
                                }
                                index_price_bottom_ll.setAlpha(1);
                            }
                        }, 100);
                        break;
                }
                return false;
            }
        });
        // Setting a click listener makes the view clickable, so it keeps receiving the rest of the
        // gesture and the touch listener above sees ACTION_UP or ACTION_CANCEL.
        index_diamond_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Logged-out users get neither the balance nor the price strip on the index panel.
        if (!App.isLogin()) {
            index_diamond_parent.setVisibility(View.GONE);
            index_price_bottom_ll.setVisibility(View.GONE);
        }

        View filter_music_parent_ll = view.findViewById(R.id.filter_music_parent_ll);
        filter_music_index_content_rv = (RecyclerView) view.findViewById(R.id.filter_music_index_content_rv);
        filter_music_index_loading_pb = (ProgressBar) view.findViewById(R.id.filter_music_index_loading_pb);

        ViewGroup.LayoutParams layoutParams = filter_music_parent_ll.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        LogUtil.d(TAG, String.format("before screenWidth : %s , screenHeight : %s ", screenWidth, screenHeight));
        // Each dimension takes the larger of the display metrics and the size passed in; for
        // example, 1080x1920 passed in against metrics of 1080x2160 gives 1080x2160. mWidth then
        // sets how far the panels slide.
        int width = DensityUtil.getMetricsWidth(getContext());
        width = width > screenWidth ? width : screenWidth;
        screenWidth = width;
        mWidth = screenWidth;

        int height = DensityUtil.getMetricsHeight(getContext());
        height = height > screenHeight ? height : screenHeight;
        screenHeight = height;

        mHeight = screenHeight;

        LogUtil.d(TAG, String.format("after metricsWidth : %s , metricsHeight : %s ", width, height));
        LogUtil.d(TAG, String.format("after width : %s , height : %s ", width, height));
        layoutParams.height = mHeight;
        layoutParams.width = mWidth;
        filter_music_parent_ll.setLayoutParams(layoutParams);
        // Only the index panel's close view is routed to this.onClick, which dismisses the dialog.
        // The detail and local close views get their own listeners below that go back to the index
        // instead.
        indexCloseIv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        indexCloseIv.setOnClickListener(VideoMusicDialog.this);

        video_music_detail_ll = view.findViewById(R.id.video_music_detail_ll);
        ImageView detailCloseIv = (ImageView) video_music_detail_ll.findViewById(R.id.filter_music_close_iv);

        detail_diamond_parent = (LinearLayout) video_music_detail_ll.findViewById(R.id.filter_music_diamond_parent);
        detail_price_bottom_ll = video_music_detail_ll.findViewById(R.id.price_bottom_ll);
        detail_user_diamond_count = (MoneyAnimTextView) video_music_detail_ll.findViewById(R.id.filter_music_user_diamond_count);
        detail_diamond_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        detail_price_bottom_ll.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1);
                                detail_price_bottom_ll.setAlpha(1);
                            }
                        }, 100);
                        break;
                }
                return false;
            }
        });
        detail_diamond_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (!App.isLogin()) {
            detail_diamond_parent.setVisibility(View.GONE);
            detail_price_bottom_ll.setVisibility(View.GONE);
        }
        detailCloseIv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The detail panel reuses the close view as a back arrow that slides the detail panel out.
        detailCloseIv.setImageResource(R.drawable.icon_20_back);
        detailCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMusicDetailView();
            }
        });

        filter_music_detail_content_rv = (RecyclerView) video_music_detail_ll.findViewById(R.id.filter_music_detail_content_rv);
        filter_music_detail_loading_pb = (ProgressBar) video_music_detail_ll.findViewById(R.id.filter_music_detail_loading_pb);

        video_music_local_ll = view.findViewById(R.id.video_music_local_ll);

        filter_music_local_content_rv = (RecyclerView) video_music_local_ll.findViewById(R.id.filter_music_local_content_rv);
        filter_music_local_loading_pb = (ProgressBar) video_music_local_ll.findViewById(R.id.filter_music_local_loading_pb);
        video_music_local_search_bar = (RelativeLayout) video_music_local_ll.findViewById(R.id.video_music_local_search_bar);
        local_diamond_count = (TextView) video_music_local_ll.findViewById(R.id.filter_music_user_diamond_count);
        local_diamond_parent = video_music_local_ll.findViewById(R.id.filter_music_diamond_parent);
        if (!App.isLogin()) {
            local_diamond_parent.setVisibility(View.GONE);
        }
        video_music_local_search_et = (EditText) video_music_local_ll.findViewById(R.id.video_music_local_search_et);
        video_music_search_cancel = (TextView) video_music_local_ll.findViewById(R.id.video_music_search_cancel);
        video_music_search_clear = (ImageView) video_music_local_ll.findViewById(R.id.video_music_search_clear);
        ColorFilterUtil.setDrawableColorFilterLightgray(video_music_search_clear);
        // The cancel view is sized to its text width plus 20 dp, and toggleLocalSearchEditText
        // moves the bar width by exactly this width to reveal or cover it.
        ViewGroup.LayoutParams cancelLayoutParams = video_music_search_cancel.getLayoutParams();
        Rect rect = new Rect();
        int textWidth = WaterMarkBitmapUtil.getTextWidth(video_music_search_cancel.getText().toString(), video_music_search_cancel.getPaint(), rect);
        cancelLayoutParams.width = textWidth + DensityUtil.dip2px(20);
        video_music_search_cancel.setLayoutParams(cancelLayoutParams);
        // Pressing the search field narrows the bar to reveal the cancel view and marks the
        // keyboard as possibly open; returning false lets the field take focus and open the
        // keyboard as usual.
        video_music_local_search_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    toggleLocalSearchEditText(false, false);
                    canHide = true;
                }
                return false;
            }
        });


        // Runs on every edit of the search text. Non-empty text filters local tracks into the
        // linear list and shows the clear view. Empty or null text stops any preview, rebuilds the
        // album grid and switches back to grid mode.
        video_music_local_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.toString().length() > 0) {
                        if (video_music_search_clear.getVisibility() != View.VISIBLE) {
                            video_music_search_clear.setVisibility(View.VISIBLE);
                        }
                        // The search runs again on each keystroke over the whole local track list,
                        // without debouncing.
                        searchLocalMusic(s.toString());
                    } else {
                        if (video_music_search_clear.getVisibility() != View.GONE) {
                            video_music_search_clear.setVisibility(View.GONE);
                        }
                        // The rows of the search list are about to be replaced by album tiles, so
                        // the preview started from one of them is stopped.
                        mVideoAudioHelper.stopBackgroundMusic();
                        scheduleListToAlbum();
                        changeLocalRecyclerState(true);
                    }
                } else {
                    if (video_music_search_clear.getVisibility() != View.GONE) {
                        video_music_search_clear.setVisibility(View.GONE);
                    }
                    scheduleListToAlbum();
                    changeLocalRecyclerState(true);
                    mVideoAudioHelper.stopBackgroundMusic();
                }
            }
        });
        // Clearing the text goes through the TextWatcher above, which restores the album grid.
        video_music_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_music_local_search_et.setText("");
            }
        });
        // Clears any text, which restores the grid through the watcher, widens the bar back over
        // the cancel view, and hides the keyboard if the field had been touched.
        video_music_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(video_music_local_search_et.getText().toString())) {
                    video_music_local_search_et.setText("");
                }
                toggleLocalSearchEditText(true, false);
                if (canHide && video_music_local_search_et != null) {
                    canHide = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(video_music_local_search_et.getWindowToken(), 0);
                    }
                }
            }
        });
        // The local panel's close view also acts as a back arrow, sliding the local panel out and
        // resetting its search bar.
        ImageView localCloseIv = (ImageView) video_music_local_ll.findViewById(R.id.filter_music_close_iv);
        localCloseIv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        localCloseIv.setImageResource(R.drawable.icon_20_back);
        localCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMusicLocalView();
            }
        });
        ((SimpleItemAnimator) filter_music_local_content_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) filter_music_index_content_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) filter_music_detail_content_rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Lowercases the key before matching because getSearchResult lowercases the titles and
     * performers it compares. The list switches to linear mode even when there are no local
     * tracks, in which case the backing list is left as it was.
     */
    private void searchLocalMusic(String key) {
        if (TextUtil.isValidate(mLocalVideoMusicEntities)) {
            List<VideoMusicEntity> searchResult = getSearchResult(key.toLowerCase());
            scheduleSearchResultToAlbum(searchResult);
        }
        changeLocalRecyclerState(false);
    }

    /**
     * Rebuilds the local list from search hits, grouped by album id. Each group begins with a 270
     * header built from the hit's album bean, followed by the hits in the order found; hits
     * without an album are dropped. For example, hits A1, B1, A2 give the groups [headerA, A1, A2]
     * and [headerB, B1]. Group order follows HashMap key order, not hit order.
     */
    private void scheduleSearchResultToAlbum(List<VideoMusicEntity> searchResult) {
        mVideoMusicLocalIndexEntities.clear();
        if (TextUtil.isValidate(searchResult)) {
            Map<Integer, List<VideoMusicEntity>> alumMap = new HashMap<>();
            for (VideoMusicEntity entity : searchResult) {
                AudioAlbumBean audioAlbumBean = entity.getAudioAlbumBean();
                if (audioAlbumBean != null) {
                    if (alumMap.containsKey(audioAlbumBean.getId())) {
                        alumMap.get(audioAlbumBean.getId()).add(entity);
                    } else {
                        VideoMusicEntity e = new VideoMusicEntity(270);
                        if (TextUtil.isValidate((Object) localAlumMap)) {
                            if (localAlumMap.containsKey(audioAlbumBean.getId())) {
                                List<VideoMusicEntity> videoMusicEntities = localAlumMap.get(audioAlbumBean.getId());
                                if (TextUtil.isValidate(videoMusicEntities)) {
                                    // The header's count is the album's full local track count
                                    // from localAlumMap, not the number of hits; an album with 12
                                    // local tracks and 2 hits shows 12. This writes into the album
                                    // bean that the hit entity itself holds.
                                    audioAlbumBean.setT_count(videoMusicEntities.size());
                                }
                            }
                        }
                        AudioDetailBean audioDetailBean = new AudioDetailBean(audioAlbumBean);
                        e.setAudioDetailBean(audioDetailBean);

                        List<VideoMusicEntity> list = new ArrayList<>();
                        list.add(e);
                        list.add(entity);
                        alumMap.put(audioAlbumBean.getId(), list);
                    }
                }
            }
            Set<Integer> keySet = alumMap.keySet();

            if (TextUtil.isValidate(keySet)) {
                // Iteration order comes from the HashMap, so the order of albums in the results
                // can differ from the order of the local track list.
                for (int integer : keySet) {
                    List<VideoMusicEntity> videoMusicEntities = alumMap.get(integer);
                    mVideoMusicLocalIndexEntities.addAll(videoMusicEntities);
                }
            }
        }
    }

    /**
     * Collects local entities that match the lowercase key. An album title containing the key
     * pulls in every local entity whose album title equals it, ignoring case, so searching "rain"
     * adds all tracks of an album titled "Rainy Days". A track is also added when its title or
     * performer contains the key. result.contains keeps each entity at most once.
     */
    private List<VideoMusicEntity> getSearchResult(String key) {
        List<VideoMusicEntity> result = new ArrayList<>();
        if (TextUtil.isValidate(mLocalVideoMusicEntities)) {
            for (VideoMusicEntity entity : mLocalVideoMusicEntities) {
                AudioTrackBean audioTrackBean = entity.getAudioTrackBean();
                AudioAlbumBean audioAlbumBean = entity.getAudioAlbumBean();
                if (audioAlbumBean != null) {
                    String title = audioAlbumBean.getTitle().toLowerCase();
                    if (TextUtil.isValidate(title)) {
                        if (title.contains(key)) {
                            // The inner scan compares album titles, not ids, so separate albums
                            // with the same title are pulled in together.
                            for (VideoMusicEntity entity1 : mLocalVideoMusicEntities) {
                                if (title.equalsIgnoreCase(entity1.getAudioAlbumBean().getTitle().toLowerCase())) {
                                    if (!result.contains(entity1)) {
                                        result.add(entity1);
                                    }
                                }
                            }
                        }
                    }
                }
                if (audioTrackBean != null) {
                    String title = audioTrackBean.getTitle().toLowerCase();
                    String performer = audioTrackBean.getPerformer().toLowerCase();
                    if (TextUtil.isValidate(title)) {
                        if (title.contains(key)) {
                            if (!result.contains(entity)) {
                                result.add(entity);
                            }
                            // Once a track's title matches, the performer check is skipped because
                            // the entity is already in the result.
                            continue;
                        }
                    }
                    if (TextUtil.isValidate(performer)) {
                        if (performer.contains(key)) {
                            if (!result.contains(entity)) {
                                result.add(entity);
                            }
                            continue;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Opens the diamond purchase dialog, creating it first if needed.
     */
    private void showDiamondPurchaseDialog() {
        initDiamondPurchaseDialog();
        mDiamondPurchaseDialog.show();
    }

    /**
     * Creates the purchase dialog at most once, sized with the dimensions as adjusted by initView.
     */
    private void initDiamondPurchaseDialog() {
        if (mDiamondPurchaseDialog != null) {
            return;
        }
        mDiamondPurchaseDialog = new DiamondPurchaseDialog(getActivity(), screenWidth, screenHeight).build();
    }

    /**
     * The spinner helpers check for null so that they do nothing when called before initView has
     * bound the bars.
     */
    private void hideIndexLoadingView() {
        if (filter_music_index_loading_pb != null) {
            filter_music_index_loading_pb.setVisibility(View.GONE);
        }
    }

    private void showIndexLoadingView() {
        if (filter_music_index_loading_pb != null) {
            filter_music_index_loading_pb.setVisibility(View.VISIBLE);
        }
    }

    private void hideDetailLoadingView() {
        if (filter_music_detail_loading_pb != null) {
            filter_music_detail_loading_pb.setVisibility(View.GONE);
        }
    }

    private void showDetailLoadingView() {
        if (filter_music_detail_loading_pb != null) {
            filter_music_detail_loading_pb.setVisibility(View.VISIBLE);
        }
    }

    private void showLocalIndexLoadingView() {
        if (filter_music_local_loading_pb != null) {
            filter_music_local_loading_pb.setVisibility(View.VISIBLE);
        }
    }

    private void hideLocalIndexLoadingView() {
        if (filter_music_local_loading_pb != null) {
            filter_music_local_loading_pb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the balance on the detail panel and keeps the price strip's space while hiding it.
     */
    private void setDetailDiamondText(int user_wallet) {
        if (detail_diamond_parent != null && detail_user_diamond_count != null) {
            detail_user_diamond_count.setText(SpannedUtil.getBoldSpan(StringUtil.dealMoneyDisplay(user_wallet)));
            detail_diamond_parent.setVisibility(View.VISIBLE);
            detail_price_bottom_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the index and local lists and adapters and wires their click handlers; it needs the
     * recycler views bound by initView. In the index grid a 266 album tile takes one of two spans
     * and every other row type takes both, so [267, 269, 268, 266, 266, 266] renders as three
     * full-width rows, a row of two tiles, and one tile alone.
     */
    private void initData() {
        mVideoMusicIndexEntities = new ArrayList<>();
        mLocalVideoMusicEntities = new ArrayList<>();

        mVideoMusicIndexAdapter = new VideoMusicAdapter(mVideoMusicIndexEntities, getContext());
        mIndexGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mIndexGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (mVideoMusicIndexAdapter.getItemViewType(i) == 266) {
                    return 1;
                }
                return 2;
            }
        });
        filter_music_index_content_rv.setAdapter(mVideoMusicIndexAdapter);
        filter_music_index_content_rv.setLayoutManager(mIndexGridLayoutManager);
        // Album tiles get 15 dp on the outer edge and 7.5 dp on the inner edge, so the gap between
        // the two columns is 15 dp. The last tile gets a 35 dp bottom inset; 268 titles get 20 dp
        // top if first, otherwise 25 dp, plus 20 dp bottom and 15 dp sides.
        filter_music_index_content_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();

                // Reads the backing list by adapter position, so the list must not change without
                // a matching notify while layout runs.
                int viewType = mVideoMusicIndexEntities.get(childAdapterPosition).getViewType();
                if (viewType == 266) {
                    if (spanIndex == 0) {
                        outRect.right = DensityUtil.dip2px(7.5f);
                        outRect.left = DensityUtil.dip2px(15);
                    } else if (spanIndex == 1) {
                        outRect.left = DensityUtil.dip2px(7.5f);
                        outRect.right = DensityUtil.dip2px(15);
                    }
                    if (childAdapterPosition == mVideoMusicIndexEntities.size() - 1) {
                        outRect.bottom = DensityUtil.dip2px(35);
                    } else {
                        outRect.bottom = DensityUtil.dip2px(15);
                    }
                } else if (viewType == 268) {
                    if (childAdapterPosition == 0) {
                        outRect.top = DensityUtil.dip2px(20);
                    } else {
                        outRect.top = DensityUtil.dip2px(25);
                    }
                    outRect.bottom = DensityUtil.dip2px(20);
                    outRect.left = DensityUtil.dip2px(15);
                    outRect.right = DensityUtil.dip2px(15);
                }
            }
        });
        // Opens an album from the index: the detail list is created on first use, the album header
        // is shown at once from the tile's bean, then the panel slides in with a spinner while the
        // full track list is requested.
        mVideoMusicIndexAdapter.setOnItemClickListener(new NormalBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                initMusicDetailData();
                AudioAlbumBean audioAlbumBean = mVideoMusicIndexEntities.get(position).getAudioAlbumBean();
                AudioDetailBean audioDetailBean = new AudioDetailBean(audioAlbumBean);
                setMusicDetailViewData(audioDetailBean);
                showDetailLoadingView();
                showMusicDetailView();

                requestMusicDetailData(audioAlbumBean);
            }
        });

        // Opens the detail panel filled straight from stored download history, with no request and
        // no album header entity.
        mVideoMusicIndexAdapter.setOnButtonClick(new VideoMusicIndexTitleButtonsViewHolder.OnButtonClick() {
            @Override
            public void onDownloadedClick() {
                initMusicDetailData();
                List<VideoMusicEntity> result = AudioTrackTask.getDownloadHistory();
                mVideoMusicDetailEntities.clear();
                mVideoMusicDetailEntities.addAll(result);
                mVideoMusicDetailAdapter.notifyDataSetChanged();
                showMusicDetailView();
            }

            // Opens the local panel. The grid is emptied and the spinner shown first, then the
            // albums are rebuilt from the already loaded local tracks; scheduleListToAlbum hides
            // the spinner when it finishes.
            @Override
            public void onLocalClick() {
                mVideoMusicLocalIndexEntities.clear();
                mVideoMusicLocalIndexAdapter.notifyDataSetChanged();
                showLocalIndexLoadingView();
                showMusicLocalView();
                scheduleListToAlbum();
            }
        });

        //local
        mVideoMusicLocalIndexEntities = new ArrayList<>();
        // The local adapter gets the same Activity that getContext() returns.
        mVideoMusicLocalIndexAdapter = new VideoMusicAdapter(mVideoMusicLocalIndexEntities, getActivity());
        mLocalIndexGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mLocalLinearLayoutManager = new LinearLayoutManager(getContext());
        // Same span rule as the index grid: album tiles share a row and everything else spans both
        // columns.
        mLocalIndexGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (mVideoMusicLocalIndexAdapter.getItemViewType(i) == 266) {
                    return 1;
                }
                return 2;
            }
        });

        // Any touch on the local list hides the keyboard once after the search field has been
        // used; returning false keeps scrolling and clicks working.
        filter_music_local_content_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (video_music_local_search_et != null && canHide) {
                    canHide = false;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(video_music_local_search_et.getWindowToken(), 0);
                }
                return false;
            }
        });
        filter_music_local_content_rv.setAdapter(mVideoMusicLocalIndexAdapter);
        // Used only in grid mode, which is why casting the layout params to
        // GridLayoutManager.LayoutParams holds. Insets match the index tiles, plus a 15 dp top
        // inset on positions 0 and 1, the first row of two tiles.
        localGridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                VideoMusicEntity videoMusicEntity = mVideoMusicLocalIndexEntities.get(childAdapterPosition);
                int viewType = videoMusicEntity.getViewType();
                if (viewType == 266) {
                    if (spanIndex == 0) {
                        outRect.right = DensityUtil.dip2px(7.5f);
                        outRect.left = DensityUtil.dip2px(15);
                    } else if (spanIndex == 1) {
                        outRect.left = DensityUtil.dip2px(7.5f);
                        outRect.right = DensityUtil.dip2px(15);
                    }
                    if (childAdapterPosition == mVideoMusicLocalIndexEntities.size() - 1) {
                        outRect.bottom = DensityUtil.dip2px(35);
                    } else {
                        outRect.bottom = DensityUtil.dip2px(15);
                    }
                    if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                        outRect.top = DensityUtil.dip2px(15);
                    }
                }
            }
        };

        // Used only in linear search mode; it gives the last row a 20 dp bottom inset and the
        // others none.
        localLinearItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == mVideoMusicLocalIndexEntities.size() - 1) {
                    outRect.bottom = DensityUtil.dip2px(20);
                } else {
                    outRect.bottom = DensityUtil.dip2px(0);
                }
            }
        };
        // The local list starts in album grid mode.
        changeLocalRecyclerState(true);
    }

    /**
     * Regroups all local tracks by album id into localAlumMap, then builds one 266 tile per album
     * with a fresh album bean copying id and titles, whose cover is the first track's full URL and
     * whose count is the group size. An album with three local tracks gives one tile with count 3.
     * Entities without an album, or whose id TextUtil rejects, are skipped. Tile order is HashMap
     * key order.
     */
    private void scheduleListToAlbum() {
        mVideoMusicLocalIndexEntities.clear();
        // The map ends up empty in both branches: it is cleared when TextUtil accepts it,
        // otherwise a new one is allocated.
        if (TextUtil.isValidate((Object) localAlumMap)) {
            localAlumMap.clear();
        } else {
            localAlumMap = new HashMap<>();
        }
        if (TextUtil.isValidate(mLocalVideoMusicEntities)) {
            for (VideoMusicEntity entity : mLocalVideoMusicEntities) {
                AudioAlbumBean audioAlbumBean = entity.getAudioAlbumBean();
                if (audioAlbumBean != null) {
                    if (TextUtil.isValidate(audioAlbumBean.getId())) {
                        if (!localAlumMap.containsKey(audioAlbumBean.getId())) {
                            List<VideoMusicEntity> list = new ArrayList<>();
                            list.add(entity);
                            localAlumMap.put(audioAlbumBean.getId(), list);
                        } else {
                            localAlumMap.get(audioAlbumBean.getId()).add(entity);
                        }
                    }
                }
            }
        }

        Set<Integer> integers = localAlumMap.keySet();
        if (TextUtil.isValidate(integers)) {
            for (int i : integers) {
                List<VideoMusicEntity> list = localAlumMap.get(i);
                VideoMusicEntity videoMusicEntity = list.get(0);

                VideoMusicEntity e = new VideoMusicEntity(266);
                AudioAlbumBean audioAlbumBean = new AudioAlbumBean();
                audioAlbumBean.setId(videoMusicEntity.getAudioAlbumBean().getId());
                audioAlbumBean.setTitle(videoMusicEntity.getAudioAlbumBean().getTitle());
                audioAlbumBean.setTitle_s(videoMusicEntity.getAudioAlbumBean().getTitle_s());
                // The first track in list order supplies the cover, and getAudioTrackBean() is
                // called without a null check, so grouped entities need a track bean.
                audioAlbumBean.setCover(videoMusicEntity.getAudioTrackBean().getFull_url());
                audioAlbumBean.setT_count(list.size());
                e.setAudioAlbumBean(audioAlbumBean);
                mVideoMusicLocalIndexEntities.add(e);
            }
        }
        if (mVideoMusicLocalIndexAdapter != null) {
            mVideoMusicLocalIndexAdapter.notifyDataSetChanged();
        }

        // The spinner shown by onLocalClick is hidden here, after the rebuild and notify.
        hideLocalIndexLoadingView();
    }


    /**
     * Local audio is loaded before the store index is requested, because the index head row
     * depends on whether any local tracks exist.
     */
    private void startRequestStoreMusicData() {
        showIndexLoadingView();
        loadLocalData();
    }

    /**
     * Sets up the detail list on first use only; later calls return at once. It chooses the
     * balance display by login state, attaches a layout manager and a bottom inset on the last
     * row, and installs the play and download handlers for detail rows.
     */
    private void initMusicDetailData() {
        if (mVideoMusicDetailEntities != null) {
            return;
        }
        if (App.isLogin()) {
            setDetailDiamondText(user_wallet);
        } else {
            detail_diamond_parent.setVisibility(View.GONE);
            detail_price_bottom_ll.setVisibility(View.GONE);
        }
        mVideoMusicDetailEntities = new ArrayList<>();
        mVideoMusicDetailAdapter = new VideoMusicAdapter(mVideoMusicDetailEntities, getContext());
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        filter_music_detail_content_rv.setAdapter(mVideoMusicDetailAdapter);
        filter_music_detail_content_rv.setLayoutManager(mLinearLayoutManager);
        filter_music_detail_content_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == mVideoMusicDetailEntities.size() - 1) {
                    outRect.bottom = DensityUtil.dip2px(20);
                } else {
                    outRect.bottom = DensityUtil.dip2px(0);
                }
            }
        });
        mVideoMusicDetailAdapter.setVideoMusicItemClickListener(new VideoMusicAdapter.VideoMusicItemClickListener() {
            @Override
            public int getUserWallet() {
                return user_wallet;
            }

            // Allows one preview at a time. A different row that was playing is reset to idle and
            // redrawn if on screen. The tapped row then moves from idle to preparing and starts
            // its trial URL, is ignored while preparing, or goes from playing back to idle with
            // the player stopped. The playing state is set later by onPrepared.
            @Override
            public void onPlayBtnClick(View itemView, int position) {
                final VideoMusicEntity videoMusicEntity = mVideoMusicDetailEntities.get(position);

                if (curPlayVideoMusicEntity != null && curPlayVideoMusicEntity != videoMusicEntity) {
                    curPlayVideoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE);
                    int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int endPos = mLinearLayoutManager.findLastVisibleItemPosition();
                    // The earlier row is redrawn only when it is on screen; an off-screen row
                    // picks up its idle state from the entity when it is bound again.
                    if (curPlayPosition >= firstPos && curPlayPosition <= endPos) {
                        refreshPlayBtnViewStatus(curPlayPosition, curPlayVideoMusicEntity, filter_music_detail_content_rv);
                    }
                }

                int videoAudioPlayStatus = videoMusicEntity.getVideoAudioPlayStatus();
                switch (videoAudioPlayStatus) {
                    case VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE:
                        videoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_PREPARING);
                        refreshPlayBtnViewStatus(position, videoMusicEntity, filter_music_detail_content_rv);

                        String trial_url = videoMusicEntity.getAudioTrackBean().getTrial_url();
                        // The final 0 marks the detail list, so onPrepared and onCompletion
                        // refresh rows in filter_music_detail_content_rv.
                        mVideoAudioHelper.playVideoAudio(getContext(), trial_url, videoMusicEntity, position, 0);

                        curPlayVideoMusicEntity = videoMusicEntity;
                        curPlayPosition = position;
                        break;
                    case VideoMusicEntity.VIDEO_AUDIO_STATUS_PREPARING:
                        break;
                    case VideoMusicEntity.VIDEO_AUDIO_STATUS_PLAYING:
                        videoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE);
                        refreshPlayBtnViewStatus(position, videoMusicEntity, filter_music_detail_content_rv);
                        mVideoAudioHelper.stopBackgroundMusic();
                        break;
                    default:
                        break;
                }
            }

            // Acts on the track's stored download state, with local tracks forced to 3. States 0
            // and 7 start a download, 3 uses the audio unless the host FilterActivity already has
            // it, and 5 starts a purchase for logged-in users who can afford it. Other states do
            // nothing; for example, price 30 with a balance of 25 leaves the row unchanged.
            @Override
            public void onDownloadBtnClick(View itemView, int position) {
                AudioTrackBean audioTrackBean = mVideoMusicDetailEntities.get(position).getAudioTrackBean();
                // Position 0 holds the album header entity, whose AudioDetailBean is passed along
                // with the track to the download and purchase calls.
                AudioDetailBean audioDetailBean = mVideoMusicDetailEntities.get(0).getAudioDetailBean();
                int audioId = audioTrackBean.getId();

                int downloadState = AudioDownloadModel.getInstance().getDownloadState(audioId);
                // local tracks are always treated as downloaded
                if (audioTrackBean.isLocal()) {
                    downloadState = 3;
                }
                switch (downloadState) {
                    case 0:
                    case 7:
                        AudioStoreController.downloadAudio(audioDetailBean, audioTrackBean);
                        break;
                    case 3:
                        boolean isAdded = false;
                        // For any host other than FilterActivity, isAdded stays false and the
                        // track is always used.
                        if (getActivity() instanceof FilterActivity) {
                            isAdded = ((FilterActivity) getActivity()).checkIsAddedThisAudio(audioId);
                        }
                        if (!isAdded) {
                            useAudio(audioTrackBean);
                        }
                        break;
                    case 5:
                        if (!App.isLogin()) {
                            break;
                        }
                        // A balance below the price ends the click here; a balance equal to the
                        // price goes ahead.
                        int price = audioTrackBean.getPrice();
                        if (user_wallet < price) {
                            break;
                        }
                        // 开始购买
                        AudioDownloadModel.getInstance().setDownloadState(audioId, 6);
                        ((VideoMusicDetailViewHolder) filter_music_detail_content_rv.findViewHolderForAdapterPosition(position))
                                .refreshDownloadViewState(6, 0, price, user_wallet);
                        // The row was switched to state 6 just before this call. The callbacks
                        // then either start the download or put the state back to 5 and post a
                        // progress-0 event to redraw the row.
                        requestPurchaseAudio(audioDetailBean, audioTrackBean, audioId);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Switches the local list between album grid (toGrid) and linear search results. Each mode
     * gets its own layout manager, decoration and listener, and the other mode's listener is
     * cleared. The final notify rebinds every row for the new layout.
     */
    private void changeLocalRecyclerState(boolean toGrid) {
        if (toGrid) {
            filter_music_local_content_rv.setLayoutManager(mLocalIndexGridLayoutManager);
            // Both decorations are removed before one is added, because addItemDecoration appends
            // and calling it twice would double the insets.
            filter_music_local_content_rv.removeItemDecoration(localLinearItemDecoration);
            filter_music_local_content_rv.removeItemDecoration(localGridItemDecoration);
            filter_music_local_content_rv.addItemDecoration(localGridItemDecoration);
            // An album tile tap hides the keyboard if needed, then fills the detail panel from
            // local data without a network request: a 270 header built from the tile's bean,
            // followed by that album's tracks from localAlumMap.
            mVideoMusicLocalIndexAdapter.setOnItemClickListener(new NormalBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (canHide && video_music_local_search_et != null) {
                        canHide = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(video_music_local_search_et.getWindowToken(), 0);
                        }
                    }

                    initMusicDetailData();
                    AudioAlbumBean audioAlbumBean = mVideoMusicLocalIndexEntities.get(position).getAudioAlbumBean();
                    AudioDetailBean audioDetailBean = new AudioDetailBean(audioAlbumBean);
                    setMusicDetailViewData(audioDetailBean);
                    showDetailLoadingView();
                    showMusicDetailView();

                    ArrayList<VideoMusicEntity> list = new ArrayList<>();
                    VideoMusicEntity e = new VideoMusicEntity(270);
                    e.setAudioDetailBean(audioDetailBean);
                    list.add(e);
                    List<VideoMusicEntity> videoMusicEntities = localAlumMap.get(audioAlbumBean.getId());
                    if (TextUtil.isValidate(videoMusicEntities)) {
                        list.addAll(videoMusicEntities);
                    }
                    // The spinner shown a moment earlier is hidden at once because no request is
                    // pending.
                    hideDetailLoadingView();
                    mVideoMusicDetailEntities.clear();
                    mVideoMusicDetailEntities.addAll(list);
                    mVideoMusicDetailAdapter.notifyDataSetChanged();
                }
            });
            // Grid tiles have no play or use buttons, so the track listener is cleared.
            mVideoMusicLocalIndexAdapter.setVideoMusicItemClickListener(null);
        } else {
            filter_music_local_content_rv.setLayoutManager(mLocalLinearLayoutManager);
            filter_music_local_content_rv.removeItemDecoration(localGridItemDecoration);
            filter_music_local_content_rv.removeItemDecoration(localLinearItemDecoration);
            filter_music_local_content_rv.addItemDecoration(localLinearItemDecoration);
            mVideoMusicLocalIndexAdapter.setOnItemClickListener(null);
            // Search result rows get a balance of 0, play previews tagged as the local list, and
            // use the track directly from their action button.
            mVideoMusicLocalIndexAdapter.setVideoMusicItemClickListener(new VideoMusicAdapter.VideoMusicItemClickListener() {
                @Override
                public int getUserWallet() {
                    return 0;
                }

                @Override
                public void onPlayBtnClick(View itemView, int position) {
                    final VideoMusicEntity videoMusicEntity = mVideoMusicLocalIndexEntities.get(position);

                    if (curPlayVideoMusicEntity != null && curPlayVideoMusicEntity != videoMusicEntity) {
                        curPlayVideoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE);
                        int firstPos = mLocalLinearLayoutManager.findFirstVisibleItemPosition();
                        int endPos = mLocalLinearLayoutManager.findLastVisibleItemPosition();
                        if (curPlayPosition >= firstPos && curPlayPosition <= endPos) {
                            refreshPlayBtnViewStatus(curPlayPosition, curPlayVideoMusicEntity, filter_music_local_content_rv);
                        }
                    }

                    int videoAudioPlayStatus = videoMusicEntity.getVideoAudioPlayStatus();
                    switch (videoAudioPlayStatus) {
                        case VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE:
                            videoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_PREPARING);
                            refreshPlayBtnViewStatus(position, videoMusicEntity, filter_music_local_content_rv);

                            String trial_url = videoMusicEntity.getAudioTrackBean().getTrial_url();
                            // The final 1 marks the local list, so the play callbacks refresh rows
                            // in filter_music_local_content_rv through mLocalLinearLayoutManager.
                            mVideoAudioHelper.playVideoAudio(getContext(), trial_url, videoMusicEntity, position, 1);

                            curPlayVideoMusicEntity = videoMusicEntity;
                            curPlayPosition = position;
                            break;
                        case VideoMusicEntity.VIDEO_AUDIO_STATUS_PREPARING:
                            break;
                        case VideoMusicEntity.VIDEO_AUDIO_STATUS_PLAYING:
                            videoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE);
                            refreshPlayBtnViewStatus(position, videoMusicEntity, filter_music_local_content_rv);
                            mVideoAudioHelper.stopBackgroundMusic();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDownloadBtnClick(View itemView, int position) {
                    // Local rows skip the download and purchase states and are used right away.
                    AudioTrackBean audioTrackBean = mVideoMusicLocalIndexEntities.get(position).getAudioTrackBean();
                    useAudio(audioTrackBean);
                }
            });
        }
        mVideoMusicLocalIndexAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the chosen track, hides both sub-panels without animation so the next show starts at
     * the index, then dismisses, which also stops any preview.
     */
    private void useAudio(AudioTrackBean audioTrackBean) {
        EventBus.getDefault().post(new VideoAudioUseEvent(audioTrackBean));
        hideMusicDetailViewQuickly();
        hideMusicLocalViewQuickly();
        dismiss();
    }

    /**
     * Buys a track through AudioStoreController. Each callback hops to the UI thread before
     * touching views. On success the balance display is updated; a purchased flag of 1 stores the
     * returned zip URL as the track's full URL and starts the download. Otherwise, and on error or
     * failure, an alert is shown and the state goes back to 5.
     */
    private void requestPurchaseAudio(final AudioDetailBean audioDetailBean, final AudioTrackBean audioTrackBean, final int audioId) {
        AudioStoreController.purchaseAudio(audioId, new IControllerCallback<AudioPurchaseBean>() {
            @Override
            public void success(final AudioPurchaseBean audioPurchaseBean, String message, long cursor, boolean isCacheData) {
                super.success(audioPurchaseBean, message, cursor, isCacheData);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            user_wallet = audioPurchaseBean.getUser_wallet();
                            if (App.isLogin()) {
                                setIndexDiamondText(user_wallet);
                                setDetailDiamondText(user_wallet);
                                setLocalDiamondText(user_wallet);
                            } else {
                                index_diamond_parent.setVisibility(View.GONE);
                                index_price_bottom_ll.setVisibility(View.GONE);
                                detail_diamond_parent.setVisibility(View.GONE);
                                local_diamond_parent.setVisibility(View.GONE);
                                detail_price_bottom_ll.setVisibility(View.GONE);
                            }
                            boolean purchased = audioPurchaseBean.getPurchased() == 1;
                            if (purchased) {
                                audioTrackBean.setFull_url(audioPurchaseBean.getZip_url());
                                AudioStoreController.downloadAudio(audioDetailBean, audioTrackBean);
                            } else {
                                AppMessage.makeAlertText(getActivity(), getActivity()
                                        .getString(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE));
                                AudioDownloadModel.getInstance().setDownloadState(audioId, 5);
                                // A progress-0 event goes through
                                // onEventMainThread(AudiosDownloadEvent), which redraws the
                                // visible row with the restored state 5.
                                EventBus.getDefault().post(new AudiosDownloadEvent(audioId, 0));
                            }
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage.makeAlertText(getActivity(), getActivity()
                                    .getString(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE));
                            AudioDownloadModel.getInstance().setDownloadState(audioId, 5);
                            EventBus.getDefault().post(new AudiosDownloadEvent(audioId, 0));
                        }
                    });
                }
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMessage.makeAlertText(getActivity(), getActivity()
                                    .getString(R.string.BUTTON_PRESET_STORE_FAIL_PURCHASE));
                            AudioDownloadModel.getInstance().setDownloadState(audioId, 5);
                            EventBus.getDefault().post(new AudiosDownloadEvent(audioId, 0));
                        }
                    });
                }
            }
        });
    }

    /**
     * Redraws the play button of the row at the given adapter position. A row that is not laid out
     * returns a null holder and fails the instanceof check, as does any holder of another type, so
     * nothing happens for it.
     */
    private void refreshPlayBtnViewStatus(int curPlayPosition, VideoMusicEntity videoMusicEntity, RecyclerView recyclerView) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(curPlayPosition);
        if (viewHolder instanceof VideoMusicDetailViewHolder) {
            ((VideoMusicDetailViewHolder) viewHolder).refreshPlayBtnViewStatus(videoMusicEntity.getVideoAudioPlayStatus());
        }
    }

    /**
     * Fetches an album's tracks, then sets each track's download state in AudioDownloadModel
     * before the rows are shown. The full list is built on the callback thread, and only the view
     * updates and the list swap run on the UI thread.
     */
    private void requestMusicDetailData(AudioAlbumBean audioAlbumBean) {
        int albumId = audioAlbumBean.getId();
        AudioStoreController.getAudioDetail(albumId, 1, new IControllerCallback<AudioDetailBean>() {
            @Override
            public void success(final AudioDetailBean audioDetailBean, String message, long cursor, boolean isCacheData) {
                super.success(audioDetailBean, message, cursor, isCacheData);
                final ArrayList<VideoMusicEntity> musicEntityArrayList = new ArrayList<>();
                VideoMusicEntity videoMusicEntity = new VideoMusicEntity(270);
                videoMusicEntity.setAudioDetailBean(audioDetailBean);
                musicEntityArrayList.add(videoMusicEntity);

                ArrayList<AudioTrackBean> audio_tracks = audioDetailBean.getAudio_tracks();

                if (audio_tracks != null && audio_tracks.size() > 0) {
                    for (AudioTrackBean audioTrackBean : audio_tracks) {
                        int localId = audioTrackBean.getId();
                        boolean purchased = audioTrackBean.isPurchased();
                        String full_url = audioTrackBean.getFull_url();
                        int price = audioTrackBean.getPrice();
                        // The state comes out as 3 when full_url is set and the file exists on
                        // disk; otherwise 0 for price 0 and not purchased, 7 for purchased, else
                        // 5. For example, price 20 and not purchased gives 5, and the same track
                        // once purchased gives 7.
                        if (TextUtil.isValidate(full_url)) {
                            boolean fileDownloaded = AudioDownloadModel.getInstance().isFileDownloaded(AudioStoreController.getAudioFileName(audioTrackBean));
                            if (fileDownloaded) {
                                AudioDownloadModel.getInstance().setDownloadState(localId, 3);
                            } else {
                                if (price == 0 && !purchased) {
                                    AudioDownloadModel.getInstance().setDownloadState(localId, 0);
                                } else {
                                    if (purchased) {
                                        AudioDownloadModel.getInstance().setDownloadState(localId, 7);
                                    } else {
                                        AudioDownloadModel.getInstance().setDownloadState(localId, 5);
                                    }
                                }
                            }
                        } else {
                            if (price == 0 && !purchased) {
                                AudioDownloadModel.getInstance().setDownloadState(localId, 0);
                            } else {
                                if (purchased) {
                                    AudioDownloadModel.getInstance().setDownloadState(localId, 7);
                                } else {
                                    AudioDownloadModel.getInstance().setDownloadState(localId, 5);
                                }
                            }
                        }
                        // Each track becomes a 272 row after the 270 album header.
                        VideoMusicEntity musicEntity = new VideoMusicEntity(272);
                        musicEntity.setAudioTrackBean(audioTrackBean);
                        musicEntityArrayList.add(musicEntity);
                    }
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDetailLoadingView();
                            user_wallet = audioDetailBean.getUser_wallet();
                            if (App.isLogin()) {
                                setIndexDiamondText(user_wallet);
                                setDetailDiamondText(user_wallet);
                                setLocalDiamondText(user_wallet);
                            } else {
                                index_diamond_parent.setVisibility(View.GONE);
                                index_price_bottom_ll.setVisibility(View.GONE);
                                detail_diamond_parent.setVisibility(View.GONE);
                                detail_price_bottom_ll.setVisibility(View.GONE);
                                local_diamond_parent.setVisibility(View.GONE);
                            }
                            // Replaces the header-only list set by setMusicDetailViewData with the
                            // response's header and tracks.
                            mVideoMusicDetailEntities.clear();
                            mVideoMusicDetailEntities.addAll(musicEntityArrayList);
                            mVideoMusicDetailAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Error and failure both only hide the spinner, leaving the album header that was
                // already shown.
                dealRequestDetailFail();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                dealRequestDetailFail();
            }
        });
    }

    /**
     * Hides the detail spinner on the UI thread; the header stays in place and no retry is
     * started.
     */
    private void dealRequestDetailFail() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDetailLoadingView();
                }
            });
        }
    }

    /**
     * Resets the detail list to a single 270 header row. The list must already exist, so
     * initMusicDetailData has to run first.
     */
    private void setMusicDetailViewData(AudioDetailBean audioDetailBean) {
        mVideoMusicDetailEntities.clear();
        VideoMusicEntity videoMusicEntity = new VideoMusicEntity(270);
        videoMusicEntity.setAudioDetailBean(audioDetailBean);
        mVideoMusicDetailEntities.add(videoMusicEntity);
        mVideoMusicDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the detail panel at once, without animation; showMusicDetailView resets the
     * translation before the next slide-in.
     */
    private void hideMusicDetailViewQuickly() {
        video_music_detail_ll.setVisibility(View.GONE);
        dialog.setCancelable(true);
    }

    /**
     * Hides the local panel without animation only if it is visible. Clearing the text sends the
     * watcher back to the album grid, and the search bar is widened with a zero-length animation.
     */
    private void hideMusicLocalViewQuickly() {
        if (video_music_local_ll != null && video_music_local_ll.getVisibility() == View.VISIBLE) {
            video_music_local_ll.setVisibility(View.GONE);
            video_music_local_search_et.setText("");
            toggleLocalSearchEditText(true, true);
            dialog.setCancelable(true);
        }
    }

    /**
     * The dialog is made non-cancelable while the panel is open, so back presses go through onKey
     * to close the panel. The ValueAnimator runs from 0 to 1 over 200 ms, and the panel moves from
     * mWidth to 0; with mWidth 1080, the value 0.5 places it at 540.
     */
    private void showMusicLocalView() {
        dialog.setCancelable(false);

        // The search bar is assumed to start wide, with the cancel view covered, each time the
        // panel opens.
        etExpend = true;
        ViewCompat.setTranslationX(video_music_local_ll, mWidth);
        video_music_local_ll.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                ViewCompat.setTranslationX(video_music_local_ll, mWidth * (1.0f - val));
            }
        });
        valueAnimator.start();
    }

    /**
     * Slides the local panel from 0 out to mWidth over 200 ms. At the end it pins the panel
     * off-screen, hides it, widens the search bar at once and clears the text. The keyboard is
     * hidden straight away rather than at the end.
     */
    private void hideMusicLocalView() {
        dialog.setCancelable(true);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                ViewCompat.setTranslationX(video_music_local_ll, mWidth * val);
            }
        });
        valueAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewCompat.setTranslationX(video_music_local_ll, mWidth);
                video_music_local_ll.setVisibility(View.GONE);
                toggleLocalSearchEditText(true, true);
                video_music_local_search_et.setText("");
            }
        });
        valueAnimator.start();
        if (video_music_local_search_et != null && canHide) {
            canHide = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(video_music_local_search_et.getWindowToken(), 0);
        }
    }

    /**
     * Animates the search bar width by the cancel view's width: widening covers the cancel view
     * and narrowing reveals it. A bar of 800 px with a 120 px cancel view narrows to 680. The call
     * returns early when etExpend already matches, and etExpend changes only when the animation
     * ends.
     */
    private void toggleLocalSearchEditText(boolean expend, boolean immediately) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) video_music_local_search_bar.getLayoutParams();
        int fromWidth = video_music_local_search_bar.getWidth();
        int cancelWidth = video_music_search_cancel.getWidth();
        int toWidth;
        if (expend) {
            if (etExpend) {
                return;
            } else {
                toWidth = fromWidth + cancelWidth;
            }
        } else {
            if (!etExpend) {
                return;
            } else {
                toWidth = fromWidth - cancelWidth;
            }
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromWidth, toWidth);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // immediately gives a zero duration, so the width jumps to its target on the next frame.
        valueAnimator.setDuration(immediately ? 0 : 200);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                layoutParams.width = width;
                video_music_local_search_bar.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The cursor is visible only in the narrow state, while the user is typing.
                video_music_local_search_et.setCursorVisible(!expend);
                etExpend = expend;
            }
        });
        valueAnimator.start();
    }

    /**
     * Stops any preview, makes the dialog cancelable again and slides the detail panel out to
     * mWidth over 200 ms, hiding it at the end.
     */
    private void hideMusicDetailView() {
        mVideoAudioHelper.stopBackgroundMusic();
        dialog.setCancelable(true);
        ValueAnimator valueAnim = ValueAnimator.ofFloat(1);
        valueAnim.setInterpolator(new LinearInterpolator());
        valueAnim.setDuration(200);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                ViewCompat.setTranslationX(video_music_detail_ll, mWidth * fraction);
            }
        });
        valueAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewCompat.setTranslationX(video_music_detail_ll, mWidth);
                video_music_detail_ll.setVisibility(View.GONE);
            }
        });
        valueAnim.start();
    }

    /**
     * Blocks dialog cancel while the detail panel is open, then slides it in from mWidth to 0 over
     * 200 ms, the same way as the local panel.
     */
    private void showMusicDetailView() {
        dialog.setCancelable(false);
        ViewCompat.setTranslationX(video_music_detail_ll, mWidth);
        video_music_detail_ll.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                ViewCompat.setTranslationX(video_music_detail_ll, mWidth * (1.0f - val));
            }
        });
        valueAnimator.start();
    }

    /**
     * Requests the store index unless a request is already running. The result becomes an optional
     * 267 button row with a 269 row, then for each genre a 268 title, a 266 tile per album and a
     * 269 row, with the last entry dropped. The rows are appended to the index list on the UI
     * thread.
     */
    public void requestStoreMusicData() {
        if (isRequestingMusicStoreIndex) {
            return;
        }
        isRequestingMusicStoreIndex = true;
        AudioStoreController.getAudioStoreIndex(new IControllerCallback<AudioIndexBean>() {
            @Override
            public void success(final AudioIndexBean audioIndexBean, String message, long cursor, boolean isCacheData) {
                super.success(audioIndexBean, message, cursor, isCacheData);
                // A failed request left button rows in the list, so the list is cleared before
                // appending to avoid a second button row.
                if (failRequestLastTime) {
                    failRequestLastTime = false;
                    mVideoMusicIndexEntities.clear();
                }
                ArrayList<AudioGenreBean> genres = audioIndexBean.getGenres();

                final ArrayList<VideoMusicEntity> musicEntities = new ArrayList<>();
                List<VideoMusicEntity> downloadedList = AudioTrackTask.getDownloadHistory();
                boolean hasDownloaded = TextUtil.isValidate(downloadedList);
                // The button state is 0 when only downloads exist, 1 when only local tracks exist,
                // 2 when both exist, and stays -1 when neither exists, in which case no button row
                // is added.
                int buttonState = -1;
                if (hasDownloaded) {
                    buttonState = 0;
                }
                boolean hasLocalMusics = TextUtil.isValidate(mLocalVideoMusicEntities);
                if (hasLocalMusics) {
                    if (buttonState == -1) {
                        buttonState = 1;
                    } else {
                        buttonState = 2;
                    }
                }
                if (buttonState != -1) {
                    VideoMusicEntity buttonsEntity = new VideoMusicEntity(267);
                    buttonsEntity.setButtonState(buttonState);
                    musicEntities.add(buttonsEntity);
                    musicEntities.add(new VideoMusicEntity(269));
                }
                int imageCount = 0;
                for (AudioGenreBean audioGenreBean : genres) {
                    String type = audioGenreBean.getType();
                    VideoMusicEntity indexTitle = new VideoMusicEntity(268);
                    indexTitle.setTitle(type);
                    musicEntities.add(indexTitle);
                    for (AudioAlbumBean audioAlbumBean : audioGenreBean.getAlbums()) {
                        VideoMusicEntity indexLinear = new VideoMusicEntity(266);
                        indexLinear.setAudioAlbumBean(audioAlbumBean);
                        musicEntities.add(indexLinear);
                        // imageCount runs across all genres, so at most the first ten album covers
                        // in index order are preloaded.
                        if (imageCount < 10) {
                            ImageHelper.preloadImageByFresco(ImageUtil.getMusicStoreImageUrl(audioAlbumBean.getCover()));
                            imageCount++;
                        }
                    }
                    musicEntities.add(new VideoMusicEntity(269));
                }
                // drop the trailing separator
                if (!musicEntities.isEmpty()) {
                    // With no genres, the removed entry is the 269 row after the button; when the
                    // list is still empty, nothing is removed.
                    musicEntities.remove(musicEntities.size() - 1);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideIndexLoadingView();
                            user_wallet = audioIndexBean.getUser_wallet();
                            if (App.isLogin()) {
                                setIndexDiamondText(user_wallet);
                                setLocalDiamondText(user_wallet);
                            } else {
                                index_diamond_parent.setVisibility(View.GONE);
                                index_price_bottom_ll.setVisibility(View.GONE);
                                local_diamond_parent.setVisibility(View.GONE);
                            }
                            // Entries are appended rather than replacing the list, which relies on
                            // the list being empty or having just been cleared.
                            mVideoMusicIndexEntities.addAll(musicEntities);
                            mVideoMusicIndexAdapter.notifyDataSetChanged();

                            isRequestingMusicStoreIndex = false;
                        }
                    });
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                dealRequestIndexFail();
            }

            @Override
            public void failure(VolleyError volleyError) {
                super.failure(volleyError);
                dealRequestIndexFail();
            }
        });
    }

    /**
     * Marks the failure so that the next show() retries. It clears the index list and, for
     * logged-in users, rebuilds only the button row, so download history and local music stay
     * reachable while the store is unavailable.
     */
    private void dealRequestIndexFail() {
        failRequestLastTime = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideIndexLoadingView();
                    isRequestingMusicStoreIndex = false;
                    mVideoMusicIndexEntities.clear();
                    ArrayList<VideoMusicEntity> list = new ArrayList<>();
                    if (App.isLogin()) {
                        List<VideoMusicEntity> downloadedList = AudioTrackTask.getDownloadHistory();
                        boolean hasDownloaded = TextUtil.isValidate(downloadedList);
                        int buttonState = -1;
                        if (hasDownloaded) {
                            buttonState = 0;
                        }
                        boolean hasLocalMusics = TextUtil.isValidate(mLocalVideoMusicEntities);
                        if (hasLocalMusics) {
                            if (buttonState == -1) {
                                buttonState = 1;
                            } else {
                                buttonState = 2;
                            }
                        }
                        if (buttonState != -1) {
                            VideoMusicEntity buttonsEntity = new VideoMusicEntity(267);
                            buttonsEntity.setButtonState(buttonState);
                            list.add(buttonsEntity);
                            list.add(new VideoMusicEntity(269));
                        }
                        mVideoMusicIndexEntities.addAll(list);
                        mVideoMusicIndexAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Hides this dialog's banner when the top-view dismiss event arrives.
     */
    public void onEventMainThread(StartTopViewDisMissEvent event) {
        hideAppMessage();
    }

    /**
     * Only a visible banner is animated out; when the animation ends the status bar model is reset
     * and the banner is set to GONE.
     */
    private void hideAppMessage() {
        if (app_message_ll.getVisibility() == View.VISIBLE) {
            Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_exit);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    StatusBarModel.getInstance().clearColorAndState();
                    app_message_ll.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            app_message_ll.startAnimation(localAnimation);
        }
    }

    /**
     * Resolves the alert color at once, then shows the banner 50 ms later on the UI thread; with
     * no context it does nothing.
     */
    private void showAppMessageAlert(final String message) {
        if (getContext() == null) return;
        final int color = ContextCompat.getColor(getContext(), R.color.colorAlert);
        int delayms = 50;
        App.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                showAppMessage(message, color);
            }
        }, delayms);
    }


    /**
     * The text is always replaced, but the background color and enter animation are applied only
     * when the banner is GONE. A second message arriving while a banner is visible keeps the first
     * message's color.
     */
    private void showAppMessage(String message, int color) {
        app_message_anrtv.setText(message);
        if (app_message_ll.getVisibility() == View.GONE) {
            app_message_ll.setVisibility(View.VISIBLE);
            app_message_anrtv.setBackgroundDrawable(AppMessage.getRoundShape(color));
            Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_translate_enter);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            app_message_ll.startAnimation(localAnimation);
        }
    }

    /**
     * Returns true when the visible detail panel was sent sliding out, telling onKey the back
     * press is handled.
     */
    private boolean hideVideoMusicDetailView() {
        if (video_music_detail_ll != null && video_music_detail_ll.getVisibility() == View.VISIBLE) {
            hideMusicDetailView();
            return true;
        }
        return false;
    }


    /**
     * Returns true when the visible local panel was sent sliding out.
     */
    private boolean hideVideoMusicLocalView() {
        if (video_music_local_ll != null && video_music_local_ll.getVisibility() == View.VISIBLE) {
            hideMusicLocalView();
            return true;
        }
        return false;
    }

    /**
     * Both accessors return the same Activity passed to the constructor.
     */
    private Activity getActivity() {
        return mContext;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Shows the dialog, which requires build() to have run. An empty or not yet created index list
     * triggers a full load, local tracks first and then the store. A non-empty list is requested
     * again only if the last request failed; otherwise the existing rows are kept.
     */
    public void show() {
        dialog.show();
        if (mVideoMusicIndexEntities == null || mVideoMusicIndexEntities.size() == 0) {
            startRequestStoreMusicData();
        } else {
            if (failRequestLastTime) {
                requestStoreMusicData();
            }
        }
    }

    /**
     * Stops the preview before closing so audio does not keep playing behind the activity.
     */
    public void dismiss() {
        mVideoAudioHelper.stopBackgroundMusic();
        dialog.dismiss();
    }

    /**
     * Only the index panel's close view is routed here; it clears the host's audio-replace flag,
     * then dismisses.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.filter_music_close_iv:
                clearAudioReplaceFlag();
                dismiss();
                break;
        }
    }

    /**
     * Clears the audio-replace flag only when the host is a FilterActivity; any other host is left
     * alone.
     */
    private void clearAudioReplaceFlag() {
        if (getActivity() instanceof FilterActivity) {
            ((FilterActivity) getActivity()).clearAudioReplaceFlag();
        }
    }

    /**
     * On a back key press the detail panel closes first, because it can be open on top of the
     * local panel, then the local panel. With neither open, the host flag is cleared and false
     * lets the dialog's default back handling cancel it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideVideoMusicDetailView())
                return true;
            if (hideVideoMusicLocalView())
                return true;
            clearAudioReplaceFlag();
        }
        return false;
    }

    /**
     * Moves the current preview row to playing on the UI thread. The identity check ignores
     * callbacks for a row that has since been replaced, and the visible range of the list chosen
     * by type limits the redraw to rows on screen. The stored field position is used, not the
     * callback's argument.
     */
    @Override
    public void onPrepared(final VideoMusicEntity videoMusicEntity, int curPlayPosition, final int type) {
        App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (curPlayVideoMusicEntity == videoMusicEntity) {
                    curPlayVideoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_PLAYING);
                    int firstPos = getFirstPos(type);
                    int endPos = getLastPos(type);
                    if (VideoMusicDialog.this.curPlayPosition >= firstPos && VideoMusicDialog.this.curPlayPosition <= endPos) {
                        if (type == 0) {
                            refreshPlayBtnViewStatus(VideoMusicDialog.this.curPlayPosition, curPlayVideoMusicEntity, filter_music_detail_content_rv);
                        } else {
                            refreshPlayBtnViewStatus(VideoMusicDialog.this.curPlayPosition, curPlayVideoMusicEntity, filter_music_local_content_rv);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the last visible position of the detail list for type 0 and of the local linear list
     * for type 1, and 0 for any other type; getFirstPos below follows the same mapping.
     */
    private int getLastPos(int type) {
        int result = 0;
        if (type == 0) {
            result = mLinearLayoutManager.findLastVisibleItemPosition();
        } else if (type == 1) {
            result = mLocalLinearLayoutManager.findLastVisibleItemPosition();
        }
        return result;
    }

    private int getFirstPos(int type) {
        int result = 0;
        if (type == 0) {
            result = mLinearLayoutManager.findFirstVisibleItemPosition();
        } else if (type == 1) {
            result = mLocalLinearLayoutManager.findFirstVisibleItemPosition();
        }
        return result;
    }

    /**
     * Puts the current preview row back to idle when playback ends, using the same identity and
     * visibility checks as onPrepared.
     */
    @Override
    public void onCompletion(final VideoMusicEntity videoMusicEntity, int curPlayPosition, final int type) {
        App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (curPlayVideoMusicEntity == videoMusicEntity && curPlayVideoMusicEntity != null) {
                    curPlayVideoMusicEntity.setVideoAudioPlayStatus(VideoMusicEntity.VIDEO_AUDIO_STATUS_IDLE);
                    int firstPos = getFirstPos(type);
                    int endPos = getLastPos(type);
                    if (VideoMusicDialog.this.curPlayPosition >= firstPos && VideoMusicDialog.this.curPlayPosition <= endPos) {
                        if (type == 0) {
                            refreshPlayBtnViewStatus(VideoMusicDialog.this.curPlayPosition, curPlayVideoMusicEntity, filter_music_detail_content_rv);
                        } else {
                            refreshPlayBtnViewStatus(VideoMusicDialog.this.curPlayPosition, curPlayVideoMusicEntity, filter_music_local_content_rv);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for storage write permission first; 106 is the request code. When the permission is
     * missing only the request is made here, and loading depends on a separate call to the public
     * doLoadLocalData.
     */
    private void loadLocalData() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 106);
        } else {
            doLoadLocalData();
        }
    }

    /**
     * Replaces the local track list with what LocalAudioManager returns, then requests the store
     * index on the UI thread, so the index button row is built knowing whether local tracks exist.
     */
    public void doLoadLocalData(){
        LocalAudioManager.getInstance().getLocalAudioList(mContext, localAudioList -> {
            if (TextUtil.isValidate(mLocalVideoMusicEntities)) {
                mLocalVideoMusicEntities.clear();
            }
            mLocalVideoMusicEntities.addAll(localAudioList);
            mContext.runOnUiThread(this::requestStoreMusicData);
        });
    }
}
