/*
 * Lets the user choose a short clip window from one video and an on-screen crop of it, then hands
 * the decoded frames to FilterActivity. Setup runs in a fixed order: getIntentData,
 * setContentView, initializeData, then initializeViews, because each step reads fields the step
 * before it fills in. A strip of thumbnails maps the slider's pixel offset to a start time. The
 * player loops a window VideoDurationDelta seconds long, starting at mSeekToTime, by seeking back
 * after a delay instead of relying on its own looping. On videos longer than 20 seconds, holding
 * the slider still swaps in a zoomed 10-second strip. Holding the slider at either end of that
 * strip steps the window by 2 seconds. The flags getBitmap and stopLoadFrame are checked by every
 * background thread and gesture handler so that work stops once the user leaves the screen or taps
 * next.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.EGL10Helper;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.OutputSurfaceArray;
import com.lanredor.academy.onetake.VideoTools.VideoDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoDecoderFactory;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.WeakHandler;
import com.lanredor.academy.onetake.model.CornerDistanceModel;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.support.utils.BitmapUtil;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FastBlurUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.base.BaseFragmentActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.RelativeLayout.VideoSelectHorizontal;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextUltralightTextView;
import com.lanredor.academy.onetake.widgets.VideoView.TextureVideoView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Runs on the main thread, except for the frame-decoding threads it starts. Those threads write
 * fields such as bitmap, frames, preciseMoveX and preciseMoveY, and post all view changes back
 * through runOnUiThread.
 */
public class VideoSelectActivity extends BaseFragmentActivity {

    private static final String TAG = VideoSelectActivity.class.getSimpleName();

    /**
     * Intent extra key for the Parcelable VideoAlbumEntity. getIntentData reads it and expects it
     * to be present whenever an intent exists.
     */
    public static final String VideoAlbumInfoBundle = "VideoAlbumInfoBundle";

    /**
     * Microseconds per second. It turns MediaFormat.KEY_DURATION, which is in microseconds, into
     * seconds when checking whether a decode start still fits in the video.
     */
    public static final int MILLION = 1000000;

    private static final long AnimationDurationTime = 200;

    /**
     * Upper bound in pixels for the longer side of the frames decoded when next is tapped. A
     * 1920x1080 source therefore becomes 1000x562.
     */
    private static final float LONG_SIDE_LIMIT = 1000;
    private static final float LONG_SIDE_LIMIT_LIMIT = 1000;

    @InjectView(R.id.preview_blur_iv)
    ImageView preview_blur_iv;

    /**
     * Message code for mHandler. It is sent VideoDurationDelta seconds after each prepare or seek
     * completes, and handling it seeks back to mSeekToTime, which is what makes the clip loop.
     */
    private static final int DelayHandler = 22;
    /**
     * How long, in milliseconds, the slider must stay within 5 px of one spot before
     * ChangeViewHandler switches on the 10-second precise strip.
     */
    private static final long MelayMillis = 400;
    /**
     * Video length in milliseconds. It comes from the album entity first. If that is 0,
     * initializeData falls back to container metadata, and the decoding threads fall back to the
     * MediaFormat duration.
     */
    private long mDurationTime;
    // 界面上 图片预览
    @InjectView(R.id.filter_loop_preview_ll)
    LinearLayout filter_loop_preview_ll;
    /**
     * Second row of thumbnail views. In precise mode it shows frames decoded from the 10-second
     * window, and while those load it shows greyed copies of one top-strip frame.
     */
    @InjectView(R.id.filter_down_preview_ll)
    LinearLayout filter_down_preview_ll;
    @InjectView(R.id.filter_loop_root_rl)
    VideoSelectHorizontal filter_loop_root_rl;
    @InjectView(R.id.surface_left)
    View surface_left;
    @InjectView(R.id.surface_right)
    View surface_right;
    @InjectView(R.id.surface_top)
    View surface_top;
    @InjectView(R.id.surface_bottom)
    View surface_bottom;

    @InjectView(R.id.textureVideoView)
    TextureVideoView textureVideoView;

    @InjectView(R.id.loading_pb)
    OneTakeProgressBar loading_pb;

    @InjectView(R.id.surface_rl)
    RelativeLayout surface_rl;

    @InjectView(R.id.next_anrtv_rl)
    RelativeLayout next_anrtv_rl;

    @InjectView(R.id.next_anrtv)
    AvenirNextRegularTextView next_anrtv;// 下一步按钮

    @InjectView(R.id.filter_preparing)
    AvenirNextUltralightTextView filter_preparing;// 出现 准备好 字样 并 有动画

    @InjectView(R.id.filter_loop_toggle_ll)
    LinearLayout filter_loop_toggle_ll; // 切换视频边为1：1

    @InjectView(R.id.filter_loop_background)
    View filter_loop_background;// 捕捉视频内容的view  切换视频头捕捉区域

