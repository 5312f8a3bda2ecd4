/*
 * Renders a row that slides horizontally to reveal a button image at its right, snapping fully
 * open or fully closed when a touch ends. The image view is looked up once during measuring, and
 * each changed layout reads its measured width as the scroll distance to the open position. Touch
 * handling tells the listener on each down or move event. On up or cancel, the current scroll
 * offset picks the open or closed end. openMenu, closeMenu and closeMenuQuickly move between the
 * same two positions and keep isOpen in step.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;

public class SlidingButtonView extends HorizontalScrollView {

    /**
     * The listener is called with no null check from onTouchEvent, changeScrollx and openMenu, so
     * it must be set before the first touch or open.
     */
    private onSlidingButtonListener mOnSlidingButtonListener;
    private ImageView mImageView;
    /**
     * Distance in pixels from closed (scrollX 0) to open; stays 0 until the first layout pass with
     * a change.
     */
    private int mScrollWidth;
    private Boolean isOpen;
    /**
     * Makes the findViewById lookup in onMeasure run only on the first measure pass.
     */
    private Boolean once = false;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isOpen = false;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setOnSlidingButtonListener(onSlidingButtonListener mOnSlidingButtonListener) {
        this.mOnSlidingButtonListener = mOnSlidingButtonListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout follows measure, so mImageView is already found here; a changed layout returns
        // the row to closed and re-reads the open distance.
        if (changed) {
            scrollTo(0, 0);
            mScrollWidth = mImageView.getMeasuredWidth();
            LogUtil.d("infoinfo", "mScrollWidth : " + mScrollWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!once) {
            mImageView = (ImageView) findViewById(R.id.item_conversation_iv);
            once = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // Returns true without calling super, so HorizontalScrollView's own fling is not
            // applied and the snap animation decides the final position.
            case MotionEvent.ACTION_UP:
                changeScrollx();
                return true;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("infoinfo", "onDownOrMove");
                mOnSlidingButtonListener.onDownOrMove(SlidingButtonView.this);
                break;
            // Down and move fall through to super after notifying, so the row still scrolls with
            // the finger.
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("infoinfo", "onDownOrMove");
                mOnSlidingButtonListener.onDownOrMove(SlidingButtonView.this);
                break;
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手指抬起后，缓慢滑动到指定位置
     */
    public void changeScrollx() {
        LogUtil.d("infoinfo", "changeScrollx");
        // With mScrollWidth 160, a release at scrollX 80 or more opens to 160 and notifies the
        // listener; at 79 it closes to 0 with no callback.
        if (getScrollX() >= (mScrollWidth / 2)) {
            smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            LogUtil.d("infoinfo", "changeScrollx onMenuIsOpen");
            mOnSlidingButtonListener.onMenuIsOpen(SlidingButtonView.this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }


    /**
     * 打开菜单
     */
    public void openMenu() {
        LogUtil.d("infoinfo", "openMenu");
        // The guard keeps a second open call from animating again or notifying the listener twice.
        if (!isOpen) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            mOnSlidingButtonListener.onMenuIsOpen(SlidingButtonView.this);
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (isOpen) {
            LogUtil.d("infoinfo", "closeMenu");
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }

    }

    /**
     * 关闭菜单,不需要动画
     */
    public void closeMenuQuickly() {
        // Runs whether or not the menu is open, jumps straight to 0 and does not notify the
        // listener.
        LogUtil.d("infoinfo", "closeMenuQuickly");
        this.scrollTo(0, 0);
        isOpen = false;

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 滑动或者点击了Item监听
     */
    public interface onSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);

    }

}
