/*
 * A vertical sliding panel whose bar, below_layout_drl, moves between a closed top of mScreenWidth
 * + Current44Dp and an open top of Current44Dp. Every child is laid out by hand from the single
 * value mainTop, with above_layout_rl above the bar and photo_grid_rl below it. ViewDragHelper
 * drags the bar itself, while dispatchTouchEvent follows upward swipes that start below the closed
 * bar. open and close start slides that computeScroll advances, and a Handler polls every 100 ms
 * until the bar rests, then clears isTryCaptureView. The grid calls ScrollDown to close the panel,
 * and progress reaches a DragListener and the shadow's alpha.
 */
package com.lanredor.academy.onetake.widgets.drag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class DragVerticalLayout extends RelativeLayout implements View.OnClickListener, DragRecyclerView.IScroll {

    private static final String TAG = DragVerticalLayout.class.getSimpleName();
    private final static double CurrentLayoutScale = DensityUtil.getLayoutScale();
    private static final int HandlerAnimationMessage = 1;//检查动画状态的消息
    private static final float AlphaPercent = 0.8f; //阴影的最大透明度
    private boolean isPositionVerticalChanged = false;
    /**
     * Set when ViewDragHelper captures the bar. While it is true, dispatchTouchEvent's manual
     * tracking and the grid's ScrollDown are skipped, until the Handler finds the bar at rest.
     */
    private boolean isTryCaptureView = false;//拖拽时的回掉
    public enum Status {
        Drag, Open, Status, Close
    }

    private Status status = DragVerticalLayout.Status.Close;

    /**
     * The state is derived from mainTop rather than from the last target, so during a slide it
     * reads Drag until the bar lands exactly on an end; Status.Status is never returned.
     */
    public Status getStatus() {
        if (mainTop == mScreenWidth + Current44Dp) {
            status = Status.Close;
        } else if (mainTop == Current44Dp) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
        return status;
    }

    private RelativeLayout above_layout_rl;
    private DragRelativeLayout below_layout_drl;
    private RelativeLayout photo_grid_rl;
    private ImageView shadow_iv;
    private DragRecyclerView photo_grid_drv;


    private DragListener dragListener;

    private ViewDragHelper dragHelper;

    public DragVerticalLayout(Context context) {
        this(context, null);
    }

    public DragVerticalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DragVerticalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A sensitivity of 1f keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, dragHelperCallback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    private ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the bar can be captured; touches on other children are left to them.
            if (child == below_layout_drl) {
                isTryCaptureView = true; //捕捉到了才会走此方法
            }
            return child == below_layout_drl;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) { //控制View不能超出数值范围
            // Bounds are checked against mainTop + dy rather than the proposed top, clamping to
            // Current44Dp through mScreenWidth + Current44Dp; for example, mainTop 200 with dy
            // -100 and Current44Dp 132 stops the bar at 132.
            isPositionVerticalChanged = true;
            //表示不能超越标记线之上
            if (mainTop + dy < Current44Dp) {
                return Current44Dp;
            } else if (mainTop + dy > mScreenWidth + Current44Dp) {
                return mScreenWidth + Current44Dp;
            }
            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A release toggles the panel relative to its last target, whatever the drag distance
            // or fling speed: a bar last sent closed opens, and one last sent open closes.
            if (releasedChild == below_layout_drl) {
                if (mLastPosition == mScreenWidth + Current44Dp) {//处于close状态
                    open();
                } else if (mLastPosition == Current44Dp) { //处于open状态
                    close();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if(changedView == below_layout_drl) {
                // Clamped again so mainTop stays between the two rest positions, whatever top
                // ViewDragHelper reports, including during settle slides.
                mainTop = top;
                if(mainTop < Current44Dp) {
                    mainTop = Current44Dp;
                } else if(mainTop > mScreenWidth + Current44Dp) {
                    mainTop = mScreenWidth + Current44Dp;
                }
                ((LayoutParams)photo_grid_drv.getLayoutParams()).bottomMargin = 0;
                // above_layout_rl ends where the bar starts, and photo_grid_rl starts Current44Dp
                // below the bar's top.
                above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
                below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
                photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
                // Bottom padding equals how far photo_grid_rl's bottom, mainTop + mScreenHeight -
                // Current44Dp, lies past mScreenHeight: 0 when open and mScreenWidth when closed.
                photo_grid_drv.setPadding(0, 0, 0, mainTop-Current44Dp);

                dispatchDragEvent(mainTop);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {//不允许水平拖动
            // Returning 0 pins the bar's left edge to the layout's left at all times.
            return 0;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }
    };



    private int mYOffset;
    private int mainTop;
    private int mLastPosition;
    private int mScreenWidth = DensityUtil.getMetricsWidth(getContext());
    private int mScreenHeight = DensityUtil.getMetricsHeight(getContext());
    private int Current44Dp =  DensityUtil.dip2px((float) (44* CurrentLayoutScale));

    private int mTouchSlop;
    private boolean isTouchMove = false;
    private int mLastY;
    private int currentY;
    {
        mainTop = mScreenWidth + Current44Dp;
        mLastPosition = mainTop;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 从面板下方向上拖动时，手动跟随手指移动面板，抬起时打开或关闭
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTryCaptureView) {//如果ViewDragHelper在处理事件，则dispatch不处理
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y is compared with layout positions, so tracking starts only for
                    // touches at or below the closed bar's top.
                    mLastY = (int) ev.getRawY();
                    if (mScreenWidth + Current44Dp <= mLastY) {
                        isTouchMove = true;
                    } else {
                        isTouchMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // currentY is where the bar's top would sit with the finger Current44Dp below
                    // it. mYOffset is measured from the DOWN position, which stays fixed during
                    // the move.
                    currentY = (int) ev.getRawY()-Current44Dp;
                    mYOffset = (int) (ev.getRawY() - mLastY);
                    // Only upward movement beyond the touch slop counts, and only for a gesture
                    // that began at or below the closed bar.
                    if (isTouchMove && Math.abs(mYOffset) > mTouchSlop && mYOffset < 0) {
                        if (mLastPosition != Current44Dp && Current44Dp <= currentY && currentY <= mScreenWidth + Current44Dp) {
                            if (currentY  < Current44Dp) {
                                mainTop = Current44Dp;
                            } else if (currentY  > mScreenWidth + Current44Dp) {
                                mainTop = mScreenWidth + Current44Dp;
                            } else {
                                mainTop = currentY;
                            }

                            ((LayoutParams)photo_grid_drv.getLayoutParams()).bottomMargin = 0;
                            // The bar follows the finger directly, with the same placement used by
                            // the drag callback.
                            above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
                            below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
                            photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
                            photo_grid_drv.setPadding(0, 0, 0, mainTop-Current44Dp);
                            dispatchDragEvent(mainTop);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isTouchMove) {
                        // Acts only for a tracked gesture that left the bar strictly between the
                        // rest positions while the last target was closed.
                        if (mLastPosition != Current44Dp && Current44Dp < mainTop && mainTop < mScreenWidth + Current44Dp) {
                            if (mYOffset < 0) {
                                // For example, with a 1080 px width and a 132 px Current44Dp, a
                                // release at currentY 968 (more than 132 px above the closed top
                                // of 1212) opens the panel, while currentY 1118 slides the bar
                                // back to 1212.
                                if (currentY < mScreenWidth) {
                                    open();
                                } else {
                                    // The slide back is done inline because close() would take its
                                    // already-closed early return here; as a result,
                                    // DragListener.onClose is not called on this path.
                                    mLastPosition = mScreenWidth + Current44Dp;
                                    shadow_iv.setClickable(false);
                                    isPositionVerticalChanged = false;
                                    if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, mScreenWidth + Current44Dp)) {
                                        ViewCompat.postInvalidateOnAnimation(this);
                                    }

                                    dispatchDragEvent(mScreenWidth + Current44Dp);

                                    // Starts the same rest-state polling that open and close
                                    // start.
                                    mHandler.sendEmptyMessage(HandlerAnimationMessage);

                                    photo_grid_drv.setIsOpenState(false);
                                }
                            } else {
                                // Setting the last target to the current top keeps close() from
                                // taking its early return, so it does slide the bar down.
                                mLastPosition = mainTop;
                                close();
                            }
                        }
                    }
                    break;
            }
        }
        // Events always continue to normal dispatch, so ViewDragHelper and the children still see
        // a gesture tracked above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 决定ViewDragHelper是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture after DOWN, which
        // processTouchEvent needs.
        return true;//固定写法
    }

    /**
     * 刷新回弹
     */
    @Override
    public void computeScroll() {
        if (dragHelper != null) {
            // continueSettling(true) advances the slide started by smoothSlideViewTo; each step
            // moves the bar through onViewPositionChanged, and invalidation is re-posted until the
            // slide reports done.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 侦听布局初始化完毕
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every child must exist, since onLayout and the drag callbacks use them without null
        // checks.
        above_layout_rl = (RelativeLayout) findViewById(R.id.above_layout_rl);
        shadow_iv = (ImageView) findViewById(R.id.shadow_iv);
        below_layout_drl = (DragRelativeLayout) findViewById(R.id.below_layout_drl);
        photo_grid_rl = (RelativeLayout) findViewById(R.id.photo_grid_rl);
        photo_grid_drv = (DragRecyclerView) findViewById(R.id.photo_grid_drv);
        // Registers this layout to receive the grid's ScrollDown.
        photo_grid_drv.setIScroll(this);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super places children by RelativeLayout rules, then the placements below override them
        // from mainTop, so a relayout never undoes a drag.
        super.onLayout(changed, l, t, r, b);
        above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
        below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
        photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
        photo_grid_drv.setPadding(0, 0, 0, mainTop-Current44Dp);
    }

    public boolean isTryCaptureView() {
        return isTryCaptureView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling when the view is re-attached mid-animation, because
        // onDetachedFromWindow dropped pending messages.
        if (isTryCaptureView) {
            mHandler.sendEmptyMessage(HandlerAnimationMessage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending message and posted Runnable, which stops the 100 ms
        // polling.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    private void dispatchDragEvent(int top) {
        // percent is 0 when closed and grows as the bar rises, but stays below 1 at the open
        // position; with width 1080 and Current44Dp 132, top 132 gives 1080 / 1212 ≈ 0.891 and a
        // shadow alpha of about 0.713.
        float percent = (float) (mScreenWidth + Current44Dp - top) / (mScreenWidth + Current44Dp);
        ViewHelper.setAlpha(shadow_iv, percent * AlphaPercent);
        // The shadow alpha is updated even when no listener is set.
        if (dragListener == null) return;

        dragListener.onDrag(percent);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 打开面板
     */
    public void open() {
        // Compares the last target rather than mainTop, so open during an opening slide does
        // nothing, while open during a closing slide reverses it.
        if (mLastPosition == Current44Dp)//说明已经open
            return;

        mLastPosition = Current44Dp;
        // The shadow becomes a tap target that closes the panel through onClick.
        shadow_iv.setClickable(true);
        shadow_iv.setOnClickListener(this);
        isPositionVerticalChanged = false;
        if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, Current44Dp)) {//过程动画
            ViewCompat.postInvalidateOnAnimation(this);//启动心跳（高频率刷新界面）
        }

        // Reports the target position at once; onViewPositionChanged then reports intermediate
        // tops as the slide runs.
        dispatchDragEvent(Current44Dp);

        if (dragListener != null){
            dragListener.onOpen();
        }

        // Polling continues until getStatus reads Open or Close.
        mHandler.sendEmptyMessage(HandlerAnimationMessage);

        // Lets the grid pass pull-downs at its top to ScrollDown and stop refusing upward drags.
        photo_grid_drv.setIsOpenState(true);
    }

    /**
     * 关闭面板
     */
    public void close() {
        // An already-closed panel still reports onClose(false), so listeners hear every close
        // call; a real transition reports true.
        if (mLastPosition == Current44Dp + mScreenWidth) {//如果已经是close状态
            if (dragListener != null){
                dragListener.onClose(false);
            }
            return;
        }

        mLastPosition = Current44Dp + mScreenWidth;
        shadow_iv.setClickable(false);
        isPositionVerticalChanged = false;
        if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, Current44Dp + mScreenWidth)) {//过程动画
            ViewCompat.postInvalidateOnAnimation(this);//启动心跳（高频率刷新界面）
        }

        dispatchDragEvent(mScreenWidth + Current44Dp);
        if (dragListener != null){
            dragListener.onClose(true);
        }

        mHandler.sendEmptyMessage(HandlerAnimationMessage);
        photo_grid_drv.setIsOpenState(false);
    }

    @Override
    public void ScrollDown() {
        // Ignored while ViewDragHelper owns the bar, so a pull on the grid cannot interrupt a
        // capture or slide in progress.
        if (!isTryCaptureView()) {
            close();
        }

    }

    @Override
    public void ScrollUp() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shadow_iv) {
            close();
        }
    }

    /**
     * With no Looper argument, the Handler binds to the Looper of the thread that creates this
     * view.
     */
    private Handler mHandler = new Handler() {//主线程的handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HandlerAnimationMessage) {
                // getStatus reads mainTop, so the check follows the bar's actual position rather
                // than its target.
                Status status = getStatus();
                if (status != Status.Close && status != Status.Open) { //动画仍在执行
                    //每隔100毫秒重新检查状态，直到面板停在close或open
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(HandlerAnimationMessage);
                        }
                    }, 100);
                } else { //动画执行完毕
                    // Clearing the flag re-enables dispatchTouchEvent's manual tracking and the
                    // grid's ScrollDown.
                    isTryCaptureView = false;
                }

            }
        }
    };


    /**
     * onDrag receives the percent computed in dispatchDragEvent, and onOpen follows each open that
     * starts a slide. onClose gets true for a real close and false when the panel was already
     * closed; a swipe released short of the open threshold calls neither.
     */
    public interface DragListener {

        void onOpen();

        void onClose(boolean isClose);

        void onDrag(float percent);
    }

}
