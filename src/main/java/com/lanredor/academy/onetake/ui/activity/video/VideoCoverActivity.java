/*
 * Lets the user pick a video cover by scrolling a strip of 3-second thumbnails that seeks a
 * FilterView preview, optionally lay a styled caption over the frame, and then render the cover
 * image plus two vertical strips of square frames to disk. Setup runs through the base-class
 * hooks: setContentViewThanInitConstant injects views and reads the screen size, getIntentData
 * loads sizes, duration and output paths, initData builds the strip and subscribes to EventBus,
 * and initViewByData lays out the preview and caption area and starts GL playback. Caption text
 * comes back from TextInputActivity as a TextInputEvent, and its style lives in draw_text_view
 * until it is copied into mCurrentTextLongVideoModel. The title's finish action renders around
 * currentTime on a background thread, posts a VideoSavingEvent with the caption model and closes
 * the activity.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.VideoTools.FilterView;
import com.lanredor.academy.onetake.VideoTools.Player;
import com.lanredor.academy.onetake.VideoTools.Playlist;
import com.lanredor.academy.onetake.bean.CoverBitmapBean;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.TextInputEvent;
import com.lanredor.academy.onetake.support.interfaces.AnimatorEndListener;
import com.lanredor.academy.onetake.support.interfaces.LongVideoPlayCallback;
import com.lanredor.academy.onetake.support.interfaces.TitleClickCallback;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.FilterViewUtils;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.videocover.VideoCoverAdapter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextUltralightTextView;
import com.lanredor.academy.onetake.widgets.VTContainerView.ColorChooseView;
import com.lanredor.academy.onetake.widgets.VTContainerView.TextSizeView;
import com.lanredor.academy.onetake.widgets.VideoText.RingBackgroundView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.dialog.VTFontDialog;
import com.lanredor.academy.onetake.widgets.line.CoverProgressLine;
import com.lanredor.academy.onetake.widgets.title.CoverTitleView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.spreada.utils.chinese.ZHConverter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 视频封面
 */

public class VideoCoverActivity extends CoverBaseActivity implements TitleClickCallback {
    /**
     * Intent extra key for the ArrayList of LongVideosModel clips; their timeline start times
     * decide which clip segment the saved frame window is kept inside.
     */
    public static final String VIDEO_MODEL = "video_model";
    /**
     * Intent extra key for an optional LongVideosModel holding a caption made earlier; when
     * present it becomes mCurrentTextLongVideoModel and is restored into draw_text_view at the end
     * of initViewByData.
     */
    public static final String VIDEO_TEXT_MODEL = "video_text_model";
    /**
     * Intent extra key for the VideoCoverInfo parcel with video size, duration and every output
     * path; getIntentData dereferences it without a null check, so callers must always supply it.
     */
    public static final String VIDEO_COVER_INFO = "video_cover_info";
    /**
     * Source tag passed to TextInputActivity and compared in onEventMainThread, so only text
     * events started from this screen change the caption.
     */
    private static final String COVER_SOURCE = "video_cover";

    public static final String TAG = "VideoCoverActivity";

    @InjectView(R.id.cover_title_ctv)
    CoverTitleView cover_title_ctv;//顶部栏
    /**
     * Plays the single-clip playlist built in initViewByData and is also the renderer used to save
     * the cover and the frame strips.
     */
    @InjectView(R.id.mSurfaceView)
    FilterView mSurfaceView;  //播放视频
    @InjectView(R.id.cover_note_anutv)
    AvenirNextUltralightTextView cover_note_anutv;  //滑动选择封面
    /**
     * Guide line that is shown only while the finger indicator is visible and iconLocation reports
     * the caption as centered; its width is set to the caption area width.
     */
    @InjectView(R.id.gold_line_view)
    View gold_line_view;  //中线
    /**
     * Horizontal thumbnail strip; every scroll delta is accumulated in sumRecyclerDX and turned
     * into a seek fraction of totalLength.
     */
    @InjectView(R.id.cover_recyclerview)
    RecyclerView cover_recyclerview;//横向视频
    //时间显示区域
    @InjectView(R.id.cover_time_ll)
    LinearLayout cover_time_ll;
    //灰色显示
    @InjectView(R.id.cover_line)
    CoverProgressLine cover_line;
    /**
     * Bottom area view; it is only injected and not adjusted by the code shown here.
     */
    @InjectView(R.id.cover_bottom)
    RelativeLayout cover_bottom;

    /**
     * Touch target for dragging the caption; computeCenterLineHeight gives it exactly the fitted
     * video size and position, and doAnim scales or shifts it together with the preview.
     */
    @InjectView(R.id.text_draw_rl)
    View text_draw_rl;

    //写字区域
    @InjectView(R.id.cover_ll_add_text)
    View cover_ll_add_text;

    //底部控制栏
    @InjectView(R.id.add_text_controller_title)
    TextView add_text_controller_title;
    /**
     * The four preset buttons (title, info, chapter, subtitle) plus reset use alpha 0.3 for
     * unselected and 1.0 for the selected preset.
     */
    @InjectView(R.id.add_text_controller_info)
    TextView add_text_controller_info;
    @InjectView(R.id.add_text_controller_chapter)
    TextView add_text_controller_chapter;
    @InjectView(R.id.add_text_controller_subtitle)
    TextView add_text_controller_subtitle;
    @InjectView(R.id.add_text_controller_reset)
    TextView add_text_controller_reset;
    /**
     * Finger indicator image that iconLocation centers on the caption; its bitmap is swapped
     * between the move and scale icons depending on the touch phase.
     */
    @InjectView(R.id.text_finger_iv)
    ImageView text_finger_iv;
    /**
     * cover_view and cover_view2 are made 2 px larger than the caption area and 1 px higher,
     * framing it with a one-pixel margin on every side.
     */
    @InjectView(R.id.cover_view)
    View cover_view;
    @InjectView(R.id.cover_view2)
    View cover_view2;
    /**
     * Fades in and out (alpha only) in doAnim while its container cover_ll_edit_addition toggles
     * visibility.
     */
    @InjectView(R.id.cover_rl_edit_addition)
    View cover_rl_edit_addition;


    /**
     * Caption renderer and single source of the current caption style; confirmAddText and
     * getVideoCoverAndLongPicture copy its state into the LongVideosModel.
     */
    @InjectView(R.id.draw_text_view)
    VTContainerView draw_text_view;
    @InjectView(R.id.cover_ll_edit_addition)
    View cover_ll_edit_addition;
    /**
     * Inflated once in initAddTextEditLayout and then set to null, which is what stops a second
     * inflation.
     */
    @InjectView(R.id.video_filter_add_text_vs)
    ViewStub video_filter_add_text_vs;

    private VideoCoverAdapter coverAdapter;
    /**
     * One CoverBitmapBean per started 3-second chunk of the video, created in initBitmapData and
     * handed to VideoCoverAdapter.
     */
    private List<CoverBitmapBean> coverBitmaps;          // 存放cover的数据源

    /**
     * Screen size read once in setContentViewThanInitConstant and used by every layout calculation
     * below.
     */
    int mScreenWidth;    //屏幕宽度
    int mScreenHeight;   //屏幕高度
    /**
     * Video pixel size from VideoCoverInfo; it sets the preview aspect ratio and the resolution of
     * the saved cover and caption bitmap.
     */
    int mVideoHeight;    //视频高度
    int mVideoWidth;     //视频宽度
    /**
     * Clip list from the intent; getVideoCoverAndLongPicture calls size() on it, so it must be
     * non-null by the time the user finishes.
     */
    ArrayList<LongVideosModel> mVideoModels;
    /**
     * Source video path plus the three output files: cover preview, 400 px strip and 200 px strip.
     */
    String mVideoPath;
    String savePreviewPath;
    String saveLongPicturesPath;
    String saveShortPicturesPath;

    /**
     * Current playback position in microseconds, updated by the seek callback and used as the
     * center of the saved frame window.
     */
    long currentTime = 0;
    /**
     * Video length in milliseconds; it is divided by 1000 for seconds and multiplied by 1000 when
     * compared with microsecond times.
     */
    long videoDuration = 0;
    /**
     * Cleared at the start of doAnim and set again when its animation ends, so caption dragging is
     * ignored while the preview is scaling or sliding.
     */
    private boolean canMove = true;//进行缓动时不允许移动
    /**
     * Total horizontal scroll of the strip in pixels since creation; it drives both the label
     * offset and the seek fraction.
     */
    private int sumRecyclerDX = 0;//总滚动距离
    /**
     * Strip length in pixels matching the whole duration, set by computeBitmapLength; the seek
     * fraction is sumRecyclerDX divided by it.
     */
    private int totalLength = 0;
    /**
     * Horizontal offset added to caption hit tests and to the indicator position;
     * computeCenterLineHeight sets it to 0.
     */
    private int drawTextViewOffsetX = 0;//字幕区域偏移值
    /**
     * Set to 2 whenever a touch carries more than one pointer and decremented on each final
     * ACTION_UP; single-finger moves run only when it is at most 1, so after a pinch the rest of
     * that gesture cannot drag the caption, while the next gesture (value 1) can.
     */
    private int scaleLock = 0;

    /**
     * Views from the inflated ViewStub, all looked up in initAddTextEditLayout; they stay null
     * until initViewByData has run it.
     */
    private View filter_add_text_parent;
    private RingBackgroundView filter_addition_size_ring;
    private RingBackgroundView filter_addition_word_space_ring;
    private View filter_addition_parent;
    private View filter_addition_root_hsv;
    private View filter_addition_root_fl;
    private View filter_addition_bottom_ll;
    /**
     * Caption option buttons; each is routed to clickTextEdit, and the visible ones are counted by
     * getAddTextOptionLeft to center the row.
     */
    private View filter_addition_modify, filter_addition_empty, filter_addition_font, filter_addition_size, filter_addition_color,
            filter_addition_word_space, filter_addition_line_space, filter_addition_align, filter_addition_shader, filter_addition_loc, filter_addition_delete;
    //取消确定
    private ImageView video_text_confirm_iv, video_text_cancel_iv;
    private ColorChooseView vt_colorchoose;
    private TextView vt_color_hint;
    private TextView vt_shader_hint, vt_textsize_hint;
    /**
     * One TextSizeView shared by the font size, letter spacing and line spacing panels; each panel
     * resets its id, hint text and listener before use.
     */
    private TextSizeView vt_textsize;
    private View filter_addition_shader_ll;
    private View filter_addition_color_ll;
    private View filter_addition_size_ll;
    /**
     * Shadow choices in ShadowType ordinal order, so vt_shader_1 is ordinal 0 through vt_shader_6
     * as ordinal 5.
     */
    private ImageView vt_shader_1, vt_shader_2, vt_shader_3, vt_shader_4, vt_shader_5, vt_shader_6;

    /**
     * Posts work to the main thread, used for font list results and for opening the edit panel
     * after a text event.
     */
    private WeakHandler mHandler = new WeakHandler();