    @InjectView(R.id.filter_loop_slider)
    View filter_loop_slider; /// 切换视频头捕捉区域的slider
    @InjectView(R.id.surface_up_view)
    View surface_up_view;    // 拖动视频画面的触摸区域
    @InjectView(R.id.filter_loop_slider_move)
    View filter_loop_slider_move;// 移动的view  移动到时候便确定了视频头

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.nav_title_rl)
    View nav_title_rl;

    @InjectView(R.id.change_video_square_iv)
    ImageView change_video_square_iv;

    @InjectView(R.id.circle_cover_view)
    CircleCoverView circle_cover_view;
    @InjectView(R.id.circle_cover_view2)
    CircleCoverView circle_cover_view2;

    /**
     * Layout params of the TextureVideoView. The same object is mutated in place by every resize
     * animation and is read back when next is tapped to derive the crop offsets.
     */
    private RelativeLayout.LayoutParams mVideoParams; // 视频的param
    private RelativeLayout.LayoutParams loopParams; // 循环
    /**
     * Layout params of the blurred placeholder, re-applied on each pan step so the placeholder
     * stays laid out alongside the video.
     */
    private RelativeLayout.LayoutParams mBlurParams; // 模糊图片param
    private RelativeLayout.LayoutParams mRootParams;

    /**
     * Opened in initializeData and then shared with the showFrameBitmapList worker thread.
     * onBackPressed releases it.
     */
    private MediaMetadataRetriever mmr; // 获取封面, 分辨率等, 用来 getFrameAtTime
    private VideoAlbumEntity mVideoAlbumEntity;

    private double startIntentTime;

    /**
     * Milliseconds of video covered by each thumbnail, computed as duration divided by
     * mLoopImageCount. For example, 60000 / 6 gives 10000.
     */
    private float mIntervalTime; // 每张预览图对应的毫秒数

    private int mScreenWidth;
    private int mScreenHeight;
    private int mDP44;
    private int mDP12;
    /**
     * Slider leftMargin that corresponds to time zero. It is 41 dp normally and 64 dp in the
     * avatar modes (comeFrom 1 or 2), where the strips sit 64 dp in from each edge.
     */
    private int mSliderMinLeftMargin;

    /**
     * Video layout size that fixVideoLayout first picked. changeVideoSquareOrOther animates back
     * to this size when leaving square mode.
     */
    int firstVideoWidth;
    int firstVideoHeight;

    /**
     * Height available to the video area, set to the screen height minus 235 dp. For landscape
     * videos up to 21:9, fixVideoLayout lowers it to the height that fits the screen width.
     */
    private int viewParentHeight;
    private int mSurfaceRLWidth;

    /**
     * Even-sized thumbnail and decode dimensions produced by getBitmapRightWHR. They are reused
     * for the top strip, the precise strip and the fallback first frame.
     */
    private int oriBitmapWidth;
    private int oriBitmapHeight;

    /**
     * Video size in display orientation, with width and height swapped for 90 or 270 degree
     * rotation. fixVideoLayout sets these, and every aspect-ratio calculation afterwards reads
     * them.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Number of thumbnails per strip, computed as ceil((screenWidth - 128dp) / 44dp). Both strips
     * get exactly this many ImageView children, and every loop indexes children from 0 to this
     * value minus one.
     */
    private int mLoopImageCount;   // 图片 浏览图动态显示的总计数    这个地方是设置循环的图片数量

    private long startTime;
    private int finalSeekTo = 0;

    /**
     * Length of the looping clip in seconds. getIntentData lowers it to 1.7 for the avatar modes.
     * It bounds seeks so that mSeekToTime never exceeds duration minus this length.
     */
    private float VideoDurationDelta = 3.2f; // 截取片段的时长(秒)
    private float VideoDurationMinDelta = 3.2f;
    private MediaPlayer mMediaPlayer;

    /**
     * Start of the looping window in milliseconds. onPrepared, onCompletion and the DelayHandler
     * message all seek back to it.
     */
    private int mSeekToTime = 0;

    private static final int ChangeViewHandler = 23;

    private int mVideoLayoutWidth;
    private int mVideoLayoutHeight;
    /**
     * Pixels by which the video layout overflows the visible area vertically (mTopBottomMargin)
     * and horizontally (mLeftRightMargin). The video is centred with negative margins of half
     * these values, and panning is limited to plus or minus half of each.
     */
    private int mTopBottomMargin;
    private int mLeftRightMargin;
    /**
     * Height of each band above and below the square (verticalChange) or width of each band beside
     * it (horizontalChange) when the visible area is cropped to a square. They shrink the
     * reference height used for the vertical crop offset.
     */
    private float verticalChange = 0.0f;
    private float horizontalChange = 0.0f;

    /**
     * Slider offset in pixels from mSliderMinLeftMargin, clamped between 0 and maxLeft by the
     * slider's move detector.
     */
    private float moveX = 0;
    /**
     * Accumulated pan translation of the video, clamped in onMove to half of the matching overflow
     * margin.
     */
    private float movedX = 0;
    private float movedY = 0;

    /**
     * Last x given to changedClickView. A change of less than 5 px since then counts as the finger
     * holding still.
     */
    private float oldx = 0;
    private int rotationInt;

    // 标示为是不是精准时间
    private boolean isPreciseTime = false;

    private long moveEndTime;
    /**
     * Precise mode is offered only for videos longer than 20 seconds (CanShowPreciseTime). Its
     * zoomed strip covers 10 seconds (PreciseTime).
     */
    private static final long CanShowPreciseTime = 20 * 1000;
    private static final long PreciseTime = 10 * 1000;

    // 精确移动
    private static final int PreciseMoveHandler = 24;
    /**
     * Delay before PreciseMoveHandler checks that the slider is still resting at an end of the
     * strip.
     */
    private static final long StartPreciseMoveTime = 400;

    /**
     * Message code for the stepping loop. While stepping, it re-posts itself every PreciseMoveTime
     * and moves the window by PreciseMoveVideoTime, which is 2 seconds.
     */
    private static final int PreciseMoveVideoHandler = 25;
    private static final long PreciseMoveVideoTime = 2000;

    // 标示为是不是精准移动
    private boolean isPreciseMove = false;
    /**
     * Whether the visible area is currently cropped to a square. It is flipped by
     * changeVideoSquareOrOther and set by changeToSquare.
     */
    private boolean isSquare = false;
    private boolean isBig6;
    private boolean isPressed;
    private boolean isHorizontal = false;
    /**
     * Set when a stepping pass ends, so that the next stepping pass first redraws the lower strip
     * with the greyed placeholder.
     */
    private boolean isHandlerShowPrecise = false;
    private int finalI;

    /**
     * Index of the next lower thumbnail to grey out: counting up from 0 when stepping left
     * (preciseMoveX) and down from the last index when stepping right (preciseMoveY).
     */
    private int preciseMoveX = 0;
    private int preciseMoveY = 0;
    private int moveVideoSeekTime;

    private boolean isLeftMove = false;
    private boolean isRightMove = false;

    /**
     * Interval between successive 2-second steps while the slider rests at an end.
     */
    private static final long PreciseMoveTime = 200;

    /**
     * Top-strip views and their resting x positions captured by showPreciseTimeView, so that
     * onMoveEnd can slide them back into place.
     */
    private ImageView[] imageViews;
    /**
     * Index of the top thumbnail under the slider when precise mode opened. Thumbnails after it
     * slide to the right and the rest slide to the left.
     */
    private double clickNumber;
    private int[] leftMargins;
    /**
     * Drawing-cache copy of the top thumbnail under the slider, used as the half-transparent
     * placeholder in the lower strip.
     */
    private Bitmap indexBitmap;
    /**
     * File last-modified time in seconds, passed to FilterActivity as the creation date.
     */
    private long mCreationDate; // 拍攝日期
    private String mCurrentTimeStamap;

    /**
     * Launch mode from the "intent_from" extra. Values 1 and 2 shorten the clip, hide the ratio
     * toggle, widen the strip margins and start in square mode.
     */
    private int comeFrom;
    private float cutPercent;
    /**
     * Player position recorded at the last completed seek. The next button uses it as the clip
     * start.
     */
    private int currentPosition;
    private float down;
    private float up;

    /**
     * Request code that onActivityResult matches before restoring the screen after FilterActivity
     * returns.
     */
    public static final int START_FILTER_REQUEST = 1000;

    private TextureVideoView.MediaPlayerCallback mMediaPlayerCallback = new TextureVideoView.MediaPlayerCallback() {

        // Looping is turned off because the loop is driven by seeking back to mSeekToTime. The
        // player reference kept here is what seekToVideo and the handlers use.
        @Override
        public void onMediaplayer(MediaPlayer mediaPlayer) {
            mediaPlayer.setLooping(false);
            mMediaPlayer = mediaPlayer;
        }

        // Controls stay disabled until the player is prepared. The first seek and the first loop
        // timer are both started here.
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            LogUtil.d("textureView", "onPrepared");
            filter_loop_toggle_ll.setEnabled(true);
            filter_loop_toggle_ll.setAlpha(1.0f);
            filter_loop_slider.setVisibility(View.VISIBLE);
            filter_loop_slider_move.setEnabled(true);
            mediaPlayer.seekTo(mSeekToTime);
            mHandler.sendEmptyMessageDelayed(DelayHandler, (long) (VideoDurationDelta * 1000));
        }

        // Reached only when the window runs into the end of the file before the loop timer fires.
        // Jumping back keeps the loop going.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            LogUtil.d("onCompletion", "onCompletion : ");
            mediaPlayer.seekTo(mSeekToTime);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        }

        // Until the first frame is drawn, the blurred placeholder and the pulsing "preparing"
        // label cover the video and next is disabled. Returning true marks this event as handled.
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                filter_loop_slider_move.setVisibility(View.VISIBLE);
                filter_loop_slider.setVisibility(View.VISIBLE);
                preview_blur_iv.setVisibility(View.GONE);
                filter_preparing.setVisibility(View.INVISIBLE);
                filter_preparing.clearAnimation();
                next_anrtv_rl.setAlpha(1.0f);
                next_anrtv_rl.setEnabled(true);
                return true;
            }
            return false;
        }

        // Cancels any pending loop seek so that no seek is issued on a player that reported an
        // error.
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            mHandler.removeMessages(DelayHandler);
            return false;
        }

        // Every seek lands here. Playback is restarted if the seek happened while paused, and a
        // fresh loop timer is scheduled for the new window.
        @Override
        public void onSeekComplete(final MediaPlayer mediaPlayer) {
            if (!mediaPlayer.isPlaying()) mediaPlayer.start();
            if (mMediaPlayer != null) {
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
            LogUtil.d("textureView", "currentPositon : " + currentPosition + " ,mSeekTime : " + mSeekToTime);
            mHandler.sendEmptyMessageDelayed(DelayHandler, (long) (VideoDurationDelta * 1000));
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

        }
    };

    // 片段播放结束后跳回起点循环播放
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handling of DelayHandler. Pending copies are dropped first so that only one loop
            // seek runs at a time. No seek is made while the activity is paused or after getBitmap
            // has been cleared.
            mHandler.removeMessages(DelayHandler);
            if (isOnPause || !getBitmap) return true;
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(mSeekToTime);
            }
            return false;
        }
    });

    /**
     * Dispatches the precise-mode messages to changeHandlerMessage and always reports them as
     * handled.
     */
    private WeakHandler changeHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            changeHandlerMessage(msg);
            return true;
        }
    });

    /**
     * Drives precise mode through three message codes. ChangeViewHandler opens the 10-second
     * strip. PreciseMoveHandler confirms the slider is resting at an end. PreciseMoveVideoHandler
     * repeats every 200 ms, stepping the window and animating the lower strip.
     */
    private void changeHandlerMessage(Message msg) {
        switch (msg.what) {
            case ChangeViewHandler:
                LogUtil.d("tomlee", "ChangeViewHandler");
                changeHandler.removeMessages(ChangeViewHandler);
                // Entering precise mode disables next and saves the slider offset in moveXInfo.
                // The window start is then the same fraction of the whole video. For example,
                // moveX 150 on a 600 px strip of a 60000 ms video gives 15000 ms.
                if (!isPreciseTime) {
                    next_anrtv_rl.setAlpha(0.3f);
                    next_anrtv_rl.setEnabled(false);
                    moveXInfo = moveX;
                    isPreciseTime = true;
                    startTime = (long) (moveX * 1.0f / loopPreviewWidth * mDurationTime);
                    // 在视频的最後
                    if (startTime > mDurationTime - PreciseTime) {
                        // Keeps a full 10-second window inside the video. A 60000 ms video clamps
                        // any start above 50000 down to 50000.
                        startTime = mDurationTime - PreciseTime;
                    }
                    // Decoding the 10-second strip is slow, so it runs off the main thread.
                    // showPreciseTimeView posts its own UI work back.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            showPreciseTimeView();
                        }
                    }.start();
                }
                break;
            case PreciseMoveHandler:
                changeHandler.removeMessages(PreciseMoveHandler);
                // Stepping starts only if the slider is still within 5 px of either end when the
                // 400 ms delay expires. The first message is sent at once, and it re-posts itself.
                if (!isPreciseMove && ((Math.abs(moveX) <= 5 || Math.abs(moveX - maxLeft) <= 5))) {
                    // 设置 循环播放
                    isPreciseMove = true;
                    changeHandler.sendEmptyMessage(PreciseMoveVideoHandler);
                }
                break;
            case PreciseMoveVideoHandler:
                // When the finger leaves the end or lifts, isPreciseMove becomes false. The
                // pending repeat then falls into the else branch and redecodes the strip for the
                // window the steps reached.
                if (isPreciseMove) {
                    LogUtil.d("tomlee", "isPreciseMove+if");
                    if (isHandlerShowPrecise) {
                        showDefaulDownImage();
                        isHandlerShowPrecise = false;
                    }
                    changeHandler.removeMessages(PreciseMoveVideoHandler);
                    // Re-arms the next step 200 ms later. Removing first prevents two step chains
                    // from running at the same time.
                    changeHandler.sendEmptyMessageDelayed(PreciseMoveVideoHandler, PreciseMoveTime);

                    if (Math.abs(moveX) <= 5 || Math.abs(moveX - maxLeft) <= 5) {
                        moveVideoSeekTime = mSeekToTime;
                        if (Math.abs(moveX) <= 5) {
                            // At the left end the window moves 2 seconds earlier, floored at 0.
                            // For example, 12000 becomes 10000, and 1500 becomes 0.
                            moveVideoSeekTime = (int) (moveVideoSeekTime - PreciseMoveVideoTime);
                            if (moveVideoSeekTime < 0) moveVideoSeekTime = 0;
                        } else if (Math.abs(moveX - maxLeft) <= 5) {
                            moveVideoSeekTime = (int) (moveVideoSeekTime + PreciseMoveVideoTime);
                        }
                        // Latest start that still leaves a full clip. For example, 30000 ms with a
                        // 3.2-second clip gives 26800. A right-end step beyond this lands on the
                        // cap.
                        int maxSeekTime = (int) (mDurationTime - VideoDurationDelta * 1000);
                        moveVideoSeekTime = moveVideoSeekTime <= maxSeekTime ? moveVideoSeekTime : maxSeekTime;
                        // Once a clamp is reached the step produces the same time again, so the
                        // strip animation and the seek are both skipped.
                        if (finalSeekTo != moveVideoSeekTime) {
                            if (Math.abs(moveX) <= 5) {
                                isLeftMove = true;
                                isRightMove = false;
                                // Resets the right-end index so that a later right-end pass starts
                                // again from the last thumbnail.
                                preciseMoveY = mLoopImageCount - 1;
                                LogUtil.d("tomlee", "moveX == 0");
                                LogUtil.d("ninaray", "moveX duration : " + System.currentTimeMillis());
                                long startTime = System.currentTimeMillis();
                                Bitmap[] bitmaps = new Bitmap[mLoopImageCount];
                                // Snapshots every lower thumbnail's drawing cache before any of
                                // them is changed, so that the shifts below read the old images.
                                for (int i = 0; i < mLoopImageCount; i++) {
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    imageView = (ImageView) filter_down_preview_ll.getChildAt(i);
                                    imageView.setDrawingCacheEnabled(true);
                                    bitmaps[i] = imageView.getDrawingCache();
                                }
                                // Greys the next thumbnail from the left and shifts each thumbnail
                                // to its right one place left by showing its right neighbour's
                                // snapshot. The last thumbnail repeats its own image. Once the
                                // index passes the end, every thumbnail is greyed.
                                if (preciseMoveX < mLoopImageCount && preciseMoveX >= 0) {
                                    ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(preciseMoveX);
                                    imageView.setAlpha(0.5f);
                                    imageView.setImageBitmap(indexBitmap);

                                    for (int i = preciseMoveX + 1; i <= mLoopImageCount - 1; i++) {
                                        ImageView imageView1 = (ImageView) filter_down_preview_ll.getChildAt(i);
                                        imageView1.setAlpha(1.0f);
                                        int next = (i + 1 == mLoopImageCount ? mLoopImageCount - 1 : i + 1);
                                        imageView1.setImageBitmap(bitmaps[next]);

                                    }
                                    preciseMoveX++;
                                } else {
                                    for (int i = 0; i < mLoopImageCount; i++) {
                                        ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(i);
                                        imageView.setAlpha(0.5f);
                                        imageView.setImageBitmap(indexBitmap);
                                    }
                                }
                                LogUtil.d("ninaray", "duration : "  + (System.currentTimeMillis() - startTime));
                            } else if ((Math.abs(moveX - maxLeft) <= 5)) {
                                isRightMove = true;
                                isLeftMove = false;
                                LogUtil.d("tomlee", "preciseMoveY : " + preciseMoveY);
                                Bitmap[] bitmaps = new Bitmap[mLoopImageCount];
                                // Resets the left-end index so that a later left-end pass starts
                                // again from the first thumbnail.
                                preciseMoveX = 0;
                                for (int i = 0; i < mLoopImageCount; i++) {
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    imageView = (ImageView) filter_down_preview_ll.getChildAt(i);
                                    imageView.setDrawingCacheEnabled(true);
                                    bitmaps[i] = imageView.getDrawingCache();
                                }
                                // Mirror of the left-end pass: greys thumbnails one by one from
                                // the right. Each thumbnail from two places before that index down
                                // to the first one shows its right neighbour's snapshot.
                                if (preciseMoveY < mLoopImageCount && preciseMoveY >= 0) {
                                    if (preciseMoveY < 0) {
                                        preciseMoveY = 0;
                                    }
                                    ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(preciseMoveY);
                                    imageView.setAlpha(0.5f);
                                    imageView.setImageBitmap(indexBitmap);

                                    for (int i = (preciseMoveY - 2) >= 0 ? (preciseMoveY - 2) : 0; i >= 0; i--) {
                                        ImageView imageView1 = (ImageView) filter_down_preview_ll.getChildAt(i);
                                        imageView1.setAlpha(1.0f);
                                        int temp = (i + 1 > mLoopImageCount ? (mLoopImageCount - 1) : i + 1);
                                        imageView1.setImageBitmap(bitmaps[temp]);

                                    }
                                    // Moves to the next thumbnail to the left. When this goes
                                    // below 0, the following pass greys every thumbnail.
                                    preciseMoveY--;
                                } else {
                                    for (int i = 0; i < mLoopImageCount; i++) {
                                        ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(i);
                                        imageView.setAlpha(0.5f);
                                        imageView.setImageBitmap(indexBitmap);
                                    }
                                }
                            }
                        }
                        if (finalSeekTo != moveVideoSeekTime) {
                            // 视频被关闭后 不能有任何seekTO的操作
                            if (!getBitmap) return;
                            mMediaPlayer.seekTo(moveVideoSeekTime);
                        }
                        // Records the new window both as the loop start and as the last stepped
                        // time. getVideoBitmaps and the change check read the last stepped time.
                        mSeekToTime = finalSeekTo = moveVideoSeekTime;
                        LogUtil.d("lookforseektime", "moveVideoSeekTime : " + moveVideoSeekTime);
                    }
                } else {
                    isHandlerShowPrecise = true;
                    // Flags the next stepping pass to redraw the greyed placeholder first, then
                    // decodes the strip for where stepping stopped.
                    getVideoBitmaps();
                }
                break;
        }
    }

    /**
     * Background redecode of the lower strip after stepping. After a left step the 10-second span
     * starts at finalSeekTo. Otherwise it ends there: finalSeekTo 25000 gives a start of 15
     * seconds, and 4000 is floored to 0. It stops if the start is within a second of the end.
     */
    private void getVideoBitmaps() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Resets both step indices so the next stepping pass starts from the outer
                // thumbnails.
                preciseMoveY = mLoopImageCount - 1;
                preciseMoveX = 0;
                VideoDecoder mVideoDecoder = VideoDecoderFactory.createVideoDecoder();
                OutputSurfaceArray frames = null;
                try {
                    MediaFormat format = com.lanredor.academy.onetake.VideoTools.MediaUtils.getFormat(mVideoAlbumEntity.getVideoPath());
                    long durationUS = format.getLong(MediaFormat.KEY_DURATION);
                    long durationMS = (long) (durationUS / 1000f);
                    float TotalTime = durationUS / (float) MILLION; // 当前视频的总长度
                    if (mDurationTime == 0) {
                        mDurationTime = durationMS;
                    }
                    // Repeats the interval and slider-width calculations so that they hold even if
                    // the duration was only now read from the MediaFormat.
                    mIntervalTime = mDurationTime * 1.0f / mLoopImageCount;
                    int slideWidth = (int) ((VideoDurationDelta * 1000) * (mScreenWidth - DensityUtil.dip2px(64) * 2) / mDurationTime);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Slider width is the clip's share of the strip width, with a 20 dp
                            // minimum plus 6 dp. On a 696 px strip at 3x density, a 3.2-second
                            // clip of a 60-second video gives 37 px, which is raised to 60 and
                            // then 78.
                            filter_loop_slider.getLayoutParams().width = (slideWidth > DensityUtil.dip2px(20) ? slideWidth : DensityUtil.dip2px(20)) + DensityUtil.dip2px(6);
                        }
                    });
                    float start = isLeftMove == true ? finalSeekTo / 1000f : ((finalSeekTo - PreciseTime) < 0 ? 0 : (finalSeekTo - PreciseTime) / 1000f);
                    if ((start + 1) > TotalTime) {
                        return;
                    }
                    LogUtil.d("lookforseektime", "start : " + start);
                    // One frame per second is requested for up to 10 thumbnails. More thumbnails
                    // than that raise the rate. For example, 12 thumbnails give ceil(1.2) = 2.
                    int fps = (int) Math.ceil(mLoopImageCount * 1.0 / 10);
                    fps = fps < 1 ? 1 : fps;
                    // Stops before decoding if the user has already left the screen.
                    if (!getBitmap) return;
                    LogUtil.d("tomlee", "getFrames1==, finalWidth : " + oriBitmapWidth +
                            ", finalHeight : " + oriBitmapHeight
                    );
                    frames = mVideoDecoder.getFrames(mVideoAlbumEntity.getVideoPath(), oriBitmapWidth, oriBitmapHeight, fps, start, 10.0d);
                    if (frames != null) {
                        // Only indices 0 to 9 are requested, so only as many slots as there are
                        // returned bitmaps are filled.
                        final ArrayList<Bitmap> bitmap = frames.getBitmaps(oriBitmapWidth, oriBitmapHeight, new GPUImageFilter[]{new GPUImageFilter()}, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
                        // Stops at whichever is shorter: the thumbnail count or the number of
                        // bitmaps returned, so that neither list is read past its end.
                        for (int i = 0; i < mLoopImageCount && i < bitmap.size(); i++) {
                            final int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (filter_down_preview_ll.getVisibility() != View.VISIBLE) {
                                        filter_down_preview_ll.setVisibility(View.VISIBLE);
                                    }
                                    ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(finalI);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(mDP44, mDP44));
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setAlpha(1.0f);
                                    imageView.setImageBitmap(bitmap.get(finalI));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Releases the decoder's frame buffers and pool whether or not decoding
                    // succeeded. The bitmaps already copied out stay in use.
                    if (frames != null) {
                        frames.releaseFrames();
                        frames.releasePool();
                    }
                }
            }
        }.start();
    }

    /**
     * Runs once per drag, because onMoveEnd sets the flag back. It fills the whole lower strip
     * with the top thumbnail under the saved slider offset, at half opacity. For example, offset
     * 150 on a 600 px strip with 8 thumbnails picks index floor(2.0) = 2.
     */
    private void showDefaulDownImage() {
        if (isFirstShowDefual) {
            isFirstShowDefual = false;
            LogUtil.d("tomlee", "showDefaulDownImage");
            double currentTime = moveXInfo * 1.0 / loopPreviewWidth * mLoopImageCount;
            int currentIndex = (int) Math.floor(currentTime);
            ImageView imageView = (ImageView) filter_loop_preview_ll.getChildAt(currentIndex);
            imageView.setDrawingCacheEnabled(true);
            for (int i = 0; i < mLoopImageCount; i++) {
                indexBitmap = imageView.getDrawingCache();
                ImageView downImageView = (ImageView) filter_down_preview_ll.getChildAt(i);
                downImageView.setAlpha(0.5f);
                downImageView.setImageBitmap(indexBitmap);
            }
        }
    }

    private boolean isFirstShowDefual = true;
    private float moveXInfo;
    private int loopPreviewWidth;
    private int maxLeft;
    private int leftMargin;
    private RelativeLayout.LayoutParams sliderParams;

    /**
     * Called on the worker thread started by ChangeViewHandler. It posts the strip-split animation
     * to the UI and then decodes the 10-second window on the calling thread, so the animation and
     * the decoding run side by side.
     */
    private void showPreciseTimeView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDefaulDownImage();
                filter_down_preview_ll.setVisibility(View.VISIBLE);
                // 首先算出背景灰色view的长度
                int slideWidth = mScreenWidth - DensityUtil.dip2px(64) * 2;
                // 算出下标位置 slide的位置

                float currentTime = (moveX * 1.0f) / slideWidth * mLoopImageCount;
                // clickNumber holds the index of the thumbnail under the slider. Each top
                // thumbnail then animates over 200 ms: those after that index slide right to the
                // strip's right edge, and the others slide left to x 0. The animation that
                // finishes last hides the top strip.
                clickNumber = Math.floor(currentTime);
                leftMargins = new int[mLoopImageCount];
                imageViews = new ImageView[mLoopImageCount];
                for (int i = 0; i < mLoopImageCount; i++) {
                    final ImageView imageView = (ImageView) filter_loop_preview_ll.getChildAt(i);
                    final int leftMargin = i * mDP44;
                    leftMargins[i] = leftMargin;
                    imageViews[i] = imageView;
                    final int index = i;
                    final int finalSlideWidth = slideWidth;
                    final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(200);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float raw = (float) animation.getAnimatedValue();
                            if (index > clickNumber) {
                                imageView.setTranslationX((finalSlideWidth - leftMargin) * raw);
                            } else {
                                imageView.setTranslationX(-(leftMargin * raw));
                            }
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (index == leftMargins.length - 1) {
                                filter_loop_preview_ll.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    animator.start();
                }
            }
        });

        // Resets both step indices so that stepping after the strip opens starts from the outer
        // thumbnails.
        preciseMoveY = mLoopImageCount - 1;
        preciseMoveX = 0;
        VideoDecoder mVideoDecoder = VideoDecoderFactory.createVideoDecoder();
        OutputSurfaceArray frames = null;
        try {
            MediaFormat format = com.lanredor.academy.onetake.VideoTools.MediaUtils.getFormat(mVideoAlbumEntity.getVideoPath());
            long durationUS = format.getLong(MediaFormat.KEY_DURATION);
            long durationMS = (long) (durationUS / 1000f);
            float TotalTime = durationUS / (float) MILLION; // 当前视频的总长度
            if (mDurationTime == 0) {
                mDurationTime = durationMS;
            }
            mIntervalTime = mDurationTime * 1.0f / mLoopImageCount;
            int slideWidth = (int) ((VideoDurationDelta * 1000) * (mScreenWidth - DensityUtil.dip2px(64) * 2) / mDurationTime);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filter_loop_slider.getLayoutParams().width = (slideWidth > DensityUtil.dip2px(20) ? slideWidth : DensityUtil.dip2px(20)) + DensityUtil.dip2px(6);
                }
            });
            // Places the 10-second window so that the slider keeps its relative position inside
            // it. With startTime 15000 ms and the slider a quarter of the way along, the window
            // starts at 15 - 2.5 = 12.5 seconds.
            float start = startTime / 1000f - (moveXInfo * 1.0f / loopPreviewWidth) * PreciseTime / 1000f;
            if ((start + 1) > TotalTime) {
                return;
            }
            int fps = (int) Math.ceil(mLoopImageCount * 1.0 / 10);
            fps = fps < 1 ? 1 : fps;
            if (!getBitmap) return;
            frames = mVideoDecoder.getFrames(mVideoAlbumEntity.getVideoPath(), oriBitmapWidth, oriBitmapHeight, fps, start, 10.0d);
            if (frames != null) {
                final ArrayList<Bitmap> bitmap = frames.getBitmaps(oriBitmapWidth, oriBitmapHeight, new GPUImageFilter[]{new GPUImageFilter()}, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
                for (int i = 0; i < mLoopImageCount && i < bitmap.size(); i++) {
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Frames that arrive after the finger has lifted, when precise mode
                            // has closed, are dropped instead of being shown.
                            if (!isPreciseTime) return;
                            if (filter_down_preview_ll.getVisibility() != View.VISIBLE) {
                                filter_down_preview_ll.setVisibility(View.VISIBLE);
                            }
                            ImageView imageView = (ImageView) filter_down_preview_ll.getChildAt(finalI);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(mDP44, mDP44));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setAlpha(1.0f);
                            imageView.setImageBitmap(bitmap.get(finalI));
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (frames != null) {
                frames.releaseFrames();
                frames.releasePool();
            }
        }
    }

    @Override
    protected void getIntentData() {
        App.getAppInstance().loadFilter(0
                , null);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-null intent is assumed to carry the entity. The duration it reports may be 0,
            // which initializeData then replaces.
            mVideoAlbumEntity = intent.getParcelableExtra(VideoAlbumInfoBundle);
            mDurationTime = mVideoAlbumEntity.getVideoDuration();
            comeFrom = intent.getIntExtra("intent_from", 0);
            mCurrentTimeStamap = intent.getStringExtra("FromCurrentTimeStampBundle");
            // The avatar modes use a shorter clip: 1.7 seconds for both the loop length and the
            // decode length.
            if (comeFrom == 1 || comeFrom == 2) {
                VideoDurationDelta = 1.7f;
                VideoDurationMinDelta = 1.7f;
            }
        }
        LogUtil.d("tomlee", "getIntentDataTime : " + System.currentTimeMillis());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_select);
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        // Re-arms the background-work guard and keeps the ratio toggle and slider disabled until
        // the player calls onPrepared.
        getBitmap = true;
        filter_loop_toggle_ll.setEnabled(false);
        filter_loop_toggle_ll.setAlpha(0.3f);
        filter_loop_slider_move.setEnabled(false);
        filter_loop_toggle_ll.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        circle_cover_view.setLineSize(0);
        circle_cover_view2.setLineSize(0);
    }

    @Override
    protected void initializeData() {
        // Clears the flag that changeVideoSquareOrOther sets from the current layout shape, so
        // that it starts as false on each entry.
        CornerDistanceModel.getInstance().isVertical = false;
        textureVideoView.setVideoPath(mVideoAlbumEntity.getVideoPath());
        textureVideoView.setMediaPlayerCallback(mMediaPlayerCallback);
        // Hands the player callbacks the video and then opens the retriever. If the path is
        // rejected, the rest of setup is skipped and the screen stays without sizes or thumbnails.
        textureVideoView.setCanComplete(false);

        mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mVideoAlbumEntity.getVideoPath());
        } catch (IllegalArgumentException e) {
            return;
        }
        /**
         *  获取视频的绑定的一些信息 去显示
         */
        String mVideoLocation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        // Width and height come from container metadata. If either is missing, they are read from
        // the track's MediaFormat, and they stay 0 if neither source has them.
        String mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int mWidth = 0;
        int mHeight = 0;
        MediaFormat format;
        if (TextUtil.isNull(mVideoWidth) || TextUtil.isNull(mVideoHeight)) {
            format = null;
            try {
                format = MediaUtils.getFormat(mVideoAlbumEntity.getVideoPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (format != null && format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            }
        } else {
            mWidth = Integer.parseInt(mVideoWidth);
            mHeight = Integer.parseInt(mVideoHeight);
        }
        // The rotation is taken from the container, 0 when it names none. For 90 or 270 degrees,
        // width and height are swapped before the thumbnail size is worked out.
        String mVideoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Computes the thumbnail size from the rotation and raw size before the entity is updated,
        // because getBitmapRightWHR reads rotationInt.
        rotationInt = TextUtil.isNull(mVideoRotation) ? 0 : Integer.parseInt(mVideoRotation);
        getBitmapRightWHR(mWidth, mHeight);

        mVideoAlbumEntity.setVideoLocation(mVideoLocation);
        mVideoAlbumEntity.setVideoWidth(mWidth);
        mVideoAlbumEntity.setVideoHeight(mHeight);
        String mVideoDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // First frame, used to lay out the video and to build the blurred placeholder. If it is
        // null, initializeViews decodes one instead.
        bitmapL = mmr.getFrameAtTime();
        if (mDurationTime == 0) {
            mDurationTime = Long.parseLong(mVideoDuration);
        }
        // Starts the pulsing "preparing" label, which onInfo stops when the first frame renders.
        prepareAnimation();
        /**
         *  处理位置信息
         */
        File file = new File(mVideoAlbumEntity.getVideoPath());
        long l = file.lastModified();
        mCreationDate = l / 1000;
        LogUtil.d("creation_date", String.format("lastModifiedTime : %s , mCreationDate : %s ", l, mCreationDate));

        // The location metadata is a coordinate string such as "+12.34+056.78/". The leading sign
        // is removed, the string is split on "+", and characters other than digits, "-" and "."
        // are stripped from each part.
        if (mVideoLocation != null) {
            if (mVideoLocation.startsWith("+")) {
                mVideoLocation = mVideoLocation.substring(1);
            }

            String[] latitudeAndLongtitude = mVideoLocation.split("\\+");
            if (latitudeAndLongtitude != null && latitudeAndLongtitude.length >= 2) {
                long lastModifiedTime  = System.currentTimeMillis() - l;

                String latitudeLabel = latitudeAndLongtitude[0];
                String longtitudeLabel = latitudeAndLongtitude[1];
                latitudeLabel = latitudeLabel.replaceAll("[^\\d-.]", "");
                if (latitudeLabel.startsWith("-")) {
                    latitudeLabel.replaceFirst("-", "#").replace("-", "").replaceFirst("#", "-");
                } else {
                    latitudeLabel.replace("-", "");
                }

                longtitudeLabel = longtitudeLabel.replaceAll("[^\\d-.]", "");
                if (longtitudeLabel.startsWith("-")) {
                    longtitudeLabel.replaceFirst("-", "#").replace("-", "").replaceFirst("#", "-");
                } else {
                    longtitudeLabel.replace("-", "");
                }

                LatLonPoint point = new LatLonPoint(Double.valueOf(latitudeLabel), Double.valueOf(longtitudeLabel));

                // The point goes to startLocation only if the file was modified within the last 3
                // hours (10800 seconds). Older files use startLocationWithout.
                if (lastModifiedTime / 1000 <= 3 * 60 * 60){
                    GlobalLocationManager.getInstance().startLocation(point);
                } else {
                    GlobalLocationManager.getInstance().startLocationWithout(point);
                }
            } else {
                // With no usable location, the location tag list is cleared and an
                // OfficialTagListEvent(-2) is posted so that listeners can react.
                GlobalLocationManager.getInstance().startLocationWithout(null);

                MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
                EventBus.getDefault().post(new OfficialTagListEvent(-2));
            }
        } else {
            GlobalLocationManager.getInstance().startLocationWithout(null);

            MscvModel.getInstance().setGpsRecTagList(new ArrayList<>());
            EventBus.getDefault().post(new OfficialTagListEvent(-2));
        }

        // Starts the thumbnail worker thread. It reads the screen width and thumbnail count
        // assigned just below.
        showFrameBitmapList();
        mVideoLayoutWidth = mScreenWidth = DensityUtil.getMetricsWidth(getActivity());
        mVideoLayoutHeight = mScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        // Video area height is the screen height minus 63 dp and 172 dp, which is the same 235 dp
        // that fixVideoLayout subtracts for the container.
        mVideoLayoutHeight = mScreenHeight - DensityUtil.dip2px(63) - DensityUtil.dip2px(172);
        viewParentHeight = mVideoLayoutHeight;
        mDP12 = DensityUtil.dip2px(12);
        mDP44 = DensityUtil.dip2px(44);
        mSliderMinLeftMargin = DensityUtil.dip2px(41);
        if (comeFrom == 1 || comeFrom == 2) {
            mSliderMinLeftMargin = DensityUtil.dip2px(64);
        }
        // Rounds up so the strip is always fully covered. At 3x density on a 1080 px screen, 696 /
        // 132 gives 5 with 36 left over, so 6 thumbnails are used.
        int remian = (mScreenWidth - DensityUtil.dip2px(128)) % mDP44;
        mLoopImageCount = (mScreenWidth - DensityUtil.dip2px(128)) / mDP44 + (remian > 0 ? 1 : 0);

        // Both strips get their ImageView children here, once. All later code only swaps bitmaps
        // and layout params on them.
        for (int i = 0; i < mLoopImageCount; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            filter_loop_preview_ll.addView(imageView, i);
            ImageView imageView2 = new ImageView(getApplicationContext());
            filter_down_preview_ll.addView(imageView2, i);
        }
    }

    @Override
    protected void initializeViews() {
        // The avatar modes hide the ratio toggle and move the strips and slider inward to 64 dp
        // and 61 dp, to match mSliderMinLeftMargin.
        if (comeFrom == 1 || comeFrom == 2) {
            filter_loop_toggle_ll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlBackgroundLP = (RelativeLayout.LayoutParams) filter_loop_background.getLayoutParams();
            rlBackgroundLP.leftMargin = DensityUtil.dip2px(64);
            rlBackgroundLP.rightMargin = DensityUtil.dip2px(64);
            filter_loop_background.setLayoutParams(rlBackgroundLP);

            RelativeLayout.LayoutParams rlDownLP = (RelativeLayout.LayoutParams) filter_down_preview_ll.getLayoutParams();
            rlDownLP.leftMargin = DensityUtil.dip2px(64);
            rlDownLP.rightMargin = DensityUtil.dip2px(64);
            filter_down_preview_ll.setLayoutParams(rlDownLP);

            RelativeLayout.LayoutParams rlLoopLP = (RelativeLayout.LayoutParams) filter_loop_preview_ll.getLayoutParams();
            rlLoopLP.leftMargin = DensityUtil.dip2px(64);
            rlLoopLP.rightMargin = DensityUtil.dip2px(64);
            filter_loop_preview_ll.setLayoutParams(rlLoopLP);

            RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) filter_loop_slider.getLayoutParams();
            rl3.leftMargin = DensityUtil.dip2px(61);
            rl3.rightMargin = DensityUtil.dip2px(61);
            filter_loop_slider.setLayoutParams(rl3);

            RelativeLayout.LayoutParams rl4 = (RelativeLayout.LayoutParams) filter_loop_slider_move.getLayoutParams();
            rl4.leftMargin = DensityUtil.dip2px(61);
            rl4.rightMargin = DensityUtil.dip2px(61);
            filter_loop_slider_move.setLayoutParams(rl4);
        }
        // Strip width is known only after the first layout. Until then it is 0, and it is the
        // divisor in all precise-mode time calculations.
        filter_loop_preview_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                filter_loop_preview_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loopPreviewWidth = filter_loop_preview_ll.getWidth();
            }
        });
        // Pins the next button to its laid-out size, so that hiding its label during loading does
        // not collapse it.
        next_anrtv_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                next_anrtv_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = next_anrtv_rl.getWidth();
                int height = next_anrtv_rl.getHeight();
                next_anrtv_rl.getLayoutParams().width = width;
                next_anrtv_rl.getLayoutParams().height = height;
            }
        });
        // Keeps live references to the container's and the video's layout params. The resize
        // animations and the offset calculations for next read and write these same objects.
        mRootParams = (RelativeLayout.LayoutParams) surface_rl.getLayoutParams();

        mVideoParams = (RelativeLayout.LayoutParams) textureVideoView.getLayoutParams();
        mBlurParams = (RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams();

        // Pan gesture on the video: deltas accumulate in movedX and movedY and are clamped to half
        // of each overflow margin. With mLeftRightMargin 400, the video can move at most 200 px
        // either way.
        MoveGestureDetector moveGestureDetector = new MoveGestureDetector(this,
                new MoveGestureDetector.SimpleOnMoveGestureListener() {

                    @Override
                    public boolean onMoveBegin(MoveGestureDetector detector) {
                        return super.onMoveBegin(detector);
                    }

                    @Override
                    public boolean onMove(MoveGestureDetector detector) {
                        if (stopLoadFrame) {
                            return true;
                        }

                        PointF f = detector.getFocusDelta();
                        movedX += f.x;
                        movedY += f.y;

                        if (Math.abs(movedY) < Math.abs(mTopBottomMargin * 1.0f / 2)) {
                            textureVideoView.setTranslationY(movedY);
                        } else {
                            movedY = (movedY > 0) ? Math.abs(mTopBottomMargin * 1.0f / 2) : -Math.abs(mTopBottomMargin * 1.0f / 2);
                            textureVideoView.setTranslationY(movedY);
                        }
                        LogUtil.d("tomleeOnmove", "movedY : " + movedY);

                        if (Math.abs(movedX) < Math.abs(mLeftRightMargin * 1.0f / 2)) {
                            textureVideoView.setTranslationX(movedX);
                        } else {
                            movedX = (movedX > 0) ? Math.abs(mLeftRightMargin * 1.0f / 2) : -Math.abs(mLeftRightMargin * 1.0f / 2);
                            textureVideoView.setTranslationX(movedX);
                        }

                        preview_blur_iv.setLayoutParams(mBlurParams);

                        return true;
                    }

                    @Override
                    public void onMoveEnd(MoveGestureDetector detector) {
                        super.onMoveEnd(detector);
                    }
                }
        );



        TintColorUtil.tintDrawable(getActivity(), back_iv, R.color.colorWhite);

        filter_loop_toggle_ll.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        // Next starts disabled and dimmed. onInfo enables it once the first frame has rendered.
        next_anrtv_rl.setAlpha(0.3f);
        next_anrtv_rl.setEnabled(false);
        // Dims the button while it is pressed. Returning false lets the click handler still run.
        next_anrtv_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (next_anrtv_rl.isEnabled()) {
                            v.setAlpha(0.3f);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (next_anrtv_rl.isEnabled()) {
                            v.setAlpha(1.0f);
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // Layout needs a frame for its size and for the blur. If the retriever returned none, one
        // frame is decoded at thumbnail size on a worker thread, and the layout is finished on the
        // UI thread.
        if (bitmapL != null) {
            fixVideoLayout(bitmapL, bitmapL.getWidth(), bitmapL.getHeight());
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    VideoDecoder mVideoDecoder = VideoDecoderFactory.createVideoDecoder();
                    OutputSurfaceArray frames = null;
                    try {

                        if (!getBitmap) return;
                        LogUtil.d("tomlee", "getFrames3==, finalWidth : " + oriBitmapWidth +
                                ", finalHeight : " + oriBitmapHeight
                        );
                        frames = mVideoDecoder.getFrames(mVideoAlbumEntity.getVideoPath(), oriBitmapWidth, oriBitmapHeight, 1, 0, 1);
                        if (frames != null) {
                            ArrayList<Bitmap> bitmap = frames.getBitmaps(oriBitmapWidth, oriBitmapHeight, new GPUImageFilter[]{new GPUImageFilter()}, new int[]{0});
                            bitmapL = bitmap.get(0);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fixVideoLayout(bitmapL, bitmapL.getWidth(), bitmapL.getHeight());
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (frames != null) {
                            frames.releaseFrames();
                            frames.releasePool();
                        }
                    }
                }
            }.start();
        }

        // The slider feeds both detectors: dragging through clickViewMoveGestureDetector and
        // tapping through LoopListener.
        mLoopGestureDetector = new GestureDetector(this, new LoopListener());
        surface_up_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While next is decoding, touches are swallowed so that the pan cannot change the
                // crop being computed.
                if (stopLoadFrame)
                    return true;
                moveGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        filter_loop_slider_move.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stopLoadFrame)
                    return true;
                clickViewMoveGestureDetector.onTouchEvent(event);

                mLoopGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    // 返回事件
    @OnClick(R.id.back_iv)
    void back_iv_click(View view) {
        onBackPressed();
    }

    /**
     * Swaps width and height for 90 or 270 degree rotation, then scales so the shorter side is at
     * most 132 dp, then rounds both sides down to even numbers. At 3x density, a 1920x1080 video
     * rotated 90 degrees becomes 1080x1920 and then 396x704.
     */
    private void getBitmapRightWHR(int mWidth, int mHeight) {
        if (rotationInt == 90 || rotationInt == 270) {
            oriBitmapWidth = mHeight;
            oriBitmapHeight = mWidth;
        } else {
            oriBitmapWidth = mWidth;
            oriBitmapHeight = mHeight;
        }
        int baseSize = DensityUtil.dip2px(132);
        if (oriBitmapWidth > oriBitmapHeight) {
            if (oriBitmapHeight > baseSize) {
                oriBitmapWidth = (int) (oriBitmapWidth * baseSize * 1.0f / oriBitmapHeight);
                oriBitmapHeight = baseSize;
            }
        } else {
            if (oriBitmapWidth > baseSize) {
                oriBitmapHeight = (int) (oriBitmapHeight * baseSize * 1.0f / oriBitmapWidth);
                oriBitmapWidth = baseSize;
            }
        }
        oriBitmapWidth = oriBitmapWidth - (oriBitmapWidth % 2);
        oriBitmapHeight = oriBitmapHeight - (oriBitmapHeight % 2);
    }

    /**
     * Fades the "preparing" label between full and 20% opacity every 500 ms, indefinitely, until
     * clearAnimation is called.
     */
    private void prepareAnimation() {

        filter_preparing.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filter_preparing.setAlpha(0.5f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filter_preparing.startAnimation(alphaAnimation);
    }

    /**
     * Decodes the chosen clip and opens FilterActivity. A tap while "preparing" is showing is
     * ignored. Otherwise the placeholder and progress bar come back and further input is blocked.
     */
    @OnClick(R.id.next_anrtv_rl)
    void next_anrtv_rl_click(View view) {
        if (filter_preparing.getVisibility() == View.VISIBLE) {
            return;
        }
        preview_blur_iv.setVisibility(View.VISIBLE);
        prepareAnimation();

        stopLoadFrame = true;
        loading_pb.setVisibility(View.VISIBLE);
        next_anrtv.setVisibility(View.GONE);
        next_anrtv_rl.setEnabled(false);

        try {
            float formatStartTime = currentPosition * 1.0f / 1000;
            if (formatStartTime <= 0) {
                formatStartTime = 0;
            }

            // Moves the start back so that at least 2 seconds remain. For a 10000 ms video at
            // position 9000, only 1 second is left, so the start becomes 8.0 seconds.
            if (mDurationTime * 1.0f / 1000 - formatStartTime < 2) {
                startIntentTime = mDurationTime * 1.0f / 1000 - 2;
            } else {
                startIntentTime = (double) formatStartTime;
            }

            new Thread() {

                @Override
                public void run() {
                    // Frees frames left from an earlier tap before they are replaced.
                    if (frames != null) {
                        frames.releaseFrames();
                        frames.releasePool();
                    }
                    VideoDecoder mVideoDecoder = VideoDecoderFactory.createVideoDecoder();
                    // The decode and the intent setup run inside EGL10Helper.withContext on this
                    // worker thread.
                    EGL10Helper.withContext("next_anrtv_rl_click", (eglHelper) -> {
                        int rotation = 0;
                        MediaFormat format = null;

                        int finalWidth, finalHeight;
                        try {
                            format = com.lanredor.academy.onetake.VideoTools.MediaUtils.getFormat(mVideoAlbumEntity.getVideoPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Rotation is read from the track's "rotation" key, then from
                        // "rotation-degrees". It stays 0 if neither key is present.
                        if (format != null && format.containsKey("rotation")) {
                            rotation = format.getInteger("rotation");
                        } else if (format != null && format.containsKey("rotation-degrees")) {
                            rotation = format.getInteger("rotation-degrees");

                        }
                        // Both branches cap the longer side at LONG_SIDE_LIMIT and keep the aspect
                        // ratio. Sizes that already fit are kept as they are.
                        if (isSquare) {
                            if (videoWidth < videoHeight) {
                                if (videoHeight > LONG_SIDE_LIMIT) {
                                    finalHeight = 1000;
                                    finalWidth = (int) (videoWidth * LONG_SIDE_LIMIT / videoHeight);
                                } else {
                                    finalWidth = videoWidth;
                                    finalHeight = videoHeight;
                                }
                            } else {
                                if (videoWidth > LONG_SIDE_LIMIT) {
                                    finalWidth = 1000;
                                    finalHeight = (int) (videoHeight * LONG_SIDE_LIMIT / videoWidth);
                                } else {
                                    finalWidth = videoWidth;
                                    finalHeight = videoHeight;
                                }
                            }
                        } else {
                            if (videoWidth > videoHeight) {
                                if (videoWidth > LONG_SIDE_LIMIT) {
                                    finalWidth = 1000;
                                    finalHeight = (int) (videoHeight * LONG_SIDE_LIMIT / videoWidth);
                                } else {
                                    finalWidth = videoWidth;
                                    finalHeight = videoHeight;
                                }
                            } else {
                                if (videoHeight > LONG_SIDE_LIMIT) {
                                    finalHeight = 1000;
                                    finalWidth = (int) (videoWidth * LONG_SIDE_LIMIT / videoHeight);
                                } else {
                                    finalWidth = videoWidth;
                                    finalHeight = videoHeight;
                                }
                            }
                        }

                        if ((finalWidth * finalHeight) > 1500000) {
                            double calculatorRadio = Math.sqrt(1500000 * 1.0f / finalHeight / finalWidth);
                            finalWidth *= calculatorRadio;
                            finalHeight *= calculatorRadio;
                        }
                        int baseNumber = 2;
                        // Rounds odd sides up to even: 563 becomes 564.
                        finalHeight += (finalHeight % baseNumber);
                        finalWidth += (finalWidth % baseNumber);
                        try {
                            LogUtil.d("tomlee", "getFrames4==, finalWidth : " + finalWidth +
                                    ", finalHeight : " + finalHeight
                            );
                            frames = mVideoDecoder.getFrames(mVideoAlbumEntity.getVideoPath(), finalWidth, finalHeight, 10, startIntentTime,
                                    VideoDurationMinDelta);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If decoding fails, the loading state is undone on the UI thread so the
                        // user can try again.
                        if (frames == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoadFrame = false;
                                    preview_blur_iv.setVisibility(View.GONE);
                                    loading_pb.setVisibility(View.GONE);
                                    next_anrtv.setVisibility(View.VISIBLE);
                                    next_anrtv_rl.setEnabled(true);
                                }
                            });
                            return;
                        }

                        // The decoded frames travel to FilterActivity through FramesHolder, not
                        // through the intent.
                        FramesHolder.getInstance().setFrames(frames);
                        LogUtil.d("textureView", "next_anrtv_rl_click");
                        int cutposition = (int) -movedY - mTopBottomMargin / 2;
                        Intent intent = new Intent(VideoSelectActivity.this, FilterActivity.class);
                        // OrientationIntent is 90 for landscape display and 0 otherwise. The
                        // container rotation travels separately as OrientationIntent2.
                        intent.putExtra("OrientationIntent", videoWidth > videoHeight ? 90 : 0);
                        intent.putExtra("OrientationIntent2", rotationInt);
                        intent.putExtra("TransformIntent", 0);
                        intent.putExtra("gif_local_path", mVideoAlbumEntity.getVideoPath());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("HasVideoLocationContent", mVideoAlbumEntity.getVideoLocation() == null ? false : true);

                        if (comeFrom == 1) {
                            bundle.putString("ActivityFromBundle", "FromMeAvatar");
                            bundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                            bundle.putString("FromCurrentTimeStampBundle", mCurrentTimeStamap);
                        }

                        if (comeFrom == 2) {
                            bundle.putString("ActivityFromBundle", "FromAvatar");
                            bundle.putString("FromUserNameBundle", GlobalHelper.getUserScreenName());
                            bundle.putString("FromCurrentTimeStampBundle", mCurrentTimeStamap);
                        }


                        boolean isAvatarOrHeader = false;
                        if (comeFrom == 1 || comeFrom == 2) {
                            isAvatarOrHeader = true;
                        }
                        if (isAvatarOrHeader) {
                            intent.putExtra("data_from", 2);
                        } else {
                            intent.putExtra("data_from", 1);
                        }
                        intent.putExtra("data_type", 0);
                        intent.putExtra("BundleIntent", bundle);
                        intent.putExtra("BeautyIntent", false);
                        intent.putExtra("SeilfieIntent", false);
                        intent.putExtra("FPS_INTENT", 10f);
                        intent.putExtra("IS_SQUARE_INTENT", isSquare);
                        intent.putExtra("VIDEO_ROTATION", rotation);
                        // Sends the output size in display orientation: the larger side is the
                        // width for landscape and the height for portrait.
                        intent.putExtra("VIDEO_WIDTH_INTENT", videoWidth >= videoHeight ? Math.max(finalWidth, finalHeight) : Math.min(finalWidth, finalHeight));
                        intent.putExtra("VIDEO_HEIGHT_INTENT", videoWidth < videoHeight ? Math.max(finalWidth, finalHeight) : Math.min(finalWidth, finalHeight));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
                        float offsetX = 0;
                        // With the overflow equal to the video width minus the container width,
                        // this reduces to movedX divided by half the container width. For example,
                        // a 100 px pan in a 1080 px container gives about 0.185. It stays 0 when
                        // the video is no wider than the container.
                        float width = mVideoParams.width * 1.0f / 2;
                        float surfaceRLWidth = mRootParams.width * 1.0f / 2;
                        float movedXResult = (mLeftRightMargin * 1.0f / 2 - movedX) * 1.0f;
                        float leftMargin = Math.abs(mVideoParams.width * 1.0f / 2);
                        if (width > surfaceRLWidth) {
                            offsetX = (width - surfaceRLWidth - movedXResult) / surfaceRLWidth;
                        }
                        intent.putExtra("OffsetXIntent", offsetX);

                        float offY = 0;
                        float height = mVideoParams.height * 1.0f / 2;
                        // The vertical reference is the half-height minus one square band. The
                        // result is negated, and it is 0 for landscape videos that are not
                        // square-cropped.
                        float surfaceRLHeight = mRootParams.height * 1.0f / 2 - verticalChange;
                        float movedYResult = (mTopBottomMargin * 1.0f / 2 - movedY) * 1.0f;
                        int topView = surface_top.getLayoutParams().height;
                        if (height > surfaceRLHeight) {
                            offY = (height - surfaceRLHeight - movedYResult) / surfaceRLHeight;
                        }
                        intent.putExtra("OffsetYIntent", -(isHorizontal && !isSquare ? 0 : offY));

                        // 存储视频布局的尺寸
                        if (!getBitmap) return;
                        // Stores the pan and layout geometry in the shared CornerDistanceModel for
                        // the next screen. Both calculator methods are called after the fields
                        // they use are set.
                        CornerDistanceModel cornerDistanceModel = CornerDistanceModel.getInstance();
                        cornerDistanceModel.localMovedY = movedY;
                        cornerDistanceModel.localTopMargin = Math.abs(mVideoParams.topMargin);
                        cornerDistanceModel.localVideoHeight = textureVideoView.getLayoutParams().height;
                        cornerDistanceModel.localVideoWidth = textureVideoView.getLayoutParams().width;
                        if (isSquare) {
                            cornerDistanceModel.localTopHeight = 0;
                        } else {
                            cornerDistanceModel.localTopHeight = 0;
                        }
                        cornerDistanceModel.calculatorPercent();
                        // Ratio of the visible height (screen minus the title bar and the strip
                        // area) to the video layout height.
                        cornerDistanceModel.localVideoPercent = (DensityUtil.getMetricsHeight(VideoSelectActivity.this) - nav_title_rl.getLayoutParams().height - 0
                                - 0 - filter_loop_root_rl.getLayoutParams().height) * 1.0f / textureVideoView.getLayoutParams().height;


                        cornerDistanceModel.localLeftMargin = Math.abs(mVideoParams.leftMargin);
                        cornerDistanceModel.localMovedX = movedX;
                        cornerDistanceModel.calculatorHorizontalPercent();
                        cornerDistanceModel.localhorizontalVideoPercent = DensityUtil.getMetricsWidth(VideoSelectActivity.this) * 1.0f / textureVideoView.getLayoutParams().width;
                        if (isSquare && isHorizontal) {
                            cornerDistanceModel.isHorizontalAndSquare = true;
                        } else {
                            cornerDistanceModel.isHorizontalAndSquare = false;
                        }
                        if (cornerDistanceModel.isVertical) {
                            cornerDistanceModel.isHorizontalAndSquare = false;
                        }
                        intent.putExtra("intent_key_creation_date", mCreationDate);
                        startActivityForResult(intent, START_FILTER_REQUEST);
                        // Pauses the preview once the filter screen has been started.
                        // onActivityResult restarts it.
                        textureVideoView.pause();
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return restores the button and restarts playback.
        if (requestCode == START_FILTER_REQUEST && resultCode == RESULT_OK) {
            loading_pb.setVisibility(View.GONE);
            next_anrtv.setVisibility(View.VISIBLE);
            next_anrtv_rl.setEnabled(true);
            isOnPause = false;
            LogUtil.d("textureView", "onActivityResult");
            textureVideoView.start();
        }
    }

    private int changeMargin;

    /**
     * Toggles between the fitted layout and a square crop, animating over 200 ms. isVertical
     * records whether the layout was taller than wide before the change.
     */
    @OnClick(R.id.change_video_square_iv)
    public void changeVideoSquareOrOther(View view) {

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams();
        final int oldSurfaceWidth = mVideoParams.width;
        final int oldSurfaceHeight = mVideoParams.height;
        CornerDistanceModel.getInstance().isVertical = oldSurfaceHeight > oldSurfaceWidth;
        if (isSquare) {
            // 一，处理原来已经变成方变的视频
            // 回复吧
            textureVideoView.setTranslationX(0);
            // Leaving square mode: clears the pan, the bands and the stored offsets, then animates
            // back to the first layout size.
            textureVideoView.setTranslationY(0);
            // 恢复原来的数值等
            mLeftRightMargin = 0;
            movedX = 0;
            movedY = 0;
            verticalChange = 0;
            horizontalChange = 0;

            surface_left.getLayoutParams().width = 0;
            surface_right.getLayoutParams().width = 0;
            surface_top.getLayoutParams().height = 0;
            surface_bottom.getLayoutParams().height = 0;


            final int changeWidth = firstVideoWidth - oldSurfaceWidth;
            final int changeHeight = firstVideoHeight - oldSurfaceHeight;

            ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float raw = (float) animation.getAnimatedValue();
                    mVideoParams.width = (int) (oldSurfaceWidth + changeWidth * raw);
                    mVideoParams.height = (int) (oldSurfaceHeight + changeHeight * raw);

                    textureVideoView.setLayoutParams(mVideoParams);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Recomputes the overflow against the visible area (the screen height minus
                    // 235 dp, and the screen width), never going below 0, and centres the video
                    // with negative margins of half of each.
                    mTopBottomMargin = mVideoParams.height - (mScreenHeight - DensityUtil.dip2px(235));
                    if (mTopBottomMargin < 0)
                        mTopBottomMargin = 0;

                    mLeftRightMargin = mVideoParams.width - mScreenWidth;
                    if (mLeftRightMargin < 0)
                        mLeftRightMargin = 0;

                    mVideoParams.topMargin = mVideoParams.bottomMargin = (int) (-mTopBottomMargin * 1.0f / 2);
                    mVideoParams.leftMargin = mVideoParams.rightMargin = (int) (-mLeftRightMargin * 1.0f / 2);

                    textureVideoView.setLayoutParams(mVideoParams);

                    mParams.width = mVideoParams.width;
                    mParams.height = mVideoParams.height;
                    mParams.topMargin = -(Math.abs(mTopBottomMargin) / 2);
                    mParams.bottomMargin = -(Math.abs(mTopBottomMargin) / 2);

                    preview_blur_iv.setLayoutParams(mParams);

                    mVideoLayoutWidth = mVideoParams.width;
                    mVideoLayoutHeight = mVideoParams.height;
                }
            });
            mAnimator.start();
            isSquare = false;
        } else {
            int firstWidth = 0;
            int squareVideoWidth;
            int firstHeight = 0;
            int squareVideoHeight;
            int topMargin, bottomMargin;
            // 判断是按照方片变化一个是原来的比例  需要判断videoRatio是含于 小于1   大于 1
            if ((videoHeight * 1.0f / videoWidth - 1) > 0) {
                // Portrait video: the square side is the container's shorter side, and bands above
                // and below fill any extra height. A 1080x1365 container gives a 1080 side and 142
                // px bands. A 1080x1920 video then overflows by 840, so its margins become -420.
                firstWidth = surface_rl.getLayoutParams().width;
                firstHeight = surface_rl.getLayoutParams().height;

                // 利用width
                if (firstWidth < firstHeight) {
                    squareVideoWidth = firstWidth;
                    verticalChange = (firstHeight - firstWidth) * 1.0f / 2;

                    surface_top.getLayoutParams().height = (int) verticalChange;
                    surface_bottom.getLayoutParams().height = (int) verticalChange;
                } else {
                    // 利用height
                    squareVideoWidth = firstHeight;
                }
                squareVideoHeight = (int) (squareVideoWidth * 1.0f / videoWidth * videoHeight);
                firstWidth = mVideoParams.width;
                firstHeight = mVideoParams.height;
                topMargin = mVideoParams.topMargin;
                bottomMargin = mVideoParams.bottomMargin;

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new LinearInterpolator());

                final int finalSquareVideoHeight = squareVideoHeight;
                final int finalSquareVideoWidth = squareVideoWidth;
                final int finalFirstWidth = firstWidth;
                final int finalFirstHeight = firstHeight;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float raw = (float) animation.getAnimatedValue();

                        mVideoParams.width = (int) (finalFirstWidth + (finalSquareVideoWidth - finalFirstWidth) * raw);
                        mVideoParams.height = (int) (finalFirstHeight + (finalSquareVideoHeight - finalFirstHeight) * raw);

                        mTopBottomMargin = finalSquareVideoHeight - finalSquareVideoWidth;
                        mTopBottomMargin = Math.abs(mTopBottomMargin);
                        mVideoParams.topMargin
                                = mVideoParams.bottomMargin
                                = (int) (-mTopBottomMargin * 1.0f / 2);

                        textureVideoView.setLayoutParams(mVideoParams);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mParams.width = mVideoParams.width;
                        mParams.height = mVideoParams.height;
                        mParams.topMargin = mParams.bottomMargin = (int) (-mTopBottomMargin * 1.0f / 2);
                        mParams.leftMargin = mParams.rightMargin = (int) (-mLeftRightMargin * 1.0f / 2);
                    }
                });
                valueAnimator.start();
            } else {
                // 1:1   比例0～1之间
                firstWidth = surface_rl.getLayoutParams().width;
                // Landscape or square video: the square side is the container height, capped at
                // the screen width. Bands at the left and right fill a container that is wider
                // than tall, and the video width follows the aspect ratio.
                firstHeight = surface_rl.getLayoutParams().height;
                if (firstWidth > firstHeight) {
                    horizontalChange = (firstWidth - firstHeight) * 1.0f / 2;
                    surface_left.getLayoutParams().width = (int) horizontalChange;
                    surface_right.getLayoutParams().width = (int) horizontalChange;
                }


                int surfaceHeight = surface_rl.getLayoutParams().height;
                squareVideoHeight = surfaceHeight;
                if (mScreenWidth < surfaceHeight) {
                    squareVideoHeight = mScreenWidth;
                }
                squareVideoWidth = (int) (videoWidth * squareVideoHeight * 1.0f / videoHeight);
                firstWidth = mVideoParams.width;
                firstHeight = mVideoParams.height;
                topMargin = mVideoParams.topMargin;
                bottomMargin = mVideoParams.bottomMargin;
                LogUtil.d("tomleeElse", "width : " + (squareVideoWidth - firstWidth + firstWidth) + " , height : " + (squareVideoHeight - firstHeight + firstHeight));
                LogUtil.d("tomleeElse", "top : " + 0 + " , left : " + mLeftRightMargin);
                LogUtil.d("tomleeElse", "squareVideoHeight : " + squareVideoHeight + " , squareVideoWidth : " + squareVideoWidth);


                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new LinearInterpolator());
                final int finalSquareVideoHeight = squareVideoHeight;
                final int finalSquareVideoWidth = squareVideoWidth;
                final int finalFirstWidth = firstWidth;
                final int finalFirstHeight = firstHeight;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float raw = (float) animation.getAnimatedValue();

                        mVideoParams.width = (int) (finalFirstWidth + (finalSquareVideoWidth - finalFirstWidth) * raw);
                        mVideoParams.height = (int) (finalFirstHeight + (finalSquareVideoHeight - finalFirstHeight) * raw);
                        mVideoParams.topMargin = 0;
                        mVideoParams.bottomMargin = 0;

                        textureVideoView.setLayoutParams(mVideoParams);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mParams.width = mVideoParams.width;
                        mParams.height = mVideoParams.height;
                        mParams.topMargin = mParams.bottomMargin = (int) (-mTopBottomMargin * 1.0f / 2);
                        mParams.leftMargin = mParams.rightMargin = (int) (-mLeftRightMargin * 1.0f / 2);

                        // After growing, the horizontal overflow is measured against the screen
                        // width and the video is centred on it.
                        mLeftRightMargin = Math.abs(mVideoParams.width - mScreenWidth);
                        mVideoParams.leftMargin = mVideoParams.rightMargin = (int) (-mLeftRightMargin * 1.0f / 2);
                        textureVideoView.setLayoutParams(mVideoParams);
                        LogUtil.d("tomleeMargin", "mLeftRightMargin : " + mLeftRightMargin);
                    }
                });
                valueAnimator.start();

            }
            isSquare = true;
        }
        // The toggle icon shows the state the layout is now in.
        change_video_square_iv.setImageResource(isSquare ? R.drawable.icon_20_ratio_change : R.drawable.icon_20_ratio_change_2);
    }

    /**
     * Square crop applied without a toggle, for the avatar modes. Portrait video keeps the full
     * square width and is centred vertically. Landscape video animates its height to the square
     * side and grows its width by the aspect ratio, with margins reaching half the overflow.
     */
    private void changeToSquare() {
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams();
        int width = surface_rl.getLayoutParams().width;
        int height = surface_rl.getLayoutParams().height;


        if (width > height) {
            changeMargin = width - height;
            width = height;
        } else {
            changeMargin = height - width;
            ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float raw = (float) animation.getAnimatedValue();
                }
            });
            mAnimator.start();
        }
        int blurHeight;
        // Example: a 600 px side with a 1080x1920 video gives a height of 1066 and an overflow of
        // 466, so the margins are -233.
        if ((videoHeight * 1.0f / videoWidth - 1) > 0) {
            int videoWidth = width;
            int videoHeight = (int) (videoWidth * 1.0f / this.videoWidth * this.videoHeight);

            mVideoParams.width = videoWidth;
            mVideoParams.height = videoHeight;

            int topMargin = videoHeight - videoWidth;
            mVideoParams.topMargin = - Math.abs(topMargin)/2;
            mVideoParams.bottomMargin = - Math.abs(topMargin)/2;
            mTopBottomMargin = topMargin;
            textureVideoView.setLayoutParams(mVideoParams);
            blurHeight = videoHeight;
        } else {
            final int oldHight = mVideoParams.height;
            int tempWidth = (int) (width * 1.0f / this.videoHeight * this.videoWidth);
            int videoHeight = width;
            ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.start();
            final int finalTempWidth = tempWidth;
            final int finalVideoHeight = videoHeight;
            blurHeight = width;
            width = tempWidth;
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float raw = (float) animation.getAnimatedValue();

                    int tempHeight = (int) (oldHight + (finalVideoHeight - oldHight) * raw);

                    mVideoParams.width = (int) (mScreenWidth + (finalTempWidth - mScreenWidth) * raw);
                    mVideoParams.height = tempHeight;

                    mLeftRightMargin = Math.abs(finalTempWidth - finalVideoHeight);
                    mVideoParams.leftMargin = (int) (-((mLeftRightMargin / 2) * raw));
                    mVideoParams.rightMargin = (int) (-((mLeftRightMargin / 2) * raw));
                    textureVideoView.setLayoutParams(mVideoParams);
                }
            });
        }
        surface_rl.setLayoutParams(mRootParams);
        isSquare = true;
        mParams.width = width;
        mParams.height = blurHeight;
    }

    /**
     * Sizes the video area from the first frame. The rotation swap gives the same result in either
     * branch. The container is the screen width by the screen height minus 235 dp. Landscape wider
     * than 21:9 overflows to a width of height times 21/9. Other landscape fits the screen width,
     * so 1920x1080 on a 1080 px screen gets a height of 607.
     */
    private void fixVideoLayout(Bitmap first, int width, int height) {
        videoWidth = mVideoAlbumEntity.getVideoWidth();
        videoHeight = mVideoAlbumEntity.getVideoHeight();
        if (videoWidth < videoHeight) {
            if (rotationInt == 90 || rotationInt == 270) {
                videoWidth = mVideoAlbumEntity.getVideoHeight();
                videoHeight = mVideoAlbumEntity.getVideoWidth();
            }
        }

        if (videoWidth > videoHeight) {
            if (rotationInt == 90 || rotationInt == 270) {
                videoWidth = mVideoAlbumEntity.getVideoHeight();
                videoHeight = mVideoAlbumEntity.getVideoWidth();
            }
        }

        surface_rl.getLayoutParams().width = mScreenWidth;
        surface_rl.getLayoutParams().height = mScreenHeight - DensityUtil.dip2px(235);
        surface_up_view.getLayoutParams().width = mScreenWidth;
        surface_up_view.getLayoutParams().height = mScreenHeight - DensityUtil.dip2px(235);

        // 正常视频是宽度大于高度
        if (videoWidth > videoHeight) {
            isHorizontal = true;

            float ratio = videoWidth * 1.0f / videoHeight;
            if (ratio > (21.0f / 9)) {
                mSurfaceRLWidth = (int) (viewParentHeight * 21.0f / 9);
            } else {
                mSurfaceRLWidth = mScreenWidth;
                viewParentHeight = (int) (mSurfaceRLWidth * videoHeight * 1.0f / videoWidth);
            }

        } else {
            // Portrait wider than 9:16 takes the full screen width. Narrower portrait gets a width
            // of the parent height times its aspect ratio.
            if ((videoWidth * 1.0f / videoHeight) > (9.0f / 16)) {
                mSurfaceRLWidth = mScreenWidth;
            } else {
                mSurfaceRLWidth = (int) (viewParentHeight * videoWidth * 1.0f / videoHeight);
            }
        }

        // The placeholder is a 300 px wide crop of the first frame, blurred with radius 32 and
        // stretched to the video layout size.
        float cutWidth = 300;
        float cutHeight = 300.0f * height / width;

        int screenWidth = mSurfaceRLWidth;
        int screenHeight = viewParentHeight;

        mVideoLayoutWidth = screenWidth;
        mVideoLayoutHeight = screenHeight;

        firstVideoWidth = mVideoLayoutWidth;
        firstVideoHeight = mVideoLayoutHeight;

        Bitmap bluBitmap = BitmapUtil.squareScaleBitmap(bitmapL, cutWidth, cutHeight);
        bluBitmap = FastBlurUtil.doBlur(bluBitmap, 32, true);
        blurBitmap = bluBitmap;

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams();
        mParams.width = mVideoLayoutWidth;
        mParams.height = mVideoLayoutHeight;

        if (!isHorizontal) {
            ((RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams()).topMargin = -Math.abs(mVideoLayoutHeight - height) / 2;
            ((RelativeLayout.LayoutParams) preview_blur_iv.getLayoutParams()).bottomMargin = -Math.abs(mVideoLayoutHeight - height) / 2;
        }

        if (bluBitmap != null && !bluBitmap.isRecycled()) {
            preview_blur_iv.setImageBitmap(bluBitmap);
        }
        preview_blur_iv.setLayoutParams(mParams);

        textureVideoView.getLayoutParams().width = mVideoLayoutWidth;
        textureVideoView.getLayoutParams().height = mVideoLayoutHeight;
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) textureVideoView.getLayoutParams();
        // Only one axis can overflow here: width for landscape, height for portrait. The matching
        // margin pair centres the video.
        if (isHorizontal) {
            mLeftRightMargin = mVideoLayoutWidth - mScreenWidth;
            if (mLeftRightMargin < 0) {
                mLeftRightMargin = 0;
            }

            lParams.leftMargin = lParams.rightMargin = (int) (-mLeftRightMargin * 1.0f / 2);
        } else {

            mTopBottomMargin = mVideoLayoutHeight - viewParentHeight;
            if (mTopBottomMargin < 0) {
                mTopBottomMargin = 0;
            }
            lParams.topMargin = lParams.bottomMargin = (int) (-mTopBottomMargin * 1.0f / 2);
        }
        textureVideoView.setLayoutParams(lParams);

        // The avatar modes switch to the square crop before playback starts.
        if (comeFrom == 1 || comeFrom == 2) {
            changeToSquare();
        }
        textureVideoView.start();
    }

    /**
     * Worker thread that fills the top strip. Frame i is taken at i times duration divided by
     * count milliseconds, for example 0, 10000, and so on up to 50000 for 60 seconds and 6
     * thumbnails, snapped to the preceding sync frame. It stops when the activity leaves or when
     * next is tapped.
     */
    public void showFrameBitmapList() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                mIntervalTime = mDurationTime * 1.0f / mLoopImageCount;

                int slideWidth = (int) ((VideoDurationDelta * 1000) * (mScreenWidth - DensityUtil.dip2px(64) * 2) / mDurationTime);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slider params are captured here, and changedClickView and onMoveEnd
                        // mutate them.
                        filter_loop_slider.getLayoutParams().width = (slideWidth > DensityUtil.dip2px(20) ? slideWidth : DensityUtil.dip2px(20)) + DensityUtil.dip2px(6);
                        sliderParams = (RelativeLayout.LayoutParams) filter_loop_slider.getLayoutParams();
                    }
                });
                final List<Bitmap> mList = new ArrayList<Bitmap>();
                for (int i = 0; i < mLoopImageCount; i++) {
                    if (stopLoadFrame)
                        return;
                    long start = (long) (i * 1.0f * mDurationTime / mLoopImageCount);
                    if (!getBitmap) return;
                    LogUtil.d("durationTime", "start : " + start);
                    bitmap = mmr.getFrameAtTime(start * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                    bitmap = BitmapUtil.squareScaleBitmap(bitmap, oriBitmapWidth, oriBitmapHeight);
                    // Null frames are also added to the list, so its size counts attempted frames.
                    // Only non-null frames are posted for display.
                    mList.add(bitmap);
                    if (bitmap != null) {
                        final int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayImage(mList, bitmap, finalI);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Shows one thumbnail. When the last index arrives, any slots beyond the collected list repeat
     * its final bitmap, or every slot shows the first frame if the list is empty. This also marks
     * the strip as complete.
     */
    private void displayImage(List<Bitmap> mList, Bitmap bitmap, int showFramCount) {
        ImageView imageView = (ImageView) filter_loop_preview_ll.getChildAt(showFramCount);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(mDP44, mDP44));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        if (showFramCount == mLoopImageCount - 1) {
            if (mList != null && mList.size() > 0) {
                if (mList.size() != mLoopImageCount) {
                    int diffCount = mLoopImageCount - mList.size();
                    for (int i = 0; i < diffCount; i++) {
                        LogUtil.d("tomlee", "showFramCount : " + showFramCount);
                        imageView = (ImageView) filter_loop_preview_ll.getChildAt(mList.size() + i);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(mDP44, mDP44));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(mList.get(mList.size() - 1));
                    }
                }
            } else {
                for (int i = 0; i < mLoopImageCount; i++) {
                    imageView = (ImageView) filter_loop_preview_ll.getChildAt(i);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(mDP44, mDP44));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(bitmapL);
                }
            }
            isAllImageLoaded = true;
        }
    }

    Bitmap bitmap;
    private Bitmap mBitmap, mBitmap2, blurBitmap, bitmap2, bitmapL;
    /**
     * Cleared by onBackPressed and onDestroy. Every worker thread and seek checks it so that
     * nothing touches the player or retriever after the user leaves.
     */
    boolean getBitmap = true;
    private boolean stopLoadFrame = false;
    private boolean isAllImageLoaded = false;

    /**
     * Lets loading continue after a return from the filter screen. An unfinished strip is reloaded
     * from its first thumbnail.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        stopLoadFrame = false;
        if (!isAllImageLoaded)
            showFrameBitmapList();
    }

    private boolean isOnPause = false;

    @Override
    protected void onResume() {
        getBitmap = true;
        App.onActivityResumePenaltyArea(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(VideoSelectActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // Restarts playback only if onPause stopped it.
        if (isOnPause) {
            isOnPause = false;
            textureVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        App.onActivityPausePenaltyArea(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(VideoSelectActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        // Marks the activity as paused and cancels the pending loop seek, so the handler does not
        // seek while the activity is in the background.
        isOnPause = true;
        mHandler.removeMessages(DelayHandler);

        LogUtil.d("textureView", "onPause");
        textureVideoView.pause();
    }

    /**
     * EventBus delivers this on the main thread. The event closes this screen.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        finish();
    }

    /**
     * Skips null and already-recycled bitmaps, so the same field can be passed more than once.
     */
    private void recyclerBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onBackPressed", "onDestroy");
        // Stops background work before the bitmaps the worker threads may still draw into are
        // recycled.
        getBitmap = false;
        App.UnregisterEventBus(this);
        super.onDestroy();
        recyclerBitmap(bitmap);
        recyclerBitmap(mBitmap2);
        recyclerBitmap(blurBitmap);
        recyclerBitmap(bitmap2);
        recyclerBitmap(bitmapL);
        recyclerLinearBitmaps();
        System.gc();
    }

    /**
     * Clears each lower and upper thumbnail view before recycling its bitmap, so no view keeps
     * drawing a recycled bitmap.
     */
    private void recyclerLinearBitmaps() {

        int childCount = filter_down_preview_ll.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View imageView = filter_down_preview_ll.getChildAt(i);
                if (imageView instanceof ImageView) {
                    ImageView iv = ((ImageView) imageView);
                    BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        iv.setImageBitmap(null);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        if (filter_loop_preview_ll.getChildCount() > 0) {
            for (int i = 0; i < childCount; i++) {
                View imageView = filter_loop_preview_ll.getChildAt(i);
                if (imageView instanceof ImageView) {
                    ImageView iv = ((ImageView) imageView);
                    BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        iv.setImageBitmap(null);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shutdown order: block background work and cancel the loop, free decoded frames and the
     * retriever, stop the player, recycle the large bitmaps, then close with a slide transition.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed", "onBackPressed");

        getBitmap = false;
        mHandler.removeMessages(DelayHandler);
        if (frames != null) {
            frames.releaseFrames();
            frames.releasePool();
        }
        if (mmr != null) {
            try { mmr.release(); } catch (java.io.IOException ignored) { }
        }
        textureVideoView.stop();
        recyclerBitmap(bitmapL);
        recyclerBitmap(mBitmap2);
        recyclerBitmap(blurBitmap);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed so that the same cleanup runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private GestureDetector mLoopGestureDetector;

    OutputSurfaceArray frames = null;

    /**
     * Places the slider at x past its minimum margin and seeks, unless stepping is active. On a
     * 1080 px screen at 3x density with a 78 px slider, maxLeft is 1080 - 78 - 123 - 261 = 618, so
     * the seek range is 495.
     */
    private void changedClickView(float x) {
        int maxLeft = mScreenWidth - filter_loop_slider.getLayoutParams().width - mSliderMinLeftMargin - DensityUtil.dip2px(87);

        if (comeFrom == 1 || comeFrom == 2) {
            maxLeft = mScreenWidth - filter_loop_slider.getLayoutParams().width - mSliderMinLeftMargin - DensityUtil.dip2px(64);
        }

        int rangeNumber = maxLeft - mSliderMinLeftMargin;

        sliderParams.leftMargin = (int) (mSliderMinLeftMargin + x);
        if (sliderParams.leftMargin < mSliderMinLeftMargin) {
            sliderParams.leftMargin = mSliderMinLeftMargin;
        }
        filter_loop_slider.setLayoutParams(sliderParams);

        /**
         *  进行seek属性
         */
        if (oldx != x && !isPreciseMove)
            seekToVideo((int) x, rangeNumber);

        // On videos longer than 20 seconds, a finger that has moved less than 5 px schedules entry
        // into precise mode. Larger moves cancel it, so only a pause in the drag opens the strip.
        if (!isPreciseTime && mDurationTime > CanShowPreciseTime) {
            if (oldx == x || Math.abs(oldx - x) < 5) {
                LogUtil.d("tomlee", "sendChangeViewHandler");
                changeHandler.sendEmptyMessageDelayed(ChangeViewHandler, MelayMillis);
            }
        }

        if (Math.abs(oldx - x) > 5){
            changeHandler.removeMessages(ChangeViewHandler);
        }

        oldx = x;
    }

    /**
     * Slider drag detector. Its focus deltas build moveX, which is clamped to the range from 0 to
     * maxLeft.
     */
    MoveGestureDetector clickViewMoveGestureDetector = new MoveGestureDetector(this,
            new MoveGestureDetector.SimpleOnMoveGestureListener() {
                @Override
                public boolean onMoveBegin(MoveGestureDetector detector) {
                    if (stopLoadFrame)
                        return true;
                    // A long video may switch to precise mode if the drag holds still from the
                    // start.
                    if (mDurationTime > CanShowPreciseTime) {
                        changeHandler.sendEmptyMessageDelayed(ChangeViewHandler, MelayMillis);
                    }
                    return super.onMoveBegin(detector);
                }

                @Override
                public boolean onMove(MoveGestureDetector detector) {
                    if (stopLoadFrame)
                        return true;
                    LogUtil.d("onMove", "onMove");
                    PointF f = detector.getFocusDelta();
                    moveX += f.x;
                    maxLeft = mScreenWidth - mSliderMinLeftMargin - DensityUtil.dip2px(87)
                            - filter_loop_slider.getLayoutParams().width;
                    if (comeFrom == 1 || comeFrom == 2) {
                        maxLeft = mScreenWidth - mSliderMinLeftMargin - DensityUtil.dip2px(64)
                                - filter_loop_slider.getLayoutParams().width;
                    }
                    LogUtil.d("isPreciseMove", "moveX : " + moveX);

                    // Reaching within 5 px of either end schedules the stepping check. Anywhere
                    // else, stepping stops and the pending check is cancelled.
                    if (Math.abs(moveX - maxLeft) <= 5) {
                        if (!isPreciseMove)
                            changeHandler.sendEmptyMessageDelayed(PreciseMoveHandler, StartPreciseMoveTime);
                    } else if (Math.abs(moveX) <= 5) {
                        if (!isPreciseMove)
                            changeHandler.sendEmptyMessageDelayed(PreciseMoveHandler, StartPreciseMoveTime);
                    } else {
                        LogUtil.d("isPreciseMove", "isPreciseMove");
                        isPreciseMove = false;
                        changeHandler.removeMessages(PreciseMoveHandler);
                    }
                    moveX = moveX > 0 ? (moveX >= maxLeft ? maxLeft : moveX) : 0;
                    changedClickView(moveX);
                    return true;
                }

                @Override
                public void onMoveEnd(MoveGestureDetector detector) {
                    if (stopLoadFrame)
                        return;
                    // Lifting the finger cancels pending mode changes, shows the top strip again
                    // and resets the per-drag flags and step indices.
                    changeHandler.removeMessages(ChangeViewHandler);
                    changeHandler.removeMessages(PreciseMoveHandler);
                    filter_loop_preview_ll.setVisibility(View.VISIBLE);
                    isPreciseMove = false;
                    isFirstShowDefual = true;
                    isHandlerShowPrecise = false;
                    preciseMoveY = 0;
                    preciseMoveX = 0;
                    moveEndTime = System.currentTimeMillis();
                    if (isPreciseTime && mDurationTime > CanShowPreciseTime) {
                        // 时间切换到10s 手指松开的时候首先要做的是恢复属性
                        if (imageViews != null && imageViews[0] != null) {
                            // The reverse animation slides each top thumbnail from its offset back
                            // to rest. Thumbnail 0 also animates the slider from its current
                            // offset back to moveXInfo, and the last thumbnail closes precise mode
                            // and re-enables next.
                            for (int i = 0; i < filter_loop_preview_ll.getChildCount(); i++) {
                                final ImageView imageView = imageViews[i];
                                final int leftMargin = leftMargins[i];
                                ValueAnimator mAnimator = ValueAnimator.ofFloat(1, 0);
                                mAnimator.setDuration(200);
                                mAnimator.setInterpolator(new LinearInterpolator());
                                final int finalI = i;
                                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float raw = (float) animation.getAnimatedValue();
                                        if (finalI > clickNumber) {
                                            imageView.setTranslationX((filter_loop_preview_ll.getChildCount() - finalI) * mDP44 * raw);
                                        } else {

                                            imageView.setTranslationX(-(finalI + 1) * mDP44 * raw);
                                        }
                                    }
                                });
                                mAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        if (finalI == 0) {
                                            ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, 1).setDuration(200);
                                            valueAnimator1.setInterpolator(new LinearInterpolator());
                                            valueAnimator1.start();
                                            valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    float currentX = (float) animation.getAnimatedValue();
                                                    if (moveXInfo > moveX) {
                                                        sliderParams.leftMargin = (int) (mSliderMinLeftMargin + moveX + (moveXInfo - moveX) * currentX);
                                                    } else {
                                                        sliderParams.leftMargin = (int) (mSliderMinLeftMargin + moveX - (moveX - moveXInfo) * currentX);
                                                    }
                                                    filter_loop_slider.setLayoutParams(sliderParams);
                                                }
                                            });
                                            valueAnimator1.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    moveX = moveXInfo;
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (finalI == leftMargins.length - 1) {
                                            isPreciseTime = false;
                                            next_anrtv_rl.setAlpha(1.0f);
                                            next_anrtv_rl.setEnabled(true);
                                        }
                                    }
                                });
                                mAnimator.start();
                            }
                        }
                    }
                    super.onMoveEnd(detector);
                }
            });

    /**
     * Maps slider pixels to a loop start and seeks there. Normally each pixel is duration divided
     * by range: 60000 ms over a 495 px range at x 200 gives 24242 ms. The result is capped at
     * duration minus the clip length. Any pending loop seek is cancelled first.
     */
    private void seekToVideo(int x, int rangeNumber) {
        mHandler.removeMessages(DelayHandler);

        if (isPreciseTime) {
            if (mDurationTime > CanShowPreciseTime) {
                if (isPreciseMove)
                    return;
                // In precise mode each pixel is 10000 divided by range milliseconds. The window's
                // left edge is startTime minus the slider's fraction of 10 seconds. With startTime
                // 15000, a quarter fraction and x 99 on a 495 px range, the seek is 12500 + 2000 =
                // 14500 ms.
                float base = 10 * 1000f / rangeNumber;
                long startIntentTime = isPreciseMove ? moveVideoSeekTime : startTime;
                long leftTime = (long) (startIntentTime - (moveXInfo * 1.0f / loopPreviewWidth) * PreciseTime);
                if  (leftTime <= 0){
                    leftTime = 0;
                }
                long remianTime = (long) (base * x);

                // A time left by stepping is used once and then cleared, so the first seek after
                // stepping stays where stepping stopped.
                if (moveVideoSeekTime != 0) {
                    mSeekToTime = moveVideoSeekTime;
                    moveVideoSeekTime = 0;
                } else {
                    mSeekToTime = (int) (leftTime + remianTime);
                }

                int maxSeekTime = (int) (mDurationTime - VideoDurationDelta * 1000);
                mSeekToTime = mSeekToTime <= maxSeekTime ? mSeekToTime : maxSeekTime;

                LogUtil.d("tomlee", "seekToVideo mSeekToTime : " + mSeekToTime);
                if (!getBitmap) return;
                mMediaPlayer.seekTo(mSeekToTime);
            }
        } else {
            mSeekToTime = (int) (mDurationTime * 1.0f / rangeNumber * x);

            int maxSeekTime = (int) (mDurationTime - VideoDurationDelta * 1000);
            mSeekToTime = mSeekToTime <= maxSeekTime ? mSeekToTime : maxSeekTime;
            if (!getBitmap) return;
            mMediaPlayer.seekTo(mSeekToTime);
        }
    }

    private VideoSelectActivity getActivity() {
        return VideoSelectActivity.this;
    }

    /**
     * Handles taps on the slider track. Its margin bounds are captured once, when initializeViews
     * builds it, using the slider width at that moment.
     */
    private class LoopListener implements GestureDetector.OnGestureListener {

        int leftMinMargin;
        int leftMaxMargin;

        LoopListener() {
            leftMinMargin = mSliderMinLeftMargin;
            leftMaxMargin = mScreenWidth - filter_loop_slider.getLayoutParams().width - mSliderMinLeftMargin;

        }

        @Override
        public synchronized boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public synchronized boolean onSingleTapUp(final MotionEvent motionEvent) {
            // Taps on the slider itself are ignored. Any other tap centres the slider on the tap
            // point, clamped to its margin range, or pinned to the minimum if the range is empty.
            // For example, a tap at x 500 with a 78 px slider gives a margin of 461 before
            // clamping.
            if (motionEvent.getRawX() >= filter_loop_slider.getX() && motionEvent.getRawX() <= filter_loop_slider.getX() + filter_loop_slider.getMeasuredWidth()) {

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filter_loop_slider.getLayoutParams();
                int margin = (int) (motionEvent.getRawX() - filter_loop_slider.getMeasuredWidth() * 0.5f);
                margin = margin < leftMinMargin ? leftMinMargin : (margin > leftMaxMargin ? leftMaxMargin : margin);
                margin = leftMinMargin >= leftMaxMargin ? leftMinMargin : margin;
                params.leftMargin = margin;
                // Keeps moveX in step with the new margin, so a later drag continues from where
                // the tap put the slider.
                moveX = margin - mSliderMinLeftMargin;
                filter_loop_slider.setLayoutParams(params);

                seekToVideo(margin - mSliderMinLeftMargin, leftMaxMargin - leftMinMargin);
            }
            return false;
        }

        @Override
        public synchronized boolean onScroll(MotionEvent motionEvent, final MotionEvent motionEvent1, float v, float v1) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }
}
