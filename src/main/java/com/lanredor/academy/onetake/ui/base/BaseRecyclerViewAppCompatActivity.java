/*
 * Everything the handler does runs on the main looper, so a subclass may send the page result
 * messages from any thread. The scroll listener is made lazily and shared, and it is given the
 * page size once, when it is created. onDestroy clears pending messages, so no state hook runs
 * after the screen is gone.
 */
package com.lanredor.academy.onetake.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.widgets.loading.LoadingFooterView;
import com.lanredor.academy.onetake.widgets.loading.OnRecyclerViewScrollListener;

import java.util.List;

/**
 * Screen built around one paged RecyclerView of T. onCreate runs getIntentData, setContentView,
 * initializeData and initializeViews. It holds the rows (mEntityList), the adapter
 * and layout manager the subclass creates, and the paging listener: scrolling to the end calls
 * onRecyclerViewScrollLoadMore(). When a page has arrived the subclass sends HANDLER_IDLE_MSG,
 * HANDLER_END_MSG or HANDLER_OVER_MSG to getHandler(); the handler moves the listener to Idle,
 * TheEnd or TheOver and calls the hook of the same name.
 */
public abstract class BaseRecyclerViewAppCompatActivity<T> extends AppCompatActivity {

    /**
     * Message codes for getHandler(); any other code goes to Handler's default handling.
     */
    protected static final int HANDLER_IDLE_MSG = 513;
    protected static final int HANDLER_END_MSG = 514;
    protected static final int HANDLER_OVER_MSG = 515;

    /**
     * The rows, adapter and layout manager are created by the subclass; this class only holds them
     * and never reads mEntityList.
     */
    protected List<T> mEntityList;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;

    private OnRecyclerViewScrollListener mOnRecyclerViewScrollListener;

    /**
     * Bound to the main looper, so a message sent from a worker thread still updates the footer
     * and runs the hook on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_IDLE_MSG:
                    // The footer state is set before the hook runs, so the hook already sees the
                    // listener in its new state.
                    getOnRecyclerViewScrollListener().setLoadingFooterViewState(LoadingFooterView.State.Idle);
                    HANDLER_IDLE_MSG();
                    break;
                case HANDLER_END_MSG:
                    getOnRecyclerViewScrollListener().setLoadingFooterViewState(LoadingFooterView.State.TheEnd);
                    HANDLER_END_MSG();
                    break;
                case HANDLER_OVER_MSG:
                    getOnRecyclerViewScrollListener().setLoadingFooterViewState(LoadingFooterView.State.TheOver);
                    HANDLER_OVER_MSG();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
    }

    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    protected Handler getHandler() {
        return mHandler;
    }

    protected OnRecyclerViewScrollListener getOnRecyclerViewScrollListener() {
        // Created on first use, so the handler and the subclass always get the same listener
        // instance.
        if (mOnRecyclerViewScrollListener == null) {
            mOnRecyclerViewScrollListener = new OnRecyclerViewScrollListener() {
                @Override
                public void onLoadMore() {
                    onRecyclerViewScrollLoadMore();
                }

                @Override
                public void onState(LoadingFooterView.State state) {
                    onRecyclerViewScrollState(state);
                }
            };
            // The page size is read only here; a later change in getCurrentMinTotalItemCount()
            // does not reach an existing listener.
            mOnRecyclerViewScrollListener.setCurrentTotalItemCount(getCurrentMinTotalItemCount());
        }
        return mOnRecyclerViewScrollListener;
    }

    /** Rows in one full page; a shorter list loads no more. */
    protected abstract int getCurrentMinTotalItemCount();

    protected abstract void onRecyclerViewScrollLoadMore();

    protected abstract void onRecyclerViewScrollState(LoadingFooterView.State state);

    protected abstract void HANDLER_IDLE_MSG();

    protected abstract void HANDLER_END_MSG();

    protected abstract void HANDLER_OVER_MSG();

    @Override
    protected void onDestroy() {
        // Drops pending page messages, so no hook touches a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
