/*
 * A 50 dp tall, full-width frame holding a centred 24 dp CircularProgressBar. setState records the
 * state and shows the spinner for Loading only, hiding it for the other three states.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircularProgressBar;

/**
 * Footer row of a paged RecyclerView: a spinner that shows only while the next page loads.
 */
public class LoadingFooterView extends FrameLayout {

    /**
     * Idle: nothing pending. Loading: a page is being fetched. TheEnd: the last request finished
     * (more may follow). TheOver: there is nothing more to load.
     */
    public enum State {
        Idle, TheEnd, Loading, TheOver
    }

    private State mState = State.Idle;
    private final CircularProgressBar mProgressBar;

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The view sets its own layout params; a parent that adds it with other params replaces
        // these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        mProgressBar = new CircularProgressBar(context);
        int size = (int) (24 * density);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Hidden from the start to match the initial Idle state.
        mProgressBar.setVisibility(View.GONE);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // A null state is ignored, so both the stored state and the spinner stay as they were.
        if (state == null) {
            return;
        }
        mState = state;
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
    }
}
