/*
 * Animated record/pause button made of an outer stroked ring, a filled inner shape and two side
 * ovals, all sized in pixels from styled attributes and again by setOuterWidth. A touch held for
 * touchDuration without sliding more than 20 px horizontally triggers touchRunnable, and
 * buttonPerformClick does the same; buttonPerformClickNoAnim applies the same choice at once with
 * no animation. Each picks an event code from the current state and passes it to doAnim. doAnim
 * runs six animators together that either shrink the inner shape and reveal the ovals (toward
 * can-stop) or grow it back (toward can-start), and it stores the new state only when the set
 * ends. OnButtonAnimListener receives onStart, a per-frame onPro and onEnd with the event code,
 * while changeButtonState lets callers push codes in from outside. hasDoPause separates the first
 * start from later ones.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;

public class VideoCameraIOSButton extends FrameLayout{
    public static final int CAMERA_STOP_RECORDE = 0;

    public static final int CAMERA_STILL_RECORDE = 1;

    /**
     * Event codes passed through doAnim and changeButtonState to the listener; getAnimState sends
     * only FIRST_START_RECORD and OTHER_START_RECORD toward the shrunk can-stop shape, and every
     * other code toward the full can-start shape.
     */
    public static final int FIRST_START_RECORD = 0;
    public static final int FINISH_WHEN_RECORD = 3;
    public static final int CANCEL_WHEN_RECORD = 2;

    public static final int STOP_THIS_RECORD = 1;
    public static final int FINISH_WHEN_STOP = 5;
    public static final int CANCEL_WHEN_STOP = 4;

    public static final int OTHER_START_RECORD = 6;



    /**
     * Optional, since every use checks for null; leaving it unset only silences the callbacks.
     */
    private OnButtonAnimListener mOnButtonAnimListener;

    private OnPassTouchEvent mOnPassTouchEvent;

    /**
     * Three separately mutated copies of one drawable resource, so color and animated corner
     * radius can be set on each without affecting the others.
     */
    private GradientDrawable innerDrawable;
    private GradientDrawable oval1Drawable;
    private GradientDrawable oval2Drawable;

    ImageView iv_outer;
    ImageView iv_inner;

    ImageView iv_oval1;
    ImageView iv_oval2;

    /**
     * Stroke width of the outer ring in pixels; setOuterWidth subtracts it twice when deriving the
     * inner diameter.
     */
    int outerLineWidth;
    /**
     * Full diameters in pixels of the inner shape at rest and when shrunk; initView doubles the
     * styled half-width values, and setOuterWidth recomputes both.
     */
    private int innerWidth;
    private int innerScaleWidth;

    //显示从中间到两边的Imageview的宽度
    private int ivOverWidth = 0;
    //中间imageview 在外圈时候的宽度
    private int ivOverScaleWidth = 0;
    //显示从中间到两边的Imageview的高度
    private int ivOverHeight = 0;
    //中间imageview 在外圈时候的高度
    private int ivOverScaleHeight = 0;

    /**
     * Raw screen X at ACTION_DOWN, compared on ACTION_MOVE to cancel the pending press.
     */
    private float downX;
    /**
     * Milliseconds a press must stay down before touchRunnable fires; lifting or sliding earlier
     * removes it.
     */
    private long touchDuration;

    /**
     * Set on every stop trigger, so later starts report OTHER_START_RECORD instead of
     * FIRST_START_RECORD; only changeButtonState(CANCEL_WHEN_STOP) clears it.
     */
    private boolean hasDoPause = false;
    /**
     * Changes only in the animator set's end callback, so triggers that arrive during an animation
     * still see the old value.
     */
    private int state = CAMERA_BUTTON_CAN_START;  //状态，红圈有2种状态，一种是初始的大红圈类型，另一种是录像暂停时候的缩小圆角矩形类型
    private static final int CAMERA_BUTTON_CAN_START = 0;
    private static final int CAMERA_BUTTON_CAN_STOP = 1;

    /**
     * Corner radii passed straight to GradientDrawable.setCornerRadius; they are read with
     * getInteger, so they are raw pixel numbers, not dimensions. fromCorner belongs to the
     * can-start shape and endCorner to the can-stop shape.
     */
    private int endCorner;
    private int fromCorner;
    private long animDuration;

    /**
     * Toggles between the two states: in can-start it animates toward can-stop with a start code,
     * otherwise it records that a pause happened and animates back with STOP_THIS_RECORD.
     */
    private Runnable touchRunnable = new Runnable() {
        @Override
        public void run() {
            // Both the press path and buttonPerformClick reach this code through an extra post, so
            // it runs on a later pass of the view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    if (state == CAMERA_BUTTON_CAN_START) {
                        int mstate = hasDoPause ? OTHER_START_RECORD : FIRST_START_RECORD;
                        doAnim(mstate, true);
                    } else {
                        hasDoPause = true;
                        doAnim(STOP_THIS_RECORD, true);
                    }
                }
            });
        }
    };


    public VideoCameraIOSButton(Context context) {
        this(context, null);
    }

    public VideoCameraIOSButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCameraIOSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Reads attributes, sizes and paints the child views, and installs the touch handler. The size
     * attributes are half-widths, so the default innerWidth of 25 dp becomes a 50 dp inner
     * diameter and the default outerWidth of 30 dp a 60 dp ring.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_player_ios_fl, this, true);
        ButterKnife.inject(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoCameraIOSButton);
        int iw = ta.getDimensionPixelOffset(R.styleable.VideoCameraIOSButton_innerWidth, DensityUtil.dip2px(25));
        innerWidth = iw * 2;
        int iosw = ta.getDimensionPixelOffset(R.styleable.VideoCameraIOSButton_innerScaleWidth, DensityUtil.dip2px(15));
        innerScaleWidth = iosw * 2;
        int oiw = ta.getDimensionPixelOffset(R.styleable.VideoCameraIOSButton_outerWidth, DensityUtil.dip2px(30));
        int outerWidth = oiw * 2;
        int ic = ta.getColor(R.styleable.VideoCameraIOSButton_innerSolidColor, Color.parseColor("#ff0000"));
        int oc = ta.getColor(R.styleable.VideoCameraIOSButton_outerColor, Color.parseColor("#ffffff"));
        outerLineWidth = ta.getDimensionPixelOffset(R.styleable.VideoCameraIOSButton_outerLineWidth, DensityUtil.dip2px(2));
        // Defaults are a 100 ms hold before a press counts and 200 ms per animation.
        touchDuration = ta.getInteger(R.styleable.VideoCameraIOSButton_touchDuration, 100);
        animDuration = ta.getInteger(R.styleable.VideoCameraIOSButton_animDuration, 200);
        fromCorner = ta.getInteger(R.styleable.VideoCameraIOSButton_fromCorner, 100);
        endCorner = ta.getInteger(R.styleable.VideoCameraIOSButton_endCorner, 15);
        ta.recycle();


        FrameLayout.LayoutParams innerParams = (LayoutParams) iv_inner.getLayoutParams();
        FrameLayout.LayoutParams outerParams = (LayoutParams) iv_outer.getLayoutParams();

        innerParams.width = innerWidth;
        innerParams.height = innerWidth;

        outerParams.width = outerWidth;
        outerParams.height = outerWidth;

        iv_inner.setLayoutParams(innerParams);
        iv_outer.setLayoutParams(outerParams);
        // The getDrawable overload that takes a Theme exists only from Lollipop, so older releases
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            innerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();
            oval1Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();
            oval2Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();

        } else {
            innerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
            oval1Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
            oval2Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
        }

        GradientDrawable outerDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_outerbg, getContext().getTheme()).mutate();
        } else {
            outerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_outerbg).mutate();
        }

        innerDrawable.setColor(ic);
        oval1Drawable.setColor(ic);
        oval2Drawable.setColor(ic);
        // The outer ring only gets a stroke here; its fill comes from the resource itself.
        outerDrawable.setStroke(outerLineWidth, oc);

        iv_inner.setBackground(innerDrawable);
        iv_oval1.setBackground(oval1Drawable);
        iv_oval2.setBackground(oval2Drawable);
        iv_outer.setBackground(outerDrawable);


        // Every non-null event goes first to mOnPassTouchEvent, then drives the delayed press.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null == event) {
                    return false;
                }
                if (null != mOnPassTouchEvent) {
                    mOnPassTouchEvent.onTouch(event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        // Schedules the toggle; ACTION_UP, ACTION_CANCEL or a slide remove it if
                        // they arrive before touchDuration elapses, so a tap shorter than that
                        // does nothing.
                        postDelayed(touchRunnable, touchDuration);
                        break;
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_CANCEL:
                        removeCallbacks(touchRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only horizontal drift counts, measured in raw pixels against a fixed 20;
                        // vertical movement never cancels the press.
                        if (Math.abs(event.getRawX() - downX) > 20) {
                            removeCallbacks(touchRunnable);
                        }

                        break;
                }

                // Returning true for every event keeps the MOVE and UP events of the gesture
                // coming to this listener after DOWN.
                return true;
            }
        });


    }


    /**
     * Animates the inner shape, ovals and corner radii between the two button states. currentState
     * is the event code and finalToState the state it leads to; needAnim false runs the same set
     * with zero duration.
     */
    private void doAnim(final int currentState, final boolean needAnim) {


        final int finalToState = getAnimState(currentState);


        int fromc, endc, fromWidth, endWidth, fromRadiu, endRadiu, fromHeight, endHeight;
        // Toward can-stop, corners go from fromCorner to endCorner, the inner disc shrinks from
        // innerWidth to innerScaleWidth, and the ovals narrow from ivOverScaleWidth to ivOverWidth
        // while their height falls from ivOverScaleHeight to ivOverHeight. The else branch runs
        // each range backwards.
        if (finalToState == CAMERA_BUTTON_CAN_STOP) {
            fromc = fromCorner;
            endc = endCorner;
            fromWidth = innerWidth;
            endWidth = innerScaleWidth;
            fromRadiu = ivOverScaleWidth;
            endRadiu = ivOverWidth;
            fromHeight = ivOverScaleHeight;
            endHeight = ivOverHeight;
        } else {
            fromc = endCorner;
            endc = fromCorner;
            fromWidth = innerScaleWidth;
            endWidth = innerWidth;
            fromRadiu = ivOverWidth;
            endRadiu = ivOverScaleWidth;
            fromHeight = ivOverHeight;
            endHeight = ivOverScaleHeight;
        }
        // The "cornerRadius" property name makes ObjectAnimator call setCornerRadius, with the
        // same range on all three drawables.
        final ObjectAnimator radiuPro = ObjectAnimator.ofFloat(innerDrawable, "cornerRadius", fromc, endc);
        final ObjectAnimator oval1Radius = ObjectAnimator.ofFloat(oval1Drawable, "cornerRadius", fromc, endc);
        final ObjectAnimator oval2Radius = ObjectAnimator.ofFloat(oval2Drawable, "cornerRadius", fromc, endc);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromWidth, endWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentWidth = (float) valueAnimator.getAnimatedValue();
                LayoutParams layoutParams = (LayoutParams) iv_inner.getLayoutParams();
                int ivwidth = (int) currentWidth;
                layoutParams.width = ivwidth;
                layoutParams.height = ivwidth;
                iv_inner.setLayoutParams(layoutParams);
                // onPro receives the width truncated to int on every frame, together with the
                // event code.
                if (null != mOnButtonAnimListener) {
                    mOnButtonAnimListener.onPro(ivwidth, currentState);
                }
                // Once the shrinking disc drops below ivOverScaleHeight, the ovals replace it, and
                // the visibility check makes the swap happen once. With width 200 in
                // setOuterWidth, ivOverScaleHeight is 155, so the swap occurs as the disc shrinks
                // from 184 toward 110. While the oval fields are still 0, the width never goes
                // below 0 and no swap happens.
                if (finalToState == CAMERA_BUTTON_CAN_STOP && currentWidth < ivOverScaleHeight && iv_oval1.getVisibility() != VISIBLE) {
                    iv_oval1.setVisibility(VISIBLE);
                    iv_oval2.setVisibility(VISIBLE);
                    iv_inner.setVisibility(GONE);
                }
            }
        });

        ValueAnimator hva = ValueAnimator.ofFloat(fromHeight, endHeight);
        hva.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float h = (float) animation.getAnimatedValue();
                LayoutParams lp1 = (LayoutParams) iv_oval1.getLayoutParams();
                LayoutParams lp2 = (LayoutParams) iv_oval2.getLayoutParams();
                lp1.height = lp2.height = (int) h;
                iv_oval1.setLayoutParams(lp1);
                iv_oval2.setLayoutParams(lp2);

            }
        });
        //oval 圆角矩形的宽度动画
        ValueAnimator ovalWidthAnimator = ValueAnimator.ofFloat(fromRadiu, endRadiu);
        ovalWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float w = (float) animation.getAnimatedValue();
                LayoutParams lp1 = (LayoutParams) iv_oval1.getLayoutParams();
                LayoutParams lp2 = (LayoutParams) iv_oval2.getLayoutParams();
                lp1.width = lp2.width = (int) w;
                iv_oval1.setLayoutParams(lp1);
                iv_oval2.setLayoutParams(lp2);

                // Reverse swap toward can-start: the ovals hide and the disc returns once oval
                // width exceeds two-thirds of ivOverWidth, using integer division. With
                // ivOverWidth 36 the limit is 72 / 3 = 24, so the first update, which reports 36,
                // already triggers it.
                if (finalToState == CAMERA_BUTTON_CAN_START && w > ivOverWidth * 2 / 3 && iv_oval1.getVisibility() != GONE) {
                    iv_oval1.setVisibility(GONE);
                    iv_oval2.setVisibility(GONE);
                    iv_inner.setVisibility(VISIBLE);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // With needAnim false the duration is 0, but the set still starts and ends, so onStart,
        // onEnd and the state update still run.
        set.setDuration(needAnim ? animDuration : 0);
        set.playTogether(valueAnimator, ovalWidthAnimator, radiuPro, oval1Radius, oval2Radius, hva);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != mOnButtonAnimListener) {
                    mOnButtonAnimListener.onStart(currentState);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only place state changes, and onEnd is reported after it, so a
                // listener calling getState sees the new value.
                state = finalToState;

                if (null != mOnButtonAnimListener) {
                    mOnButtonAnimListener.onEnd(currentState);
                }
            }

            // A cancelled set leaves state unchanged and reports no onEnd.
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        set.start();
    }


    /**
     * Fits every child to an outer diameter in pixels. With width 200, outerLineWidth 4 and 2 dp
     * equal to 4 px: innerWidth = 200 − 8 − 8 = 184, innerScaleWidth = (int)(184 × 0.6) = 110,
     * ivOverWidth = 36, ivOverHeight = ivOverScaleWidth = 110, ivOverScaleHeight = 110 + 45 = 155,
     * and each oval margin is (200 − 110) / 2 = 45. Until this runs, the four oval sizes stay 0
     * and the oval animators run from 0 to 0.
     */
    public void setOuterWidth(int width) {
        this.innerWidth = width - outerLineWidth * 2 - DensityUtil.dip2px(2) * 2;
        innerScaleWidth = (int) (innerWidth * 0.6F);


        ivOverWidth = innerScaleWidth / 3;
        ivOverScaleWidth = innerScaleWidth;


        ivOverHeight = innerScaleWidth;
        ivOverScaleHeight = ivOverScaleWidth + (width - ivOverScaleWidth) / 2;
        FrameLayout.LayoutParams ov1Params = (LayoutParams) iv_oval1.getLayoutParams();
        FrameLayout.LayoutParams ov2Params = (LayoutParams) iv_oval2.getLayoutParams();
        ov1Params.leftMargin = (width - ivOverScaleWidth) / 2;
        iv_oval1.setLayoutParams(ov1Params);

        ov2Params.rightMargin = (width - ivOverScaleWidth) / 2;
        iv_oval2.setLayoutParams(ov2Params);

        FrameLayout.LayoutParams innerParams = (LayoutParams) iv_inner.getLayoutParams();
        FrameLayout.LayoutParams outerParams = (LayoutParams) iv_outer.getLayoutParams();

        innerParams.width = innerWidth;
        innerParams.height = innerWidth;

        outerParams.width = width;
        outerParams.height = width;

        iv_inner.setLayoutParams(innerParams);
        iv_outer.setLayoutParams(outerParams);

        postInvalidate();
    }


    /**
     * Programmatic press with animation and no hold delay; it reaches the same toggle as a touch
     * after two posts.
     */
    public void buttonPerformClick() {
        post(touchRunnable);
    }

    /**
     * Same choice as touchRunnable, but applied at once rather than posted, with a zero-duration
     * animation.
     */
    public void buttonPerformClickNoAnim() {
        if (state == CAMERA_BUTTON_CAN_START) {
            int mstate = hasDoPause ? OTHER_START_RECORD : FIRST_START_RECORD;
            doAnim(mstate, false);
        } else {
            hasDoPause = true;
            doAnim(STOP_THIS_RECORD, false);
        }
    }

    /**
     * Lets the caller report an event code, handled on the view's queue. CANCEL_WHEN_STOP first
     * clears hasDoPause. In can-stop, STOP_THIS_RECORD only reports onEnd and any other code
     * animates; a start code there maps to can-stop again, so it replays the shrink from full
     * size. In can-start nothing animates and only onEnd is reported.
     */
    public void changeButtonState(final int currentState) {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentState == CANCEL_WHEN_STOP)
                    hasDoPause = false;

                if (state == CAMERA_BUTTON_CAN_STOP) {
                    if (currentState == STOP_THIS_RECORD) {
                        if (null != mOnButtonAnimListener)
                            mOnButtonAnimListener.onEnd(currentState);
                    } else
                        doAnim(currentState, true);
                } else {
                    if (null != mOnButtonAnimListener)
                        mOnButtonAnimListener.onEnd(currentState);
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    public void setOnButtonAnimListener(OnButtonAnimListener onButtonAnimListener) {
        this.mOnButtonAnimListener = onButtonAnimListener;
    }

    public void setPassTouchEvent(OnPassTouchEvent onPassTouchEvent) {
        this.mOnPassTouchEvent = onPassTouchEvent;
    }

    /**
     * onStart and onEnd receive the event code given to doAnim or changeButtonState, not a
     * can-start or can-stop value; onPro reports the inner disc width on each frame.
     */
    public interface OnButtonAnimListener {
        void onStart(int toState);

        void onPro(int ivwidth, int currentState);

        void onEnd(int toState);


    }

    /**
     * Receives each non-null touch event before the button's own handling and cannot stop that
     * handling.
     */
    public interface OnPassTouchEvent{
        void onTouch(MotionEvent event);
    }

    /**
     * Maps an event code to the button state it leads to; the parameter shadows the state field.
     */
    private int getAnimState( int state){
        switch (state){
            case FIRST_START_RECORD:
            case OTHER_START_RECORD:{
                return CAMERA_BUTTON_CAN_STOP;
            }
            default:{
                return CAMERA_BUTTON_CAN_START;
            }
        }
    }
}
