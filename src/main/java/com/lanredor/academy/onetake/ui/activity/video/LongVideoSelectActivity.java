package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.Playlist;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.FilterModel;
import com.lanredor.academy.onetake.support.callbacks.VideoRotateCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.events.FilterActivityBackEvent;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.interfaces.LongVideoPlayCallback;
import com.lanredor.academy.onetake.support.manager.VideoAudioPlaybackManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.BuglyLogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.lanredor.academy.onetake.support.utils.LongVideoUtils;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;
import com.lanredor.academy.onetake.support.videoeditimage.ImageCacheUtils;
import com.lanredor.academy.onetake.support.videoeditimage.WaveformCacheUtils;
import com.lanredor.academy.onetake.widgets.AudioWave.AudioWaveView;
import com.lanredor.academy.onetake.widgets.Button.VideoPlayerButton;
import com.lanredor.academy.onetake.widgets.LinearLayout.BottomImageCenterTextLayout;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.longvideo.GestureRecyclerView;
import com.lanredor.academy.onetake.widgets.longvideo.LongVideoAddControlView;
import com.lanredor.academy.onetake.widgets.longvideo.LongVideoAreaView;
import com.lanredor.academy.onetake.widgets.longvideo.SelectLongVideoInfoModel;
import com.lanredor.academy.onetake.widgets.title.LocalVideoTitleView;
import com.lanredor.academy.onetake.widgets.title.LongVideoTitleCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class is registered as a View.OnClickListener, but its own onClick body is empty; the clicks
 * that matter go through the lambda built in onCreate.
 */
public class LongVideoSelectActivity extends Activity implements View.OnClickListener{
    /**
     * Width of one thumbnail cell. getRecyclerFirstItemLeft, getRecyclerLastItemRight and the
     * adapter's content widths multiply cell indices by it, so those estimates hold only while
     * every inner cell is this wide.
     */
    private final int ITEM_VIEW_WIDTH = DensityUtil.dip2px(44);
    /**
     * Used as the height of the free-mode area view in addAreaView.
     */
    private final int ITEM_VIEW_HEIGHT = DensityUtil.dip2px(52);
    /**
     * Inset on each side of the strip. It is the recycler padding in free mode, the left end of
     * the area's drag range, and the margin subtracted twice from the screen width to get the
     * usable strip width.
     */
    public static final int LEFT_RIGHT_MARGIN_WIDTH = DensityUtil.dip2px(20);
    /**
     * Intent extra key for the LongVideosModel that getIntentData reads; without it
     * getOriginalMediaPath is called on null.
     */
    public final static String LONG_VIDEO_MODEL = "longvideomodel";
    public final static String LONG_VIDEO_FROM = "longvideofrom";
    public final static String LONG_VIDEO_FILTER = "longvideofilter";

    View ll_mode_picker;
    View rl_drag_hint;
    TextView tv_drag_hint;
    View select_limit_area;
    View shelter_view;
    /**
     * Layout params of the fixed 3 s / 6 s window. Its width includes both 5dp borders, so the
     * inner selectable width is mSelectLimitLP.width - limitBorderWidth everywhere below.
     */
    private RelativeLayout.LayoutParams mSelectLimitLP;
    LinearLayout add_area_control_container;
    /**
     * Pixels that stand for half a second in free mode, set in addAreaView; free-mode lengths
     * convert as seconds * 2 * areaViewMinDistance.
     */
    private float areaViewMinDistance;
    /**
     * Width of a new free-mode area including both arrows, set in addAreaView and later used as
     * the zero point when counting half-second steps from a dragged width.
     */
    private int areaViewDefaultWidth;
    TextView tv_border_time;
    BottomImageCenterTextLayout mode_select_three, mode_select_six, mode_select_free;
    private int videoWidth;
    private int videoHeight;
    private int sliderAndRecyclerTotalLength;
    private int beforeLeft;
    private int beforeTop;
    /**
     * End of the looping range as a fraction of the video (0..1); playback reaching it seeks back
     * to currentSeekto.
     */
    private float shouldReturn;
    /**
     * Start of the looping range as a fraction of the video; also where resumeVideo(true) seeks
     * to.
     */
    private float currentSeekto;
    View surface_click_view;
    private String mVideoPath;
    private int viewLeftRightWidth;
    private int minBitmapCountWidth;
    /**
     * Result of LongVideoUtils.isMinVideoDisplay for the mode at startup. When true,
     * getDurationPerPx spreads the whole video across the strip instead of using a fixed
     * seconds-per-cell scale.
     */
    private boolean isMinVideoDisplay;
    private int metricsWidth;
    private int metricsHeight;
    FilterView mSurfaceView;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private long videoDuration;
    View v_long_video_move;
    View tv_add_select_area;
    GestureRecyclerView recyclerview;
    private LongVideosModel intentVideoModel;
    /**
     * Output list filled by getModelStartCurrent just before import; intentFilterFromLocal reads
     * its first entry.
     */
    private ArrayList<LongVideosModel> videosModels;
    private MediaMetadataRetriever mmr;
    LinearLayout select_area_ll;
    LinearLayout ll_time_container;
    /**
     * One SelectLongVideoInfoModel per clip, in the order clips were added; getModelStartCurrent
     * walks it to build the output list.
     */
    private List<SelectLongVideoInfoModel> mInfoModelList;
    /**
     * The clip being edited. Most layout and seek code writes into it, and showLastIndicator,
     * hideCurrentIndicator and loadImageForControlView find their views through its control view.
     */
    private SelectLongVideoInfoModel mCurrentInfoModel;
    private LinearLayoutManager linearLayoutManager;
    private LongVideoAreaView mAreaView;
    private MyAdapter myAdapter;
    /**
     * Thumbnail and waveform cell descriptions per mode (0, 1, 2), built once in initBitmapView;
     * getCurrentImageInfoList picks the one the adapter shows.
     */
    private ArrayList<BitmapViewInfo> mode_3_list;
    private ArrayList<BitmapViewInfo> mode_6_list;
    private ArrayList<BitmapViewInfo> mode_free_list;
    private LinearLayout.LayoutParams mAreaViewLP;
    LocalVideoTitleView long_video_title;
    /**
     * Set by getBitmapCount(2) when a video longer than unlimited_duration still does not fill the
     * strip at free-mode scale; once set, getDurationPerPx and getRecyclerPadding switch to their
     * whole-strip formulas.
     */
    private boolean isShortNoMini = false;
    SimpleDraweeView preview_sdv;
    private Bitmap previewBitmap = null;
    /**
     * Cached free-mode default length in seconds; -1 means getDefaultTime has not computed it yet.
     */
    private float mModeFreeDefaultTime = -1;
    private RelativeLayout.LayoutParams mCurrentIndicatorLP;
    View v_current_indicator;
    private boolean fromFilterActivity = false;
    private boolean startToFilterActivity = false;
    FrameLayout fl_indicator_container;
    /**
     * Number of quarter turns requested with the rotate button; its parity picks the play-button
     * target in the rotate animation and rotateCount * 90 % 360 is stored on each output model.
     */
    private int rotateCount = 0;

    /**
     * True between onPause and onResume, so startDrawFrame leaves the preview image visible while
     * paused.
     */
    boolean mIsPause = false;

    private int videoWidth2;
    private int videoHeight2;

    /**
     * Both arrays hold {display width, display height, play-button left margin, play-button top
     * margin} from computeVideoLocation, for the stored orientation and for a quarter turn.
     */
    private int[] originalVideoLocation;
    private int[] changeVideoLocation;
    private LongVideoAreaView.ChangeState currentChangeState;
    private String rotation = "";
    VideoPlayerButton video_opt_area;
    /**
     * While true, playlistPercentForLocal returns early, so the progress marker stops moving and
     * the range is not looped.
     */
    private boolean hasPause = false;
    /**
     * Set when the user taps the video to pause; mode switches, scroll handlers and area drags
     * check it and then skip their own pause/resume so the user's pause holds.
     */
    private boolean pauseByFilter = false;
    private boolean needListenRecyclerLayoutChange = false;
    HorizontalScrollView bottom_scroll;
    /**
     * Raised while setCurrentMode waits to position the free area; setVideoPlayDurationForModeFree
     * returns early meanwhile, so scroll callbacks cannot overwrite the clip's start percent.
     */
    private boolean pauseSetStartPercent = false;
    /**
     * Formats playback percents to ten decimals before parsing them back, so both sides of the
     * loop comparison have the same precision.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0000000000");
    /**
     * Cleared by onRotateClick; the first rotate frame sets it and captures the button's starting
     * margins.
     */
    private boolean isChangeRotate = false;
    Rect tempRect = new Rect();
    /**
     * Combined width of the area view's left and right drag arrows; area widths minus this give
     * the selected length in pixels.
     */
    private int areaArrowWidth = LongVideoAreaView.AREA_LEFT_ARROW_WIDTH + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
    /**
     * Both window borders together (2 x 5dp); mSelectLimitLP.width minus this is the window's
     * inner width.
     */
    private int limitBorderWidth = DensityUtil.dip2px(5) * 2;
    /**
     * One window border; added to the window's left edge to reach its inner left edge.
     */
    private int limitSingleBorder = DensityUtil.dip2px(5);