    /**
     * True while the caption edit panel is open; a touch outside the caption while it is true
     * confirms the caption and closes the panel.
     */
    private boolean isEditAddText = false;
    /**
     * Set when the finger indicator fades in; closeTextFingerViewAnimation does nothing unless it
     * is true.
     */
    private boolean isFingerOpenAnimation = false;
    /**
     * Last centered flag reported by iconLocation, used to decide whether the gold guide line
     * appears with the indicator.
     */
    private boolean isTextCenter = false;
    /**
     * Last playlist percent reported by the player, written back to the surface in onResumeData.
     */
    private double playbackPercent = 0;
    /**
     * Zero means not yet computed; doAnim computes it once, and afterwards a value of zero or more
     * is used as a scale factor while a negative value is a vertical translation in pixels.
     */
    private float filterScale = 0;
    /**
     * Whether the caption had text when the panel opened; the root cancel action restores the
     * previous caption only in that case.
     */
    private boolean hasTextBeforeShow = false;
    /**
     * Enum name picked last in the size or letter spacing panel; the confirm button writes it into
     * the matching ring view.
     */
    private String lastTextChangeString = "";
    /**
     * Raw caption text as typed; setTraditionalFont derives the displayed text from it, and an
     * empty value means there is no caption.
     */
    private String mTextContent = "";
    private long mCurClickTime = 0;
    /**
     * Saved caption model; null means no caption has been confirmed, and it is created as
     * LongVideosModel(3) on first confirm or save and sent out with VideoSavingEvent.
     */
    private LongVideosModel mCurrentTextLongVideoModel;
    /**
     * Shared list instance handed to VTFontDialog and refilled in place by requestVTFontInfos, so
     * a dialog built earlier sees fonts that arrive later.
     */
    private ArrayList<VTFontDesBean> mVTFontDesBeanList;
    private VTFontDialog mVTFontDialog;
    /**
     * Created lazily in getVTFontInfos and used by setTraditionalFont only when mIsTraditional is
     * set.
     */
    private ZHConverter mZHConverter;
    private boolean mIsTraditional;
    private boolean mIsCapitalized;
    /**
     * Id of the option sub-panel that is open, or 0 for the root row; the confirm and cancel
     * buttons switch on it and reset it to 0.
     */
    private int addTextClickId;
    //字间距
    private VTContainerView.LetterSpacingType tempLetterSpacingType;
    //字号
    private VTContainerView.FontSizeType tempFontSizeType;
    //行距
    private VTContainerView.LineSpacingType tempLineSpacingType;
    private View.OnClickListener coverClickListener;
    private View.OnClickListener mOnTextEditChangeListener;
    private View.OnClickListener addTextControllerListener;
    /**
     * Turns single-finger drags into MoveListener callbacks that snap the caption between
     * alignments and vertical steps.
     */
    private MoveGestureDetector mMoveGestureDetector;//拖动
    private GestureDetectorCompat mGestureDetectorCompat;//双击
    /**
     * Drag distance in pixels accumulated since the last alignment snap; X is reset on each snap,
     * Y only when a drag begins or ends.
     */
    private float moveDistanceX = 0;
    private float moveDistanceY = 0;
    private boolean isMove = false;
    /**
     * Vertical position and alignment captured at drag start; vertical steps are applied relative
     * to the captured position.
     */
    private int mCurDefaultVerticalPos = 0;
    private VTContainerView.AlignType mCurDefaultAlign;
    /**
     * Horizontal drag in pixels needed to change alignment, and the vertical step size; both are
     * reloaded in onMoveBegin, so these initial values apply only before the first drag.
     */
    private int DafaultMoveXOffset = 100;
    private int DafaultMoveYOffset = 0;
    /**
     * Applies a font chosen in VTFontDialog; a cnonly of "traditional" turns on conversion and
     * capitalized == 1 turns on upper case, and setTraditionalFont then rebuilds the shown text
     * from mTextContent.
     */
    private VTFontDialog.OnFontClickListener mOnFontClickListener = new VTFontDialog.OnFontClickListener() {
        @Override
        public void OnFontClick(VTFontDesBean vtFontDesBean, int position) {
            draw_text_view.setTypeface(vtFontDesBean);
            mIsTraditional = TextUtils.equals(vtFontDesBean.cnonly, "traditional");
            mIsCapitalized = (vtFontDesBean.capitalized == 1);
            setTraditionalFont();
        }
    };

    /**
     * Inflates the layout and injects views first, because every other hook reads the injected
     * views or the screen size set here.
     */
    @Override
    protected void setContentViewThanInitConstant() {
        setContentView(R.layout.activity_video_cover);
        ButterKnife.inject(this);
        mScreenWidth = DensityUtil.getMetricsWidth(this);
        mScreenHeight = DensityUtil.getMetricsHeight(this);
    }

    /**
     * Reads the cover info and clip list from the intent; the caption model is only replaced when
     * one was sent.
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        VideoCoverInfo videoCoverInfo = intent.getParcelableExtra(VIDEO_COVER_INFO);
        mVideoModels = intent.getParcelableArrayListExtra(VIDEO_MODEL);
        LongVideosModel longVideosModel = intent.getParcelableExtra(VIDEO_TEXT_MODEL);
        if (longVideosModel != null) {
            this.mCurrentTextLongVideoModel = longVideosModel;
        }
        mVideoWidth = videoCoverInfo.videoWidth;
        mVideoHeight = videoCoverInfo.videoHeight;
        mVideoPath = videoCoverInfo.uploadVideoPath;
        savePreviewPath = videoCoverInfo.uploadPreivewPath;
        saveLongPicturesPath = videoCoverInfo.uploadLongPath;
        saveShortPicturesPath = videoCoverInfo.uploadShortPath;
        // Duration is kept in milliseconds, as initBitmapData's division by 1000 into seconds
        // shows.
        videoDuration = videoCoverInfo.videoDuration;
    }

    /**
     * Set before launching TextInputActivity so the next onPauseData keeps the player running;
     * onPauseData clears it every time.
     */
    boolean isIntentText = false;

