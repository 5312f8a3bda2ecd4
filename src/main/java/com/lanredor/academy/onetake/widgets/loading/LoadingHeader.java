/*
 * Uses the same state-to-visibility scheme as LoadingFooter, with its own State enum: Loading
 * makes the inflated view visible and all other states hide it. PageHeaderListView uses it as the
 * latch for loading earlier items. Unlike the footer, the Context constructor does not call
 * setState, and the no-argument constructor builds no view at all.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class LoadingHeader {
    protected View mLoadingHeader;
    protected State mState;

    /**
     * Creates no view: getView returns null, and any setState that changes the state, including
     * the delayed form, needs mLoadingHeader set first.
     */
    public LoadingHeader() {
        mState = State.Idle;
    }

    public LoadingHeader(Context context) {
        mState = State.Idle;
        mLoadingHeader = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        mLoadingHeader.setVisibility(View.GONE);
    }

    public View getView() {
        return mLoadingHeader;
    }

    public State getState() {
        return mState;
    }

    /**
     * Posts the change to the header view's queue, to run after delay milliseconds.
     */
    public void setState(final State state, long delay) {
        mLoadingHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delay);
    }

    public void setState(State status) {
        // A repeated state is ignored, which is also why onScroll can set Idle repeatedly without
        // effect.
        if (mState == status) {
            return;
        }
        mState  = status;
        switch (status) {
            case Idle:
                mLoadingHeader.setVisibility(View.GONE);
                break;
            case Loading:
                mLoadingHeader.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mLoadingHeader.setVisibility(View.GONE);
                break;

            case TheOver:
                mLoadingHeader.setVisibility(View.GONE);
                break;

            default:
                mLoadingHeader.setVisibility(View.GONE);
                break;
        }
    }

    public enum State {
        Idle, TheEnd, Loading, TheOver
    }

}
