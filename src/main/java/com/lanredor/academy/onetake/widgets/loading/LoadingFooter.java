/*
 * Wraps an inflated loading layout whose visibility follows a four-value state: only Loading shows
 * it, and every other state hides it. Owners take the view from getView and drive setState, either
 * directly or after a delay posted to the view's queue.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class LoadingFooter {
    protected View mLoadingFooter;
    protected State mState;

    public LoadingFooter(Context context) {
        mState = State.Idle;
        // Inflated with a null parent, so no parent layout params apply until the view is added
        // somewhere.
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        mLoadingFooter.setVisibility(View.GONE);
        // Returns at once because mState is already Idle. The GONE set just above is what actually
        // hides the view.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    /**
     * Posts the change to the footer view's message queue, to run after delay milliseconds.
     */
    public void setState(final State state, long delay) {
        mLoadingFooter.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delay);
    }

    public void setState(State status) {
        // A repeated state is ignored, so visibility changes only on a real transition.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Idle:
                mLoadingFooter.setVisibility(View.GONE);
                break;
            case Loading:
                mLoadingFooter.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mLoadingFooter.setVisibility(View.GONE);
                break;

            case TheOver:
                mLoadingFooter.setVisibility(View.GONE);
                break;

            default:
                mLoadingFooter.setVisibility(View.GONE);
                break;
        }
    }

    public enum State {
        Idle, TheEnd, Loading, TheOver
    }

}