    /**
     * 初始化显示区域数据
     */
    private void initBitmapData() {
        // Creates one bean and one time label per started 3-second chunk; for 10,000 ms that is 10
        // s, 3 full chunks plus 1 s left, so 4 beans at 0, 3000, 6000 and 9000 ms labelled 0", 3",
        // 6", 9", and lastTime 1.0 s is passed to the adapter, while an exact 9,000 ms gives 3
        // beans and lastTime 0.
        if (coverBitmaps == null) {
            coverBitmaps = new ArrayList<>();
        }
        float videoDurationSeconds = videoDuration * 1.0f / 1000;
        int needCount = (int) (videoDurationSeconds / 3.0f);
        if (videoDurationSeconds % 3.0f > 0) {
            needCount = needCount + 1;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cover_time_ll.getLayoutParams();
        // The labels start half a screen in, so the 0" label sits under the screen center before
        // any scrolling.
        float videoDurationLeft = mScreenWidth * 1.0f / 2.0f;
        int intVideoDuration = (int) videoDurationLeft;
        layoutParams.leftMargin = intVideoDuration;
        cover_time_ll.setLayoutParams(layoutParams);
        int index;
        TextView tv;
        LinearLayout.LayoutParams ll;
        for (index = 0; index < needCount; index++) {
            CoverBitmapBean bean = new CoverBitmapBean(index * 3 * 1000);
            coverBitmaps.add(bean);
            tv = new TextView(this);
            // Each label is 44 x 25 dp, 7 dp text, vertically centered in its cell.
            tv.setGravity(Gravity.CENTER_VERTICAL);
            //垂直居中
            ll = new LinearLayout.LayoutParams(DensityUtil.dip2px(44), DensityUtil.dip2px(25));
            String time = (index * 3) + "\"";
            // Context.getColor(int) exists only from API 23, so older devices go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(getColor(R.color.colorWhite_5));
            } else {
                tv.setTextColor(getResources().getColor(R.color.colorWhite_5));
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            tv.setTypeface(App.getAveNextCondensedRegularTypeFace());
            tv.setText(time);
            tv.setLayoutParams(ll);
            cover_time_ll.addView(tv, index);
        }
        float lastTime = (videoDuration * 1.0f / 1000.0f) % 3.0f;
        coverAdapter = new VideoCoverAdapter(coverBitmaps, getActivity(), mVideoPath, lastTime);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        cover_recyclerview.setLayoutManager(llm);
        cover_recyclerview.setAdapter(coverAdapter);
        cover_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx arrives per scroll event, so the running total is the only record of the
                // strip position.
                sumRecyclerDX += dx;
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) cover_time_ll.getLayoutParams();
                // Moving the labels left by the same total keeps them aligned with the thumbnails
                // they name.
                int right = (int) (mScreenWidth * 1.0f / 2.0f - sumRecyclerDX);
                layoutParams1.leftMargin = right;
                cover_time_ll.setLayoutParams(layoutParams1);
                // Fraction of the strip scrolled; for totalLength 600 and sumRecyclerDX 150 the
                // player seeks to 0.25, and values above 1 are capped.
                float progress = sumRecyclerDX * 1.0f / totalLength;
                // Before the player exists the labels still move but no seek is sent.
                if (mSurfaceView.getPlayer() == null) return;
                float i = progress > 1 ? 1 : progress;
                mSurfaceView.setLongVideoSeekTo(i);
                LogUtil.d(TAG, String.format("RecyclerView sumRecyclerDX : %s", sumRecyclerDX));
            }
        });
    }

    @Override
    protected void initData() {
        // Registration pairs with the unregister in onDestroy and lets onEventMainThread receive
        // caption text.
        EventBus.getDefault().register(this);
        initBitmapData();
        // The seek callback reports microseconds, which getVideoCoverAndLongPicture later compares
        // with clip start times in microseconds.
        mSurfaceView.setVideoSeekCallback(new VideoSeekCallback() {
            @Override
            public void onCurrentSeekTime(long currentTimeUS) {
                currentTime = currentTimeUS;
            }
        });

        mSurfaceView.setLongVideoCallback(new LongVideoPlayCallback() {
            @Override
            public void finishInitPlayer() {

            }

            @Override
            public void couldRenderPreview() {

            }

            @Override
            public void couldUseRotateButton(boolean should) {

            }

            @Override
            public void startDrawFrame() {

            }

            @Override
            public void playlistPercent(double percent, double delta, boolean shouldSave, long timelineUs) {

            }

            // Only the local percent is kept; it lets onResumeData return the player to the same
            // spot.
            @Override
            public void playlistPercentForLocal(double percent) {
                playbackPercent = percent;
            }
        });
    }

    /**
     * 计算RecyclerView总长度
     */
    private void computeBitmapLength() {
        // Gives one bitmap-height dimension of strip per 3 s of video; 10 s with a 60 px dimension
        // yields 10 × 60 / 3 = 200 px.
        float dimension = getResources().getDimension(R.dimen.cover_bottom_bitmap_height);
        totalLength = (int) (((videoDuration * 1.0f) / 1000.0f) * dimension / 3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, aborts running encoders before normal back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            App.abortEncoders();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 计算中轴线的位置
     */
    private void computeCenterLineHeight() {
        // Fits the video into the area below the title and above the bottom bar, narrowed by 20
        // dp, and positions the caption area, frames, guide line and add-text bar around it.
        int mCoverTitleHeight = (int) getResources().getDimension(R.dimen.cover_title_view_height);
        int mCoverBottomHeight = (int) getResources().getDimension(R.dimen.cover_bottom_view_height);
        int mCoverBottmeNoteHeight = (int) getResources().getDimension(R.dimen.cover_bottom_note_height);
        getResources().getDimension(R.dimen.cover_bottom_bitmap_height);
        ViewGroup.LayoutParams layoutParams;
        int coverBotoomHeight = mScreenHeight - mCoverTitleHeight - mCoverBottomHeight;
        int coverBottomWidth = mScreenWidth - DensityUtil.dip2px(20);
        //计算视频尺寸
        int surfaceHeightPlayer = 0;
        // Comparing aspect ratios picks the limiting side: a 1080 × 1920 video (1.78) in a 1000 ×
        // 1500 area (1.5) is height-bound, giving 1500 high by 1080 × 1500 / 1920 = 843 wide.
        int surfaceWidthPlayer = 0;
        if ((mVideoHeight * 1.0f / mVideoWidth) > (coverBotoomHeight * 1.0f / coverBottomWidth)) {
            surfaceHeightPlayer = coverBotoomHeight;
            surfaceWidthPlayer = (int) (mVideoWidth * coverBotoomHeight * 1.0f / mVideoHeight);
        } else {
            surfaceWidthPlayer = coverBottomWidth;
            surfaceHeightPlayer = (int) (mVideoHeight * coverBottomWidth * 1.0f / mVideoWidth);
        }
        // Rounds the height down to even, e.g. 843 becomes 842.
        surfaceHeightPlayer = surfaceHeightPlayer - surfaceHeightPlayer % 2;
        //封面合成区域起点
        int mCoverLineStart = mCoverTitleHeight + surfaceHeightPlayer;
        // Half the unused vertical space, which centers the video vertically in its area.
        float remainder = (coverBotoomHeight - surfaceHeightPlayer) * 1.0f / 2.0f;
        //设置风火轮边界
        int centerLineAfter = DensityUtil.dip2px(44) + DensityUtil.dip2px(18);
        layoutParams = cover_line.getLayoutParams();
        layoutParams.height = centerLineAfter;
        cover_line.setLayoutParams(layoutParams);
        //对字幕区域进行处理
        RelativeLayout.LayoutParams add_text_controller_layout = (RelativeLayout.LayoutParams) cover_ll_add_text.getLayoutParams();
        // The add-text bar starts right under the centered video: title height plus video height
        // plus the centering gap.
        add_text_controller_layout.topMargin = (int) (mCoverLineStart + remainder);
        cover_ll_add_text.setLayoutParams(add_text_controller_layout);
        //设置字幕区域
        RelativeLayout.LayoutParams text_draw_rl_layout = (RelativeLayout.LayoutParams) text_draw_rl.getLayoutParams();
        // The top margin expression reduces to title height plus the centering gap, i.e. the top
        // edge of the centered video, so the caption area sits exactly over it.
        text_draw_rl_layout.width = surfaceWidthPlayer;
        text_draw_rl_layout.height = surfaceHeightPlayer;
        text_draw_rl_layout.topMargin = (int) (mCoverLineStart + mCoverBottmeNoteHeight + remainder) - text_draw_rl_layout.height - mCoverBottmeNoteHeight;
        text_draw_rl.setLayoutParams(text_draw_rl_layout);
        //处理封面合成区
        RelativeLayout.LayoutParams cover_rl_layout = (RelativeLayout.LayoutParams) cover_view.getLayoutParams();
        // One extra pixel on each side and one pixel higher puts the frame just outside the
        // caption area.
        cover_rl_layout.width = surfaceWidthPlayer + 2;
        cover_rl_layout.height = surfaceHeightPlayer + 2;
        cover_rl_layout.topMargin = text_draw_rl_layout.topMargin - 1;
        cover_view.setLayoutParams(cover_rl_layout);
        //处理封面边框
        RelativeLayout.LayoutParams cover_rl_layout_2 = (RelativeLayout.LayoutParams) cover_view2.getLayoutParams();
        cover_rl_layout_2.width = cover_rl_layout.width;
        cover_rl_layout_2.height = cover_rl_layout.height;
        cover_rl_layout_2.topMargin = cover_rl_layout.topMargin;
        cover_view2.setLayoutParams(cover_rl_layout_2);
        RelativeLayout.LayoutParams rl_layout_goldline = (RelativeLayout.LayoutParams) gold_line_view.getLayoutParams();
        rl_layout_goldline.width = text_draw_rl_layout.width;
        gold_line_view.setLayoutParams(rl_layout_goldline);
        RelativeLayout.LayoutParams text_draw_view_params = (RelativeLayout.LayoutParams) draw_text_view.getLayoutParams();
        text_draw_view_params.width = text_draw_rl_layout.width;
        text_draw_view_params.height = text_draw_rl_layout.height;
        draw_text_view.setLayoutParams(text_draw_view_params);
        // Caption hit tests and the indicator position add this offset, which is zero in this
        // layout.
        drawTextViewOffsetX = 0;
        draw_text_view.setViewWidth(text_draw_rl_layout.width);
        draw_text_view.setViewHeight(text_draw_rl_layout.height);
        // The shorter side of the caption area is the base for font sizing, so portrait and
        // landscape videos get comparable text.
        int height = text_draw_rl_layout.width > text_draw_rl_layout.height ? text_draw_rl_layout.height : text_draw_rl_layout.width;
        // Default caption style: medium size, centered, top position 0, white, XS letter spacing,
        // S line spacing, no shadow; the delete action resets to the same values.
        draw_text_view.setFontSizeType(height, VTContainerView.FontSizeType.M);
        draw_text_view.setAlignType(VTContainerView.AlignType.M);
        draw_text_view.setVerticalPos(0);
        draw_text_view.setTextColorType(VTContainerView.TextColorType.White);
        draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
        draw_text_view.setLineSpacingType(VTContainerView.LineSpacingType.S);
        draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
        // Snapshot the defaults so a cancel before any change returns to them.
        tempFontSizeType = draw_text_view.getFontSizeType();
        tempLineSpacingType = draw_text_view.getLineSpacingType();
        tempLetterSpacingType = draw_text_view.getLetterSpacingType();
    }

    @Override
    protected void initViewByData() {
        cover_note_anutv.getPaint().setFakeBoldText(true);
        cover_note_anutv.setText(getResources().getString(R.string.TEXT_SLIDE_TO_CHOOSE_COVER));
        // Must run before initAddTextEditLayout, which attaches mOnTextEditChangeListener created
        // here.
        bindListeners();
        initSurfaceViewDataLocation();
        //计算中线高度
        computeCenterLineHeight();
        computeBitmapLength();
        initTitleViewData();
        initAddTextEditLayout();
        // Playback uses one model covering the whole file from 0 to videoDuration, not the clip
        // list from the intent.
        LongVideosModel model = new LongVideosModel(0, mVideoPath, videoDuration);
        List<LongVideosModel> list = new ArrayList<>();
        list.add(model);
        mSurfaceView.setVideoModelList(list, null, new boolean[]{false, false});
        mSurfaceView.startGL("videocover");
        // Restoring last keeps the saved caption style from being replaced by the defaults set in
        // computeCenterLineHeight.
        if (mCurrentTextLongVideoModel != null) {
            restoreDrawTextView();
        }
    }

    /**
     * Copies every style attribute and the measured layout values from draw_text_view into the
     * caption model, creating it on first use; with no text the model is left as it was, and the
     * panel is closed either way.
     */
    private void confirmAddText() {
        if (draw_text_view.hasText()) {
            if (mCurrentTextLongVideoModel == null) {
                mCurrentTextLongVideoModel = new LongVideosModel(3);
            }
            mCurrentTextLongVideoModel.setVtHeight(draw_text_view.getViewHeight());
            mCurrentTextLongVideoModel.setTextAlignType(draw_text_view.getAlignType());
            mCurrentTextLongVideoModel.setTextLineSpacingType(draw_text_view.getLineSpacingType());
            mCurrentTextLongVideoModel.setTextColorType(draw_text_view.getTextColorType());
            mCurrentTextLongVideoModel.setTextFontSizeType(draw_text_view.getFontSizeType());
            mCurrentTextLongVideoModel.setTextLetterSpacingType(draw_text_view.getLetterSpacingType());
            mCurrentTextLongVideoModel.setTextShadowType(draw_text_view.getShadowType());
            mCurrentTextLongVideoModel.setTextVerticalPos(draw_text_view.getVerticalPos());
            mCurrentTextLongVideoModel.setTextContent(draw_text_view.getText().toString());
            mCurrentTextLongVideoModel.setTextTypeface(draw_text_view.getVtFontDesBean());
            mCurrentTextLongVideoModel.setTextColorType(draw_text_view.getTextColorType());

            mCurrentTextLongVideoModel.setTextSize(draw_text_view.getTextSize());
            mCurrentTextLongVideoModel.setShadowColor(draw_text_view.getShadowColor());
            mCurrentTextLongVideoModel.setLineSpacing(draw_text_view.getLineSpacing());
            mCurrentTextLongVideoModel.setLetterSpacing(draw_text_view.getLetterSpacing());
            mCurrentTextLongVideoModel.setVerticalPaddingSpacing(draw_text_view.getVerticalPaddingSpacing());
            mCurrentTextLongVideoModel.setyOffset(draw_text_view.getYOffset());
            mCurrentTextLongVideoModel.setRadius(draw_text_view.getRadius());
            mCurrentTextLongVideoModel.setShadowDx(draw_text_view.getShadowDx());
            mCurrentTextLongVideoModel.setShadowDy(draw_text_view.getShadowDy());
            mCurrentTextLongVideoModel.setFinalTexts(draw_text_view.getFinalTexts());
            mCurrentTextLongVideoModel.setStartY(draw_text_view.getStartY());
        }
        hideAddTextEditLayout();
    }

    //设置监听
    private void bindListeners() {
        // Only the add-text bar is handled; it opens text input prefilled with the current
        // caption.
        coverClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.cover_ll_add_text:
                        toTextInputActivity(mTextContent);
                        break;
                    default:
                        break;
                }
            }
        };
        /**
         * 编辑文字状态下，流控制事件
         */
        mOnTextEditChangeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTextEdit(v);
            }
        };
        /**
         * 底部控制栏点击事件
         */
        addTextControllerListener = v -> {
            switch (v.getId()) {
                case R.id.add_text_controller_title:
                    draw_text_view.setAlignType(VTContainerView.AlignType.M);
                    draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                    draw_text_view.setFontSizeType(VTContainerView.FontSizeType.XL4);
                    draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                    draw_text_view.setVerticalPos(0);
                    filter_addition_word_space_ring.setNowValue("XS");
                    filter_addition_size_ring.setNowValue("XL4");
                    //保存临时值
                    saveTextTempInfo();
                    setControlViewSelect(0);
                    break;
                case R.id.add_text_controller_chapter:
                    draw_text_view.setAlignType(VTContainerView.AlignType.L);
                    draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                    draw_text_view.setFontSizeType(VTContainerView.FontSizeType.XXL);
                    draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                    draw_text_view.setVerticalPos(0);
                    filter_addition_word_space_ring.setNowValue("XS");
                    filter_addition_size_ring.setNowValue("XXL");
                    saveTextTempInfo();
                    setControlViewSelect(1);
                    break;
                case R.id.add_text_controller_subtitle:
                    draw_text_view.setAlignType(VTContainerView.AlignType.M);
                    draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                    draw_text_view.setFontSizeType(VTContainerView.FontSizeType.S);
                    draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                    draw_text_view.setVerticalPos(10000);
                    filter_addition_word_space_ring.setNowValue("XS");
                    filter_addition_size_ring.setNowValue("S");
                    saveTextTempInfo();
                    setControlViewSelect(3);
                    break;
                case R.id.add_text_controller_info:
                    draw_text_view.setAlignType(VTContainerView.AlignType.L);
                    draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                    draw_text_view.setFontSizeType(VTContainerView.FontSizeType.M);
                    draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                    draw_text_view.setVerticalPos(10000);
                    filter_addition_word_space_ring.setNowValue("XS");
                    filter_addition_size_ring.setNowValue("M");
                    saveTextTempInfo();
                    setControlViewSelect(2);
                    break;
                case R.id.add_text_controller_reset:
                    draw_text_view.setAlignType(VTContainerView.AlignType.M);
                    draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                    draw_text_view.setFontSizeType(VTContainerView.FontSizeType.M);
                    draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                    draw_text_view.setVerticalPos(0);
                    filter_addition_word_space_ring.setNowValue("XS");
                    filter_addition_size_ring.setNowValue("M");
                    saveTextTempInfo();
                    resetControlViews();
                    break;
                default:
                    break;
            }
        };

        /**
         * 添加字幕监听
         */
        cover_ll_add_text.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // The touch listener gives press feedback while the click listener performs the action.
        cover_ll_add_text.setOnClickListener(coverClickListener);
        mGestureDetectorCompat = new GestureDetectorCompat(VideoCoverActivity.this, new GestureListener());
        mMoveGestureDetector = new MoveGestureDetector(VideoCoverActivity.this, new MoveListener());
        // On ACTION_DOWN with no caption text, or outside the caption, it returns false so the
        // rest of the gesture is not delivered; a press outside also confirms an open edit, and a
        // press inside opens the edit panel.
        View.OnTouchListener textDrawRlListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!TextUtil.isValidate(mTextContent)) {
                        //没有文字则不执行move事件
                        return false;
                    } else {
                        if (!draw_text_view.isOnTouchArea(event.getX(), event.getY(), drawTextViewOffsetX)) {
                            if (isEditAddText) {
                                isEditAddText = false;
                                confirmAddText();
                            }
                            return false;
                        } else {
                            if (!isEditAddText) {
                                showAddTextEditLayout();
                            }
                        }
                    }
                }

                //多点触控手势缩放
                if (event.getPointerCount() > 1) {
                    //进行了缩放操作
                    scaleLock = 2;
                } else {
                    // Dragging only works while the edit panel is shown, no pinch happened in this
                    // gesture, and no panel animation is running.
                    if (scaleLock <= 1
                            && filter_add_text_parent.getVisibility() == View.VISIBLE) {
                        //进行移动操作
                        if (canMove) {
                            // Exceptions from the move detector are caught so one bad event does
                            // not end the activity.
                            try {
                                mMoveGestureDetector.onTouchEvent(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // getAction() includes the pointer index, so ACTION_POINTER_2_UP and
                // ACTION_POINTER_2_DOWN match only the second finger; those show and hide the
                // scale icon.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指弹起
                    scaleLock--;
                    hideMoveIconView();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    text_finger_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_25_text_finger_move));
                    showMoveIconView();

                } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
                    //第二根手指弹起
                    hideScaleIconView();
                } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
                    text_finger_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_25_text_finger_scale));
                    showScaleIconView();
                }
                // Every event is also fed to the double-tap detector, and returning true keeps the
                // rest of the gesture coming.
                mGestureDetectorCompat.onTouchEvent(event);
                return true;
            }
        };
        text_draw_rl.setOnTouchListener(textDrawRlListener);
        //设置底部点击监听
        add_text_controller_title.setAlpha(0.3f);
        // All preset buttons start unselected at 0.3 alpha, and press feedback raises them to 1.0.
        add_text_controller_info.setAlpha(0.3f);
        add_text_controller_chapter.setAlpha(0.3f);
        add_text_controller_subtitle.setAlpha(0.3f);
        add_text_controller_reset.setAlpha(0.3f);
        add_text_controller_title.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.3f, 1.0f));
        add_text_controller_info.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.3f, 1.0f));
        add_text_controller_chapter.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.3f, 1.0f));
        add_text_controller_subtitle.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.3f, 1.0f));
        add_text_controller_reset.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false, 0.3f, 1.0f));
        add_text_controller_title.setOnClickListener(addTextControllerListener);
        add_text_controller_info.setOnClickListener(addTextControllerListener);
        add_text_controller_chapter.setOnClickListener(addTextControllerListener);
        add_text_controller_subtitle.setOnClickListener(addTextControllerListener);
        add_text_controller_reset.setOnClickListener(addTextControllerListener);
    }

    //设置流控制监听
    private void clickTextEdit(View v) {

        // Routes each caption option button; panels for size, color, spacing and shadow replace
        // the root row and set addTextClickId so confirm and cancel know what to close.
        switch (v.getId()) {
            case R.id.filter_addition_modify:
                toTextInputActivity(mTextContent);
                break;
            case R.id.filter_addition_font:
                // The font dialog is built once with the shared list and a height of screen minus
                // 40 dp; fonts loaded later appear because the same list is refilled.
                if (mVTFontDialog == null) {
                    if (mVTFontDesBeanList == null) {
                        mVTFontDesBeanList = new ArrayList<>();
                    }
                    mVTFontDialog = new VTFontDialog(getActivity(), mVTFontDesBeanList)
                            .builder(DensityUtil.getMetricsHeight(getApplicationContext()) - DensityUtil.dip2px(40))
                            .setCancelable(true)
                            .setOnFontClickListener(mOnFontClickListener);
                }
                if (mVTFontDialog != null) {
                    mVTFontDialog.show();
                }
                break;
            case R.id.filter_addition_size:
                // The root row is hidden first, so alphaEnterAndExit only fades the size panel in.
                filter_addition_root_hsv.setVisibility(View.GONE);
                filter_addition_size_ll.setVisibility(View.VISIBLE);
                addTextClickId = R.id.filter_addition_size;
                alphaEnterAndExit(filter_addition_size_ll, filter_addition_root_hsv);
                //字号
                VTContainerView.FontSizeType fontSizeType;
                // The current size comes from the saved caption when there is one, otherwise from
                // the live view.
                if (mCurrentTextLongVideoModel == null) {
                    fontSizeType = draw_text_view.getFontSizeType();
                } else {
                    fontSizeType = mCurrentTextLongVideoModel.getTextFontSizeType();
                }

                // Panel positions follow enum declaration order, so a chosen index p maps straight
                // to fontSizeTypes[p] and to fontSizeList.get(p).
                final VTContainerView.FontSizeType[] fontSizeTypes = VTContainerView.FontSizeType.values();
                final List<String> fontSizeList = new ArrayList<>();
                for (VTContainerView.FontSizeType fontSizeType2 : fontSizeTypes) {
                    fontSizeList.add(fontSizeType2.name());
                }
                vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_FONTSIZE), getTextName(fontSizeType.ordinal())));
                vt_textsize.setHintText(fontSizeList.size(), fontSizeList.indexOf(fontSizeType.name()));
                vt_textsize.setId(R.id.filter_addition_size);
                // A choice is applied to the caption at once, remembered for the ring on confirm,
                // and clears the preset highlight because the style no longer matches a preset.
                vt_textsize.setOnChooseChangeListener(p -> {
                    vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_FONTSIZE), getTextName(p)));
                    draw_text_view.setFontSizeType(fontSizeTypes[p]);
                    lastTextChangeString = fontSizeList.get(p);
                    resetControlViews();
                });
                break;
            case R.id.filter_addition_color:
                addTextClickId = R.id.filter_addition_color;
                filter_addition_root_hsv.setVisibility(View.GONE);
                filter_addition_color_ll.setVisibility(View.VISIBLE);
                alphaEnterAndExit(filter_addition_color_ll, filter_addition_root_hsv);
                // Only two swatches exist and the TextColorType ordinal is used as the swatch
                // index, so ordinal 0 is the first swatch and getColorName names 0 white and
                // anything else black.
                VTContainerView.TextColorType textColorType = draw_text_view.getTextColorType();
                final VTContainerView.TextColorType[] textColorTypes = VTContainerView.TextColorType.values();
                final List<Integer> colors = new ArrayList<>();
                colors.add(Color.parseColor("#EEEEEE"));
                colors.add(Color.parseColor("#131211"));
                vt_color_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_COLOR), getColorName(textColorType.ordinal())));
                vt_colorchoose.setColorOfCircle(colors, textColorType.ordinal());
                vt_colorchoose.setOnChooseChangeListener(p -> {
                    vt_color_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_COLOR), getColorName(p)));
                    draw_text_view.setTextColorType(textColorTypes[p]);
                });
                break;
            // Reuses the size panel for letter spacing, reading the live view's value rather than
            // the saved model's.
            case R.id.filter_addition_word_space:
                filter_addition_root_hsv.setVisibility(View.GONE);
                filter_addition_size_ll.setVisibility(View.VISIBLE);
                addTextClickId = R.id.filter_addition_word_space;

                alphaEnterAndExit(filter_addition_size_ll, filter_addition_root_hsv);
                //字间距
                VTContainerView.LetterSpacingType letterSpacingTypeSpacing = draw_text_view.getLetterSpacingType();

                final VTContainerView.LetterSpacingType[] textLetterSpacingTypes = VTContainerView.LetterSpacingType.values();
                final List<String> textLetterSpacingNameList = new ArrayList<>();
                for (VTContainerView.LetterSpacingType spacingType : textLetterSpacingTypes) {
                    textLetterSpacingNameList.add(spacingType.name());
                }
                vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_TRACKING), getTextName(letterSpacingTypeSpacing.ordinal())));
                vt_textsize.setHintText(textLetterSpacingNameList.size(), textLetterSpacingNameList.indexOf(letterSpacingTypeSpacing.name()));
                vt_textsize.setId(R.id.filter_addition_word_space);
                vt_textsize.setOnChooseChangeListener(p -> {
                    vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_TRACKING), getTextName(p)));
                    draw_text_view.setLetterSpacingType(textLetterSpacingTypes[p]);
                    lastTextChangeString = textLetterSpacingNameList.get(p);
                    resetControlViews();
                });
                break;
            // Line spacing reads the saved model when there is one; unlike size and letter spacing
            // it does not record lastTextChangeString, so confirm leaves the rings unchanged.
            case R.id.filter_addition_line_space:
                filter_addition_root_hsv.setVisibility(View.GONE);
                filter_addition_size_ll.setVisibility(View.VISIBLE);
                addTextClickId = R.id.filter_addition_line_space;
                alphaEnterAndExit(filter_addition_size_ll, filter_addition_root_hsv);
                VTContainerView.LineSpacingType lineSpacingType;
                if (mCurrentTextLongVideoModel != null) {
                    lineSpacingType = mCurrentTextLongVideoModel.getTextLineSpacingType();
                } else {
                    lineSpacingType = draw_text_view.getLineSpacingType();
                }

                final VTContainerView.LineSpacingType[] lineSpacingTypes = VTContainerView.LineSpacingType.values();
                final List<String> lineSpacingNameList = new ArrayList<>();
                for (VTContainerView.LineSpacingType spacingType : lineSpacingTypes) {
                    lineSpacingNameList.add(spacingType.name());
                }
                vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_LINESPACING), getTextName(lineSpacingType.ordinal())));
                vt_textsize.setHintText(lineSpacingNameList.size(), lineSpacingNameList.indexOf(lineSpacingType.name()));
                vt_textsize.setId(R.id.filter_addition_line_space);
                vt_textsize.setOnChooseChangeListener(p -> {
                    vt_textsize_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_LINESPACING), getTextName(p)));
                    draw_text_view.setLineSpacingType(lineSpacingTypes[p]);
                    resetControlViews();
                });
                break;
            // The current shadow ordinal selects which icon clickShadder highlights; clickShadder
            // also re-applies that same type.
            case R.id.filter_addition_shader:
                filter_addition_root_hsv.setVisibility(View.GONE);
                filter_addition_shader_ll.setVisibility(View.VISIBLE);
                addTextClickId = R.id.filter_addition_shader;
                alphaEnterAndExit(filter_addition_shader_ll, filter_addition_root_hsv);
                VTContainerView.ShadowType shadowTypeView = draw_text_view.getShadowType();
                switch (shadowTypeView.ordinal()) {
                    case 0:
                        clickShadder(vt_shader_1);
                        break;
                    case 1:
                        clickShadder(vt_shader_2);
                        break;
                    case 2:
                        clickShadder(vt_shader_3);
                        break;
                    case 3:
                        clickShadder(vt_shader_4);
                        break;
                    case 4:
                        clickShadder(vt_shader_5);
                        break;
                    case 5:
                        clickShadder(vt_shader_6);
                        break;
                }
                break;
            // Delete empties the text and restores the default style, then closes the panel; the
            // saved model stays until saveLongPictures sees empty text and drops it.
            case R.id.filter_addition_delete:
                mTextContent = "";
                draw_text_view.setText(mTextContent);
                draw_text_view.setFontSizeType(VTContainerView.FontSizeType.M);
                draw_text_view.setAlignType(VTContainerView.AlignType.M);
                draw_text_view.setVerticalPos(0);
                draw_text_view.setTextColorType(VTContainerView.TextColorType.White);
                draw_text_view.setLetterSpacingType(VTContainerView.LetterSpacingType.XS);
                draw_text_view.setLineSpacingType(VTContainerView.LineSpacingType.S);
                draw_text_view.setShadowType(VTContainerView.ShadowType.NONE);
                saveTextTempInfo();
                hideAddTextEditLayout();
                break;
        }
    }

    /**
     * Maps a panel index to its size label: 0 to 6 pick XS, S, M, L, XL, XXL and 3XS, and any
     * other value gives 4XL.
     */
    private String getTextName(int p) {
        switch (p) {
            case 0:
                return getString(R.string.TEXT_SIZE_XS);
            case 1:
                return getString(R.string.TEXT_SIZE_S);
            case 2:
                return getString(R.string.TEXT_SIZE_M);
            case 3:
                return getString(R.string.TEXT_SIZE_L);
            case 4:
                return getString(R.string.TEXT_SIZE_XL);
            case 5:
                return getString(R.string.TEXT_SIZE_XXL);
            case 6:
                return getString(R.string.TEXT_SIZE_3XS);
            default:
                return getString(R.string.TEXT_SIZE_4XL);
        }
    }

    //显示指示的View
    private void showMoveIconView() {
        // Positions the indicator before fading it in, so it never appears at a stale location.
        iconLocation();
        //开启动画
        openTextFingerViewAnimation();
    }

    //隐藏指示通知Viiew
    private void hideMoveIconView() {
        //停止动画
        closeTextFingerViewAnimation();
    }

    //显示指示的View
    private void showScaleIconView() {
        // Same steps as showMoveIconView; the caller has already swapped in the scale icon.
        iconLocation();
        //开启动画
        openTextFingerViewAnimation();
    }

    //隐藏指示通知Viiew
    private void hideScaleIconView() {
        //停止动画
        closeTextFingerViewAnimation();
    }

    /**
     * Fades the finger indicator in over 200 ms and dims the caption to 0.7; it skips when the
     * indicator is already visible or there is no text, and the guide line appears only for a
     * centered caption.
     */
    private void openTextFingerViewAnimation() {
        if (text_finger_iv.getVisibility() == View.VISIBLE
                || draw_text_view.getText() == null || draw_text_view.getText().length() == 0) {
            return;
        }
        text_finger_iv.setAlpha(0f);
        if (isTextCenter) {
            gold_line_view.setVisibility(View.VISIBLE);
        }
        isFingerOpenAnimation = true;
        ViewPropertyAnimator.animate(text_finger_iv).alpha(1f).setDuration(200).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                text_finger_iv.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(draw_text_view).alpha(0.7f).setDuration(200).start();
            }
        }).start();
    }

    /**
     * Runs only after an open animation set the flag; it fades the indicator out, hides the guide
     * line at once, restores caption alpha and sets the indicator GONE when the fade ends.
     */
    private void closeTextFingerViewAnimation() {
        if (!isFingerOpenAnimation) {
            return;
        }
        isFingerOpenAnimation = false;
        text_finger_iv.setAlpha(1f);
        gold_line_view.setVisibility(View.GONE);
        ViewPropertyAnimator.animate(text_finger_iv).alpha(0f).setDuration(200).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewPropertyAnimator.animate(draw_text_view).alpha(1f).setDuration(200).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                text_finger_iv.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Centers the 25 dp indicator on the caption center; with 25 dp = 75 px the half is 37
     * (integer division), so a center of (300, 200) gives margins (263 + offset, 163).
     */
    private void iconLocation() {
        draw_text_view.geticonLocations((centerX, centerY, isCenter) -> {
            isTextCenter = isCenter;
            int centerXX = centerX - DensityUtil.dip2px(25) / 2;
            int centerYY = centerY - DensityUtil.dip2px(25) / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text_finger_iv.getLayoutParams();
            layoutParams.leftMargin = centerXX + drawTextViewOffsetX;
            layoutParams.topMargin = centerYY;
            text_finger_iv.setLayoutParams(layoutParams);
            // The guide line shows only when the caption is centered and the indicator is already
            // visible.
            if (isCenter) {
                if (text_finger_iv.getVisibility() == View.VISIBLE) {
                    gold_line_view.setVisibility(View.VISIBLE);
                } else {
                    gold_line_view.setVisibility(View.GONE);
                }
            } else {
                gold_line_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The title view calls finishClick on this activity when the user finishes.
     */
    private void initTitleViewData() {
        cover_title_ctv.setTitleCallback(this);
    }

    /**
     * 获取视频封面与长视频字幕相关数据
     */
    private void getVideoCoverAndLongPicture() {
        // Playback is stopped before frames are rendered from the same playlist, then the clip
        // segment containing currentTime is found: with one clip it is 0 to that clip's duration
        // in microseconds, otherwise it runs from the previous clip's start to the first clip
        // starting after currentTime.
        mSurfaceView.stopLongVideo();
        long start = 0;
        long end = 0;
        int modelCount = mVideoModels.size();
        if (modelCount == 1) {
            //只有一个视频文件
            start = 0;
            end = mVideoModels.get(0).getCurrentDuration() * 1000L;
        } else {
            //查找当前时间所在的片段
            for (int i = 1; i < modelCount; i++) {
                // Clip 0 is never tested, because a time before clip 1 is already covered by clip
                // 0's range in the i = 1 step.
                LongVideosModel model = mVideoModels.get(i);
                long modelStart = model.getTimeLineStartTimeUs();
                if (currentTime < modelStart) {
                    LongVideosModel lastModel = mVideoModels.get(i - 1);
                    start = lastModel.getTimeLineStartTimeUs();
                    end = modelStart;
                    break;
                }
            }
            // No later clip start was found, so the time is in the last clip and the segment runs
            // to the video end.
            if (end == 0 && modelCount > 1) {
                start = mVideoModels.get(modelCount - 1).getTimeLineStartTimeUs();
                end = videoDuration * 1000;
            }
        }
        //以当前时间为中心取1.5秒区间，并限制在所在片段及视频时长之内
        long rangeStart = currentTime - 750000;
        long rangeEnd = currentTime + 750000;
        // Example: currentTime 5,000,000 in segment 4,000,000 to 10,000,000 keeps the window
        // 4,250,000 to 5,750,000; at 9,600,000 the end overflows, so the window becomes 8,500,000
        // to 10,000,000.
        if (rangeEnd > end) {
            rangeStart = end - 1500000;
        } else {
            end = rangeEnd;
        }
        if (rangeStart < start) {
            end = start + 1500000;
        } else {
            start = rangeStart;
        }
        // A window past the video end is pinned to end at the last microsecond and reach 1.5 s
        // back.
        if (end > videoDuration * 1000) {
            end = videoDuration * 1000;
            start = end - 1500000;
        }
        // A negative start is raised to 0, shortening the window; for a 1 s video the span becomes
        // 1,000,000 and 10 frames.
        long incomeStart = 0;
        if (start >= 0) {
            incomeStart = start;
        }
        long spaceTime = end - incomeStart;
        // One strip frame per 100,000 µs, so a full 1.5 s window gives 15 frames.
        int pictureCnt = (int) (spaceTime / 100000);
        long finalStart = incomeStart;
        // The pool task returns at once while this plain thread does the rendering, saving and
        // final event.
        new Thread() {
            @Override
            public void run() {
                super.run();

                Playlist playlistEGL = mSurfaceView.getLongVideoPlaylist();

                // The EGL context belongs to this thread and is released in finally even if saving
                // throws; the strip rendering after it does not use this helper.
                EGL10Helper eglHelper = EGL10Helper.create("coverBitmap");
                try {
                    LogUtil.d("CoverTime", String.format("mCurrentTime : %s", currentTime));
                    // With caption text, the same style copy as confirmAddText is made and the
                    // caption is rendered at video resolution, then added to the playlist across
                    // the whole duration.
                    if (!"".equals(mTextContent) && draw_text_view != null) {
                        if (mCurrentTextLongVideoModel == null) {
                            mCurrentTextLongVideoModel = new LongVideosModel(3);
                        }
                        mCurrentTextLongVideoModel.setVtHeight(draw_text_view.getViewHeight());
                        mCurrentTextLongVideoModel.setTextAlignType(draw_text_view.getAlignType());
                        mCurrentTextLongVideoModel.setTextLineSpacingType(draw_text_view.getLineSpacingType());
                        mCurrentTextLongVideoModel.setTextColorType(draw_text_view.getTextColorType());
                        mCurrentTextLongVideoModel.setTextFontSizeType(draw_text_view.getFontSizeType());
                        mCurrentTextLongVideoModel.setTextLetterSpacingType(draw_text_view.getLetterSpacingType());
                        mCurrentTextLongVideoModel.setTextShadowType(draw_text_view.getShadowType());
                        mCurrentTextLongVideoModel.setTextVerticalPos(draw_text_view.getVerticalPos());
                        mCurrentTextLongVideoModel.setTextContent(draw_text_view.getText().toString());
                        mCurrentTextLongVideoModel.setTextTypeface(draw_text_view.getVtFontDesBean());
                        mCurrentTextLongVideoModel.setTextColorType(draw_text_view.getTextColorType());

                        mCurrentTextLongVideoModel.setTextSize(draw_text_view.getTextSize());
                        mCurrentTextLongVideoModel.setShadowColor(draw_text_view.getShadowColor());
                        mCurrentTextLongVideoModel.setLineSpacing(draw_text_view.getLineSpacing());
                        mCurrentTextLongVideoModel.setLetterSpacing(draw_text_view.getLetterSpacing());
                        mCurrentTextLongVideoModel.setVerticalPaddingSpacing(draw_text_view.getVerticalPaddingSpacing());
                        mCurrentTextLongVideoModel.setyOffset(draw_text_view.getYOffset());
                        mCurrentTextLongVideoModel.setRadius(draw_text_view.getRadius());
                        mCurrentTextLongVideoModel.setShadowDx(draw_text_view.getShadowDx());
                        mCurrentTextLongVideoModel.setShadowDy(draw_text_view.getShadowDy());
                        mCurrentTextLongVideoModel.setFinalTexts(draw_text_view.getFinalTexts());
                        mCurrentTextLongVideoModel.setStartY(draw_text_view.getStartY());

                        Bitmap textBitmap = mCurrentTextLongVideoModel.getTextBitmap(getActivity(), mVideoWidth, mVideoHeight);
                        if (textBitmap != null) {
                            float infos[] = mCurrentTextLongVideoModel.getTextSizeInfo(textBitmap, mVideoWidth, mVideoHeight);
                            // zIndex 1000 draws the caption above the video, and the output
                            // rectangle and alpha come from infos[0..3] and infos[4] of
                            // getTextSizeInfo.
                            playlistEGL.add(textBitmap, 0L, 0L, videoDuration * 1000, Player.AspectMode.RENDER_CROP)
                                    .setZIndex(1000)
                                    .setOutputRect(infos[0], infos[1], infos[2], infos[3])
                                    .setAlpha(infos[4]);
                        }
                    }
                    //生成封面，并保存
                    saveCover(eglHelper, currentTime, mVideoWidth, mVideoHeight, savePreviewPath, playlistEGL);
                    // Only with storage permission is the cover also copied to the photo folder
                    // under a timestamp name and passed to the media scanner so galleries list it.
                    if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        String path = Config.getPhotoSavePath() + System.currentTimeMillis() + ".jpg";
                        FileUtil.copyFile(savePreviewPath, path);
                        MediaScannerConnection.scanFile(App.getContext(), new String[]{path}, null, null);
                    }
                } finally {
                    eglHelper.release();
                }
                // Strip frame size comes from FilterViewUtils; adding value % 2 rounds odd sizes
                // up, e.g. 721 becomes 722 while 720 stays.
                int[] widthAndHeight = FilterViewUtils.getUploadVideoLongBitmapsWidthHeight(mVideoWidth, mVideoHeight);
                int longVideoBitmapWidth = widthAndHeight[0];
                int longVideoBitmapHeight = widthAndHeight[1];
                //保证宽高为双数
                longVideoBitmapWidth = longVideoBitmapWidth + longVideoBitmapWidth % 2;
                longVideoBitmapHeight = longVideoBitmapHeight + longVideoBitmapHeight % 2;
                saveLongPictures(finalStart, pictureCnt, longVideoBitmapWidth, longVideoBitmapHeight, 0, playlistEGL);
            }
        }.start();
    }

    /**
     * 生成单张位图的方法
     */
    private void saveCover(EGL10Helper eglHelper, long timeStamp, int width, int height, String path, Playlist playlistEGL) {
        // Renders the frame at timeStamp at the given size, with the playlist's caption overlay,
        // straight to path.
        new HashMap<>();
        mSurfaceView.saveLongVideoPreviewPicture(timeStamp, width, height, path, playlistEGL);
    }

    /**
     * 生成长图与短图的方法
     */
    private void saveLongPictures(long start, int pictureCnt, int width, int height, long skippedTime, Playlist playlistEGL) {
        // Crops each rendered frame to a square of side min(width, height, 400), stacks the crops
        // down a 400 px wide bitmap and 200 px copies down a 200 px wide one, writes both as JPEG,
        // then posts the save event and finishes; an empty result returns before any of that.
        List<Bitmap> bitmaps = mSurfaceView.getVideoLongBitmaps(start, pictureCnt, width, height, skippedTime, playlistEGL);
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        // Each column is pictureCnt squares tall, e.g. 15 frames give 400 × 6000 and 200 × 3000,
        // in RGB_565 as there is no alpha.
        Bitmap longBitmap = Bitmap.createBitmap(400, (int) (400.0f * pictureCnt), Bitmap.Config.RGB_565);
        Canvas longCanvas = new Canvas(longBitmap);
        Bitmap shortBitmap = Bitmap.createBitmap(200, (int) (200.0f * pictureCnt), Bitmap.Config.RGB_565);
        Canvas shortCanvas = new Canvas(shortBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The crop start is half the size difference on the longer axis, e.g. a 720 × 1280 frame
        // gives sy = 280 and sx = 0.
        int sy = 0;
        int sx = 0;
        if (width > height) {
            sx = (int) ((width - height) * 1.0f / 2.0f);
        } else {
            sy = (int) ((height - width) * 1.0f / 2.0f);
        }

        // offsetX is the vertical position in the 400 px column and offsetY the vertical position
        // in the 200 px column, stepping 400 and 200 per frame.
        int offsetY = 0;
        int offsetX = 0;
        for (int i = 0; i < pictureCnt; i++) {
            Bitmap bitmap = bitmaps.get(i);
            // A missing frame is skipped, leaving its slot blank while later frames still use the
            // next offsets.
            if (bitmap == null) {
                continue;
            }
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            float min = Math.min(bWidth, bHeight);
            //最大截取400
            if (!(400.0f > min)) {
                // For a 720 × 1280 frame min is 720, so the crop is 400 and starts at (0, 280),
                // which fits inside the frame.
                min = 400.0f;
            }
            int w = (int) min;
            //越界处理
            if (sx + w > bWidth) {
                // Pulls the crop back inside the frame when it would overrun; sx and sy are not
                // reset, so the adjusted start carries on to later frames.
                sx = bWidth - w;
            }
            if (sy + w > bHeight) {
                sy = bHeight - w;
            }
            Bitmap croped = Bitmap.createBitmap(bitmap, Math.max(0, sx), Math.max(0, sy), w, w, null, false);
            longCanvas.drawBitmap(croped, 0, offsetX, paint);
            Bitmap shortBitmap2 = Bitmap.createScaledBitmap(croped, 200, 200, true);
            shortCanvas.drawBitmap(shortBitmap2, 0, offsetY, paint);
            offsetY += 200.0f;
            croped.recycle();
            shortBitmap2.recycle();
            offsetX += 400.0f;
        }
        // Both strips are written as JPEG at quality 92 to the paths from VideoCoverInfo.
        FileUtil.writeJPGFileToDisk(saveLongPicturesPath, longBitmap, 92, true);
        FileUtil.writeJPGFileToDisk(saveShortPicturesPath, shortBitmap, 92, true);

        // Removing from the back while recycling empties the list and frees every rendered frame.
        for (int i=bitmaps.size()-1; i>=0; i--) {
            Bitmap bitmap = bitmaps.remove(i);
            BitmapUtil.recycleBitmap(bitmap);
        }
        // With no caption text the model is dropped, so the event tells the receiver there is no
        // caption.
        if (!TextUtil.isValidate(mTextContent)) {
            mCurrentTextLongVideoModel = null;
        }
        // The receiver gets the "videocover" tag and the caption model, then this activity closes.
        EventBus.getDefault().post(new VideoSavingEvent("videocover", mCurrentTextLongVideoModel));
        getActivity().finish();
    }

    /**
     * 初始化封面数据
     */
    private void initSurfaceViewDataLocation() {
        // The surface fills the area between the title and the bottom bar, 20 dp narrower than the
        // screen; the two data-type arguments are passed as they are.
        mSurfaceView.setDataType(2, 4);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        int mCoverTitleHeight = (int) getResources().getDimension(R.dimen.cover_title_view_height);
        int mCoverBottomHeight = (int) getResources().getDimension(R.dimen.cover_bottom_view_height);
        int coverBotoomHeight = mScreenHeight - mCoverTitleHeight - mCoverBottomHeight;
        layoutParams.width = mScreenWidth - DensityUtil.dip2px(20);
        layoutParams.height = coverBotoomHeight;
        layoutParams.topMargin = mCoverTitleHeight;
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Resumes analytics, restores the player position and asks for the player to be set up again
     * before resuming, and resumes thumbnail loading.
     */
    @Override
    protected void onResumeData() {
        MobclickAgent.onPageStart(VideoCoverActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        if (mSurfaceView != null) {
            mSurfaceView.setPlaybackPercent(playbackPercent);
            // Player setup is requested again on every resume because onPauseData stops playback.
            mSurfaceView.shouldInitPlayer = true;
            mSurfaceView.setVideoPauseOrResume(true);
        }
        if (coverAdapter != null) {
            coverAdapter.resume();
        }
    }

    /**
     * Playback is stopped on pause unless the pause comes from opening text input, and the flag is
     * cleared so the next pause stops it.
     */
    @Override
    protected void onPauseData() {
        MobclickAgent.onPageEnd(VideoCoverActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (!isIntentText) {
            mSurfaceView.stopLongVideo();
        }
        isIntentText = false;
        if (coverAdapter != null) {
            coverAdapter.pause();
        }
    }

    /**
     * Unregistering matches the register in initData so no text events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (coverAdapter != null) {
            coverAdapter.release();
        }
    }

    /**
     * Runs the render-and-save job on the priority pool with priority 8, keeping it off the main
     * thread.
     */
    @Override
    public void finishClick() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            @Override
            public void run() {
                getVideoCoverAndLongPicture();
            }
        });
    }


    /**
     * Does nothing if the panel is already visible; otherwise it marks editing, puts the caption
     * in edit mode only when it has text, shows line spacing only for multi-line text, re-centers
     * the option row and animates the panel in.
     */
    private void showAddTextEditLayout() {
        if (cover_ll_edit_addition.getVisibility() == View.VISIBLE) {
            return;
        }
        isEditAddText = true;
        if (draw_text_view != null) {
            hasTextBeforeShow = draw_text_view.hasText();
            if (hasTextBeforeShow) {
                draw_text_view.setEdit(true);
            }
        }
        showAddTextControlLayout();
        if (draw_text_view != null) {
            if (draw_text_view.isMultiLines()) {
                filter_addition_line_space.setVisibility(View.VISIBLE);
            } else {
                filter_addition_line_space.setVisibility(View.GONE);
            }
        } else {
            filter_addition_line_space.setVisibility(View.GONE);
        }
        // Runs after the line-spacing visibility change because the button count decides the row's
        // leading space.
        calculateAddTextViewPos();
        filter_add_text_parent.setVisibility(View.VISIBLE);
        doAnim(true);
    }

    private void showAddTextControlLayout() {
    }

    /**
     * Animates the panel over 200 ms while shrinking or shifting the preview out of its way;
     * filterScale is computed once, from the space left after 140 dp + 60 dp + title height.
     */
    private void doAnim(boolean isShow) {
        canMove = false;
        if (filterScale == 0) {
            int mCoverTitleHeight = (int) getResources().getDimension(R.dimen.cover_title_view_height);
            int bottomRlHeight = DensityUtil.dip2px(140) + DensityUtil.dip2px(60) + mCoverTitleHeight;
            int bottomRest = mScreenHeight - bottomRlHeight;
            RelativeLayout.LayoutParams text_draw_rl_layout = (RelativeLayout.LayoutParams) text_draw_rl.getLayoutParams();

            // A tall caption area is scaled to fit, e.g. 1000 px left for a 1500 px area gives
            // 0.667; otherwise the expression reduces to minus the title height, so the preview
            // moves up by that many pixels instead.
            if (text_draw_rl_layout.height >= bottomRest) {
                filterScale = bottomRest * 1.0f / text_draw_rl_layout.height;
            } else {
                int topMargin = text_draw_rl_layout.topMargin;
                RelativeLayout.LayoutParams add_text_controller_layout = (RelativeLayout.LayoutParams) cover_ll_add_text.getLayoutParams();
                int drawMax = (int) (add_text_controller_layout.topMargin - mCoverTitleHeight - text_draw_rl_layout.height * 1.0f) - topMargin;
                filterScale = drawMax;
            }
        }

        ValueAnimator animator;
        if (isShow) {
            cover_ll_edit_addition.setVisibility(View.VISIBLE);
            cover_rl_edit_addition.setAlpha(0);
            AnimationUtil.alphaAnimate(cover_rl_edit_addition, 1, 200, null);
            // The root frame's top margin goes from 140 dp to 0, sliding the options up, and
            // hiding reverses it.
            animator = ValueAnimator.ofInt(DensityUtil.dip2px(140), 0);
            if (filterScale >= 0) {
                // Pivot Y 0 makes scaling shrink toward the top edge, so the preview stays under
                // the title.
                if (mSurfaceView.getPivotY() != 0) {
                    mSurfaceView.setPivotY(0);
                    text_draw_rl.setPivotY(0);
                    cover_view.setPivotY(0);
                    cover_view2.setPivotY(0);
                }
                AnimationUtil.alphaAnimate(cover_ll_add_text, 0, 200, null);
                AnimationUtil.scaleAnimate(mSurfaceView, filterScale, filterScale, 200, null);
                AnimationUtil.scaleAnimate(text_draw_rl, filterScale, filterScale, 200, null);
                AnimationUtil.scaleAnimate(cover_view2, filterScale, filterScale, 200, null);

                AnimationUtil.scaleAnimate(cover_view, filterScale, filterScale, 200, new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        canMove = true;
                    }
                });
            } else {
                AnimationUtil.translateAnimate(mSurfaceView, 0, filterScale, 200, null);
                AnimationUtil.translateAnimate(text_draw_rl, 0, filterScale, 200, null);
                AnimationUtil.translateAnimate(cover_view2, 0, filterScale, 200, null);
                AnimationUtil.translateAnimate(cover_view, 0, filterScale, 200, new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //动画完毕才设置为true
                        canMove = true;
                    }
                });
            }
        } else {
            cover_ll_edit_addition.setVisibility(View.VISIBLE);
            cover_rl_edit_addition.setAlpha(1);
            // On hide, the containers become GONE and dragging is re-enabled only after the fade
            // ends.
            AnimationUtil.alphaAnimate(cover_rl_edit_addition, 0, 200, new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cover_ll_edit_addition.setVisibility(View.GONE);
                    filter_add_text_parent.setVisibility(View.GONE);
                    canMove = true;
                }
            });
            animator = ValueAnimator.ofInt(0, DensityUtil.dip2px(140));
            if (filterScale >= 0) {
                AnimationUtil.alphaAnimate(cover_ll_add_text, 1, 200, null);
                AnimationUtil.scaleAnimate(mSurfaceView, 1, 1, 200, null);
                AnimationUtil.scaleAnimate(text_draw_rl, 1, 1, 200, null);
                AnimationUtil.scaleAnimate(cover_view, 1, 1, 200, null);
                AnimationUtil.scaleAnimate(cover_view2, 1, 1, 200, null);
            } else {
                AnimationUtil.translateAnimate(mSurfaceView, 0, 0, 200, null);
                AnimationUtil.translateAnimate(text_draw_rl, 0, 0, 200, null);
                AnimationUtil.translateAnimate(cover_view, 0, 0, 200, null);
                AnimationUtil.translateAnimate(cover_view2, 0, 0, 200, null);
            }
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filter_addition_root_fl.getLayoutParams();
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                filter_addition_root_fl.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    private void calculateAddTextViewPos() {
        // The spacer width is the leading space that centers the visible option buttons.
        int left = getAddTextOptionLeft();
        ViewGroup.LayoutParams layoutParams = filter_addition_empty.getLayoutParams();
        layoutParams.width = left;
        filter_addition_empty.setLayoutParams(layoutParams);
    }

    private int getAddTextOptionLeft() {
        // Each visible option takes 44 dp with 10 dp between; half the leftover width is returned,
        // or 20 dp when 40 dp or less remains. At 3 px per dp on a 1080 px screen, 5 buttons leave
        // 1080 - 660 - 120 = 300, giving 150, while 10 buttons overflow and give 60.
        int visibleCount = 0;
        if (filter_addition_modify != null && filter_addition_modify.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_font != null && filter_addition_font.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_size != null && filter_addition_size.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_color != null && filter_addition_color.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_shader != null && filter_addition_shader.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_word_space != null && filter_addition_word_space.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_line_space != null && filter_addition_line_space.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_align != null && filter_addition_align.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_loc != null && filter_addition_loc.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (filter_addition_delete != null && filter_addition_delete.getVisibility() == View.VISIBLE) {
            visibleCount++;
        }
        if (visibleCount == 0) {
            return 0;
        }
        int itemsWidth = DensityUtil.getMetricsWidth(this) - DensityUtil.dip2px(44) * visibleCount - DensityUtil.dip2px(10) * (visibleCount - 1);
        if (itemsWidth > DensityUtil.dip2px(40)) {
            return itemsWidth / 2;
        } else {
            return DensityUtil.dip2px(20);
        }
    }

    /**
     * 重置底部控制栏的alpha
     */
    private void resetControlViews() {
        // Only the four presets are dimmed; the reset button keeps its own alpha.
        add_text_controller_title.setAlpha(0.3f);
        add_text_controller_chapter.setAlpha(0.3f);
        add_text_controller_subtitle.setAlpha(0.3f);
        add_text_controller_info.setAlpha(0.3f);
    }

    /**
     * 添加字幕
     */
    private void initAddTextEditLayout() {
        // Inflates the edit panel once, caches its views, fills both rings, and wires the option,
        // shadow, confirm and cancel buttons; later calls return at once.
        if (video_filter_add_text_vs == null) {
            return;
        }

        filter_add_text_parent = video_filter_add_text_vs.inflate();
        //拦截触屏事件
        filter_add_text_parent.setOnClickListener(v -> {});
        // Clicks on the panel are consumed, and the stub is cleared so it is not inflated twice.
        video_filter_add_text_vs = null;
        filter_addition_root_hsv = filter_add_text_parent.findViewById(R.id.filter_addition_root_hsv);
        filter_addition_root_fl = filter_add_text_parent.findViewById(R.id.filter_addition_root_fl);
        filter_addition_bottom_ll = filter_add_text_parent.findViewById(R.id.filter_addition_bottom_ll);
        //编辑区域
        filter_addition_parent = filter_addition_root_hsv.findViewById(R.id.filter_addition_parent);
        filter_addition_modify = filter_addition_root_hsv.findViewById(R.id.filter_addition_modify);
        filter_addition_empty = filter_addition_root_hsv.findViewById(R.id.filter_addition_empty);
        filter_addition_font = filter_addition_root_hsv.findViewById(R.id.filter_addition_font);
        filter_addition_size = filter_addition_root_hsv.findViewById(R.id.filter_addition_size);
        filter_addition_color = filter_addition_root_hsv.findViewById(R.id.filter_addition_color);
        filter_addition_word_space = filter_addition_root_hsv.findViewById(R.id.filter_addition_word_space);
        filter_addition_word_space_ring = (RingBackgroundView) filter_addition_root_hsv.findViewById(R.id.filter_addition_word_space_ring);
        //字号
        filter_addition_size_ring = (RingBackgroundView) filter_addition_root_hsv.findViewById(R.id.filter_addition_size_ring);
        // The word-space ring is filled with LineSpacingType names, and the size ring with
        // FontSizeType names.
        final VTContainerView.LineSpacingType[] textLetterSpacingTypes = VTContainerView.LineSpacingType.values();
        final List<String> textLetterSpacingNameList = new ArrayList<>();
        for (VTContainerView.LineSpacingType spacingType : textLetterSpacingTypes) {
            textLetterSpacingNameList.add(spacingType.name());
        }
        filter_addition_word_space_ring.setData(textLetterSpacingNameList);

        final VTContainerView.FontSizeType[] fontSizeTypes = VTContainerView.FontSizeType.values();
        final List<String> fontSizeList = new ArrayList<>();
        for (VTContainerView.FontSizeType fontSizeType2 : fontSizeTypes) {
            fontSizeList.add(fontSizeType2.name());
        }
        filter_addition_size_ring.setData(fontSizeList);
        if (mCurrentTextLongVideoModel != null) {
            // values() is in ordinal order, the order enums compare in, so binarySearch yields the
            // index; a negative result falls back to index 2 for size and 0 for spacing.
            int fontSizeIndex = Arrays.binarySearch(fontSizeTypes, mCurrentTextLongVideoModel.getTextFontSizeType());
            fontSizeIndex = fontSizeIndex >= 0 ? fontSizeIndex : 2;
            int lineSpacingIndex = Arrays.binarySearch(textLetterSpacingTypes, mCurrentTextLongVideoModel.getTextLineSpacingType());
            lineSpacingIndex = lineSpacingIndex >= 0 ? lineSpacingIndex : 0;
            filter_addition_size_ring.setNowValue(fontSizeList.get(fontSizeIndex));
            filter_addition_word_space_ring.setNowValue(textLetterSpacingNameList.get(lineSpacingIndex));
        } else {
            filter_addition_word_space_ring.setNowValue(textLetterSpacingNameList.get(0));
            filter_addition_size_ring.setNowValue(fontSizeList.get(2));
        }
        filter_addition_line_space = filter_addition_root_hsv.findViewById(R.id.filter_addition_line_space);
        filter_addition_align = filter_addition_root_hsv.findViewById(R.id.filter_addition_align);
        filter_addition_shader = filter_addition_root_hsv.findViewById(R.id.filter_addition_shader);
        filter_addition_loc = filter_addition_root_hsv.findViewById(R.id.filter_addition_loc);
        filter_addition_delete = filter_addition_root_hsv.findViewById(R.id.filter_addition_delete);

        filter_addition_modify.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_font.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_size.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_color.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_word_space.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_line_space.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_align.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_shader.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_loc.setOnClickListener(mOnTextEditChangeListener);
        filter_addition_delete.setOnClickListener(mOnTextEditChangeListener);

        //取消确定
        video_text_confirm_iv = (ImageView) filter_add_text_parent.findViewById(R.id.video_text_confirm_iv);
        video_text_cancel_iv = (ImageView) filter_add_text_parent.findViewById(R.id.video_text_cancel_iv);
        //颜色编辑
        filter_addition_color_ll = filter_add_text_parent.findViewById(R.id.filter_addition_color_ll);
        vt_color_hint = (TextView) filter_addition_color_ll.findViewById(R.id.vt_color_hint);
        vt_colorchoose = (ColorChooseView) filter_addition_color_ll.findViewById(R.id.vt_colorchoose);
        //阴影编辑
        filter_addition_shader_ll = filter_add_text_parent.findViewById(R.id.filter_addition_shader_ll);
        vt_shader_hint = (TextView) filter_addition_shader_ll.findViewById(R.id.vt_shader_hint);
        vt_shader_1 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_1);
        vt_shader_2 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_2);
        vt_shader_3 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_3);
        vt_shader_4 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_4);
        vt_shader_5 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_5);
        vt_shader_6 = (ImageView) filter_addition_shader_ll.findViewById(R.id.vt_shader_6);
        vt_shader_1.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_2.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_3.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_4.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_5.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_6.setOnClickListener(v -> {
            clickShadder(v);
        });
        vt_shader_1.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        vt_shader_2.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        vt_shader_3.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        vt_shader_4.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        vt_shader_5.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        vt_shader_6.setOnTouchListener(ColorFilterUtil.TouchFocusChange(false));
        //字号与间距编辑
        filter_addition_size_ll = filter_add_text_parent.findViewById(R.id.filter_addition_size_ll);
        vt_textsize = (TextSizeView) filter_addition_size_ll.findViewById(R.id.vt_textsize);
        vt_textsize_hint = (TextView) filter_addition_size_ll.findViewById(R.id.vt_textsize_hint);
        // The size slider is inset by 10% of the screen width on each side.
        int padding = (int) (DensityUtil.getMetricsWidth(this) * 0.1f);
        vt_textsize.setPadding(padding, 0, padding, 0);

        // Confirm returns to the root row, writing the last chosen name into the size or
        // word-space ring for those panels; with the root row open it confirms the caption and
        // closes the panel, and it always resets addTextClickId.
        video_text_confirm_iv.setOnClickListener(v -> {
            filter_addition_root_hsv.setVisibility(View.VISIBLE);
            switch (addTextClickId) {
                case R.id.filter_addition_size:
                    filter_addition_size_ring.setNowValue(lastTextChangeString);
                    filter_addition_size_ll.setVisibility(View.GONE);
                    alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                    break;
                case R.id.filter_addition_color:
                    filter_addition_color_ll.setVisibility(View.GONE);
                    alphaEnterAndExit(filter_addition_root_hsv, filter_addition_color_ll);
                    break;
                case R.id.filter_addition_word_space:
                    filter_addition_word_space_ring.setNowValue(lastTextChangeString);
                    filter_addition_size_ll.setVisibility(View.GONE);
                    alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                    break;
                case R.id.filter_addition_line_space:
                    filter_addition_size_ll.setVisibility(View.GONE);
                    alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                    break;
                case R.id.filter_addition_shader:
                    filter_addition_shader_ll.setVisibility(View.GONE);
                    alphaEnterAndExit(filter_addition_root_hsv, filter_addition_shader_ll);
                    break;
                default:
                    confirmAddText();
                    break;
            }
            addTextClickId = 0;
        });
        // Cancel returns to the root row; size and spacing panels revert to the saved model's
        // value, also updating the snapshot, or to the snapshot; color and shadow keep their new
        // values, and on the root row the previous caption is restored when text existed before.
        video_text_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_addition_root_hsv.setVisibility(View.VISIBLE);
                switch (addTextClickId) {
                    case R.id.filter_addition_size:
                        filter_addition_size_ll.setVisibility(View.GONE);
                        alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                        if (mCurrentTextLongVideoModel != null) {
                            draw_text_view.setFontSizeType(mCurrentTextLongVideoModel.getTextFontSizeType());
                            tempFontSizeType = draw_text_view.getFontSizeType();
                        } else {
                            draw_text_view.setFontSizeType(tempFontSizeType);
                        }
                        break;
                    case R.id.filter_addition_color:
                        filter_addition_color_ll.setVisibility(View.GONE);
                        alphaEnterAndExit(filter_addition_root_hsv, filter_addition_color_ll);
                        break;
                    case R.id.filter_addition_word_space:
                        filter_addition_size_ll.setVisibility(View.GONE);
                        alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                        if (mCurrentTextLongVideoModel != null) {
                            draw_text_view.setLetterSpacingType(mCurrentTextLongVideoModel.getTextLetterSpacingType());
                            tempLetterSpacingType = draw_text_view.getLetterSpacingType();
                        } else {
                            draw_text_view.setLetterSpacingType(tempLetterSpacingType);
                        }
                        break;
                    case R.id.filter_addition_line_space:
                        filter_addition_size_ll.setVisibility(View.GONE);
                        alphaEnterAndExit(filter_addition_root_hsv, filter_addition_size_ll);
                        if (mCurrentTextLongVideoModel != null) {
                            mTextContent = mCurrentTextLongVideoModel.getTextContent();
                            draw_text_view.setLineSpacingType(mCurrentTextLongVideoModel.getTextLineSpacingType());
                            tempLineSpacingType = draw_text_view.getLineSpacingType();
                        } else {
                            draw_text_view.setLineSpacingType(tempLineSpacingType);
                        }
                        break;
                    case R.id.filter_addition_shader:
                        filter_addition_shader_ll.setVisibility(View.GONE);
                        alphaEnterAndExit(filter_addition_root_hsv, filter_addition_shader_ll);
                        break;
                    default:
                        if (hasTextBeforeShow) {
                            cancelEditAddTextOpt();
                        }
                        hideAddTextEditLayout();
                        break;
                }
                addTextClickId = 0;
            }
        });
    }

    /**
     * Restores the saved caption when there is one; otherwise the text is cleared, leaving the
     * style as it is.
     */
    private void cancelEditAddTextOpt() {
        if (mCurrentTextLongVideoModel != null) {
            restoreDrawTextView();
        } else {
            mTextContent = "";
            draw_text_view.setText(mTextContent);
        }

    }

    /**
     * Puts the saved text and style back into draw_text_view; the raw saved text is shown without
     * traditional or upper-case conversion, and the snapshot is refreshed to the restored style.
     */
    private void restoreDrawTextView() {
        if (mCurrentTextLongVideoModel != null) {
            mTextContent = mCurrentTextLongVideoModel.getTextContent();
            draw_text_view.setText(mCurrentTextLongVideoModel.getTextContent());
            draw_text_view.setFontSizeType(mCurrentTextLongVideoModel.getTextFontSizeType());
            draw_text_view.setLineSpacingType(mCurrentTextLongVideoModel.getTextLineSpacingType());
            draw_text_view.setTypeface(mCurrentTextLongVideoModel.getTextTypeface());
            draw_text_view.setVerticalPos(mCurrentTextLongVideoModel.getTextVerticalPos());
            draw_text_view.setAlignType(mCurrentTextLongVideoModel.getTextAlignType());
            draw_text_view.setShadowType(mCurrentTextLongVideoModel.getTextShadowType());
            draw_text_view.setLetterSpacingType(mCurrentTextLongVideoModel.getTextLetterSpacingType());
            saveTextTempInfo();
        }
    }

    /**
     * 更新各个临时值
     */
    private void saveTextTempInfo() {
        // Records the current spacing and size so a later cancel without a saved model can return
        // to them.
        tempLetterSpacingType = draw_text_view.getLetterSpacingType();
        tempLineSpacingType = draw_text_view.getLineSpacingType();
        tempFontSizeType = draw_text_view.getFontSizeType();
    }

    /**
     * Cancels running animations, fades showView in from 0, and fades hideView out only if it is
     * still visible; callers usually hide it first, so often only the fade-in runs.
     */
    private void alphaEnterAndExit(View showView, View hideView) {
        showView.clearAnimation();
        hideView.clearAnimation();
        showView.setAlpha(0f);
        hideView.setAlpha(1f);
        showView.setVisibility(View.VISIBLE);
        startAnimation(showView, 1f, 200, View.VISIBLE);
        if (hideView.getVisibility() == View.VISIBLE) {
            startAnimation(hideView, 0f, 200, View.GONE);
        }
    }

    /**
     * The visibility change waits for the fade to end, so a fading-out view stays visible until it
     * reaches the target alpha.
     */
    private void startAnimation(View view, float alpha, long duration, int visibility) {
        ViewPropertyAnimator.animate(view).alpha(alpha).setDuration(duration).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        }).start();
    }

    /**
     * 设置屏幕对齐方式
     */
    private void setTextAlign(VTContainerView.AlignType alignType, int spacing) {
        // Ignored without text; otherwise it moves the caption and repositions the finger
        // indicator to match.
        if (draw_text_view.getText() == null || draw_text_view.getText().length() == 0) {
            return;
        }
        draw_text_view.setTextAlign(alignType, spacing);
        iconLocation();
    }

    /**
     * 设置字号
     */
    private void setFontSize(VTContainerView.FontSizeType fontSizeType) {
        // Same pattern as setTextAlign for size changes: no-op without text, then the indicator
        // follows.
        if (draw_text_view.getText() == null || draw_text_view.getText().length() == 0) {
            return;
        }
        draw_text_view.setFontSizeType(fontSizeType);
        iconLocation();
    }

    /**
     * Returns if the panel is already gone; otherwise it leaves edit mode, clears the editing flag
     * and runs the hide animation.
     */
    private void hideAddTextEditLayout() {
        if (cover_ll_edit_addition.getVisibility() == View.GONE) {
            return;
        }
        if (draw_text_view != null && draw_text_view.hasText()) {
            draw_text_view.setEdit(false);
        }
        isEditAddText = false;
        doAnim(false);
    }

    /**
     * Resets all six icons to their images in the dim tint, then highlights the clicked one white,
     * sets the hint label and applies the ShadowType at the same index; an unknown id leaves all
     * six dim and the shadow unchanged.
     */
    private void clickShadder(View view) {
        vt_shader_1.setImageResource(R.drawable.icon_30_text_shadow_no);
        vt_shader_2.setImageResource(R.drawable.icon_30_text_shadow_around);
        vt_shader_3.setImageResource(R.drawable.icon_30_text_shadow_smooth);
        vt_shader_4.setImageResource(R.drawable.icon_30_text_shadow_upanddown);
        vt_shader_5.setImageResource(R.drawable.icon_30_text_shadow_4borders);
        vt_shader_6.setImageResource(R.drawable.icon_30_text_shadow_lineinline);
        VTContainerView.ShadowType[] shadowTypes = VTContainerView.ShadowType.values();
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_1, R.color.colorDate);
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_2, R.color.colorDate);
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_3, R.color.colorDate);
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_4, R.color.colorDate);
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_5, R.color.colorDate);
        TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_6, R.color.colorDate);
        switch (view.getId()) {
            case R.id.vt_shader_1:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_1, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_OFF)));
                draw_text_view.setShadowType(shadowTypes[0]);
                break;
            case R.id.vt_shader_2:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_2, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_AROUND)));
                draw_text_view.setShadowType(shadowTypes[1]);
                break;
            case R.id.vt_shader_3:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_3, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_SMOOTH)));
                draw_text_view.setShadowType(shadowTypes[2]);
                break;
            case R.id.vt_shader_4:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_4, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_UPANDDOWN)));
                draw_text_view.setShadowType(shadowTypes[3]);
                break;
            case R.id.vt_shader_5:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_5, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_4BORDERS)));
                draw_text_view.setShadowType(shadowTypes[4]);
                break;
            case R.id.vt_shader_6:
                TintColorUtil.tintDrawable(getApplicationContext(), vt_shader_6, R.color.colorWhite);
                vt_shader_hint.setText(String.format("%1$s: %2$s", getString(R.string.BUTTON_TEXT_SHADOW), getString(R.string.TEXT_SHADOW_INLINE)));
                draw_text_view.setShadowType(shadowTypes[5]);
                break;
            default:
                break;
        }

    }

    /**
     * 设置底部控制栏的选中状态
     */
    private void setControlViewSelect(int position) {
        // Index 0 highlights title, 1 chapter, 2 info and 3 subtitle; any other value leaves the
        // alphas as they are.
        switch (position) {
            case 0:
                add_text_controller_title.setAlpha(1.0f);
                add_text_controller_chapter.setAlpha(0.3f);
                add_text_controller_subtitle.setAlpha(0.3f);
                add_text_controller_info.setAlpha(0.3f);
                break;
            case 1:
                add_text_controller_title.setAlpha(0.3f);
                add_text_controller_subtitle.setAlpha(0.3f);
                add_text_controller_chapter.setAlpha(1.0f);
                add_text_controller_info.setAlpha(0.3f);
                break;
            case 2:
                add_text_controller_title.setAlpha(0.3f);
                add_text_controller_subtitle.setAlpha(0.3f);
                add_text_controller_chapter.setAlpha(0.3f);
                add_text_controller_info.setAlpha(1.0f);
                break;
            case 3:
                add_text_controller_title.setAlpha(0.3f);
                add_text_controller_subtitle.setAlpha(1.0f);
                add_text_controller_chapter.setAlpha(0.3f);
                add_text_controller_info.setAlpha(0.3f);
                break;
        }

    }

    /**
     * 获取字体数据
     */
    private void getVTFontInfos(boolean enter, String fontName) {
        // Creates the converter and list once, then requests fonts on the pool at priority 6 only
        // while the list is empty, so a filled list is never reloaded.
        if (mZHConverter == null) {
            mZHConverter = ZHConverter.getInstance(0);
        }

        if (mVTFontDesBeanList == null) {
            mVTFontDesBeanList = new ArrayList<VTFontDesBean>();
        }

        if (mVTFontDesBeanList != null && mVTFontDesBeanList.size() > 0) {
            return;
        }
        PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
            @Override
            public void run() {
                requestVTFontInfos(enter, fontName);
            }
        });
    }

    /**
     * Hands the server result to the main thread and refills the shared list in place; with enter
     * false the first font flagged selected is applied along with its traditional flag, and with
     * enter true every flag is cleared and the font named fontName is selected and applied.
     */
    private void requestVTFontInfos(boolean enter, String fontName) {
        UserController.getVTFontInfos(new IControllerCallback<List<VTFontDesBean>>() {
            @Override
            public void success(final List<VTFontDesBean> vtFontDesBeanList, String response, long cursor, boolean isAllDone) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (vtFontDesBeanList != null) {
                            mVTFontDesBeanList.clear();
                            mVTFontDesBeanList.addAll(vtFontDesBeanList);
                            if (!enter) {
                                for (int i = 0, size = vtFontDesBeanList.size(); i < size; i++) {
                                    VTFontDesBean fontDesBean = vtFontDesBeanList.get(i);
                                    if (fontDesBean.selected) {
                                        draw_text_view.setTypeface(fontDesBean);
                                        mIsTraditional = TextUtils.equals(fontDesBean.cnonly, "traditional");
                                        setTraditionalFont();
                                        break;
                                    }
                                }
                            } else {
                                if (mVTFontDesBeanList != null && mVTFontDesBeanList.size() > 0) {
                                    for (VTFontDesBean fontDesBean : mVTFontDesBeanList) {
                                        fontDesBean.selected = false;
                                    }
                                    for (VTFontDesBean fontDesBean : mVTFontDesBeanList) {
                                        if (fontName.equals(fontDesBean.name)) {
                                            draw_text_view.setTypeface(fontDesBean);
                                            fontDesBean.selected = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
            }
        });
    }

    /**
     * Records the time of the down event of a double tap; other gestures keep the default
     * behavior.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurClickTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return super.onDoubleTapEvent(e);
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        /**
         * Resets the drag totals, loads the step sizes, captures the starting alignment and
         * vertical position, and shows the move icon.
         */
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            moveDistanceX = 0;
            moveDistanceY = 0;
            DafaultMoveXOffset = (int) draw_text_view.getMoveXOffset();
            DafaultMoveYOffset = (int) App.getResource().getDimension(R.dimen.video_add_text_y_offset);
            mCurDefaultAlign = draw_text_view.getAlignType();
            mCurDefaultVerticalPos = draw_text_view.getVerticalPos();
            isMove = false;
            text_finger_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_25_text_finger_move));
            showMoveIconView();
            return super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // A first delta over 50 px on either axis is not added, to avoid a jump; e.g. (80, 0)
            // is dropped, (10, 5) is added, and once a total is nonzero every later delta is
            // added.
            PointF focusDelta = detector.getFocusDelta();
            //首次位移过大时不累计，防止跳动
            if (moveDistanceX != 0 || moveDistanceY != 0
                    || !(Math.abs(focusDelta.x) > 50) && !(Math.abs(focusDelta.y) > 50)) {
                moveDistanceX += focusDelta.x;
                moveDistanceY += focusDelta.y;
            }
            if (!isMove) {
                // A drag counts as movement at 20 px straight-line distance, e.g. (12, 16) gives
                // exactly 20.
                isMove = Math.sqrt(Math.pow(moveDistanceX, 2) + Math.pow(moveDistanceY, 2)) >= 20;
            }
            if (isMove) {
                isMove = false;
                // Brings the move icon back if it was hidden during the drag.
                if (text_finger_iv.getVisibility() == View.GONE) {
                    text_finger_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_25_text_finger_move));
                    showMoveIconView();
                }
            }
            // With a 100 px offset, a centered caption dragged to -100 becomes left-aligned and to
            // +100 right-aligned; from left, leftward drag is clamped to 0 and +100 returns to
            // center, and right mirrors that, so left to right takes two snaps.
            switch (mCurDefaultAlign) {
                case L:
                    if (moveDistanceX < 0) {
                        moveDistanceX = 0;
                    } else if (moveDistanceX >= DafaultMoveXOffset) {
                        moveDistanceX = 0;
                        mCurDefaultAlign = VTContainerView.AlignType.M;
                    }
                    break;
                case R:
                    if (moveDistanceX <= -DafaultMoveXOffset) {
                        moveDistanceX = 0;
                        mCurDefaultAlign = VTContainerView.AlignType.M;
                    } else if (moveDistanceX > 0) {
                        moveDistanceX = 0;
                    }
                    break;
                case M:
                    if (moveDistanceX <= -DafaultMoveXOffset) {
                        moveDistanceX = 0;
                        mCurDefaultAlign = VTContainerView.AlignType.L;
                    } else if (moveDistanceX >= DafaultMoveXOffset) {
                        moveDistanceX = 0;
                        mCurDefaultAlign = VTContainerView.AlignType.R;
                    }
                    break;
            }

            // The vertical step count is rounded up; with a 30 px step, 45 px gives ceil(1.5) = 2
            // steps (+60) and -45 px gives ceil(-1.5) = -1 step (-30).
            double verticalIndex = Math.ceil(moveDistanceY / DafaultMoveYOffset);
            setTextAlign(mCurDefaultAlign, (int) (mCurDefaultVerticalPos + verticalIndex * DafaultMoveYOffset));
            return true;
        }

        /**
         * Clearing the totals keeps the next drag from starting with leftover distance.
         */
        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            moveDistanceX = 0;
            moveDistanceY = 0;
            isMove = false;
            super.onMoveEnd(detector);
        }
    }

    /**
     * Only index 0 is white; every other index is named black, matching the two swatches.
     */
    private String getColorName(int p) {
        if (p == 0) {
            return getString(R.string.TEXT_COLOR_WHITE);
        } else {
            return getString(R.string.TEXT_COLOR_BLACK);
        }
    }

    /**
     * EventBus calls this on the main thread, and only events tagged with this screen's source are
     * handled.
     */
    public void onEventMainThread(TextInputEvent textInputEvent) {
        if (COVER_SOURCE.equals(textInputEvent.getSource())) {
            dealTextInputEvent(textInputEvent);
        }
    }

    /**
     * Stores the text; valid text is shown with font conversions, and the edit panel opens via a
     * posted task, while invalid text only clears the shown caption and leaves the saved model
     * alone.
     */
    private void dealTextInputEvent(TextInputEvent textInputEvent) {
        mTextContent = textInputEvent.getTextContent();
        if (TextUtil.isValidate(mTextContent)) {
            setTraditionalFont();
            gold_line_view.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAddTextEditLayout();
                }
            }, 0);
            // After layout, an option row wider than the screen is scrolled by half the excess to
            // center it, e.g. width 1400 on a 1080 screen scrolls 160.
            filter_addition_parent.post(new Runnable() {
                @Override
                public void run() {
                    int width = filter_addition_parent.getMeasuredWidth();
                    if (width < mScreenWidth) {
                        filter_addition_parent.setPadding(0, 0, 0, 0);
                    } else {
                        filter_addition_parent.setPadding(0, 0, 0, 0);
                        int scrollX = (width - mScreenWidth) / 2;
                        filter_addition_root_hsv.scrollBy(scrollX, 0);
                    }
                }
            });
        } else {
            draw_text_view.setText("");
        }
    }

    /**
     * The shown text is always rebuilt from mTextContent, first converted when mIsTraditional is
     * set and then upper-cased when mIsCapitalized is set.
     */
    private void setTraditionalFont() {
        String textContent = mTextContent;
        if (mIsTraditional) {
            textContent = mZHConverter.convert(textContent);
        }
        if (mIsCapitalized) {
            textContent = textContent.toUpperCase();
        }
        draw_text_view.setText(textContent);
    }

    /**
     * 跳转进入字幕编辑界面
     *
     * @param inputText 已有文字
     */
    private void toTextInputActivity(String inputText) {
        // Flags the launch so onPauseData keeps playback, passes the current text and this
        // screen's source, opens without a transition, and starts loading fonts for the font
        // dialog.
        isIntentText = true;
        Intent intent = new Intent(getActivity(), TextInputActivity.class);
        intent.putExtra("input_text_intent", inputText);
        intent.putExtra("is_enter_intent", false);
        intent.putExtra("source_intent", COVER_SOURCE);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
        getVTFontInfos(false, "");
    }

    /**
     * Receives the seek position in microseconds; initData stores it in currentTime.
     */
    public interface VideoSeekCallback {
        void onCurrentSeekTime(long time);
    }
}