    public LongVideoSelectActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics live in LongVideoUtils and are shared with other classes;
        // mode_free_duration is reset to 5 on every launch because initTimeHorizontalView may
        // raise it for short ruler spacing.
        LongVideoUtils.unlimited_duration = GlobalHelper.getUserLongVideoDuration();
        LongVideoUtils.mode_free_duration = 5;
        LongVideoUtils.isLongVideoSelectActivityEnable = true;
        // Window features must be requested before setContentView, which is why these come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_long_video_select_new);
        ButterKnife.inject(this);
        // Registers the onEventMainThread handlers below for DestroyActivityEvent,
        // FinishActivityMessageEvent and FilterActivityBackEvent.
        App.RegisterEventBus(this);
        getIntentData();
        video_opt_area.setIsPlay(true);
        // One listener serves the add button, the three mode tabs and the video surface, branching
        // on the clicked view's id.
        View.OnClickListener onClickListener = v -> {
            int i = v.getId();
            if (i == R.id.tv_add_select_area) {
                // startPercent 0 and defaultDuration -1 are the defaults; -1 tells
                // addNewSelectArea to use the mode's own default length.
                float startPercent = 0;
                float defaultDuration = -1;
                // Fixed 3 s / 6 s modes: the new window is placed after the current one in content
                // pixels, converted to a fraction of the content width.
                if (mCurrentAddType != 2) {
                    if (null != mCurrentInfoModel) {
                        float currentStartPercent = mCurrentInfoModel.getStartPercent();
                        // addWidth is one window's inner width plus a 5dp gap. At 3 px per dp in
                        // mode 0 with a 264 px inner window that is 264 + 15 = 279.
                        int addWidth = DensityUtil.dip2px(5) + mSelectLimitLP.width - limitBorderWidth;
                        int contentWidth = getRecyclerContentWidth();
                        float contentWidthF = contentWidth;
                        // Right edge of the current clip in content pixels. Example: start 0.5 of
                        // a 5280 px strip gives 2640 + 264 = 2904.
                        int currentRight = (int) (currentStartPercent * contentWidthF + mSelectLimitLP.width - limitBorderWidth);
                        // Right edge of the real content, without the empty part of a short last
                        // cell.
                        int lastItemRight = getRecyclerLastItemRight() - myAdapter.getShortItemWidth(mCurrentAddType);
                        // Inner right edge of the window on screen; matching lastItemRight within
                        // one pixel means the strip is already scrolled to its end.
                        int limitRight = select_limit_area.getRight() - limitSingleBorder;
                        // 0: append after the current area, 1: fill up to the end, 2: end already reached
                        int addPosition = 0;
                        // Less than one window of content is left after the current clip. With
                        // 5280 - 2904 = 2376 left the new window simply follows; otherwise it is
                        // placed at the end, or before the end if the strip is already there.
                        if (contentWidth - currentRight < mSelectLimitLP.width - limitBorderWidth) {
                            if (Math.abs(lastItemRight - limitRight) <= 1) {
                                addPosition = 2;
                            } else {
                                addPosition = 1;
                            }
                        }
                        if (addPosition == 0) {
                            // Example: 0.5 + 279 / 5280 gives a start of about 0.553.
                            startPercent = currentStartPercent + addWidth * 1.f / contentWidthF;
                        } else if (addPosition == 1) {
                            startPercent = (contentWidth - (mSelectLimitLP.width - limitBorderWidth)) * 1.f / contentWidthF;
                        } else {
                            startPercent = (contentWidth - addWidth - (mSelectLimitLP.width - limitBorderWidth)) * 1.f / contentWidthF;
                        }
                    }
                    // Must run while mCurrentInfoModel still points at the previous clip, because
                    // it finds that clip's indicator by its control-view tag and fixes its final
                    // size.
                    showLastIndicator();
                    mCurrentInfoModel = new SelectLongVideoInfoModel();
                    mCurrentInfoModel.setMode(mCurrentAddType);
                    mInfoModelList.add(mCurrentInfoModel);
                    mCurrentInfoModel.setStartPercent(startPercent);
                    // addNewSelectArea creates and tags the control view; addIndicatorToContainer
                    // reads that tag, so the two calls must stay in this order.
                    addNewSelectArea(-1);
                    addIndicatorToContainer();
                } else {
                    // Free mode: the new area's width and left margin are chosen first, then its
                    // start percent, sometimes after scrolling the strip.
                    showLastIndicator();
                    if (null != mCurrentInfoModel) {
                        // When the whole video fits the strip, the new area goes back to default
                        // width at the strip's left end and startPercent stays 0.
                        if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration) {
                            mAreaViewLP.width = areaViewDefaultWidth;
                            mAreaViewLP.leftMargin = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                        } else {
                            float currentStartPercent = mCurrentInfoModel.getStartPercent();
                            int addWidth = areaViewDefaultWidth - areaArrowWidth;
                            int contentWidth = getRecyclerContentWidth();
                            // Right edge of the current area in content pixels, from its start
                            // time at 2 * areaViewMinDistance pixels per second.
                            int currentRight = (int) (videoDuration * currentStartPercent / 1000 * 2 * areaViewMinDistance
                                    + mAreaView.getWidth() - areaArrowWidth);
                            int areaRight = mAreaView.getRight();
                            // The default-width area still fits to the right on screen, so it is
                            // placed right after the current area with no scrolling.
                            if (areaRight + addWidth < metricsWidth - LEFT_RIGHT_MARGIN_WIDTH) {
                                LogUtil.d("slim", "\u76f4\u63a5\u6dfb\u52a0");
                                mAreaViewLP.width = areaViewDefaultWidth;
                                mAreaViewLP.leftMargin = areaRight - areaArrowWidth;
                                startPercent = currentStartPercent + getDurationPercentForFreeMode(areaViewDefaultWidth, true);
                                _currentInfoModelSetDuration();
                            } else {
                                // Otherwise the placement depends on how far the real content
                                // extends past the screen's right inset.
                                int lastItemRight = getRecyclerLastItemRight() - myAdapter.getShortItemWidth(mCurrentAddType);
                                int rightRegion = lastItemRight - (metricsWidth - LEFT_RIGHT_MARGIN_WIDTH);
                                // rightRegion <= 0 means the content's end is already visible, so
                                // the strip cannot scroll further right.
                                if (rightRegion <= 0) {
                                    // The current clip's end in seconds, with half a second of
                                    // slack, checked against the video length.
                                    float currentEnd = videoDuration * currentStartPercent / 1000
                                            + mCurrentInfoModel.getDuration() + 0.5f;
                                    float totalDuration = videoDuration * 1.f / 1000;
                                    int rightOverflow = mAreaViewLP.leftMargin + mAreaViewLP.width
                                            - (metricsWidth - LEFT_RIGHT_MARGIN_WIDTH + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH);
                                    // Room remains after the current area: a full default area if
                                    // it ends before the content end, otherwise an area filling
                                    // what is left.
                                    if (!(currentEnd > totalDuration) && rightOverflow < 0) {
                                        if (areaRight - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH + addWidth <= lastItemRight) {
                                            LogUtil.d("slim", "\u76f4\u63a5\u6dfb\u52a02");
                                            mAreaViewLP.width = areaViewDefaultWidth;
                                            mAreaViewLP.leftMargin = areaRight;
                                            startPercent = currentStartPercent + getDurationPercentForFreeMode(areaViewDefaultWidth, true);
                                        } else {
                                            LogUtil.d("slim", "\u6dfb\u52a0\u5269\u4f59\u7a7a\u95f4");
                                            startPercent = currentStartPercent + getDurationPercentForFreeMode(mAreaViewLP.width, true);
                                            // The filled area's width runs from the current area's
                                            // right to lastItemRight plus the arrows;
                                            // defaultDuration carries its length to
                                            // addNewSelectArea.
                                            mAreaViewLP.width = lastItemRight + areaArrowWidth - areaRight
                                                    + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                                            mAreaViewLP.leftMargin = areaRight - mAreaViewLP.width
                                                    + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                                            defaultDuration = getDurationForFreeMode(mAreaViewLP.width, false);
                                        }
                                    } else {
                                        // No room on the right: the new area goes before the
                                        // current one. nextMargin_ is the free space between the
                                        // strip's left inset and the current area.
                                        int nextMargin_ = mAreaViewLP.leftMargin - (LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH);
                                        if (nextMargin_ >= areaViewDefaultWidth) {
                                            LogUtil.d("slim", "\u5f80\u524d\u76f4\u63a5\u6dfb\u52a0");
                                            mAreaViewLP.width = areaViewDefaultWidth;
                                            mAreaViewLP.leftMargin = mAreaView.getLeft() - areaViewDefaultWidth + areaArrowWidth;
                                        } else {
                                            // Not enough visible space on the left, so the strip
                                            // scrolls back by up to scrollSpace, which is how far
                                            // it is scrolled past its start.
                                            int firstItemLeft = getRecyclerFirstItemLeft();
                                            int scrollSpace = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH - firstItemLeft;
                                            int spaceOffset = nextMargin_ + scrollSpace;
                                            if (spaceOffset >= areaViewDefaultWidth) {
                                                LogUtil.d("slim", "\u5f80\u524d\u6eda\u52a8\u6dfb\u52a0\u9ed8\u8ba4");
                                                // Scrolls only as far as needed so a full default
                                                // area fits at the left inset.
                                                recyclerview.smoothScrollBy(-Math.abs(areaViewDefaultWidth - nextMargin_), 0);
                                                mAreaViewLP.width = areaViewDefaultWidth;
                                                mAreaViewLP.leftMargin = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                                            } else {
                                                LogUtil.d("slim", "\u5f80\u524d\u6eda\u52a8\u6dfb\u52a0\u5269\u4f59");
                                                // Even a full scroll back cannot fit the default
                                                // width, so the area takes all the space there is.
                                                recyclerview.smoothScrollBy(-scrollSpace, 0);
                                                mAreaViewLP.width = spaceOffset + areaArrowWidth;
                                                mAreaViewLP.leftMargin = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                                                defaultDuration = getDurationForFreeMode(mAreaViewLP.width, false);
                                            }
                                        }
                                        // The new area sits before the current one, so its start
                                        // is the current start minus its own length as a fraction
                                        // of the video.
                                        startPercent = currentStartPercent - getDurationPercentForFreeMode(mAreaViewLP.width, true);
                                    }
                                } else if (metricsWidth - mAreaViewLP.leftMargin - mAreaViewLP.width + rightRegion >= addWidth) {
                                    LogUtil.d("slim", "\u6eda\u52a8\u6dfb\u52a0");
                                    recyclerview.smoothScrollBy(addWidth, 0);
                                    startPercent = currentStartPercent + getDurationPercentForFreeMode(areaViewDefaultWidth, true);
                                } else {
                                    // Only part of a default area is left past the screen, so the
                                    // strip scrolls to its end and the area is sized to reach the
                                    // content's end.
                                    recyclerview.smoothScrollBy(rightRegion, 0);
                                    LogUtil.d("slim", "\u6dfb\u52a0\u5269\u4f59\u7a7a\u95f42");
                                    defaultDuration = getDurationForFreeMode(mAreaViewLP.width, false);
                                    startPercent = currentStartPercent + getDurationPercentForFreeMode(mAreaViewLP.width, true);
                                    mAreaViewLP.width = contentWidth - currentRight + areaArrowWidth;
                                    mAreaViewLP.leftMargin = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH - mAreaViewLP.width
                                            + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                                }
                            }
                        }
                    }
                    // The area view is reused for the new clip; only its params change, and the
                    // old clip keeps its place through its indicator.
                    mAreaView.setLayoutParams(mAreaViewLP);
                    mCurrentInfoModel = new SelectLongVideoInfoModel();
                    mCurrentInfoModel.setMode(mCurrentAddType);
                    mInfoModelList.add(mCurrentInfoModel);
                    mCurrentInfoModel.setStartPercent(startPercent);
                    addNewSelectArea(defaultDuration);
                    addIndicatorToContainer();
                    // The new area's size and margin are copied into v_current_indicator.
                    resetIndicator();
                }
            } else if (i == R.id.mode_select_three) {
                // Tapping the active tab does nothing; otherwise playback pauses before the mode
                // switch re-lays out the strip.
                if (0 != mCurrentAddType) {
                    pauseVideo(true);
                    setCurrentMode(0, false);
                }
            } else if (i == R.id.mode_select_six) {
                if (1 != mCurrentAddType) {
                    pauseVideo(true);
                    setCurrentMode(1, false);
                }
            } else if (i == R.id.mode_select_free) {
                if (2 != mCurrentAddType) {
                    pauseVideo(true);
                    setCurrentMode(2, false);
                }
            } else if (i == R.id.surface_click_view) {
                // A tap on the video toggles playback; pauseByFilter remembers a user pause so
                // later automatic resumes are skipped.
                if (video_opt_area.isPlaying()) {
                    pauseByFilter = true;
                    pauseVideo(false);
                } else {
                    pauseByFilter = false;
                    resumeVideo(false);
                }
            }
        };
        surface_click_view.setOnClickListener(onClickListener);
        mode_select_three.setOnClickListener(onClickListener);
        mode_select_six.setOnClickListener(onClickListener);
        mode_select_free.setOnClickListener(onClickListener);
        tv_add_select_area.setOnClickListener(onClickListener);
        // initView must run before initData: it restores the saved mode and creates mmr, which
        // initVideoData uses.
        initView();
        initData();
    }

    private void intentFilterFromLocal() {
        // Builds the launch for FilterActivity from the clips gathered by getModelStartCurrent.
        Intent intent = new Intent(this , FilterActivity.class);
        intent.putExtra("OrientationIntent" , 0);
        intent.putExtra("data_from" , 1);
        intent.putExtra("data_type" , 2);
        // A new draft keyed by the current time in milliseconds, with an empty FilterModel.
        DraftModel draftModel = new DraftModel(String.valueOf(new Date().getTime()));
        FilterModel filterModel = new FilterModel();
        draftModel.setFilterModel(filterModel);
        // Posted sticky so the receiver can still fetch the draft after it registers for events.
        EventBus.getDefault().postSticky(new PublishDraftEvent(draftModel));
        intent.putExtra("OffsetXIntent" , 0f);
        intent.putExtra("OffsetYIntent" , 0f);
        intent.putParcelableArrayListExtra("longvideomodels", videosModels);
        // Reads the first output model, so videosModels must not be empty here.
        intent.putExtra("VIDEO_WIDTH_INTENT",videosModels.get(0).getVideoWidth());
        intent.putExtra("VIDEO_HEIGHT_INTENT",videosModels.get(0).getVideoHeight());
        // True when the file's own rotation metadata is 90 or 270, separate from the user's rotate
        // count.
        intent.putExtra("VIDEO_ORITAION", rotation.equals("90") || rotation.equals("270"));
        LogUtil.d("longvideodraft" , String.format("width:%s, height:%s" , videoWidth , videoHeight));
        startActivity(intent);
    }

    /**
     * Freezes the current clip's indicator at its final size and position and makes it visible, so
     * it stays on the strip after another clip becomes current.
     */
    private void showLastIndicator() {
        for (int i = 0; i < fl_indicator_container.getChildCount(); i++) {
            View view = fl_indicator_container.getChildAt(i);
            // Indicators are matched to clips by their control-view tag.
            if (view.getTag() == mCurrentInfoModel.getControlView().getTag()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (mCurrentAddType != 2) {
                    // Fixed mode: the indicator takes the window's inner width.
                    layoutParams.width = mSelectLimitLP.width - limitBorderWidth;
                    // Converts the window's screen position to content coordinates (minus first
                    // item left) and adds the padding, matching the container margin set by
                    // resetIndicatorParentMargin.
                    layoutParams.leftMargin = (int) (select_limit_area.getLeft() - getRecyclerFirstItemLeft() + getRecyclerPadding() + limitSingleBorder);
                } else {
                    // Free mode: the indicator takes the area's width without its arrows, placed
                    // at the clip's start time in free-mode pixels plus the strip inset.
                    layoutParams.width = mAreaViewLP.width - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                    layoutParams.leftMargin = (int) (mCurrentInfoModel.getStartPercent() * videoDuration / 1000 * 2 * areaViewMinDistance)+ LEFT_RIGHT_MARGIN_WIDTH;
                }
                // The padding at freeze time is stored so resetIndicatorContainerChild can remove
                // it before rescaling for another mode.
                mCurrentInfoModel.setRecyclerPadding(getRecyclerPadding());
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The current clip is drawn by v_current_indicator, so its frozen indicator is hidden and the
     * others are shown.
     */
    private void hideCurrentIndicator() {
        for (int i = 0; i < fl_indicator_container.getChildCount(); i++) {
            View view = fl_indicator_container.getChildAt(i);
            if (view.getTag() == mCurrentInfoModel.getControlView().getTag()) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created with zero width and invisible; showLastIndicator sizes and shows it once this clip
     * stops being current.
     */
    private void addIndicatorToContainer() {
        View view = new View(this);
        int height = DensityUtil.dip2px(2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, height);
        layoutParams.leftMargin = 0;
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.round_5_color_30_white_button);
        // The tag ties this indicator to the clip's control view and model.
        view.setTag(mCurrentInfoModel.getControlView().getTag());
        view.setVisibility(View.INVISIBLE);
        fl_indicator_container.addView(view);
    }

    /**
     * Removes the indicator whose tag equals the given control view's tag; if several matched, the
     * last one found would be removed.
     */
    private void removeIndicatorFromContainer(LongVideoAddControlView controlViews) {
        int childCount = fl_indicator_container.getChildCount();
        if (childCount > 0) {
            int index = -1;
            for (int i = 0; i < childCount; i ++) {
                View view = fl_indicator_container.getChildAt(i);
                Object tag = view.getTag();
                if (null != tag) {
                    if (tag.equals(controlViews.getTag())) {
                        index = i;
                    }
                }
            }
            if (index >= 0) {
                fl_indicator_container.removeViewAt(index);
            }
        }
    }

    /**
     * Rescales every indicator except the current one to the scale of the mode just chosen,
     * keeping its duration.
     */
    private void resetIndicatorContainerChild() {
        int childCount = fl_indicator_container.getChildCount();
        LongVideoAddControlView currentControlView = mCurrentInfoModel.getControlView();
        for (int i = 0; i < childCount; i += 1) {
            View view = fl_indicator_container.getChildAt(i);
            Object tag = view.getTag();
            if (null != tag) {
                if (!tag.equals(currentControlView.getTag())) {
                    for (SelectLongVideoInfoModel model : mInfoModelList) {
                        if (tag.equals(model.getControlView().getTag())) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            float duration = model.getDuration();
                            int leftMargin = layoutParams.leftMargin;
                            int width = layoutParams.width;
                            int newWidth;
                            if (mCurrentAddType != 2) {
                                // Fixed modes: width is the clip's seconds divided by seconds per
                                // pixel.
                                newWidth = (int) (duration / getDurationPerPx());
                            } else {
                                // Free mode: seconds times two half-second steps, capped at the
                                // strip width.
                                newWidth = (int) (duration * 2 * areaViewMinDistance);
                                if (newWidth > metricsWidth - LEFT_RIGHT_MARGIN_WIDTH - LEFT_RIGHT_MARGIN_WIDTH) {
                                    newWidth = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH - LEFT_RIGHT_MARGIN_WIDTH;
                                }
                            }
                            // Position scales by the same ratio as the width, after removing the
                            // old padding. Example: margin 1008, padding 408, width 264 to 48, new
                            // padding 60 gives 600 * 48 / 264 + 60 = 169.
                            int newLeftMargin = (int) ((leftMargin - model.getRecyclerPadding()) * newWidth / width + getRecyclerPadding());
                            model.setRecyclerPadding(getRecyclerPadding());
                            layoutParams.leftMargin = newLeftMargin;
                            layoutParams.width = newWidth;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
        // The container is hidden and shown again 200 ms later, then aligned to the strip, so the
        // margin is read after the new adapter data has had time to lay out.
        fl_indicator_container.setVisibility(View.INVISIBLE);
        mHandler.postDelayed(() -> {
            fl_indicator_container.setVisibility(View.VISIBLE);
            resetIndicatorParentMargin();
        }, 200);
    }

    /**
     * Shifts the indicator container by the strip's scroll offset (first item left minus padding),
     * so children placed in content coordinates move with the thumbnails.
     */
    private void resetIndicatorParentMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_indicator_container.getLayoutParams();
        layoutParams.leftMargin = (int) (getRecyclerFirstItemLeft() - getRecyclerPadding());
        fl_indicator_container.setLayoutParams(layoutParams);
    }

    /**
     * Sizes v_current_indicator, the marker for the clip being edited, to the current window or
     * area.
     */
    private void resetIndicator() {
        switch (mCurrentAddType) {
            case 0:
                if (isMinVideoDisplay) {
                    if (videoDuration <= 3000) {
                        mCurrentIndicatorLP.width = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2;
                    } else {
                        // Example: a 960 px strip and a 12000 ms video give 960 * 3000 / 12000 =
                        // 240 px.
                        mCurrentIndicatorLP.width = (int) ((metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2) * 1.f / videoDuration * 3000);
                    }
                } else {
                    // Normal scale: three seconds at the mode's seconds per pixel, the same inner
                    // width resetSelectArea gives the window.
                    mCurrentIndicatorLP.width = (int) (3 / getDurationPerPx());
                }
                // Fixed windows are centred on screen.
                mCurrentIndicatorLP.leftMargin = (metricsWidth - mCurrentIndicatorLP.width) / 2;
                break;
            case 1:
                if (isMinVideoDisplay) {
                    if (videoDuration <= 6000) {
                        mCurrentIndicatorLP.width = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2;
                    } else {
                        mCurrentIndicatorLP.width = (int) ((metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2) * 1.f / videoDuration * 6000);
                    }
                } else {
                    mCurrentIndicatorLP.width = (int) (6 / getDurationPerPx());
                }
                mCurrentIndicatorLP.leftMargin = (metricsWidth - mCurrentIndicatorLP.width) / 2;
                break;
            case 2:
                mCurrentIndicatorLP.width = mAreaViewLP.width - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                mCurrentIndicatorLP.leftMargin = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                break;
        }
        v_current_indicator.setLayoutParams(mCurrentIndicatorLP);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null event is consumed without action.
        if (event == null) return true;
        // Only the first back press is handled; key repeats are left to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Counter giving each clip's control view a distinct tag; the tag also marks the clip's
     * indicator and model.
     */
    private int longVideoAddControlView_tag = 0;

    /**
     * Creates the control-view chip for mCurrentInfoModel, sets the clip's duration and thumbnail,
     * then renumbers, recentres and selects the new chip.
     */
    private void addNewSelectArea(float defaultDuration) {
        LongVideoAddControlView controlView = new LongVideoAddControlView(this);
        controlView.setTag(longVideoAddControlView_tag);
        longVideoAddControlView_tag++;
        LinearLayout.LayoutParams lp;

        lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(25));
        lp.rightMargin = DensityUtil.dip2px(5);
        controlView.setLayoutParams(lp);
        // The chip is inserted before the container's last child, so that last child stays at the
        // end of the row.
        int currentControlViewPosition = add_area_control_container.getChildCount() - 1;
        switch (mCurrentAddType) {
            case 0:
                controlView.setText("3.0\"");
                break;
            case 1:
                controlView.setText("6.0\"");
                break;
            default:
                // Free mode labels the chip with the area view's current duration text.
                if (null != mAreaView) {
                    controlView.setText(mAreaView.getDurationText());
                }
                break;
        }
        add_area_control_container.addView(controlView, currentControlViewPosition);
        controlView.setPosAndState(currentControlViewPosition, mCurrentAddType);
        controlView.setOnClickCallback(new LongVideoAddControlView.OnClickCallback() {
            @Override
            public void onDelete(int pos) {
                add_area_control_container.removeViewAt(pos);
                removeIndicatorFromContainer(mCurrentInfoModel.getControlView());
                resetNewSelectAreaPos();
                calculateFirstChildLeftMargin();
                mInfoModelList.remove(mCurrentInfoModel);
                // After a delete, the last remaining chip is selected.
                autoSelectNextView(-1);
            }

            @Override
            public void onSelect(int pos, int mode, int tag) {
                removeOthersBox(pos);
                if (null != fl_indicator_container) {
                    // With more than one indicator present, the clip being left is frozen on the
                    // strip first.
                    if (fl_indicator_container.getChildCount() > 1) {
                        showLastIndicator();
                    }
                }
                if (TextUtil.isValidate(mInfoModelList) && mInfoModelList.size() >= 1) {
                    for (SelectLongVideoInfoModel infoModel : mInfoModelList) {
                        if ((int) infoModel.getControlView().getTag() == tag) {
                            mCurrentInfoModel = infoModel;
                        }
                    }
                }
                // Before setup finishes, a selection only updates mCurrentInfoModel;
                // setCurrentMode needs the adapter and layout manager built later.
                if (hasInit) {
                    setCurrentMode(mode, true);
                }
            }
        });
        mCurrentInfoModel.setControlView(controlView);
        // A positive defaultDuration comes from the add handler's fill-remaining cases; otherwise
        // the mode's default length applies.
        if (defaultDuration > 0) {
            _currentInfoModelSetDuration(defaultDuration);
        } else {
            _currentInfoModelSetDuration();
        }
        if (null == mCurrentInfoModel) {
            loadImageForControlView(0);
        } else {
            // The chip's thumbnail is the frame at the clip's start, in milliseconds.
            loadImageForControlView((long)(mCurrentInfoModel.getStartPercent() * videoDuration));
        }
        // Positions must be renumbered before autoSelectNextView clicks the new chip, since delete
        // and select callbacks use them.
        resetNewSelectAreaPos();
        calculateFirstChildLeftMargin();
        autoSelectNextView(currentControlViewPosition);
    }

    /**
     * Hides the selection box of every chip except pos; the last child is skipped because it is
     * not a chip, and with a single chip nothing happens.
     */
    private void removeOthersBox(int pos) {
        int childCount = add_area_control_container.getChildCount();
        if (childCount > 2) {
            for (int i = 0; i < childCount - 1; i ++) {
                if (i != pos) {
                    LongVideoAddControlView controlView = (LongVideoAddControlView) add_area_control_container.getChildAt(i);
                    controlView.hideBox();
                }
            }
        }
    }

    /**
     * -1 means select the last chip, which sits just before the row's final child.
     */
    private void autoSelectNextView(int currentControlViewPosition) {
        if (-1 == currentControlViewPosition) {
            currentControlViewPosition = add_area_control_container.getChildCount() - 2;
        }
        LongVideoAddControlView child = (LongVideoAddControlView) add_area_control_container.getChildAt(currentControlViewPosition);
        child.performClick();
    }

    /**
     * Renumbers the chips; when only one chip exists (two children including the last one) it
     * cannot be deleted.
     */
    private void resetNewSelectAreaPos() {
        boolean onceToCanDelete = add_area_control_container.getChildCount() == 2;
        int childCount = add_area_control_container.getChildCount() - 1;
        for (int i = 0; i < childCount; i ++) {
            LongVideoAddControlView childAt = (LongVideoAddControlView) add_area_control_container.getChildAt(i);
            childAt.setPos(i);
            if (onceToCanDelete) {
                childAt.setCanDelete(false);
            } else {
                childAt.setCanDelete(true);
            }
        }
    }

    /**
     * Centers the control views when they fit on screen, then scrolls to the end.
     */
    private void calculateFirstChildLeftMargin() {
        int add_area_control_container_childCount = add_area_control_container.getChildCount();
        // Example at 3 px per dp with three children: 3 * 240 + 2 * 15 = 750 px, less than 1080,
        // so the first child gets (1080 - 750) / 2 = 165.
        int t_totalWidth = DensityUtil.dip2px(80) * add_area_control_container_childCount + (add_area_control_container_childCount - 1) * DensityUtil.dip2px(5);
        ((LinearLayout.LayoutParams) add_area_control_container.getChildAt(0).getLayoutParams()).leftMargin = t_totalWidth < DensityUtil.getMetricsWidth(this) ? (DensityUtil.getMetricsWidth(this) - t_totalWidth) / 2 : LEFT_RIGHT_MARGIN_WIDTH;
        // Delayed 50 ms so the scroll range includes the child just added; MAX_VALUE scrolls to
        // the right end.
        mHandler.postDelayed(() -> {
            bottom_scroll.smoothScrollTo(Integer.MAX_VALUE, 0);
        }, 50);
    }

    /**
     * Highlights the chosen mode tab and shows the fixed window for modes 0 and 1 or the free-area
     * row for mode 2.
     */
    private void setNowMode(int mode) {
        switch (mode) {
            case 0:
                mode_select_three.setBottomImageVisibility(View.VISIBLE);
                mode_select_three.setAlpha(1.0f);
                mode_select_three.setTvBold(true);

                mode_select_six.setBottomImageVisibility(View.INVISIBLE);
                mode_select_six.setAlpha(0.3f);
                mode_select_six.setTvBold(false);

                mode_select_free.setBottomImageVisibility(View.INVISIBLE);
                mode_select_free.setAlpha(0.3f);
                mode_select_free.setTvBold(false);
                select_limit_area.setVisibility(View.VISIBLE);
                select_area_ll.setVisibility(View.INVISIBLE);
                tv_border_time.setText("3.0\"");
                break;
            case 1:
                mode_select_three.setBottomImageVisibility(View.INVISIBLE);
                mode_select_three.setAlpha(0.3f);
                mode_select_three.setTvBold(false);

                mode_select_six.setBottomImageVisibility(View.VISIBLE);
                mode_select_six.setAlpha(1.0f);
                mode_select_six.setTvBold(true);

                mode_select_free.setBottomImageVisibility(View.INVISIBLE);
                mode_select_free.setAlpha(0.3f);
                mode_select_free.setTvBold(false);
                select_limit_area.setVisibility(View.VISIBLE);
                select_area_ll.setVisibility(View.INVISIBLE);
                tv_border_time.setText("6.0\"");
                break;
            case 2:
                mode_select_three.setBottomImageVisibility(View.INVISIBLE);
                mode_select_three.setAlpha(0.3f);
                mode_select_three.setTvBold(false);

                mode_select_six.setBottomImageVisibility(View.INVISIBLE);
                mode_select_six.setAlpha(0.3f);
                mode_select_six.setTvBold(false);

                mode_select_free.setBottomImageVisibility(View.VISIBLE);
                mode_select_free.setAlpha(1.0f);
                mode_select_free.setTvBold(true);
                select_limit_area.setVisibility(View.INVISIBLE);
                select_area_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Pauses the player and the play button; needIcon also stops the area's progress animation in
     * free mode or hides the moving marker in fixed modes.
     */
    private void pauseVideo(boolean needIcon) {
        hasPause = true;
        video_opt_area.setIsPlay(false);
        mSurfaceView.setVideoPauseOrResume(true);
        if (needIcon)
            if (mCurrentAddType == 2) {
                mAreaView.stopAnim();
            } else {
                v_long_video_move.setVisibility(View.GONE);
            }
    }

    /**
     * Resumes the player; isSeekTo first seeks to currentSeekto so playback restarts at the clip's
     * start.
     */
    private void resumeVideo(boolean isSeekTo) {
        hasPause = false;
        if (isSeekTo) {
            mSurfaceView.setLongVideoSeekTo(currentSeekto);
        }
        video_opt_area.setIsPlay(true);
        mSurfaceView.setVideoPauseOrResume(false);
    }

    /**
     * Switches the current clip to another mode: resizes the window or area, rescales indicators
     * and cells, scrolls the strip so the clip stays in view, then resets the play range.
     */
    private void setCurrentMode(int mode, boolean hasAreaView) {
        // A user pause is left as is; otherwise playback pauses during the re-layout and resumes
        // at the end.
        if (!pauseByFilter) {
            pauseVideo(true);
        }
        setNowMode(mode);
        boolean isMiddle = false;
        int beforeLeftLimit = 0;

        // Measurements of the old layout, taken before mCurrentAddType changes, because
        // getRecyclerPadding and the content width depend on the mode.
        int beforeRecyclerLeft = getRecyclerFirstItemLeft();
        int beforeSelectLimitLeft = select_limit_area.getLeft() + limitSingleBorder;
        int beforeSelectLimitWidth = mSelectLimitLP.width - limitBorderWidth;
        float beforeRecyclerPadding = getRecyclerPadding();
        int last_mode = mCurrentAddType;
        mCurrentAddType = mode;
        // The clip model and its chip take the new mode.
        mCurrentInfoModel.setMode(mode);
        mCurrentInfoModel.getControlView().setState(mode);
        if (hasAreaView) {
            if (2 != mode) {
                // Fixed modes reset the clip to 3 s or 6 s; free mode keeps the duration it has.
                _currentInfoModelSetDuration();
            }
        }
        // Saved so the next launch opens in this mode; initView reads the same key.
        SharedPrefUtils.putInt("video_select_default_mode", mode);
        // Order matters: resetSelectArea sizes the window or area, which resetIndicator copies,
        // and resetIndicatorContainerChild rescales the other clips to the new scale.
        resetSelectArea(last_mode);
        resetIndicator();
        resetIndicatorContainerChild();
        hideCurrentIndicator();
        if (null != myAdapter) {
            // A different mode swaps the adapter to that mode's cell list and padding.
            if (last_mode != mCurrentAddType) {
                needListenRecyclerLayoutChange = true;
                setRecyclerParentWidth();
                myAdapter.setDatas(getCurrentImageInfoList());
                myAdapter.setLeft_right_padding((int) getRecyclerPadding());
                myAdapter.notifyDataSetChanged();
            }
            // Fixed to fixed: scroll so the clip's start sits under the centred window.
            if (mCurrentAddType != 2 && last_mode != 2) {
                LogUtil.d("slim", "none free");
                float startPercent = mCurrentInfoModel.getStartPercent();
                int limitWidth = mSelectLimitLP.width - limitBorderWidth;
                // scrollDistance is the window's left edge on screen and scrollValue is where the
                // first item must end up. Example: 3s to 6s on a 60 s video, start 0.5, content
                // 2640: scrollValue = 408 - 1320 = -912, from -2232 the strip scrolls by -1320.
                int scrollDistance = (metricsWidth - limitWidth) / 2;
                int contentWidth = getRecyclerContentWidth();
                float preview = limitWidth * 1.f / contentWidth;
                int scrollValue = (int) (scrollDistance - contentWidth * startPercent);
                int scrollBy;
                // With whole-strip scaling only the change of padding between the two modes is
                // added.
                if (isMinVideoDisplay || isShortNoMini) {
                    beforeLeftLimit = (int) (getRecyclerPadding() - beforeRecyclerPadding);
                    scrollBy = beforeRecyclerLeft - scrollValue + beforeLeftLimit;
                } else {
                    // Normal scale also adds the shift between the old window's left edge and the
                    // new centred one.
                    beforeLeftLimit = scrollDistance - beforeSelectLimitLeft;
                    scrollBy = beforeRecyclerLeft - scrollValue + beforeLeftLimit;
                    int beforeRight = beforeSelectLimitLeft - beforeRecyclerLeft + beforeSelectLimitWidth;
                    // The old window reached past the new content's end, so the scroll is
                    // corrected to stay within it.
                    if (beforeRight > contentWidth) {
                        if (Math.abs(beforeRecyclerLeft) >= contentWidth) {
                            scrollBy = (int) (mCurrentInfoModel.getStartPercent() * getRecyclerContentWidth());
                        } else {
                            scrollBy += (beforeRight - getRecyclerContentWidth());
                            // A window that would run past the end is aligned so the real content
                            // end meets its inner right edge.
                            if (startPercent + preview >= 1) {
                                int freeStart = metricsWidth / 2 + ((mSelectLimitLP.width - limitBorderWidth) / 2);
                                int freeLast = myAdapter.getShortItemWidth(mCurrentAddType);
                                if (getRecyclerLastItemRight() - freeLast > freeStart) {
                                    scrollBy = getRecyclerLastItemRight() - freeLast - freeStart;
                                }
                            }
                        }
                    }
                }
                // A window as wide as the content cannot scroll.
                if (limitWidth == getRecyclerContentWidth()) {
                    scrollBy = 0;
                }
                // No scroll means no scroll callback will set the play range, so it is set here
                // directly.
                if (scrollBy == 0) {
                    if (mCurrentAddType != 2) {
                        setVideoPlayDuration(limitWidth, beforeLeftLimit);
                    }
                    isMiddle = false;
                } else {
                    if (mCurrentAddType != 2) {
                        if (startPercent + preview >= 1) {
                            int freeStart = metricsWidth / 2 + ((mSelectLimitLP.width - limitBorderWidth) / 2);
                            int freeLast = myAdapter.getShortItemWidth(mCurrentAddType);
                            if (getRecyclerLastItemRight() - freeLast > freeStart) {
                                scrollBy = getRecyclerLastItemRight() - freeLast - freeStart;
                            }
                        }
                        // The idle handler in initView sets the range after a scroll, and isMiddle
                        // asks for it again below.
                        recyclerview.smoothScrollBy(scrollBy, 0);
                    }
                    isMiddle = true;
                }
            } else if (last_mode == 2 && mCurrentAddType != 2) {
                LogUtil.d("slim", "lastFree thisNotFree");
                float startPercent = mCurrentInfoModel.getStartPercent();
                int nextLimitLeft = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                int limitWidth = mSelectLimitLP.width - limitBorderWidth;
                int scrollValue = (int) ((metricsWidth - limitWidth) / 2 - startPercent * getRecyclerContentWidth());
                int scrollBy;
                if (isMinVideoDisplay || isShortNoMini) {
                    beforeLeftLimit = (int) (getRecyclerPadding() - beforeRecyclerPadding);
                    scrollBy = beforeRecyclerLeft - scrollValue + beforeLeftLimit;
                } else {
                    beforeLeftLimit = (int) (getRecyclerPadding() - beforeRecyclerPadding);
                    scrollBy = beforeRecyclerLeft - scrollValue + beforeLeftLimit;
                    int contentWidth = getRecyclerContentWidth();
                    int beforeRight = nextLimitLeft - beforeRecyclerLeft + beforeSelectLimitWidth;
                    if (beforeRight > contentWidth) {
                        if (Math.abs(beforeRecyclerLeft) >= contentWidth) {
                            scrollBy = (int) (mCurrentInfoModel.getStartPercent() * getRecyclerContentWidth());
                        } else {
                            scrollBy += (beforeRight - getRecyclerContentWidth());
                        }
                    }
                }
                if (limitWidth == getRecyclerContentWidth()) {
                    scrollBy = 0;
                }
                if (scrollBy == 0) {
                    setVideoPlayDuration(limitWidth, beforeLeftLimit);
                    isMiddle = false;
                } else {
                    recyclerview.smoothScrollBy(scrollBy, 0);
                    isMiddle = true;
                }
            } else {
                // Fixed to free: the adapter change has just been posted, so the area is
                // positioned 50 ms later from the new layout.
                if (last_mode != 2) {
                    // Blocks setVideoPlayDurationForModeFree until the runnable finishes, so the
                    // scroll events it causes cannot move the clip's start.
                    pauseSetStartPercent = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("slim", "lastNotFree thisFree");
                            float firstItemLeft = getRecyclerFirstItemLeft() - getRecyclerPadding();
                            float contentWidth = getRecyclerContentWidth(2);
                            int scrollViewWidth = (int) (contentWidth - (metricsWidth - getRecyclerPadding() * 2));
                            float startPercent = mCurrentInfoModel.getStartPercent();
                            // Left edge of the clip's start in free-mode content pixels, measured
                            // from the screen's left edge of unscrolled content.
                            int contentLeft = (int) (videoDuration * startPercent / 1000 * 2 * areaViewMinDistance) + LEFT_RIGHT_MARGIN_WIDTH;
                            // Strip already scrolled and clip not at the start: convert to a
                            // screen position and scroll just enough to keep the area inside the
                            // insets.
                            if (firstItemLeft != 0 && startPercent != 0) {
                                int arrowAreaLeft = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                                int distance = (int) (contentLeft - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH + firstItemLeft);
                                int arrowAreaRight = metricsWidth - arrowAreaLeft;
                                // The area would start left of the inset: scroll back by the
                                // shortfall, but no further than the strip is scrolled.
                                if (distance < arrowAreaLeft) {
                                    float toLeftDistance = -firstItemLeft;
                                    int space = arrowAreaLeft - distance;
                                    if (!(space <= toLeftDistance)) {
                                        space = (int) toLeftDistance;
                                    }
                                    distance += space;
                                    recyclerview.smoothScrollBy(-space, 0);
                                } else {
                                    // The area would end past the right inset: scroll forward by
                                    // the overflow, capped at the remaining scroll range.
                                    int areaOffsetRight = distance + mAreaViewLP.width;
                                    if (areaOffsetRight > arrowAreaRight) {
                                        float toAreaRight = scrollViewWidth + firstItemLeft;
                                        int space = mAreaViewLP.width + distance - arrowAreaRight;
                                        if (space >= toAreaRight) {
                                            space = (int) toAreaRight;
                                        }
                                        distance -= space;
                                        recyclerview.smoothScrollBy(space, 0);
                                    }
                                }
                                mAreaViewLP.leftMargin = distance;
                            } else {
                                // Unscrolled strip or start 0: the area goes at its content
                                // position, scrolling right if it overflows.
                                int arrowAreaRight = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH;
                                int distance = contentLeft - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                                if (scrollViewWidth != 0 && distance + mAreaViewLP.width > arrowAreaRight + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH) {
                                    int space = distance + mAreaViewLP.width - (arrowAreaRight + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH);
                                    if (space >= scrollViewWidth) {
                                        recyclerview.smoothScrollBy(scrollViewWidth, 0);
                                    } else {
                                        recyclerview.smoothScrollBy(space, 0);
                                    }
                                    distance -= space;
                                }
                                mAreaViewLP.leftMargin = distance;
                            }
                            mAreaView.setLayoutParams(mAreaViewLP);
                            mCurrentIndicatorLP.leftMargin = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                            resetTimeViews(0);
                            // The range is recomputed from the final area position, then playback
                            // resumes unless the user paused.
                            pauseSetStartPercent = false;
                            setVideoPlayDurationForModeFree(false);
                            if (!pauseByFilter) {
                                resumeVideo(true);
                            }
                        }
                    }, 50);
                    // The deferred runnable finishes the switch itself, so the common code below
                    // is skipped.
                    return;
                } else {
                    // Free to free: resetSelectArea has already placed the area.
                    isMiddle = true;
                    beforeLeftLimit = 0;
                    LogUtil.d("slim", "both free , already deal");
                }
            }

            // The time ruler is rebuilt for the new scale; at start 0 it shifts by the same
            // padding change as the strip.
            if (last_mode != mCurrentAddType) {
                if (mCurrentInfoModel.getStartPercent() == 0) {
                    resetTimeViews(beforeLeftLimit);
                } else {
                    resetTimeViews(0);
                }
            }
            if (mCurrentAddType != 2) {
                if (isMiddle) {
                    // The strip was scrolled, so the range is recomputed for the window's full
                    // inner width.
                    setVideoPlayDuration(mSelectLimitLP.width - limitBorderWidth, 0);
                }
            } else {
                setVideoPlayDurationForModeFree(isMiddle);
            }
        }
        // Resumes with a seek to the clip's new start unless the user paused.
        if (!pauseByFilter) {
            resumeVideo(true);
        }
    }

    /**
     * Screen x of the left edge of item 0, estimated from the first visible item; 0 if none is
     * laid out.
     */
    private int getRecyclerFirstItemLeft() {
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int firstItemLeft;
        if (firstItemPosition < 0) return 0;
        if (firstItemPosition == 0) {
            firstItemLeft = linearLayoutManager.findViewByPosition(0).getLeft();
        } else {
            // Cells before it are assumed to be ITEM_VIEW_WIDTH wide. Example: position 3 at left
            // -20 gives -20 - 3 * 132 = -416.
            firstItemLeft = linearLayoutManager.findViewByPosition(firstItemPosition).getLeft()
                    - firstItemPosition * ITEM_VIEW_WIDTH;
        }
        return firstItemLeft;
    }

    /**
     * Screen x of the right edge of the last item, estimated from the last visible one; 0 if none
     * is laid out.
     */
    private int getRecyclerLastItemRight() {
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int lastItemRight;
        if (lastItemPosition < 0) return 0;
        if (lastItemPosition == getCurrentImageInfoList().size() - 1) {
            lastItemRight = linearLayoutManager.findViewByPosition(lastItemPosition).getRight();
        } else {
            int noVisibleItemCount = getCurrentImageInfoList().size() - (lastItemPosition + 1);
            // Example: 40 cells, position 9 ending at 1100: 30 unseen cells give 1100 + 30 * 132 =
            // 5060.
            lastItemRight = linearLayoutManager.findViewByPosition(lastItemPosition).getRight()
                    + noVisibleItemCount * ITEM_VIEW_WIDTH;
        }
        return lastItemRight;
    }

    /**
     * Resizes the fixed window or the free area for mCurrentAddType and updates the duration
     * labels; last_mode is the mode being left, and -1 during setup.
     */
    private void resetSelectArea(int last_mode) {
        switch (mCurrentAddType) {
            case 0:
                if (isMinVideoDisplay) {
                    if (videoDuration <= 3000) {
                        String threeText;
                        if (videoDuration * 1.0f / 1000 > 0) {
                            threeText = videoDuration / 1000 + getTimeStr(".0");
                        } else {
                            threeText = videoDuration / 1000 + getTimeStr(".5");
                        }
                        tv_border_time.setText(threeText);
                        // A video no longer than the window fills the whole strip, plus both
                        // borders.
                        mSelectLimitLP.width = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + limitBorderWidth;
                        if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                            mCurrentInfoModel.getControlView().setText(threeText);
                        }
                    } else {
                        tv_border_time.setText(getTimeStr("3.0"));
                        if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                            mCurrentInfoModel.getControlView().setText(getTimeStr("3.0"));
                        }

                        // Example: strip 960, 12000 ms video, 3 s window: 960 * 3000 / 12000 = 240
                        // inner px, plus 30 px of borders.
                        mSelectLimitLP.width = (int) ((metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2) * 1.f / videoDuration * 3000) + limitBorderWidth;
                    }
                } else {
                    tv_border_time.setText(getTimeStr("3.0"));
                    if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                        mCurrentInfoModel.getControlView().setText(getTimeStr("3.0"));
                    }

                    // Normal scale: at 1.5 s per 132 px cell, three seconds are 264 px, so
                    // mSelectLimitLP.width becomes 294.
                    mSelectLimitLP.width = (int) (3 / getDurationPerPx()) + limitBorderWidth;
                }
                break;
            case 1:
                if (isMinVideoDisplay) {
                    if (videoDuration <= 6000) {
                        String sixText;
                        if (videoDuration * 1.0f / 1000 > 0) {
                            sixText = videoDuration / 1000 + getTimeStr(".0");
                        } else {
                            sixText = videoDuration / 1000 + getTimeStr(".5");
                        }
                        tv_border_time.setText(sixText);
                        mSelectLimitLP.width = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + limitBorderWidth;
                        if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                            mCurrentInfoModel.getControlView().setText(sixText);
                        }
                    } else {
                        tv_border_time.setText(getTimeStr("6.0"));
                        if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                            mCurrentInfoModel.getControlView().setText(getTimeStr("6.0"));
                        }
                        mSelectLimitLP.width = (int) ((metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2) * 1.f / videoDuration * 6000) + limitBorderWidth;
                    }
                } else {
                    tv_border_time.setText(getTimeStr("6.0"));
                    if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                        mCurrentInfoModel.getControlView().setText(getTimeStr("6.0"));
                    }
                    mSelectLimitLP.width = (int) (6 / getDurationPerPx()) + limitBorderWidth;
                }
                break;
            default:
                if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
                    // Area width for the clip's stored seconds plus both arrows, capped at the
                    // strip plus arrows.
                    int areaWidth = (int) (mCurrentInfoModel.getDuration() * 2 * areaViewMinDistance + areaArrowWidth);
                    if (areaWidth > metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + areaArrowWidth) {
                        areaWidth = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + areaArrowWidth;
                    }
                    float startPercent = mCurrentInfoModel.getStartPercent();
                    int contentLeft = (int) (videoDuration * startPercent / 1000 * 2 * areaViewMinDistance) + LEFT_RIGHT_MARGIN_WIDTH;
                    float firstItemLeft;
                    int scrollViewWidth;
                    if (null != linearLayoutManager) {
                        // The layout manager is null while initSelectArea runs, before
                        // initBitmapView; the area is then placed as if the strip were unscrolled.
                        firstItemLeft = getRecyclerFirstItemLeft() - getRecyclerPadding();
                        scrollViewWidth = (int) (getRecyclerContentWidth(2) - (metricsWidth - getRecyclerPadding() * 2));
                    } else {
                        scrollViewWidth = 0;
                        firstItemLeft = 0;
                    }
                    mAreaViewLP.width = areaWidth;
                    // Coming from a fixed mode with a video that fits the strip, the clip restarts
                    // at the beginning.
                    if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration && last_mode != 2) {
                        mCurrentInfoModel.setStartPercent(0);
                    }
                    // Leaving a fixed mode resets the area to its default width.
                    boolean fromFixedMode = last_mode != 2;
                    if (fromFixedMode) {
                        mAreaViewLP.width = areaViewDefaultWidth;
                    }
                    // A clip at start 0 sits at the strip's left inset.
                    if (mCurrentInfoModel.getStartPercent() == 0) {
                        mAreaViewLP.leftMargin = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
                    } else {
                        // From a fixed mode with a non-zero start, placement is left to the
                        // runnable posted by setCurrentMode; the layout, label and window updates
                        // below are skipped.
                        if (fromFixedMode) {
                            return;
                        }
                        // Same clamping as in setCurrentMode's deferred runnable: keep the area
                        // inside the insets and scroll the strip by what is missing.
                        if (firstItemLeft != 0 && startPercent != 0) {
                            int arrowAreaLeft = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                            int distanceWidth = (int) (contentLeft - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH + firstItemLeft);
                            int arrowAreaRight = metricsWidth - arrowAreaLeft;
                            if (distanceWidth < arrowAreaLeft) {
                                float toLeftDistance = -firstItemLeft;
                                int space = arrowAreaLeft - distanceWidth;
                                if (!(space <= toLeftDistance)) {
                                    space = (int) toLeftDistance;
                                }
                                distanceWidth += space;
                                recyclerview.smoothScrollBy(-space, 0);
                            } else if (distanceWidth + mAreaViewLP.width > arrowAreaRight) {
                                float toAreaRight = scrollViewWidth + firstItemLeft;
                                int space = distanceWidth + mAreaViewLP.width - arrowAreaRight;
                                if (space >= toAreaRight) {
                                    space = (int) toAreaRight;
                                }
                                distanceWidth -= space;
                                recyclerview.smoothScrollBy(space, 0);
                            }
                            mAreaViewLP.leftMargin = distanceWidth;
                        } else {
                            int arrowAreaRight = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH;
                            int distanceWidth = contentLeft - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
                            if (scrollViewWidth != 0 && distanceWidth + mAreaViewLP.width > arrowAreaRight + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH) {
                                int space = distanceWidth + mAreaViewLP.width - (arrowAreaRight + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH);
                                if (space >= scrollViewWidth) {
                                    recyclerview.smoothScrollBy(scrollViewWidth, 0);
                                } else {
                                    recyclerview.smoothScrollBy(space, 0);
                                }
                                distanceWidth -= space;
                            }
                            mAreaViewLP.leftMargin = distanceWidth;
                        }
                    }
                    mAreaView.setLayoutParams(mAreaViewLP);
                    // The chip and area labels are refreshed from the area's final width.
                    setAreaViewDurationText(mAreaViewLP.width, mAreaView);
                }
                break;
        }
        // The fixed window's params are applied even in free mode, where the window is hidden.
        select_limit_area.setLayoutParams(mSelectLimitLP);
    }

    private void _currentInfoModelSetDuration(float duration) {
        if (null != mCurrentInfoModel) {
            mCurrentInfoModel.setDuration(duration);
        }
    }

    /**
     * Default clip length for the current mode: 3 or 6 s, or in free mode a quarter of
     * unlimited_duration for long videos, else the video length rounded up, e.g. 7200 ms gives 8
     * s.
     */
    private void _currentInfoModelSetDuration() {
        if (null == mCurrentInfoModel) return;
        if (mCurrentAddType == 0 || mCurrentAddType == 1) {
            mCurrentInfoModel.setDuration(getDefaultDuration());
        } else {
            if (videoDuration / 1000 > LongVideoUtils.unlimited_duration) {
                mCurrentInfoModel.setDuration(LongVideoUtils.unlimited_duration / 4);
            } else {
                mCurrentInfoModel.setDuration((float)Math.ceil(videoDuration * 1.f / 1000));
            }
        }
    }

    private String getTimeStr(String time) {
        return time + "\"";
    }

    /**
     * Derives the free-mode play range from the area's on-screen position and width, stores it in
     * the current clip and seeks the player.
     */
    private void setVideoPlayDurationForModeFree(boolean isSeekto) {
        if (null == mSurfaceView.getPlayer()) return;
        if (pauseSetStartPercent) return;
        // Example: area inner left at 300 px and first item at -60 px give 360 px into the
        // content; over 1920 px that is a start of 0.1875.
        float leftDistance = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH - getRecyclerFirstItemLeft();
        float contentWidth = getRecyclerContentWidth();
        float startPercent = leftDistance * 1.f / contentWidth;
        // Whole half-second steps the area is wider than its default width.
        int timeCount = Math.round((mAreaViewLP.width - areaViewDefaultWidth) / areaViewMinDistance);
        // Despite its name this is the end fraction: start plus length over video length. Example:
        // 15 s of a 120 s video after 0.1875 ends at 0.3125.
        float duration = (getDefaultTime() + timeCount * 0.5f) * 1000 / videoDuration + startPercent;
        if (startPercent < 0) startPercent = 0;
        if (duration > 1) duration = 1;
        float seekto;
        // If the start did not move right, the player shows the new start; if it moved right, it
        // shows the new end.
        if (startPercent <= currentSeekto) seekto = startPercent;
        else seekto = duration;
        currentSeekto = startPercent;
        shouldReturn = duration;
        if (null != mCurrentInfoModel) {
            mCurrentInfoModel.setStartPercent(currentSeekto);
            // The clip's stored duration is the range length in seconds, taken after clamping.
            _currentInfoModelSetDuration((shouldReturn - currentSeekto) * videoDuration / 1000);
        }
        // isSeekto also refreshes the chip's thumbnail at the new start.
        if (isSeekto) {
            loadImageForControlView((long)(currentSeekto * videoDuration));
        }
        mSurfaceView.setLongVideoSeekTo(seekto);
    }

    /**
     * Free-mode length for a view width, as a fraction of the whole video. Example: 20 s of a 120
     * s video is 0.167.
     */
    private float getDurationPercentForFreeMode(int viewWidth, boolean isLeft) {
        float durationPercentForFreeMode = getDurationForFreeMode(viewWidth, isLeft) / (videoDuration * 1.f / 1000);
        return durationPercentForFreeMode;
    }

    /**
     * Converts an area width to seconds: the free-mode default plus half a second per
     * areaViewMinDistance beyond the default width. Example: default A + 240, width A + 320, 8 px
     * steps: 15 + 10 * 0.5 = 20 s.
     */
    private float getDurationForFreeMode(int viewWidth, boolean isLeft) {
        int count = Math.round((viewWidth - areaViewDefaultWidth) * 1.f / areaViewMinDistance);
        float currentDuration = getDefaultDuration(2) + count * 0.5f;
        // Zero or less becomes 0 for a left-edge measure and 0.5 s for a length, so a length is
        // not zero.
        if (currentDuration <= 0) {
            if (isLeft) currentDuration = 0;
            else currentDuration = 0.5f;
        }
        return currentDuration;
    }

    /**
     * Derives the fixed-window play range from the strip's scroll offset; nowLength is the
     * window's inner width and leftMargin an extra shift.
     */
    private void setVideoPlayDuration(int nowLength, int leftMargin) {
        if (null == mSurfaceView.getPlayer()) return;
        int contentWidth = getRecyclerContentWidth();
        // First item left minus padding is minus the scroll offset. Example: scrolled 300 px on
        // 3000 px gives start 0.1 and, with 264 px, end 0.188.
        float startPercent = Math.abs(getRecyclerFirstItemLeft() - getRecyclerPadding() + leftMargin);
        float playStart = startPercent * 1.f / contentWidth;
        float playLast = (startPercent + nowLength) * 1.f / contentWidth;
        if (playStart < 0) playStart = 0;
        if (playLast >= 1) playLast = 1;
        // currentSeekto is set before the comparison below, so the player seeks to playStart.
        currentSeekto = playStart;
        shouldReturn = playLast;
        float seekto;
        if (playStart <= currentSeekto) seekto = playStart;
        else seekto = playLast;
        //更新当前内存中的Model
        if (null != mCurrentInfoModel) {
            mCurrentInfoModel.setStartPercent(currentSeekto);
            _currentInfoModelSetDuration(getDefaultDuration());
        }
        mSurfaceView.setLongVideoSeekTo(seekto);
    }

    /**
     * Rebuilds the ruler labels from scratch for the current mode and scale.
     */
    private void resetTimeViews(int leftMargin) {
        if (ll_time_container.getChildCount() > 0) {
            ll_time_container.removeAllViews();
        }
        initTimeHorizontalView(leftMargin);
    }

    private void initView() {
        // Wires the title bar: back, import, and rotate go to mLongVideoTitleCallback.
        long_video_title.setTitleCallback(mLongVideoTitleCallback);
        long_video_title.setNextButtonText(getResources().getString(R.string.BUTTON_IMPORT));
        long_video_title.setBackImageViewTint(Color.parseColor("#ffffff"));
        mode_select_three.setText("3" + getString(R.string.BUTTON_IMPORT_LENGTH_SECONDS));
        mode_select_six.setText("6" + getString(R.string.BUTTON_IMPORT_LENGTH_SECONDS));
        mSelectLimitLP = (RelativeLayout.LayoutParams) select_limit_area.getLayoutParams();
        // The saved mode replaces the field's default of 2; initData later sizes everything for
        // it.
        mCurrentAddType = SharedPrefUtils.getInt("video_select_default_mode", 0);
        setNowMode(SharedPrefUtils.getInt("video_select_default_mode", 0));
        // The trailing add button gets the same 80 x 25dp size as a chip, which
        // calculateFirstChildLeftMargin's width arithmetic relies on.
        LinearLayout.LayoutParams free_lp = (LinearLayout.LayoutParams) tv_add_select_area.getLayoutParams();
        free_lp.width = DensityUtil.dip2px(80);
        free_lp.height = DensityUtil.dip2px(25);
        free_lp.rightMargin = LEFT_RIGHT_MARGIN_WIDTH;
        tv_add_select_area.setLayoutParams(free_lp);
        tv_border_time.getPaint().setFakeBoldText(true);
        // Created here, used in initVideoData and released in onDestroy.
        mmr = new MediaMetadataRetriever();
        metricsWidth = DensityUtil.getMetricsWidth(this);
        metricsHeight = DensityUtil.getMetricsHeight(this);
        viewLeftRightWidth = LEFT_RIGHT_MARGIN_WIDTH * 2;
        videosModels = new ArrayList<>();
        recyclerview.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (needListenRecyclerLayoutChange) {
                needListenRecyclerLayoutChange = false;
            }
        });
        // Fixed modes pause on drag and, once idle, take the new range and thumbnail and resume;
        // videos no longer than the window cannot scroll, so they are left alone.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mCurrentAddType != 2 && !pauseByFilter && checkScrollNeedPause()) {
                        setVideoPlayDuration(mSelectLimitLP.width - limitBorderWidth, 0);
                        loadImageForControlView((long)(currentSeekto * videoDuration));
                        resumeVideo(true);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mCurrentAddType != 2 && !pauseByFilter && checkScrollNeedPause()) {
                        pauseVideo(true);
                    }
                }
             }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCurrentAddType == 2) {
                    setVideoPlayDurationForModeFree(false);
                } else {
                    if (checkScrollNeedPause()) {
                        setVideoPlayDuration(mSelectLimitLP.width - limitBorderWidth, 0);
                    }
                }
                RelativeLayout.LayoutParams timeContainerLP = (RelativeLayout.LayoutParams) ll_time_container.getLayoutParams();
                timeContainerLP.leftMargin = (int) (getRecyclerFirstItemLeft() - getRecyclerPadding());
                ll_time_container.setLayoutParams(timeContainerLP);
                resetIndicatorParentMargin();
                // In free mode while the area view allows it, the area follows the scroll, clamped
                // to the limits the area view reports.
                if (couldChangeAreaLocation && mCurrentAddType == 2) {
                    LongVideoAreaView areaView = mAreaView;
                    // Left handle: the left edge moves by dx and the width shrinks by dx, so the
                    // right edge stays put.
                    if (LongVideoAreaView.ChangeState.LEFT == currentChangeState) {
                        int currentLeftMargin = mAreaViewLP.leftMargin + dx;
                        currentLeftMargin = correctAreaViewLeft(currentLeftMargin, areaView.getMaxLeftMargin(), true);
                        currentLeftMargin = correctAreaViewLeft(currentLeftMargin, areaView.getMinLeftMargin(), false);
                        int currentWidth = mAreaViewLP.width - dx;
                        currentWidth = correctAreaViewLeft(currentWidth, areaView.getMaxViewWidth(), true);
                        currentWidth = correctAreaViewLeft(currentWidth, areaView.getMinWidth(), false);
                        mAreaViewLP.leftMargin = currentLeftMargin;
                        mAreaViewLP.width = currentWidth;
                    } else if (LongVideoAreaView.ChangeState.CENTER == currentChangeState) {
                        int currentLeftMargin = mAreaViewLP.leftMargin + dx;
                        currentLeftMargin = correctAreaViewLeft(currentLeftMargin, areaView.getMaxLeftMargin(), true);
                        currentLeftMargin = correctAreaViewLeft(currentLeftMargin, areaView.getMinLeftMargin(), false);
                        LogUtil.d("devlog", String.format("move center finalMargin:%s, max:%s, min:%s", currentLeftMargin, areaView.getMaxLeftMargin(), areaView.getMinLeftMargin()));
                        mAreaViewLP.leftMargin = currentLeftMargin;
                    } else {
                        int currentWidth = mAreaViewLP.width + dx;
                        currentWidth = correctAreaViewLeft(currentWidth, areaView.getMaxViewWidth(), true);
                        currentWidth = correctAreaViewLeft(currentWidth, areaView.getMinWidth(), false);
                        LogUtil.d("devlog", String.format("move right width:%s, max:%s, min:%s", currentWidth, areaView.getMaxViewWidth(), areaView.getMinWidth()));
                        mAreaViewLP.width = currentWidth;
                    }
                    mAreaView.setLayoutParams(mAreaViewLP);
                }
            }
        });
    }

    /**
     * Whether the video is longer than the fixed duration of the current mode.
     */
    private boolean checkScrollNeedPause() {
        if (mCurrentAddType == 0) {
            if (videoDuration * 1.f / 1000 > 3) {
                return true;
            }
        } else {
            if (videoDuration * 1.f / 1000 > 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * timeMs receives values computed as percent * videoDuration. The bitmap is
     * applied on the UI thread to whichever area is current when it arrives, not necessarily the
     * one that asked.
     */
    private void loadImageForControlView(long timeMs) {
        mImageCacheUtils.getBitmap(null, mVideoPath, 0, timeMs, (filePath1, imageTime1, bitmap) -> {
            App.runOnUiThread(() -> {
                mCurrentInfoModel.getControlView().setImageUrl(bitmap);
            });
        });
    }

    private void initVideoViewPosition() {
    }

    private void initTimeHorizontalView() {
        initTimeHorizontalView(0);
    }

    private void setRecyclerParentWidth() {
    }

    /**
     * Content width for the current mode, cached per mode in the adapter; valid only after
     * initBitmapView has created myAdapter.
     */
    private int getRecyclerContentWidth() {
        return getRecyclerContentWidth(mCurrentAddType);
    }

    private int getRecyclerContentWidth(int mode) {
        return myAdapter.getContentWidth(mode);
    }

    /**
     * Builds the single free-mode area view and its label; it must run before initBitmapView,
     * since free-mode cell counts use areaViewMinDistance.
     */
    private void addAreaView() {
        // Example: with unlimited_duration at 60 and a 960 px strip, a long video scales at 60 /
        // 960 = 0.0625 s/px, so half a second is 8 px.
        areaViewMinDistance = 0.5f / getDurationPerPx(2);
        if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration / 4) {
            // The default area covers the whole video if it is at most a quarter of
            // unlimited_duration, else that quarter. Example: 15 s at 8 px per half second is A +
            // 240 px.
            areaViewDefaultWidth = (int) (areaArrowWidth + videoDuration * 1.f / 1000 * 2 * areaViewMinDistance);
        } else {
            areaViewDefaultWidth = (int) (areaArrowWidth + LongVideoUtils.unlimited_duration / 4 * 2 * areaViewMinDistance);
        }
        // An area wider than the strip is capped, and the half-second step shrinks so the default
        // length still fills the capped width.
        if (areaViewDefaultWidth > metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + areaArrowWidth) {
            areaViewDefaultWidth = metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 + areaArrowWidth;
            if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration / 4) {
                areaViewMinDistance = (areaViewDefaultWidth - areaArrowWidth) / (videoDuration * 1.f / 1000 * 2);
            } else {
                areaViewMinDistance = (areaViewDefaultWidth - areaArrowWidth) / (LongVideoUtils.unlimited_duration / 4 * 2);
            }
        }
        // Minimum area width: both arrows plus half a second.
        int timeLength = (int)(areaArrowWidth + areaViewMinDistance);
        mAreaView = new LongVideoAreaView(this);
        mAreaView.setViewDownTouchCallback(mAreaViewCallback);
        mAreaView.setViewPosition(0);
        mAreaView.setMinWidth(timeLength);
        // Left drag limit is the strip's inset less the right arrow width; the right limit is the
        // strip's right edge plus the arrows.
        int minLeft = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
        int maxRight = this.metricsWidth - LEFT_RIGHT_MARGIN_WIDTH + this.areaArrowWidth;
        mAreaView.setMinDistance(areaViewMinDistance);
        mAreaView.setLimitValue(minLeft, minLeft, timeLength, maxRight);
        mAreaViewLP = new LinearLayout.LayoutParams(areaViewDefaultWidth, ITEM_VIEW_HEIGHT);
        mAreaViewLP.leftMargin = minLeft;
        mAreaView.setLayoutParams(mAreaViewLP);
        mAreaView.setRecyclerView(recyclerview);
        mAreaView.setDefaultWidth(areaViewDefaultWidth);
        mAreaView.setmLlContainer(select_area_ll);
        setAreaViewDurationText(areaViewDefaultWidth, mAreaView);
        // The area is child 0 of select_area_ll; the hidden label below is child 1, which
        // onDurationChange reads.
        select_area_ll.addView(mAreaView, 0);

        AvenirNextRegularTextView placeholderTextView = new AvenirNextRegularTextView(this);
        LinearLayout.LayoutParams placeholderLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        placeholderLp.leftMargin = DensityUtil.dip2px(-5);
        placeholderTextView.setGravity(Gravity.CENTER);
        placeholderTextView.setLayoutParams(placeholderLp);
        placeholderTextView.setTextColor(Color.parseColor("#ffffff"));
        placeholderTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LongVideoUtils.DURATION_TEXT_SIZE);
        placeholderTextView.setMaxLines(1);
        placeholderTextView.getPaint().setFakeBoldText(true);
        placeholderTextView.setVisibility(View.GONE);
        select_area_ll.addView(placeholderTextView);
    }

    /**
     * Sets the area's label and the chip text from a width. Example: width A + 320, default A +
     * 240, 8 px steps, default 15 s: 15 + 10 * 0.5 gives 20.0.
     */
    private void setAreaViewDurationText(int currentWidth, LongVideoAreaView longVideoAreaView) {
        int timeCount = Math.round((currentWidth - areaViewDefaultWidth) / areaViewMinDistance);
        String duration = String.valueOf(getDefaultTime() + timeCount * 0.5f);
        longVideoAreaView.setDurationText(duration);
        duration += "\"";
        if (null != mCurrentInfoModel) {
            // The clip's stored duration is reset to the mode default here; onDurationChange and
            // setVideoPlayDurationForModeFree store the real length.
            _currentInfoModelSetDuration();
        }
        if (null != mCurrentInfoModel && null != mCurrentInfoModel.getControlView()) {
            mCurrentInfoModel.getControlView().setText(duration);
        }
    }

    /**
     * Free-mode default length, rounded to the nearest half second and cached. Examples: 7.8 s
     * gives 8, 7.4 s gives 7.5, 7.2 s gives 7; long videos take a quarter of unlimited_duration.
     */
    private float getDefaultTime() {
        if (mModeFreeDefaultTime == -1)
        {
            if (videoDuration / 1000 > LongVideoUtils.unlimited_duration / 4) {
                mModeFreeDefaultTime = LongVideoUtils.unlimited_duration / 4;
            } else {
                int value = (int) (videoDuration / 1000);
                float ceil = value;
                float f = videoDuration  * 1.f / 1000;
                double d = f - value;
                if (d >= 0.75) {
                    value += 1;
                    ceil = value;
                } else if (d > 0.25) {
                    ceil += 0.5f;
                }
                mModeFreeDefaultTime = ceil;
            }
        }
        return mModeFreeDefaultTime;
    }

    /**
     * Fills ll_time_container with one label per ruler step; leftMargin shifts the row further, as
     * setCurrentMode needs after a padding change.
     */
    private void initTimeHorizontalView(int leftMargin) {

        int timeIndex;
        String preTimeIndex;
        int timesNums;
        int itemWidth;
        // With whole-strip scaling, label spacing comes from cell count, ruler step and video
        // seconds; fixed modes on videos longer than the window use the normal per-second scale.
        if (isMinVideoDisplay || isShortNoMini) {
            float unit = videoDuration * 1.f / 1000;
            // A zero or negative duration ends the activity, though this call still finishes
            // building the ruler.
            if (unit <= 0) (getActivity()).finish();
            itemWidth = (int) (getBitmapCount(mCurrentAddType) * ITEM_VIEW_WIDTH * LongVideoUtils.getRulerTimeSplit(mCurrentAddType) / unit);
            timesNums = (int) Math.ceil(getBitmapCount(mCurrentAddType) * 1.f * ITEM_VIEW_WIDTH / itemWidth) + 1;
            if (mCurrentAddType == 0) {
                if (videoDuration * 1.f / 1000 > 3) {
                    timesNums = (int) (videoDuration / 1000 / LongVideoUtils.getRulerTimeSplit(mCurrentAddType)) + 1;
                    itemWidth = (int) (LongVideoUtils.getRulerTimeSplit(mCurrentAddType) / getDurationPerPx());
                }
            } else if (mCurrentAddType == 1){
                if (videoDuration * 1.f / 1000 > 6) {
                    timesNums = (int) (videoDuration / 1000 / LongVideoUtils.getRulerTimeSplit(mCurrentAddType)) + 1;
                    itemWidth = (int) (LongVideoUtils.getRulerTimeSplit(mCurrentAddType) / getDurationPerPx());
                }
            }
        } else {
            // Normal scale: one label per step over the video, each step as wide as its seconds at
            // the current scale.
            timesNums = (int) (videoDuration / 1000 / LongVideoUtils.getRulerTimeSplit(mCurrentAddType)) + 1;
            itemWidth = (int) (LongVideoUtils.getRulerTimeSplit(mCurrentAddType) / getDurationPerPx());
        }
        if (mCurrentAddType == 2) {
            itemWidth = (int) (LongVideoUtils.getRulerTimeSplit(mCurrentAddType) * 2 * areaViewMinDistance);
            // Free-mode steps narrower than 50dp are widened: mode_free_duration becomes a
            // multiple of 5 seconds large enough, and the step width and count are recomputed from
            // it.
            if (itemWidth < DensityUtil.dip2px(50)) {
                LongVideoUtils.mode_free_duration = getFreeRulerUnit(itemWidth) * 5;
                itemWidth = (int) (LongVideoUtils.mode_free_duration * 2 * areaViewMinDistance);
                timesNums = (int) (videoDuration / 1000 / LongVideoUtils.getRulerTimeSplit(mCurrentAddType)) + 1;
            }
        }
        for (timeIndex = 0; timeIndex < timesNums; timeIndex++) {
            AvenirNextRegularTextView timeTextView = new AvenirNextRegularTextView(this);
            LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            preTimeIndex = LongVideoUtils.getRulerTimeSplit(mCurrentAddType) * timeIndex + "\"";
            timeLp.leftMargin = 0;
            // The first label starts at the padding, so label 0 lines up with content start.
            if (timeIndex == 0) {
                timeLp.leftMargin = (int) getRecyclerPadding();
            }
            // The last label is hidden when its time exceeds the video by 1.5 s or more, and gets
            // the trailing padding.
            if (timeIndex == timesNums - 1) {
                if (LongVideoUtils.getRulerTimeSplit(mCurrentAddType) * timeIndex - videoDuration / 1000 >= 1.5f) {
                    timeTextView.setVisibility(View.INVISIBLE);
                }
                timeLp.rightMargin = (int) getRecyclerPadding();
            }
            // The second label is pulled left by half the width of "0", which the
            // getTextLeftMargin helper computes.
            if (timeIndex == 1) {
                timeLp.leftMargin = getTextLeftMargin(timeTextView.getPaint(), "0");
            }
            timeTextView.setLayoutParams(timeLp);
            timeTextView.setGravity(4);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timeTextView.setTextColor(getColor(R.color.colorWhite_5));
            } else {
                timeTextView.setTextColor(getResources().getColor(R.color.colorWhite_5));
            }
            timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LongVideoUtils.RULER_TEXT_SIZE);
            timeTextView.setTypeface(App.getAveNextCondensedRegularTypeFace());
            timeTextView.setText(preTimeIndex);
            ll_time_container.addView(timeTextView, timeIndex);
        }
        RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) ll_time_container.getLayoutParams();
        // The row follows the strip's scroll offset, like the indicator container.
        containerLP.leftMargin = (int) (getRecyclerFirstItemLeft() - getRecyclerPadding() + leftMargin);
        ll_time_container.setLayoutParams(containerLP);
    }

    // 自由模式中标尺间隔时间
    private int getFreeRulerUnit(int itemWidth) {
        // Example: 50dp at 150 px and a 40 px step give ceil(3.75) = 4, so steps become 20 s.
        return (int) Math.ceil(DensityUtil.dip2px(50) * 1.f / itemWidth);
    }

    /**
     * Minus half the pixel width of str in this paint, used to shift a label left.
     */
    private int getTextLeftMargin(Paint paint, String str) {
        return -(WaterMarkBitmapUtil.getTextWidth(str, paint, tempRect)) / 2;
    }

    /**
     * Order matters: the surface is configured before initVideoData hands it the model,
     * videoDuration must exist before isMinVideoDisplay, and the layout is built last.
     */
    private void initData() {
        getIntentData();
        initSurfaceView();
        initVideoData();
        minBitmapCountWidth = metricsWidth - viewLeftRightWidth;
        isMinVideoDisplay = LongVideoUtils.isMinVideoDisplay(videoDuration, mCurrentAddType);
        initLinearLayoutView();

        initVideoViewPosition();
    }

    /**
     * Converts each clip to a start in ms and a length in ms and builds the output models; add(0,
     * ...) puts them in reverse order of mInfoModelList.
     */
    private void getModelStartCurrent() {
        videosModels.clear();
        long[] myDuration = new long[2];
        for (SelectLongVideoInfoModel infoModel : mInfoModelList) {
            myDuration[0] = (long) (infoModel.getStartPercent() * videoDuration);
            myDuration[1] = (long) (infoModel.getDuration() * 1000);
            // A length longer than the video is cut to the video length.
            if (myDuration[1] > videoDuration) {
                myDuration[1] = videoDuration;
            }
            // A start in the last 500 ms is moved back. Example: 10000 ms and start 0.97 give
            // 9700, clamped to start 9500 with length 500.
            if (myDuration[0] > videoDuration - 500) {
                myDuration[0] = videoDuration - 500;
                myDuration[1] = 500;
            }
            videosModels.add(0, initLongVideoModel(intentVideoModel, myDuration[0], myDuration[1]));
        }
    }

    /**
     * False until initLinearLayoutView finishes, so chip selections during setup skip
     * setCurrentMode.
     */
    private boolean hasInit = false;
    /**
     * Builds the first clip, the area view, its chip, the window, the cell lists and adapter, the
     * ruler and the indicators, in an order each step depends on.
     */
    private void initLinearLayoutView() {
        mInfoModelList = new ArrayList<>();
        mCurrentInfoModel = new SelectLongVideoInfoModel();
        mCurrentInfoModel.setMode(mCurrentAddType);
        _currentInfoModelSetDuration();
        mInfoModelList.add(mCurrentInfoModel);

        mCurrentIndicatorLP = (RelativeLayout.LayoutParams) v_current_indicator.getLayoutParams();

        // Before addNewSelectArea because the free chip's label reads mAreaView and before
        // initBitmapView because cell counts read areaViewMinDistance.
        addAreaView();
        addNewSelectArea(-1);
        // Runs before initBitmapView, so resetSelectArea sees no layout manager yet.
        initSelectArea();
        initBitmapView();
        setRecyclerParentWidth();
        initTimeHorizontalView();
        resetIndicator();
        addIndicatorToContainer();

        currentSeekto = 0;
        if (mCurrentAddType == 2) {
            // Initial end of the range: the area or window inner width over the content width,
            // with the start at 0.
            shouldReturn = (mAreaViewLP.width - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH) / (float) getRecyclerContentWidth();
        } else {
            shouldReturn = (mSelectLimitLP.width - limitBorderWidth) / (float) getRecyclerContentWidth();
        }
        hasInit = true;
    }

    /**
     * last_mode -1 counts as coming from a fixed mode, so free mode starts at default width; the
     * GL surface starts afterwards.
     */
    private void initSelectArea() {
        resetSelectArea(-1);
        mSurfaceView.startGL("longvideoselectactivity");
    }

    private ArrayList<BitmapViewInfo> getCurrentImageInfoList() {
        switch (mCurrentAddType) {
            case 0:
                return mode_3_list;
            case 1:
                return mode_6_list;
            default:
                return mode_free_list;
        }
    }

    /**
     * Builds the cells for all three modes; getBitmapCount(2) may set isShortNoMini, which changes
     * later scale calls.
     */
    private void initBitmapView() {
        ArrayList<BitmapViewInfo> viewInfos = new ArrayList<>();
        mode_3_list = getBitmapViewInfoList(0);
        mode_6_list = getBitmapViewInfoList(1);
        mode_free_list = getBitmapViewInfoList(2);
        // The current mode's cells come first in the list handed to preloadLocalBitmaps; waveforms
        // are preloaded for the current mode only.
        switch (mCurrentAddType) {
            case 0:
                viewInfos.addAll(mode_3_list);
                viewInfos.addAll(mode_6_list);
                viewInfos.addAll(mode_free_list);
                mWaveformCacheUtils.preLoadLocalWaveDatas(mode_3_list);
                break;
            case 1:
                viewInfos.addAll(mode_6_list);
                viewInfos.addAll(mode_3_list);
                viewInfos.addAll(mode_free_list);
                mWaveformCacheUtils.preLoadLocalWaveDatas(mode_6_list);
                break;
            case 2:
                viewInfos.addAll(mode_free_list);
                viewInfos.addAll(mode_3_list);
                viewInfos.addAll(mode_6_list);
                mWaveformCacheUtils.preLoadLocalWaveDatas(mode_free_list);
                break;
        }
        mImageCacheUtils.preloadLocalBitmaps(viewInfos);
        myAdapter = new MyAdapter(this, getBitmapCount(mCurrentAddType), getCurrentImageInfoList());
        myAdapter.setLeft_right_padding((int) getRecyclerPadding());
        recyclerview.setAdapter(myAdapter);
        // Horizontal strip; its scroll offset is read through getRecyclerFirstItemLeft.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);

    }

    /**
     * Inset before the first and after the last cell for the current mode. Free mode and videos no
     * longer than the window use the 20dp inset; otherwise it centres the window.
     */
    private float getRecyclerPadding() {
        if (mCurrentAddType == 2) {
            return LEFT_RIGHT_MARGIN_WIDTH;
        }
        if (isMinVideoDisplay || isShortNoMini) {
            if (mCurrentAddType == 0) {
                if (videoDuration <= 3000) {
                    return (float)LEFT_RIGHT_MARGIN_WIDTH;
                }
            } else if (mCurrentAddType == 1) {
                if (videoDuration <= 6000) {
                    return (float)LEFT_RIGHT_MARGIN_WIDTH;
                }
            } else {
                return (float)LEFT_RIGHT_MARGIN_WIDTH;
            }
            // Example: (1080 - 264) / 2 = 408 px, so content start lines up with the centred
            // window.
            return (metricsWidth - (mSelectLimitLP.width - limitBorderWidth)) / 2;
        } else {
            return (metricsWidth - (mSelectLimitLP.width - limitBorderWidth)) / 2;
        }
    }

    /**
     * Reads the model, the source flag and whether FilterActivity opened this screen; the media
     * path comes from the model.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        intentVideoModel = intent.getParcelableExtra(LONG_VIDEO_MODEL);
        mVideoFrom = intent.getIntExtra(LONG_VIDEO_FROM, 0);
        fromFilterActivity = intent.getBooleanExtra("activityfromfilter", false);
        mVideoPath = intentVideoModel.getOriginalMediaPath();
    }

    private void initVideoData() {
        try {
            mmr.setDataSource(mVideoPath);
        } catch (RuntimeException e) {
            // A failed setDataSource is only logged; the metadata parsing that follows reads this
            // retriever.
            BuglyLogUtil.writeKeyAndValueLog("LongVideoSelect", e.getMessage());
            e.printStackTrace();
        }
        getVideoRealWH();
        setPlayButtonLocation();
        videoWidth2 = videoWidth;
        videoHeight2 = videoHeight;
        // Duration in milliseconds from the file's metadata; every percent and scale here is based
        // on it.
        videoDuration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        List<LongVideosModel> mLongVideosModel = new ArrayList<>();
        mLongVideosModel.add(intentVideoModel);
        mSurfaceView.shouldPauseVideoFirst = false;
        // The player gets the single source model; shouldPauseVideoFirst is cleared before it is
        // handed over.
        mSurfaceView.setVideoModelList(mLongVideosModel, null, new boolean[] { false, false });
    }

    /**
     * Fits the video into the preview space above the bottom panel and returns {width, height,
     * button left, button top}. false fits the stored orientation, true a quarter turn.
     */
    private int[] computeVideoLocation(boolean changeVideoLoc) {
        int[] newVideoLoc = new int[4];
        int width = metricsWidth;
        int height = metricsHeight - DensityUtil.dip2px(LongVideoUtils.BOTTOM_VIEW_HEIGHT + 63);
        int setVideoWidth = videoWidth;
        int setVideoHeight = videoHeight;
        // The variable names are swapped here: the ratio tested below is height over width of the
        // stored orientation.
        if (!changeVideoLoc) {
            setVideoWidth = videoHeight;
            setVideoHeight = videoWidth;
        }
        float containerHeight = height * 1.f;
        int marginLeft;
        int marginTop;
        // When the space is relatively taller than the video, the video takes the full width; the
        // button sits 40dp above its bottom, 10dp from the left.
        if (containerHeight / width > (float) setVideoWidth * 1.f / setVideoHeight) {
            height = (int) (setVideoWidth * width * 1.f / setVideoHeight);
            // Example: 1080 x 1500 space, 1920 x 1080 video: height 607, top 750 + 303 - 120 =
            // 933, left 30.
            marginTop = (int) (containerHeight / 2 + (height * 1.f / 2 - DensityUtil.dip2px(40)));
            marginLeft = DensityUtil.dip2px(10);
        } else {
            // Otherwise the video takes the full height and is centred horizontally; the button is
            // 40dp above the bottom and 10dp inside the video's left edge.
            int newWidth = (int) (setVideoHeight * height * 1.f / setVideoWidth);
            marginTop = height - DensityUtil.dip2px(40);
            marginLeft = (int) ((width - newWidth) * 1.f / 2 + DensityUtil.dip2px(10));
            width = newWidth;
        }
        newVideoLoc[0] = width;
        newVideoLoc[1] = height;
        newVideoLoc[2] = marginLeft;
        newVideoLoc[3] = marginTop;
        return newVideoLoc;
    }

    private void setPlayButtonLocation() {
        setPlayButtonLocation(false);
    }

    /**
     * Places the play button and sizes the tap area from a copy of one precomputed location.
     */
    private void setPlayButtonLocation(boolean isRotation) {
        int[] videoLoc;
        if (isRotation) {
            videoLoc = changeVideoLocation.clone();
        } else {
            videoLoc = originalVideoLocation.clone();
        }
        int width = videoLoc[0];
        int height = videoLoc[1];
        int marginLeft = videoLoc[2];
        int marginTop = videoLoc[3];
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_opt_area.getLayoutParams();
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        video_opt_area.setLayoutParams(lp);
        RelativeLayout.LayoutParams surfacelp = (RelativeLayout.LayoutParams) surface_click_view.getLayoutParams();
        surfacelp.width = width;
        surfacelp.height = height;
        surface_click_view.setLayoutParams(surfacelp);
    }

    /**
     * Width and height are swapped for 90 or 270 rotation so they describe the displayed frame;
     * both button locations are computed from them.
     */
    private void getVideoRealWH() {
        videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (null != rotation && (rotation.equals("90") || rotation.equals("270"))) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }
        originalVideoLocation = computeVideoLocation(false);
        changeVideoLocation = computeVideoLocation(true);
    }

    private void initSurfaceView() {

        mSurfaceView.setDataType(2, 1);
        // Moves the play button during the rotate animation from the position before to the one
        // after the turn.
        mSurfaceView.setRotateCallback(new VideoRotateCallback() {
            @Override
            public void onRotate(float startValue, float endValue, float currentValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_opt_area.getLayoutParams();
                        // On the first frame of each rotation the starting margins are captured
                        // and the tap area resized.
                        if (!isChangeRotate) {
                            isChangeRotate = true;
                            beforeLeft = lp.leftMargin;
                            beforeTop = lp.topMargin;
                            resetClickViewLocation();
                        }
                        int fromWidth = originalVideoLocation[2];
                        int fromHeight = originalVideoLocation[3];
                        int toWidth = changeVideoLocation[2];
                        int toHeight = changeVideoLocation[3];
                        int leftNums = 0;
                        int topNums = 0;
                        // An odd count moves toward the quarter-turn position, an even count back.
                        if (rotateCount % 2 != 0) {
                            leftNums = toWidth - fromWidth;
                            topNums = toHeight - fromHeight;
                        } else {
                            leftNums = fromWidth - toWidth;
                            topNums = fromHeight - toHeight;
                        }
                        // An end or current angle of 0 is treated as 360. Example: start 270, end
                        // 0, current 315 give (315 - 270) / 90 = 0.5.
                        float endAngle = endValue == 0f ? 360f : endValue;
                        float currentAngle = currentValue == 0f ? 360f : currentValue;
                        float percent = (currentAngle - startValue) * 1f / (endAngle - startValue);
                        lp.leftMargin = (int) (beforeLeft + leftNums * percent);
                        lp.topMargin = (int) (beforeTop + topNums * percent);
                        video_opt_area.setLayoutParams(lp);
                    }
                });
            }
        });

        mSurfaceView.setLongVideoCallback(new LongVideoPlayCallback() {

            // Replaces a comma decimal separator, which some locales produce, so Float.parseFloat
            // accepts the text.
            private String getFinalString(double value) {
                String formatted = decimalFormat.format(value);
                return TextUtil.isValidate(formatted) && formatted.contains(",") ? formatted.replace(",", ".") : formatted;
            }

            @Override
            public void playlistPercentForLocal(double percent) {
                playbackPercent = percent;
                float currentPercent = Float.parseFloat(getFinalString(percent));
                float returnPercent = Float.parseFloat(getFinalString(shouldReturn));
                // While paused the range is neither animated nor looped.
                if (hasPause) {
                    return;
                }
                // Inside the range the marker moves; reaching shouldReturn seeks back to
                // currentSeekto, which loops the clip.
                if (currentPercent <= returnPercent) {
                    doAnim(currentPercent - currentSeekto, returnPercent - currentSeekto);
                }
                if (currentPercent >= returnPercent) {
                    mSurfaceView.setLongVideoSeekTo(currentSeekto);
                }
            }

            @Override
            public void playlistPercent(double currentPositionPercent, double remainSeekToPercent, boolean couldRemainSeek, long l) {

            }

            // The still preview image is hidden once the player draws frames, unless the activity
            // is paused.
            @Override
            public void startDrawFrame() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (preview_sdv.getVisibility() == View.VISIBLE && !mIsPause) {
                            preview_sdv.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void finishInitPlayer() {

            }

            // Renders a preview frame off the main thread if none is cached, then sizes
            // preview_sdv on the UI thread.
            @Override
            public void couldRenderPreview() {
                if (null == previewBitmap || previewBitmap.isRecycled()) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Playlist playList = FilterViewUtils.getCurrentPlaylist(mSurfaceView);
                            if (null == playList) return;
                            int toolbarHeight = DensityUtil.dip2px(63);
                            int bottomHeight = DensityUtil.dip2px(LongVideoUtils.BOTTOM_VIEW_HEIGHT);
                            int previewContainerWidth = metricsWidth;
                            int previewContainerHeight = metricsHeight - (toolbarHeight + bottomHeight);
                            int[] widthHeight = FilterViewUtils.getPreviewWidthHeight(previewContainerWidth, previewContainerHeight, videoWidth, videoHeight);
                            int previewWidth = widthHeight[0];
                            int previewHeight = widthHeight[1];
                            previewBitmap = mSurfaceView.getLongVideoPreview(previewWidth, previewHeight, playList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewGroup.LayoutParams previewLp = preview_sdv.getLayoutParams();
                                    previewLp.width = previewWidth;
                                    previewLp.height = previewHeight;
                                    preview_sdv.setLayoutParams(previewLp);
                                }
                            });
                        }
                    }.start();
                }
            }

            @Override
            public void couldUseRotateButton(boolean isEnable) {
                long_video_title.setRotateEnable(isEnable);
            }
        });
    }

    /**
     * Builds one output clip: source path and formats from the intent model, the chosen start and
     * length, display size and the user's rotation.
     */
    private LongVideosModel initLongVideoModel(LongVideosModel longVideoModel, long startTime, long duration) {
        LongVideosModel model = new LongVideosModel(0);
        String path = longVideoModel.getOriginalMediaPath();
        long totalDuration = longVideoModel.totalDuration;

        model.setVideoPath(path);
        model.totalDuration = totalDuration;
        model.setStartTime(startTime);
        model.setCurrentDuration(FilterViewUtils.getUseDuration(duration));
        model.videoFormat = longVideoModel.videoFormat;
        model.audioFormat = longVideoModel.audioFormat;
        model.setVideoWidth(videoWidth);
        model.setVideoHeight(videoHeight);
        // Multiplication happens before %. Example: rotateCount 5 gives 450 % 360 = 90.
        model.setVideoRotate(rotateCount * 90 % 360);
        return model;
    }

    /**
     * Number of thumbnail cells for a mode. Some branches also mark the recycler as mini, and free
     * mode may set isShortNoMini.
     */
    private int getBitmapCount(int mCurrentAddType_) {
        int bitmapCount = 0;
        if (mCurrentAddType_ != 0 && mCurrentAddType_ != 1) {
            if (isMinVideoDisplay) {
                recyclerview.setMini(true);
                // Enough cells to cover the strip, adding one if rounding leaves more than two
                // pixels uncovered.
                bitmapCount = Math.round(minBitmapCountWidth * 1.f / ITEM_VIEW_WIDTH);
                if (bitmapCount * ITEM_VIEW_WIDTH < minBitmapCountWidth - 2) {
                    bitmapCount += 1;
                }
            } else {
                // A free-mode video no longer than unlimited_duration seconds fills the strip.
                if (videoDuration <= LongVideoUtils.unlimited_duration * 1000L) {
                    bitmapCount = (metricsWidth - viewLeftRightWidth) / ITEM_VIEW_WIDTH;
                    if (bitmapCount * ITEM_VIEW_WIDTH < metricsWidth - viewLeftRightWidth - 2) {
                        bitmapCount += 1;
                    }
                    recyclerview.setMini(true);
                } else {
                    // Longer free-mode videos get cells for their whole length at free scale.
                    // Example: 120 s at 8 px per half second is 1920 px, 14 cells of 132 px.
                    bitmapCount = (int) ((videoDuration / 1000 * 2) * areaViewMinDistance / ITEM_VIEW_WIDTH);
                    if (bitmapCount * ITEM_VIEW_WIDTH < metricsWidth - viewLeftRightWidth) {
                        bitmapCount = (metricsWidth - viewLeftRightWidth) / ITEM_VIEW_WIDTH;
                        isShortNoMini = true;
                        recyclerview.setMini(true);
                    }
                }
            }
        } else {
            // Whole-strip scaling: videos longer than the window get seconds over
            // seconds-per-pixel cells, shorter ones fill the strip.
            if (isMinVideoDisplay) {
                recyclerview.setMini(true);
                if (mCurrentAddType_ == 0) {
                    if (videoDuration * 1.f / 1000 > 3) {
                        bitmapCount = (int) (videoDuration * 1.f / 1000 / getDurationPerPx(0));
                        bitmapCount = Math.round(bitmapCount * 1.f / ITEM_VIEW_WIDTH);
                    } else {
                        bitmapCount = Math.round(minBitmapCountWidth * 1.f / ITEM_VIEW_WIDTH);
                        if (bitmapCount * ITEM_VIEW_WIDTH < minBitmapCountWidth - 2) {
                            bitmapCount += 1;
                        }
                    }

                } else {
                    if (videoDuration * 1.f / 1000 > 6) {
                        bitmapCount = (int) (videoDuration * 1.f / 1000 / getDurationPerPx(1));
                        bitmapCount = Math.round(bitmapCount * 1.f / ITEM_VIEW_WIDTH);
                    } else {
                        bitmapCount = Math.round(minBitmapCountWidth * 1.f / ITEM_VIEW_WIDTH);
                        if (bitmapCount * ITEM_VIEW_WIDTH < minBitmapCountWidth - 2) {
                            bitmapCount += 1;
                        }
                    }
                }
            } else {
                // Normal scale: 1.5 s per cell in mode 0 and 3 s in mode 1, half a window each.
                // Example: 60000 ms / 1500 = 40 cells.
                float rulerSPUnit = 1500.f;
                if (mCurrentAddType_ == 1) {
                    rulerSPUnit = 3000.f;
                }
                bitmapCount = (int) Math.ceil(videoDuration / rulerSPUnit);
            }
        }
        return bitmapCount;
    }

    private float getDurationPerPx() {
        return getDurationPerPx(mCurrentAddType);
    }

    /**
     * Seconds per pixel of the strip for a mode.
     */
    private float getDurationPerPx(int addType) {
        float durationPerPx = 0.f;
        // Whole-strip scaling spreads the video's seconds over the strip. Example: 12000 ms over
        // 960 px is 0.0125 s/px.
        if (isMinVideoDisplay || isShortNoMini) {
            durationPerPx = 1.f * videoDuration;
            durationPerPx = durationPerPx / ((metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2) * 1000);
        } else {
            switch (addType) {
                case 0:
                case 1:
                    // Cases 0 and 1 use half the default duration of mCurrentAddType per cell.
                    // Example: 3 s gives 1.5 / 132 s/px.
                    durationPerPx = getDefaultDuration() / 2;
                    durationPerPx = durationPerPx / ITEM_VIEW_WIDTH;
                    break;
                // Free mode spreads the video, or at most unlimited_duration seconds, over the
                // strip.
                case 2:
                    if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration) {
                        durationPerPx = videoDuration / 1000 * 1.f;
                        durationPerPx = durationPerPx / (metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2);
                    } else {
                        durationPerPx = LongVideoUtils.unlimited_duration * 1.f;
                        durationPerPx = durationPerPx / (metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2);
                    }
                    break;
            }
        }
        return durationPerPx;
    }

    /**
     * With isGreater true originNum is capped at correctNum; with false it is raised to it.
     */
    private int correctAreaViewLeft(int originNum, int correctNum, boolean isGreater) {
        if (isGreater) {
            if (originNum > correctNum) {
                originNum = correctNum;
            }
        } else {
            if (originNum < correctNum) {
                originNum = correctNum;
            }
        }
        return originNum;
    }

    private float getDefaultDuration() {
        return getDefaultDuration(mCurrentAddType);
    }

    /**
     * Default clip length in seconds for a mode. Free mode uses whole seconds of the video or a
     * quarter of unlimited_duration.
     */
    private float getDefaultDuration(int addType) {
        float duration = 0;
        switch (addType) {
            case 0:
                duration = 3;
                if (videoDuration < 3) {
                    duration = videoDuration;
                }
                break;
            case 1:
                duration = 6;
                if (videoDuration < 6) {
                    duration = videoDuration;
                }
                break;
            case 2:
                if (videoDuration / 1000 > LongVideoUtils.unlimited_duration * 1.f / 4) {
                    duration = LongVideoUtils.unlimited_duration * 1.f / 4;
                } else {
                    duration = videoDuration / 1000;
                }
                break;
        }
        return duration;
    }

    /**
     * One entry per cell: thumbnail time in ms and waveform window in microseconds.
     */
    private ArrayList<BitmapViewInfo> getBitmapViewInfoList(int addType) {
        ArrayList<BitmapViewInfo> bitmapViewInfos = new ArrayList<>();
        // Seconds covered by one cell at this mode's scale.
        float imageTimeTick = ITEM_VIEW_WIDTH * getDurationPerPx(addType);
        int bitmapCount = getBitmapCount(addType);
        for (int i = 0; i < bitmapCount; i++) {
            BitmapViewInfo bitmapViewInfo = new BitmapViewInfo();
            bitmapViewInfo.filePath = mVideoPath;
            bitmapViewInfo.fileSumTimeUs = videoDuration * 1000;
            float realImageTime = imageTimeTick * i;
            // Example: 1.5 s cells, i = 3: 4.5 s, so imageTime 4500 ms and waveStartTime 4500000
            // us.
            bitmapViewInfo.imageTime = (long) (realImageTime * 1000);
            bitmapViewInfo.waveStartTime = bitmapViewInfo.imageTime * 1000;
            // The last cell's waveform is cut to what remains of the video.
            if (i == bitmapCount - 1) {
                long surplus = videoDuration * 1000 - bitmapViewInfo.waveStartTime;
                long maxDuration = (long) (imageTimeTick * 1000) * 1000;
                if (surplus >= maxDuration) {
                    surplus = maxDuration;
                }
                bitmapViewInfo.waveDuration = surplus;
            } else {
                bitmapViewInfo.waveDuration = (long) (imageTimeTick * 1000) * 1000;
            }

            // The cast applies to realImageTime alone, so the cache key is the whole second: 4.5 s
            // gives 4000000 us.
            bitmapViewInfo.waveCacheStartTime = (int) realImageTime * 1000L * 1000;
            bitmapViewInfos.add(bitmapViewInfo);
        }
        return bitmapViewInfos;
    }

    /**
     * Description of one strip cell: which file and time to load a thumbnail for and which audio
     * window to draw.
     */
    public static class BitmapViewInfo {
        public String filePath;
        /**
         * Total file length in microseconds.
         */
        public long fileSumTimeUs;

        //image加载
        public long imageTime;

        //wave波形数据加载
        public long waveCacheStartTime;
        /**
         * waveStartTime and waveDuration are in microseconds; waveCacheStartTime is waveStartTime
         * rounded down to a whole second.
         */
        public long waveStartTime;
        public long waveDuration;

    }

    /**
     * Receives drag events from the free-mode area view, updates its limits and label, and keeps
     * the play range, clip model and indicator in step.
     */
    private LongVideoAreaView.AreaViewCallback mAreaViewCallback = new LongVideoAreaView.AreaViewCallback() {

        @Override
        public void onViewWidthChange(int viewPos, int currentWidth) {
            setAreaViewDurationText(currentWidth, mAreaView);
        }

        @Override
        public void couldChangeAreaLeftMargin(boolean couldChange) {
            couldChangeAreaLocation = couldChange;
        }

        @Override
        public void currentChangeState(LongVideoAreaView.ChangeState currentState) {
            currentChangeState = currentState;
        }

        @Override
        public void viewOnDownTouch(int selectAreaPosition) {
        }

        @Override
        public void onStartDrag(LongVideoAreaView.ChangeState currentChangeState) {
            switch (currentChangeState) {
                case CENTER:
                    doDragStartAnim(LongVideoAreaView.ChangeState.CENTER);
                    break;
                case LEFT:
                    doDragStartAnim(LongVideoAreaView.ChangeState.LEFT);
                    break;
                case RIGHT:
                    doDragStartAnim(LongVideoAreaView.ChangeState.RIGHT);
                    break;
                default:
                    break;
            }
            shelter_view.setVisibility(View.VISIBLE);
            if (!pauseByFilter) {
                pauseVideo(true);
            }
        }

        @Override
        public void onEndDrag() {
            doDragEndAnim();
            shelter_view.setVisibility(View.GONE);
            setVideoPlayDurationForModeFree(true);
            reMeasureCurrentIndicator();
            if (!pauseByFilter) {
                resumeVideo(true);
            }
        }

        @Override
        public void onDurationChange(boolean needLocation, boolean needGone, String str) {
            float contentWidth = getRecyclerContentWidth();
            // Start from the area's inner left in content; end from its width, clamped to 0..1.
            float startPercent = (mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH - getRecyclerFirstItemLeft()) * 1.f / contentWidth;
            float rightPercent = getDurationPercentForFreeMode(mAreaViewLP.width, false) + startPercent;
            if (startPercent < 0) startPercent = 0;
            if (rightPercent > 1) rightPercent = 1;
            mCurrentIndicatorLP.width = mAreaViewLP.width - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
            float currentSeektoCurrent;
            if (needLocation) {
                currentSeektoCurrent = startPercent;
                mCurrentIndicatorLP.leftMargin = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
            } else {
                currentSeektoCurrent = rightPercent;
                v_current_indicator.setLayoutParams(mCurrentIndicatorLP);
            }
            // The label after the area view, child currentViewPosition + 1, shows the duration
            // text or is hidden when needGone.
            TextView durationTextView = (TextView) select_area_ll.getChildAt(currentViewPosition + 1);
            if (needGone) {
                durationTextView.setVisibility(View.GONE);
                durationTextView.setText(mAreaView.getDurationText());
            } else {
                durationTextView.setVisibility(View.VISIBLE);
                durationTextView.setText(mAreaView.getDurationText());
            }
            // The length is parsed from the text before the seconds mark. Example: 12.5 followed
            // by the mark gives 12.5 s.
            float currentDurationValue = Float.valueOf(str.split("\"")[0]);
            _currentInfoModelSetDuration(currentDurationValue);
            currentSeekto = startPercent;
            shouldReturn = rightPercent;
            mSurfaceView.setLongVideoSeekTo(currentSeektoCurrent);
        }

        @Override
        public void moveLeftViewPreAreaX(int currentViewPosition) {
            LongVideoSelectActivity.this.currentViewPosition = currentViewPosition;
            if (null == select_area_ll) return;
            int nextAreaMarginLeft = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
            int nextAreaMaxMarginLeft = (int) (mAreaView.getX() + mAreaView.getMeasuredWidth() - mAreaView.getMinWidth());
            int nextAreaMaxWidth = (int) (mAreaView.getX() + mAreaView.getMeasuredWidth() - LEFT_RIGHT_MARGIN_WIDTH + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH);
            mAreaView.setMinLeftMargin(nextAreaMarginLeft);
            mAreaView.setMaxLeftMargin(nextAreaMaxMarginLeft);
            mAreaView.setMaxWidth(nextAreaMaxWidth);
        }

        @Override
        public void onMoveCenter() {
            setVideoPlayDurationForModeFree(false);
            mCurrentIndicatorLP.leftMargin = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
            v_current_indicator.setLayoutParams(mCurrentIndicatorLP);
        }

        @Override
        public void moveRightViewNextaGetAreaX(int currentViewPosition) {
            if (null == select_area_ll) return;
            if (currentViewPosition >= select_area_ll.getChildCount()) return;
            float currentOffset = getRecyclerFirstItemLeft() - getRecyclerPadding();
            int currentLength = (int) (getRecyclerContentWidth(2) - (metricsWidth - getRecyclerPadding() * 2));
            int nextAreaMaxWidth;
            // currentLength is the scroll range; an offset covering it means the strip is scrolled
            // to its end.
            if (currentLength > 0 && currentLength - Math.abs(currentOffset) <= 0) {
                int shortItemWidth = myAdapter.getShortItemWidth(2);
                nextAreaMaxWidth = metricsWidth - mAreaView.getLeft() - LEFT_RIGHT_MARGIN_WIDTH + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - shortItemWidth;
            } else if (isMinVideoDisplay) {
                int totalDisplayWidth = getRecyclerContentWidth(2) + LEFT_RIGHT_MARGIN_WIDTH;
                nextAreaMaxWidth = totalDisplayWidth - mAreaView.getLeft() + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
            } else {
                nextAreaMaxWidth = metricsWidth - mAreaView.getLeft() - LEFT_RIGHT_MARGIN_WIDTH + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH;
            }
            mAreaView.setMaxWidth(nextAreaMaxWidth);
        }

        @Override
        public void moveCenterViewPreAndNextAreaX(int currentViewPosition) {
            float currentOffset = getRecyclerFirstItemLeft() - getRecyclerPadding();
            int currentLength = (int) (getRecyclerContentWidth(2) - (metricsWidth - getRecyclerPadding() * 2));
            LongVideoSelectActivity.this.currentViewPosition = currentViewPosition;
            if (null == select_area_ll) return;
            if (currentViewPosition >= select_area_ll.getChildCount()) return;
            int nextAreaMaxMarginLeft;
            int shortItemWidth = myAdapter.getShortItemWidth(2);
            if (currentLength > 0 && currentLength - Math.abs(currentOffset) <= 0) {
                nextAreaMaxMarginLeft = metricsWidth + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - LEFT_RIGHT_MARGIN_WIDTH - mAreaView.getMeasuredWidth() - shortItemWidth;
            } else {
                nextAreaMaxMarginLeft = metricsWidth + LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - LEFT_RIGHT_MARGIN_WIDTH - mAreaView.getMeasuredWidth();
            }
            int nextMinMarginLeft = LEFT_RIGHT_MARGIN_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
            mAreaView.setMaxLeftMargin(nextAreaMaxMarginLeft);
            mAreaView.setMinLeftMargin(nextMinMarginLeft);
        }

        @Override
        public void moveCenterToMaxAndScrollRecycler(final float distanceMiddle) {
            LongVideoSelectActivity.this.minDistance = (int) distanceMiddle;
            mHandler.sendEmptyMessage(SCROLL_RECYCLER);
        }

        @Override
        public void canScrollRecycler(boolean canScroll) {
            couldScrollRecycler = canScroll;
        }

        @Override
        public void reomveThisAreaView(int position) {

        }

        @Override
        public void selectCurrentView(int selectPosition) {
            currentViewPosition = selectPosition;
            setAreaViewSlideState(selectPosition);
        }
    };

    /**
     * Seeks to the selected area's start and sets the end from its offset among the row's
     * children. sliderAndRecyclerTotalLength is taken from the free-mode content width plus both
     * insets before the divisions.
     */
    public void setAreaViewSlideState(int currentPstion) {
        if (null == select_area_ll) return;
        if (select_area_ll.getChildCount() <= 0) return;
        for (int index = 0, len = select_area_ll.getChildCount(); index < len; index++) {
            mAreaView.setSlideState(currentPstion == index);
        }
        // Sum of left margins and widths of the children before the selected one, minus the inset
        // for child 0, plus the selected child's left margin.
        int currentOffset = 0;
        int childCount = select_area_ll.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = select_area_ll.getChildAt(index);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            if (index == currentPstion) {
                currentOffset += lp.leftMargin;
                break;
            }
            currentOffset += lp.leftMargin + lp.width;
            if (index == 0) {
                currentOffset -= LEFT_RIGHT_MARGIN_WIDTH;
            }
        }

        // Subtracting both insets again leaves the free-mode content width, which the percents
        // divide by. Example: offset 180 over 1920 gives 0.094.
        sliderAndRecyclerTotalLength = getRecyclerContentWidth(2) + LEFT_RIGHT_MARGIN_WIDTH * 2;
        float currentPercent = currentOffset * 1.f / (sliderAndRecyclerTotalLength - LEFT_RIGHT_MARGIN_WIDTH * 2);
        if (currentPercent < 0) {
            currentPercent = 0.f;
        }
        LogUtil.d("addButtonSeek", String.format("percent:%s", currentPercent));
        currentSeekto = currentPercent;
        mSurfaceView.setLongVideoSeekTo(currentSeekto);
        // End of the range: the selected child's offset plus its width, capped at 1.
        currentPercent = (currentOffset + select_area_ll.getChildAt(currentPstion).getLayoutParams().width) * 1.f / (sliderAndRecyclerTotalLength - LEFT_RIGHT_MARGIN_WIDTH * 2);
        if (currentPercent > 1) {
            currentPercent = 1.f;
        }
        shouldReturn = currentPercent;
    }

    /**
     * Shows the hint matching the drag kind and fades the mode picker out, both over 200 ms.
     */
    private void doDragStartAnim(LongVideoAreaView.ChangeState currentChangeState) {
        String hintStr;
        if (currentChangeState == LongVideoAreaView.ChangeState.CENTER) {
            hintStr = getResources().getString(R.string.TEXT_MOVE_LEFT_RIGHT_POSITION);
        } else {
            hintStr = getResources().getString(R.string.TEXT_MOVE_LEFT_RIGHT);
        }
        tv_drag_hint.setText(hintStr);
        AnimationUtil.alphaAnimate(rl_drag_hint, 1f, 200, null);
        AnimationUtil.alphaAnimate(ll_mode_picker, 0f, 200, null);
    }

    private void doDragEndAnim() {
        AnimationUtil.alphaAnimate(rl_drag_hint, 0f, 200, null);
        AnimationUtil.alphaAnimate(ll_mode_picker, 1f, 200, null);
    }

    /**
     * Moves the progress marker; playedPercent over totalPercent is how far playback is through
     * the clip.
     */
    private void doAnim(float playedPercent, float totalPercent) {
        if (!video_opt_area.isPlaying()) return;
        float startPercent = playedPercent / totalPercent;
        if (mCurrentAddType == 2) {
            mHandler.post(() -> {
                mAreaView.doAnim(startPercent);
            });
            return;
        }
        mHandler.post(() -> {
            if (v_long_video_move.getVisibility() != View.VISIBLE) {
                if (video_opt_area.isPlaying()) {
                    v_long_video_move.setVisibility(View.VISIBLE);
                }
            }
            RelativeLayout.LayoutParams clp2 = (RelativeLayout.LayoutParams) v_long_video_move.getLayoutParams();
            // Marker spans the window less 1.5 borders, offset by half the borders. Example: 0.5
            // of 294 - 45 plus 15 gives 139.
            clp2.leftMargin = (int) (startPercent * ((mSelectLimitLP.width - limitBorderWidth * 3 / 2))) + limitBorderWidth / 2;
            v_long_video_move.setLayoutParams(clp2);
        });
    }

    /**
     * Reads the video and audio track formats on a background thread and stores them, with the
     * display size, on the intent model.
     */
    private void getMediaFormat() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    MediaExtractor extractor = MediaUtils.createExtractor(mVideoPath);
                    videoFormat = MediaUtils.getVideoTrack(extractor);
                    audioFormat = MediaUtils.getAudioTrack(extractor);
                    intentVideoModel.setVideoWidth(videoWidth);
                    intentVideoModel.setVideoHeight(videoHeight);
                    intentVideoModel.videoFormat = videoFormat;
                    intentVideoModel.audioFormat = audioFormat;
                    extractor.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void releaseImageView() {
    }

    @Override
    public void onBackPressed() {
        shouldBack = true;
        if (null != mSurfaceView) {
            mSurfaceView.stopLongVideo();
        }
        LongVideoUtils.isLongVideoSelectActivityEnable = false;
        preview_sdv.setImageBitmap(null);
        BitmapUtil.recycleBitmap(previewBitmap);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (fromFilterActivity) {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
        } else {
            overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
        }
    }

    public void onEventMainThread(DestroyActivityEvent destroyActivityEvent) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("longvideoselectactivity", "restart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("longvideoselectactivity", "stop");
    }

    private double playbackPercent = 0;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("longvideoselectactivity", "resume");
        if (null != mSurfaceView) {
            mSurfaceView.setPlaybackPercent(playbackPercent);
            mSurfaceView.shouldInitPlayer = true;
            if (mSurfaceView.getLongVideoPlayState()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != video_opt_area) {
                            if (video_opt_area.isPlaying()) {
                                mSurfaceView.setVideoPauseOrResume(false);
                            }
                        } else {
                            mSurfaceView.setVideoPauseOrResume(false);
                        }
                    }
                }, 200);
            }
        }
        mIsPause = false;
        mImageCacheUtils.resume();
        mWaveformCacheUtils.resume();
    }

    public void onEventMainThread(FinishActivityMessageEvent event) {
        onBackPressed();
    }

    /**
     * Coming back from FilterActivity, the player returns to the clip start and stays paused.
     */
    public void onEventMainThread(FilterActivityBackEvent event) {
        if (null != mSurfaceView) {
            mSurfaceView.setLongVideoSeekTo(currentSeekto);
        }
        pauseVideo(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
        LogUtil.d("longvideoselectactivity", "pause");
        mSurfaceView.stopLongVideo();
        mImageCacheUtils.pause();
        mWaveformCacheUtils.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageCacheUtils.release();
        releaseImageView();
        try { mmr.release(); } catch (java.io.IOException ignored) { }

    }

    /**
     * Copies the area's inner width and left edge into v_current_indicator.
     */
    private void reMeasureCurrentIndicator() {
        mCurrentIndicatorLP.width = mAreaViewLP.width - LongVideoAreaView.AREA_RIGHT_ARROW_WIDTH - LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
        mCurrentIndicatorLP.leftMargin = mAreaViewLP.leftMargin + LongVideoAreaView.AREA_LEFT_ARROW_WIDTH;
        v_current_indicator.setLayoutParams(mCurrentIndicatorLP);
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Sizes the tap area to the video size for the current orientation, chosen by the parity of
     * rotateCount.
     */
    private void resetClickViewLocation() {
        int width, height;
        if (rotateCount  % 2 == 0) {
            width = originalVideoLocation[0];
            height = originalVideoLocation[1];
        } else {
            width = changeVideoLocation[0];
            height = changeVideoLocation[1];
        }
        RelativeLayout.LayoutParams surfacelp = (RelativeLayout.LayoutParams) surface_click_view.getLayoutParams();
        surfacelp.width = width;
        surfacelp.height = height;
        surface_click_view.setLayoutParams(surfacelp);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Message code sent by moveCenterToMaxAndScrollRecycler; the handler callback below returns
     * false for every message.
     */
    private final int SCROLL_RECYCLER = 1000;
    private boolean couldScrollRecycler = false;
    private int minDistance = 0;
    /**
     * Index of the area being dragged among select_area_ll's children; onDurationChange reads the
     * label after it.
     */
    private int currentViewPosition = 0;
    private boolean couldChangeAreaLocation = false;
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Thumbnail cache used by the adapter and the chip thumbnails, paused and resumed with the
     * activity.
     */
    ImageCacheUtils mImageCacheUtils = new ImageCacheUtils();
    WaveformCacheUtils mWaveformCacheUtils = WaveformCacheUtils.getWaveformCacheUtils();

    private boolean shouldBack = false;
    LongVideoTitleCallback mLongVideoTitleCallback = new LongVideoTitleCallback() {
        @Override
        public void onBack() {
            onBackPressed();
        }

        @Override
        public void onNextButton() {
            getModelStartCurrent();
            mWaveformCacheUtils.clearAllCurRunnables();
            // For a quarter-turn rotation, each model swaps its width and height.
            int addRotation = (rotateCount * 90) % 360;
            if (addRotation == 90 || addRotation == 270) {
                for (LongVideosModel model : videosModels) {
                    model.changeVideoWidthHeight(videoWidth);
                }
            }
            // Opened from FilterActivity: clips go back through DestroyActivityEvent and this
            // screen closes; otherwise FilterActivity starts with them.
            if (fromFilterActivity) {
                EventBus.getDefault().post(new DestroyActivityEvent(DestroyActivityEvent.ActivityState.LONGVIDEOLOCAL, videosModels));
                getActivity().onBackPressed();
            } else {
                intentFilterFromLocal();
            }
            long_video_title.displayNextButton(true);
        }

        @Override
        public void onRotateClick() {
            long_video_title.setRotateEnable(false);
            rotateCount++;
            isChangeRotate = false;
            mSurfaceView.setVideoRotateWithAnimator();

        }
    };

    private int mVideoFrom = 0;

    /**
     * Overwritten in initView by the saved mode.
     */
    private int mCurrentAddType = 2;

    /**
     * Adapter for the thumbnail strip. It lays out cells from one mode's list and caches, per
     * mode, whether the last cell is partly empty, how much is empty and the total content width.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Activity context;
        private ArrayList<BitmapViewInfo> datas = new ArrayList<>();
        private int itemCount = 0;
        private int left_right_padding;

        /**
         * -1 means not computed, 0 means the last cell is short, 1 means it is full.
         */
        private int mode3ShortFlag = -1;
        private int mode6ShortFlag = -1;
        private int modeFreeShortFlag = -1;

        /**
         * Empty pixels of a short last cell per mode, -1 until computed.
         */
        private int mode3ShortWidth = -1;
        private int mode6ShortWidth = -1;
        private int modeFreeShortWidth = -1;

        /**
         * Content width per mode, -1 until computed.
         */
        private int mode3ContentWidth = -1;
        private int mode6ContentWidth = -1;
        private int modeFreeContentWidth = -1;

        private MyAdapter(Activity context, int itemCount, List<BitmapViewInfo> data) {
            this.context = context;
            this.itemCount = itemCount;
            this.datas.addAll(data);
        }

        /**
         * Decides whether the video ends inside the last cell, using the current mode's scale.
         * Example: 10 s in 1.5 s cells: 7 cells, six cover 9 s, 1 / 1.5 = 0.67 < 1, so short.
         */
        boolean isShortLastItem(int mode) {
            switch (mode) {
                case 0:
                    if (mode3ShortFlag == -1) {
                        long ms = (long) (getDurationPerPx() * (getCurrentImageInfoList().size() - 1) * ITEM_VIEW_WIDTH * 1000);
                        float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                        if (percent < 1) {
                            mode3ShortFlag = 0;
                            return true;
                        }
                        mode3ShortFlag = 1;
                        return false;
                    }
                    return mode3ShortFlag == 0;
                case 1:
                    if (mode6ShortFlag == -1 ) {
                        long ms = (long) (getDurationPerPx() * (getCurrentImageInfoList().size() - 1) * ITEM_VIEW_WIDTH * 1000);
                        float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                        if (percent < 1) {
                            mode6ShortFlag = 0;
                            return true;
                        }
                        mode6ShortFlag = 1;
                        return false;
                    }
                    return mode6ShortFlag == 0;
                default:
                    if (modeFreeShortFlag == -1) {
                        if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration) {
                            // Free mode on a video that fits: the last cell counts as full when
                            // all cells fit in the width minus four insets.
                            if (getBitmapCount(mode) * ITEM_VIEW_WIDTH <= (metricsWidth - viewLeftRightWidth * 2 - 2)) {
                                modeFreeShortFlag = 1;
                                return false;
                            }
                            modeFreeShortFlag = 0;
                            return true;
                        } else {
                            long ms = (long) (getDurationPerPx() * (getCurrentImageInfoList().size() - 1) * ITEM_VIEW_WIDTH * 1000);
                            float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                            if (percent < 1) {
                                modeFreeShortFlag = 0;
                            } else {
                                modeFreeShortFlag = 1;
                            }
                            return percent < 1;
                        }

                    }
                    return modeFreeShortFlag == 0;
            }
        }

        /**
         * Total content width in pixels for a mode, computed once and cached; free mode is
         * recomputed while the cache is 0.
         */
        int getContentWidth(int mode) {
            int widthLength = 0;
            switch (mode) {
                case 0:
                    if (mode3ContentWidth == -1) {
                        if (isShortLastItem(mode)) {
                            // Example: 7 cells with 44 px empty: 6 * 132 + 88 = 880 px.
                            mode3ContentWidth = (getBitmapCount(mode) - 1) * ITEM_VIEW_WIDTH + (ITEM_VIEW_WIDTH - getShortItemWidth(mode));
                        } else {
                            mode3ContentWidth = getBitmapCount(mode) * ITEM_VIEW_WIDTH;
                        }
                        widthLength = mode3ContentWidth;
                    } else {
                        widthLength = mode3ContentWidth;
                    }
                    break;
                case 1:
                    if (mode6ContentWidth == -1) {
                        if (isShortLastItem(mode)) {
                            mode6ContentWidth = (getBitmapCount(mode) - 1) * ITEM_VIEW_WIDTH + (ITEM_VIEW_WIDTH - getShortItemWidth(mode));
                        } else {
                            mode6ContentWidth = getBitmapCount(mode) * ITEM_VIEW_WIDTH;
                        }
                        widthLength = mode6ContentWidth;
                    } else {
                        widthLength = mode6ContentWidth;
                    }
                    break;
                default:
                    if (modeFreeContentWidth == -1 || modeFreeContentWidth == 0) {
                        if (isShortLastItem(mode)) {
                            modeFreeContentWidth = (getBitmapCount(mode) - 1) * ITEM_VIEW_WIDTH + (ITEM_VIEW_WIDTH - getShortItemWidth(mode));
                        } else {
                            modeFreeContentWidth = getBitmapCount(mode) * ITEM_VIEW_WIDTH;
                        }
                        widthLength = modeFreeContentWidth;
                    } else {
                        widthLength = modeFreeContentWidth;
                    }
                    break;
            }
            return widthLength;
        }

        /**
         * Empty pixels of the last cell. Whole-strip scaling uses how far the cells overrun the
         * strip; otherwise the unfilled fraction.
         */
        int getShortItemWidth(int mode) {
            if (isMinVideoDisplay) {
                // Example: strip 960 and 8 cells: 960 - 924 = 36 px of the last cell are used, so
                // 96 are empty, clamped at 0.
                int width = ITEM_VIEW_WIDTH - (metricsWidth - LEFT_RIGHT_MARGIN_WIDTH * 2 - (getBitmapCount(mode) - 1) * ITEM_VIEW_WIDTH);
                width = width >= 0 ? width : 0;
                return width;
            } else {
                switch (mode) {
                    case 0:
                        if (mode3ShortWidth == -1) {
                            if (isShortLastItem(mode)) {
                                long ms = (long) (getDurationPerPx() * (mode_3_list.size() - 1) * ITEM_VIEW_WIDTH * 1000);
                                float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                                // Example: percent 0.67 leaves 0.33 * 132 = 44 px empty.
                                mode3ShortWidth = (int) ((1 - percent) * ITEM_VIEW_WIDTH);
                            } else {
                                mode3ShortWidth = 0; //不存在
                            }
                            return mode3ShortWidth;
                        } else {
                            return mode3ShortWidth;
                        }
                    case 1:
                        if (mode6ShortWidth == -1) {
                            if (isShortLastItem(mode)) {
                                long ms = (long) (getDurationPerPx() * (mode_6_list.size() - 1) * ITEM_VIEW_WIDTH * 1000);
                                float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                                mode6ShortWidth = (int) ((1 - percent) * ITEM_VIEW_WIDTH);
                            } else {
                                mode6ShortWidth = 0; //不存在
                            }
                            return mode6ShortWidth;
                        } else {
                            return mode6ShortWidth;
                        }
                    default:
                        if (modeFreeShortWidth == -1) {
                            if (isShortLastItem(mode)) {
                                if (videoDuration / 1000 <= LongVideoUtils.unlimited_duration) {
                                    // A free-mode video that fits uses how far the cells overrun
                                    // the strip.
                                    modeFreeShortWidth = (getBitmapCount(mode) * ITEM_VIEW_WIDTH) - (metricsWidth - viewLeftRightWidth);
                                } else {
                                    long ms = (long) (getDurationPerPx() * (mode_free_list.size() - 1) * ITEM_VIEW_WIDTH * 1000);
                                    float percent = (videoDuration - ms) * 1.f / (getDefaultDuration() * 1000 / 2);
                                    modeFreeShortWidth = (int)((1 - percent) * ITEM_VIEW_WIDTH);
                                }
                            } else {
                                modeFreeShortWidth = 0; //不存在
                            }
                            return modeFreeShortWidth;
                        } else {
                            return modeFreeShortWidth;
                        }
                }
            }
        }

        void setLeft_right_padding(int padding) {
            this.left_right_padding = padding;
        }

        /**
         * Replaces the list reference and the item count used for last-cell detection; the caller
         * must notify the adapter.
         */
        public void setDatas(ArrayList<BitmapViewInfo> bitmapViewInfos) {
            datas = bitmapViewInfos;
            itemCount = bitmapViewInfos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BitmapViewHolder(LayoutInflater.from(context).inflate(R.layout.long_video_bitmap, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BitmapViewHolder viewHolder = (BitmapViewHolder) holder;
            viewHolder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * One cell: a thumbnail, a mirrored waveform, rounded covers for the ends and a right view
         * that hides the empty part of a short last cell.
         */
        private class BitmapViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            AudioWaveView waveView;
            View rightView;
            CircleCoverView left_cover;
            CircleCoverView right_cover;

            private BitmapViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_view);
                rightView = itemView.findViewById(R.id.right_view);
                waveView = (AudioWaveView) itemView.findViewById(R.id.wave);
                left_cover = (CircleCoverView) itemView.findViewById(R.id.left_cover);
                right_cover = (CircleCoverView) itemView.findViewById(R.id.right_cover);
                left_cover.setLeftRightSpace(0, 0, DensityUtil.dip2px(5), 0);
                right_cover.setLeftRightSpace(0, 0, 0, DensityUtil.dip2px(5));
                waveView.setWaveDrawType(AudioWaveView.DRAW_TYPE_MIRROR);
            }

            /**
             * Sets edge margins and covers by position, then requests the thumbnail and waveform
             * asynchronously.
             */
            public void onBindViewHolder(int position) {
                BitmapViewInfo bean = datas.get(position);
                RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // The first cell carries the leading padding and the left cover.
                if (position == 0) {
                    itemLp.leftMargin = left_right_padding;
                    itemLp.rightMargin = 0;
                    right_cover.setVisibility(View.GONE);
                    left_cover.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.GONE);
                } else if (itemCount - 1 == position) {
                    itemLp.leftMargin = 0;
                    int shortItemWidth = getShortItemWidth(mCurrentAddType);
                    shortItemWidth = shortItemWidth < 0 ? 0 : shortItemWidth;
                    itemLp.rightMargin = left_right_padding - shortItemWidth;
                    ViewGroup.LayoutParams lpRight = rightView.getLayoutParams();
                    lpRight.width = shortItemWidth;
                    rightView.setLayoutParams(lpRight);
                    rightView.setVisibility(View.VISIBLE);
                    right_cover.setVisibility(View.VISIBLE);
                    left_cover.setVisibility(View.GONE);
                } else {
                    itemLp.leftMargin = 0;
                    itemLp.rightMargin = 0;
                    right_cover.setVisibility(View.GONE);
                    left_cover.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                }
                itemView.setLayoutParams(itemLp);
                String filePath = bean.filePath;
                long imageTime = bean.imageTime;
                long waveChacheStartTime = bean.waveCacheStartTime;
                long waveStartTime = bean.waveStartTime;
                long waveDuration = bean.waveDuration;
                long fileSumTimeUs = bean.fileSumTimeUs;

                // The image is cleared and tagged with file and time, so a late result for a
                // recycled holder is not shown.
                imageView.setImageBitmap(null);
                imageView.setTag(R.id.image_tag_1, filePath);
                imageView.setTag(R.id.image_tag_2, imageTime);
                mImageCacheUtils.getBitmap(imageView, filePath, 0, imageTime, new VideoAudioPlaybackManager.GetBitmapCallback() {
                    @Override
                    public void onGetBitmapFinished(String loadFilePath, long loadStartTime, Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String currentFilePath = (String) imageView.getTag(R.id.image_tag_1);
                                Long currentStartTime = (Long) imageView.getTag(R.id.image_tag_2);
                                // The Long tag is unboxed, so the times are compared by value.
                                if (TextUtils.equals(currentFilePath, loadFilePath) && currentStartTime == loadStartTime) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });

                // The waveform uses the same tag check as the thumbnail; a failed load leaves the
                // cleared canvas.
                waveView.clearDrawCanvas();
                waveView.setTag(R.id.wave_tag_1, filePath);
                waveView.setTag(R.id.wave_tag_2, waveStartTime);
                mWaveformCacheUtils.getAudioWaveData(waveView, filePath, waveChacheStartTime, waveStartTime, waveDuration, fileSumTimeUs, new WaveformCacheUtils.WaveDataCallback() {
                    @Override
                    public void onLoadFinished(String loadFilePath, long loadStartTimeUs, long loadEndTimeUs, float[] dataList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String currentFilePath = (String) waveView.getTag(R.id.wave_tag_1);
                                Long currentStartTime = (Long) waveView.getTag(R.id.wave_tag_2);
                                if (TextUtils.equals(currentFilePath, loadFilePath) && currentStartTime == loadStartTimeUs) {
                                    waveView.setOriginData(dataList);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(String loadFilePath, long loadStartTimeUs, long loadEndTimeUs) {

                    }
                });
            }
        }
    }
}
