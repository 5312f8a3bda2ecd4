/*
 * Turns one segment of a long-video timeline strip into a draggable box: the whole box can be
 * moved, or either edge can be pulled to resize it. A touch is handed to the shared RecyclerView
 * as a plain scroll until it has been held for the platform tap timeout. After that the
 * GestureDetector's onScroll changes this view's LinearLayout margin and width, snapping widths to
 * steps of minDistance. Near the screen edges it asks the callback to auto-scroll the timeline.
 * The static LongVideoUtils.area_drag_state (0 idle, 1 centre, 2 left edge, 3 right edge) is
 * shared with resetLeftMargin and setDurationText, and is reset on every up or cancel. doAnim
 * separately slides a playback marker inside the box while no drag is in progress.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LongVideoUtils;
import com.lanredor.academy.onetake.support.utils.WaterMarkBitmapUtil;

/**
 * Must sit in a LinearLayout: every geometry change casts getLayoutParams() to
 * LinearLayout.LayoutParams.
 */
public class LongVideoAreaView extends RelativeLayout {
    /**
     * Resting height in dp; it is public and static, so a change affects every instance on its
     * next height animation.
     */
    public static int itemHeightDP = 52;
    /**
     * Drag height is this value plus 1 dp, so by default the box animates from 52 dp down to 49 dp
     * while dragged.
     */
    public static int itemScaleHeightDP = 48;
    public final static int AREA_LEFT_ARROW_WIDTH = DensityUtil.dip2px(22);
    public final static int AREA_RIGHT_ARROW_WIDTH = DensityUtil.dip2px(22);
    public final static int LEFT_START = DensityUtil.dip2px(16);
    public final static int EMPTY_VIEW_WIDTH = DensityUtil.dip2px(10);
    /**
     * Used only by doAnim, as the horizontal space kept clear of the playback marker besides the
     * three EMPTY_VIEW_WIDTH gaps.
     */
    private static final int ARROW_WIDTH_WITH_PADDING = DensityUtil.dip2px(10 + 1 + 1);
    private int viewPosition = 0;
    private String TAG = "LongVideoAreaView" + viewPosition;
    AreaViewCallback mAreaViewCallback;
    private float minDistance;
    private int defaultWidth;
    private int minLeftMargin;
    private int minWidth;
    private int maxLeftMargin;
    private int maxViewWidth;
    private int autoDistance;
    private int metricsWidth;
    /**
     * Becomes true when moveRunbale fires, meaning a drag is in progress; while it is false,
     * single-pointer events go to the RecyclerView instead.
     */
    private boolean returnValue = false;
    /**
     * Runs after the tap timeout if no move of more than 20 px cancelled it, and switches the
     * touch into drag mode.
     */
    private Runnable moveRunbale = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("moveArea", String.format("returnValue true"));
            returnValue = true;
            post(()->{
                if (mAreaViewCallback != null) {
                    ChangeState changeState = ChangeState.CENTER;
                    // mDownX and the zone edges were set by onDown on the same ACTION_DOWN; the
                    // tests are strict, so a press exactly on a boundary, or in the 17 dp band
                    // outside the box, matches no zone and CENTER is kept.
                    if (mDownX > mLeftEnd && mDownX < mRightStart) {
                        changeState = ChangeState.CENTER;
                    } else if (mDownX > mLeftStart && mDownX < mLeftEnd) {
                        changeState = ChangeState.LEFT;
                    } else if (mDownX > mRightStart && mDownX < mRightEnd) {
                        changeState = ChangeState.RIGHT;
                    }
                    mAreaViewCallback.onStartDrag(changeState);
                }
                slider_rl.setBackgroundResource(R.drawable.shape_loop_slider_bg_tran);
                isDragging = true;
                // Shrinks the box to the drag height; the release path calls this with false to
                // grow it back.
                changeViewHeightAnim(returnValue);
                // Hides the playback marker, and the isDragging flag set above stops doAnim from
                // showing it again during the drag.
                stopAnim();
            });

        }
    };
    /**
     * Raw X of the last ACTION_DOWN, used only for the 20 px cancel test; mDownX holds the
     * zone-test copy.
     */
    private float downX;
    private boolean isDragging = false;
    private View.OnTouchListener sliderTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent == null) {
                return false;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    returnValue = false;
                    downX = motionEvent.getRawX();
                    // The drag starts only after the platform tap timeout, so a move of more than
                    // 20 px that arrives first cancels it and the touch stays a timeline scroll.
                    postDelayed(moveRunbale, ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Until moveRunbale runs, a move of more than 20 px from the press cancels the
                    // pending drag, so the touch remains a scroll.
                    if (Math.abs(motionEvent.getRawX() - downX) > 20) {
                        removeCallbacks(moveRunbale);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a touch that became a drag reports onEndDrag and restores the resting
                    // background and height.
                    if (returnValue) {
                        if (mAreaViewCallback != null) {
                            mAreaViewCallback.onEndDrag();
                        }
                        slider_rl.setBackgroundResource(R.drawable.shape_loop_slider_bg2);
                        changeViewHeightAnim(false);
                        isDragging = false;
                    }
                    // Clearing the shared state lets resetLeftMargin shift margins again and stops
                    // setDurationText from reporting duration changes.
                    LongVideoUtils.area_drag_state = 0;
                    removeCallbacks(moveRunbale);
                    stopChangeAreaView();
                    // Clears any delta left from the last onScroll step so the next touch starts
                    // from zero.
                    mMoveX = 0;
                    break;
            }
            if (!returnValue && motionEvent.getPointerCount() <= 1) {
                // Rebuilds the event with the screen X and a fixed Y of 100 so the RecyclerView
                // sees a horizontal swipe in screen coordinates whatever this view's offset;
                // multi-touch events are not forwarded.
                MotionEvent motionEvent1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), motionEvent.getAction(), motionEvent.getRawX(), 100, 0);
                recyclerView.onTouchEvent(motionEvent1);
                // Forwarded moves return here without reaching the GestureDetector, so onScroll
                // cannot resize or move the box before the drag starts, and any auto-scroll is
                // stopped.
                if (motionEvent1.getAction() == MotionEvent.ACTION_MOVE) {
                    stopChangeAreaView();
                    return true;
                }
            }
            // Downs, ups, and any event during a drag also reach the GestureDetector; onDown
            // captures the press geometry from the ACTION_DOWN that was forwarded above.
            LogUtil.d("moveArea", String.format("returnValue:%s", mGestureDetector.onTouchEvent(motionEvent)));
            return true;
        }
    };

    /**
     * Screen-X bounds of the left-edge zone (mLeftStart to mLeftEnd) and right-edge zone
     * (mRightStart to mRightEnd), recomputed on every accepted onDown.
     */
    private float mLeftStart;
    private float mLeftEnd;
    private float mRightStart;
    private float mRightEnd;
    private boolean canLineAnim = true;

    RelativeLayout slider_rl;
    View leftImageView;
    View rightImageView;
    TextView tv_long_video_duration;
    LongVideoRelativeLayout unsleder_rl;
    GestureDetector mGestureDetector;
    private LinearLayout.LayoutParams sliderParams;
    private int nowLeftMargin;
    private int nowWidth;
    private boolean isPressed = false;
    private RecyclerView recyclerView;
    /**
     * Screen X of the accepted press; it picks the zone for the whole gesture, both in moveRunbale
     * and in every onScroll.
     */
    private float mDownX = 0;
    private ChangeState mChangeState;
    /**
     * Screen X at the last handled onScroll step; moves smaller than minDistance leave it
     * unchanged, so they add up until they pass the threshold.
     */
    private float preRawX;
    /**
     * Delta applied in the current onScroll step; it is zeroed after each handled step and in
     * onDown.
     */
    private float mMoveX = 0;
    View v_long_video_move;
    private ValueAnimator mHeightAnimator = new ValueAnimator();
    private LinearLayout mLlContainer;
    /**
     * Added to the finger's raw X when edge drags snap the width, so the resize math follows the
     * timeline's scroll offset.
     */
    private int recyclerScrollDistance;
    Rect tempRect = new Rect();

    /**
     * The centre drag reads this container's child count to detect the last segment, so it must
     * also be set before dragging.
     */
    public void setmLlContainer(LinearLayout mLlContainer) {
        this.mLlContainer = mLlContainer;
    }

    /**
     * The touch listener forwards events to this RecyclerView, so it must be set before the first
     * touch; it is also passed to the plain click layer.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        unsleder_rl.setRecyclerView(recyclerView);
    }


    public enum ChangeState {
        LEFT,
        CENTER,
        RIGHT
    }

    public LongVideoAreaView(Context context) {
        this(context, null);
    }

    public LongVideoAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public void setViewDownTouchCallback(AreaViewCallback viewDownTouchCallback) {
        this.mAreaViewCallback = viewDownTouchCallback;
    }

    public LongVideoAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        autoDistance = DensityUtil.dip2px(44);
        // Inflates the layout into this view; the duration text, slider, edge views, plain layer
        // and playback marker all come from it.
        View rootView = layoutInflater.inflate(R.layout.area_long_video_select, this, true);
        tv_long_video_duration = (TextView) rootView.findViewById(R.id.tv_long_video_duration);
        tv_long_video_duration.getPaint().setFakeBoldText(true);
        slider_rl = (RelativeLayout) rootView.findViewById(R.id.slider_rl);
        leftImageView = rootView.findViewById(R.id.left_slider_view);
        rightImageView = rootView.findViewById(R.id.right_slider_view);
        unsleder_rl = (LongVideoRelativeLayout) rootView.findViewById(R.id.unsleder_rl);
        v_long_video_move = rootView.findViewById(R.id.v_long_video_move);
        // Long press is disabled so holding a finger still never pauses the onScroll updates that
        // follow.
        mGestureDetector = new GestureDetector(new ViewSlideListener());
        mGestureDetector.setIsLongpressEnabled(false);
        metricsWidth = DensityUtil.getMetricsWidth(context);
        setOnTouchListener(sliderTouchListener);
        // The plain layer is shown only when sliding is off, and a tap on it selects this segment
        // by its position.
        unsleder_rl.setOnClickListener(v -> {
            if (mAreaViewCallback != null) {
                mAreaViewCallback.selectCurrentView(viewPosition);
            }
        });
    }

    public void stopAnim() {
        v_long_video_move.setVisibility(GONE);
    }

    private void setUnSlideParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        unsleder_rl.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setSlideState(boolean canLineAnim) {
        // Turning sliding off removes the touch listener, so no drag or forwarding happens; only
        // the full-size plain layer, which reports taps, stays visible.
        setOnTouchListener(canLineAnim ? sliderTouchListener : null);
        setUnSlideParams();
        slider_rl.setVisibility(canLineAnim ? VISIBLE : INVISIBLE);
        unsleder_rl.setVisibility(canLineAnim ? INVISIBLE : VISIBLE);
        this.canLineAnim = canLineAnim;
        if(!canLineAnim){
            stopAnim();
        }
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public void setLimitValue(int leftMargin, int minLeft,
                              int minWidth, int maxWidth) {
        this.minLeftMargin = minLeft;
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxViewWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxLeftMargin(int maxLeftMargin) {
        this.maxLeftMargin = maxLeftMargin;
    }

    public void setMinLeftMargin(int minLeftMargin) {
        this.minLeftMargin = minLeftMargin;
    }

    public int getMaxLeftMargin() {
        return maxLeftMargin;
    }

    public int getMinLeftMargin() {
        return minLeftMargin;
    }


    public int getMaxViewWidth() {
        return maxViewWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    /**
     * The owner gets press, drag and resize notices through these methods and does the auto-scroll
     * work for this view.
     */
    public interface AreaViewCallback {
        /**
         * Called on every press that onDown accepts, together with canScrollRecycler(false).
         */
        void viewOnDownTouch(int position);

        /**
         * 设置是否支持移动左右指示的headleft  handleright   比如 设置了最大了left  就要停止移动左右指示view
         */
        void couldChangeAreaLeftMargin(boolean b);

        void moveLeftViewPreAreaX(int viewPosition);

        /**
         * Gets the snapped new width after every edge drag step that changes it.
         */
        void onViewWidthChange(int viewPosition, int changeWidth);

        /**
         * 移动中间的view  移动 前后的area
         * 以便于 event事件 互相抵消
         */
        void moveCenterViewPreAndNextAreaX(int viewPosition);

        void moveRightViewNextaGetAreaX(int viewPosition);

        void reomveThisAreaView(int viewPosition);

        void currentChangeState(ChangeState state);

        /**
         * 移动了全部 触发recycleView 移动
         *
         * @param distance
         */
        void moveCenterToMaxAndScrollRecycler(float distance);

        void canScrollRecycler(boolean b);

        /**
         * Gets the zone chosen in moveRunbale when the hold turns into a drag.
         */
        void onStartDrag(ChangeState state);

        void onEndDrag();

        void onMoveCenter();

        /**
         * The first flag is true for a left-edge drag; the second is whether the duration text is
         * currently visible.
         */
        void onDurationChange(boolean b, boolean skycolor, String durationText);

        void selectCurrentView(int viewPosition);
    }

    private class ViewSlideListener implements GestureDetector.OnGestureListener {

        @Override
        public synchronized boolean onDown(MotionEvent e) {
            int[] location = new int[2];
            LongVideoAreaView.this.getLocationOnScreen(location);
            float left = location[0];
            int width = getMeasuredWidth();
            if (!(e.getRawX() < left - DensityUtil.dip2px(17)) && !(e.getRawX() > left + width + DensityUtil.dip2px(17))) {
                mDownX = e.getRawX();
                mLeftStart = left;
                // Each edge zone is the 22 dp arrow width plus getAppendArea(), which is 0 or
                // EMPTY_VIEW_WIDTH.
                mLeftEnd = left + DensityUtil.dip2px(22) + getAppendArea();
                mRightStart = left + width - DensityUtil.dip2px(22) - getAppendArea();
                mRightEnd = left + width;
                isPressed = true;
                mMoveX = 0;
                sliderParams = (LinearLayout.LayoutParams) getLayoutParams();
                nowLeftMargin = sliderParams.leftMargin;
                nowWidth = sliderParams.width;
                preRawX = e.getRawX();
                if (mAreaViewCallback != null) {
                    mAreaViewCallback.viewOnDownTouch(viewPosition);
                    mAreaViewCallback.canScrollRecycler(false);

                }
                return true;
            } else {
                // GestureDetector still calls onScroll when onDown returns false, so this flag is
                // what makes onScroll ignore a rejected press.
                isPressed = false;
            }
            return false;
        }

        @Override
        public synchronized boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isPressed) {
                return false;
            }
            float currentRawX = e2.getRawX();
            float rawDis = currentRawX - preRawX;
            // Steps shorter than minDistance are skipped, so a slow drag makes no change until it
            // has moved at least minDistance in total.
            if (Math.abs(rawDis) < minDistance) {
                return false;
            }
            preRawX = e2.getRawX();
            mMoveX += rawDis;
            LogUtil.d(TAG, String.format("move center mMoveX2 = %s", mMoveX));
            // A press between the two edge zones moves the whole box by changing only its left
            // margin.
            if (mDownX > mLeftEnd && mDownX < mRightStart) {
                mAreaViewCallback.moveCenterViewPreAndNextAreaX(viewPosition);
                LongVideoUtils.area_drag_state = 1;
                sliderParams = (LinearLayout.LayoutParams) getLayoutParams();
                nowLeftMargin = sliderParams.leftMargin;
                nowWidth = sliderParams.width;
                int finStartX = sliderParams.leftMargin;
                // New margin is the current margin plus the delta, clamped to [minLeftMargin,
                // maxLeftMargin]; for example, margin 100, delta +30 and max 120 give 120.
                finStartX = (int) (nowLeftMargin + mMoveX);
                if (finStartX > maxLeftMargin) {
                    finStartX = maxLeftMargin;
                    mAreaViewCallback.canScrollRecycler(false);

                }
                if (finStartX < minLeftMargin) {
                    finStartX = minLeftMargin;
                    mAreaViewCallback.canScrollRecycler(false);
                }
                sliderParams.leftMargin = finStartX;
                setLayoutParams(sliderParams);
                if (mAreaViewCallback != null) {
                    mAreaViewCallback.onMoveCenter();
                }
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);

                // When the visible rectangle covers the full screen width, the box is wider than
                // the screen, so any step larger than 10 px scrolls the timeline in the drag
                // direction.
                if (rect.right - rect.left >= metricsWidth && rect.right >= metricsWidth && rect.left <= 0) {
                    if (rawDis > 10) {
                        if (mAreaViewCallback != null) {
                            startChangeAreaView(ChangeState.CENTER, 1);
                        }
                    } else if (rawDis < -10) {
                        if (mAreaViewCallback != null) {
                            startChangeAreaView(ChangeState.CENTER, -1);
                        }
                    }
                } else if ((rect.right >= metricsWidth - autoDistance && rawDis > 0) || (finStartX == maxLeftMargin && viewPosition + 1 >= mLlContainer.getChildCount())) {
                    if (mAreaViewCallback != null) {
                        startChangeAreaView(ChangeState.CENTER, 1);
                    }
                } else if ((rect.left <= autoDistance && rawDis < 0) || (finStartX == minLeftMargin && viewPosition == 0)) {
                    startChangeAreaView(ChangeState.CENTER, -1);
                } else if (Math.abs(rawDis) > 10) {
                    stopChangeAreaView();
                }
                mMoveX = 0;

            } else if (Math.abs(mMoveX) >= minDistance) {

                mAreaViewCallback.moveLeftViewPreAreaX(viewPosition);
                sliderParams = (LinearLayout.LayoutParams) getLayoutParams();
                nowLeftMargin = sliderParams.leftMargin;
                nowWidth = sliderParams.width;
                if (mDownX > mLeftStart && mDownX < mLeftEnd) {
                    LongVideoUtils.area_drag_state = 2;

                    int tempLeftMargin = getMaxLeftMargin();
                    int tempMaxWidth = getMaxViewWidth();


                    // Dragging the left edge keeps the right edge fixed: the margin moves by the
                    // delta and the width changes by the opposite amount before both are clamped.
                    int lastXPosition = (int) (nowLeftMargin + mMoveX);
                    if (lastXPosition > tempLeftMargin) {
                        lastXPosition = tempLeftMargin;
                    }
                    if (lastXPosition < minLeftMargin) {
                        lastXPosition = minLeftMargin;
                    }
                    int lastViewWidth = nowWidth + (nowLeftMargin - lastXPosition);
                    if (lastViewWidth > tempMaxWidth) {
                        lastViewWidth = tempMaxWidth;
                    }
                    if (lastViewWidth < minWidth) {
                        lastViewWidth = minWidth;
                    }
                    if (sliderParams.width != lastViewWidth) {
                        // Width is measured from the finger to the view's right edge and snapped
                        // down to defaultWidth plus whole minDistance steps; for example, right
                        // 500, finger 300, scroll 0, EMPTY_VIEW_WIDTH 30, defaultWidth 100 and
                        // minDistance 20 give (230-100)/20 = 6.5, truncated to 6, so the width is
                        // 220.
                        float finalRawX = currentRawX + recyclerScrollDistance;
                        int left = (int) (getRight() - finalRawX + LongVideoAreaView.EMPTY_VIEW_WIDTH);
                        left = (int) (((left - defaultWidth)) / minDistance);
                        int finalWidth = (int) (defaultWidth + minDistance * left);
                        if (finalWidth > tempMaxWidth) {
                            finalWidth = tempMaxWidth;
                            stopChangeAreaView();
                        }
                        if (finalWidth < minWidth) {
                            finalWidth = minWidth;
                            stopChangeAreaView();
                        }
                        sliderParams.width = finalWidth;
                        if (mAreaViewCallback != null) {
                            mAreaViewCallback.onViewWidthChange(viewPosition, finalWidth);
                        }
                        // Moves the margin by the width lost to snapping so the right edge stays
                        // where the clamped step put it.
                        int finStartX = lastXPosition + (lastViewWidth - finalWidth);
                        if (finStartX > tempLeftMargin) {
                            finStartX = tempLeftMargin;
                            stopChangeAreaView();
                        }
                        if (finStartX < minLeftMargin) {
                            finStartX = minLeftMargin;
                            stopChangeAreaView();
                        }

                        if (finStartX == minLeftMargin) {
                            stopChangeAreaView();
                        }

                        sliderParams.leftMargin = finStartX;
                        setLayoutParams(sliderParams);
                    } else {
                        stopChangeAreaView();
                    }
                    // Auto-scroll is only considered while neither the width nor the margin sits
                    // at a limit; otherwise it is stopped.
                    if ((lastViewWidth != getMaxViewWidth() && lastViewWidth != minWidth) && (sliderParams.leftMargin != minLeftMargin && sliderParams.leftMargin != maxLeftMargin)) {
                        Rect rect = new Rect();
                        getGlobalVisibleRect(rect);

                        if (rect.left <= autoDistance && rawDis < 0
                                ) {
                            startChangeAreaView(ChangeState.LEFT, -1);
                        } else if (rect.right >= metricsWidth
                                && rawDis > 0 && metricsWidth - rect.left < autoDistance) {
                            startChangeAreaView(ChangeState.LEFT, 1);
                        } else {
                            stopChangeAreaView();
                        }
                    } else {
                        stopChangeAreaView();
                    }
                } else if (mDownX > mRightStart && mDownX < mRightEnd) {

                    mAreaViewCallback.moveRightViewNextaGetAreaX(viewPosition);

                    LongVideoUtils.area_drag_state = 3;
                    int lastWidth = (int) (nowWidth + mMoveX);

                    if (lastWidth > maxViewWidth) {
                        lastWidth = maxViewWidth;
                    }
                    if (lastWidth < minWidth) {
                        lastWidth = minWidth;
                    }
                    LogUtil.d(TAG, String.format("move right width = %s", lastWidth));
                    if (lastWidth != sliderParams.width) {
                        // Same snapping as the left edge, but measured from the view's left to the
                        // finger; for example, finger 400, scroll 0, left 100, EMPTY_VIEW_WIDTH
                        // 30, defaultWidth 100 and minDistance 20 give 330-100 = 230, 11.5 steps
                        // truncated to 11, so the width is 320.
                        int left = (int) (currentRawX + recyclerScrollDistance - getLeft() + LongVideoAreaView.EMPTY_VIEW_WIDTH);
                        left = (int) (((left - defaultWidth)) / minDistance);
                        int finalWidth = (int) (defaultWidth + minDistance * left);
                        if (finalWidth > maxViewWidth) {
                            finalWidth = maxViewWidth;
                            stopChangeAreaView();
                        }
                        if (finalWidth < minWidth) {
                            finalWidth = minWidth;
                            stopChangeAreaView();
                        }
                        lastWidth = finalWidth;
                    } else {
                        stopChangeAreaView();

                    }
                    sliderParams.width = lastWidth;
                    setLayoutParams(sliderParams);
                    if (mAreaViewCallback != null) {
                        mAreaViewCallback.onViewWidthChange(viewPosition, lastWidth);
                    }
                    if ((lastWidth != maxViewWidth && (lastWidth != minWidth || sliderParams.leftMargin != minLeftMargin)) && sliderParams.leftMargin != maxLeftMargin) {
                        Rect rect = new Rect();
                        getGlobalVisibleRect(rect);
                        LogUtil.d("areaDragMove", String.format("right:%s, width:%s,rawDis:%s", rect.right, metricsWidth * 9 / 10f, rawDis > 0));
                        if (rect.right >= metricsWidth - autoDistance && rawDis > 0) {
                            startChangeAreaView(ChangeState.RIGHT, 1);
                        } else if (rect.left <= 0 && rawDis < 0 && lastWidth > minWidth) {
                            if (rect.right < autoDistance) {
                                startChangeAreaView(ChangeState.RIGHT, -1);
                            } else {
                                if (Math.abs(rawDis) > 10) {
                                    stopChangeAreaView();
                                }
                            }
                        } else {
                            if (Math.abs(rawDis) > 10) {
                                stopChangeAreaView();
                            }
                        }
                    } else {
                        stopChangeAreaView();
                    }
                }
                mMoveX = 0;

            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }


        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

    }

    /**
     * Animates this view's layout height over 100 ms; a running animation is ended first so its
     * final height is applied before the new one starts from a fixed value.
     */
    private void changeViewHeightAnim(boolean isScale) {
        if (mHeightAnimator.isRunning()) {
            mHeightAnimator.end();
        }
        if (isScale) {
            mHeightAnimator = ValueAnimator.ofFloat(DensityUtil.dip2px(itemHeightDP), DensityUtil.dip2px(itemScaleHeightDP + 1));
        } else {
            mHeightAnimator = ValueAnimator.ofFloat(DensityUtil.dip2px(itemScaleHeightDP + 1), DensityUtil.dip2px(itemHeightDP));
        }
        mHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.height = (int) value;
                setLayoutParams(layoutParams);
            }
        });
        mHeightAnimator.setDuration(100);
        mHeightAnimator.start();

    }

    /**
     * Records the zone, then asks the callback to allow edge movement and to scroll the timeline
     * by one minDistance step in the given direction; it does nothing without a callback.
     */
    private void startChangeAreaView(ChangeState changeState, int direction) {
        if (mAreaViewCallback != null) {
            mChangeState = changeState;
            mAreaViewCallback.currentChangeState(mChangeState);
            mAreaViewCallback.couldChangeAreaLeftMargin(true);
            mAreaViewCallback.moveCenterToMaxAndScrollRecycler(direction * minDistance);
            mAreaViewCallback.canScrollRecycler(true);
        }

    }

    /**
     * Clears the zone and turns off both edge movement and timeline scrolling through the
     * callback.
     */
    private void stopChangeAreaView() {
        if (mAreaViewCallback != null) {
            mChangeState = null;
            mAreaViewCallback.couldChangeAreaLeftMargin(false);
            mAreaViewCallback.canScrollRecycler(false);
        }
    }


    /**
     * Shifts the margin by an outside scroll amount, flooring it at 0 and stopping auto-scroll
     * when it would go negative; it is skipped during a left-edge drag, which sets the margin
     * itself.
     */
    public void resetLeftMargin(float rawDis) {
        if (LongVideoUtils.area_drag_state == 2) {
            return;
        }
        sliderParams = (LinearLayout.LayoutParams) getLayoutParams();
        int leftMargin = (int) (sliderParams.leftMargin + rawDis);
        if (leftMargin < 0) {
            stopChangeAreaView();
            sliderParams.leftMargin = 0;
        } else {
            sliderParams.leftMargin = leftMargin;
        }
        setLayoutParams(sliderParams);
    }

    /**
     * 两端箭头之外额外扩展的可拖动区域
     */
    private float getAppendArea() {
        // For a non-negative minWidth the result is EMPTY_VIEW_WIDTH whenever the width exceeds
        // minWidth by more than twice that, and 0 otherwise; for example, width 300, minWidth 100
        // and EMPTY_VIEW_WIDTH 30 give 250, capped to 30.
        int viewWidth = getWidth();
        if (viewWidth - minWidth > (2 * EMPTY_VIEW_WIDTH)) {
            int temp = viewWidth - minWidth / 2;
            if (temp > EMPTY_VIEW_WIDTH) {
                temp = EMPTY_VIEW_WIDTH;
            }
            return temp;
        }
        return 0;
    }

    /**
     * 根据播放进度移动指示条
     */
    public void doAnim(float progress) {
        // Skipped during a drag so the marker stays hidden until the next call after release.
        if (isDragging) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) v_long_video_move.getLayoutParams();
        int minLeft = EMPTY_VIEW_WIDTH;
        // Track length is the width minus three gaps and the arrow allowance; for example, width
        // 400, EMPTY_VIEW_WIDTH 30 and ARROW_WIDTH_WITH_PADDING 36 give 274, so progress 0.5 puts
        // the marker at 30 + 137 = 167.
        int w = getWidth() - EMPTY_VIEW_WIDTH - EMPTY_VIEW_WIDTH - EMPTY_VIEW_WIDTH - ARROW_WIDTH_WITH_PADDING;
        layoutParams.leftMargin = minLeft + (int) (progress * w);
        v_long_video_move.setLayoutParams(layoutParams);
        if (v_long_video_move.getVisibility() != VISIBLE) {
            v_long_video_move.setVisibility(VISIBLE);
        }
    }

    public void setDurationText(String text) {
        // Posted so getWidth() reflects the latest layout; the text gets a double-quote character
        // appended and is hidden when the box is narrower than it plus padding.
        post(() -> {
            String txt = text + "\"";
            int viewWidth = getWidth();
            int textWidth = getTextWidth(txt);
            if (viewWidth < textWidth) { // 空间不足以显示时
                if (tv_long_video_duration.getVisibility() != GONE) {
                    tv_long_video_duration.setVisibility(GONE);
                }
            } else if (tv_long_video_duration.getVisibility() != VISIBLE) {
                tv_long_video_duration.setVisibility(VISIBLE);
            }
            if (!txt.equals(tv_long_video_duration.getText().toString())) {
                tv_long_video_duration.setText(txt);
            }

            // Only edge drags (states 2 and 3) report the new text, so width changes during a
            // resize reach the callback.
            if (LongVideoUtils.area_drag_state == 2
                    || LongVideoUtils.area_drag_state == 3) {
                if (mAreaViewCallback != null) {
                    mAreaViewCallback.onDurationChange(LongVideoUtils.area_drag_state == 2,
                            tv_long_video_duration.getVisibility() == VISIBLE, txt);
                }
            }
        });
    }

    public String getDurationText() {
        return tv_long_video_duration.getText().toString();
    }

    /**
     * 获取文本宽度
     */
    private int getTextWidth(String text) {
        // Adds a fixed 60 dp (six times 10 dp) of padding to the measured text width, so the label
        // hides before it reaches the box's sides.
        int textWidth = DensityUtil.dip2px(10) * 3 + (DensityUtil.dip2px(10) * 3);
        textWidth  += WaterMarkBitmapUtil.getTextWidth(text, tv_long_video_duration.getPaint(), tempRect);
        return textWidth;
    }

    /**
     * Stores the scroll offset that the edge-drag snapping adds to the finger's raw X.
     */
    public void setRecyclerScrollDistance(int distance) {
        this.recyclerScrollDistance = distance;
    }
}
