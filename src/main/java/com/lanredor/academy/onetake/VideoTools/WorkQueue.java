/*
 * Runs submitted work one item at a time, in submission order, on a dedicated thread that holds
 * its own EGL context. add wraps each runnable in a WorkItem whose state, guarded by the item's
 * lock, moves from pending to running to finished or cancelled. cancel can stop an item before it
 * starts or signal a running one. stopProcessing raises a flag, enqueues an empty item to wake the
 * blocked thread, and waits for the thread to end.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WorkQueue
{
    static final String TAG = "WorkQueue";
    public interface WorkRunnable
    {
        public void run(EGL10Helper helper) throws Exception;
        public void cancel();
        public double getProgress();
    }

    /**
     * Does nothing; it is queued only so that take returns.
     */
    public final class NullWork implements WorkRunnable
    {
        public void run(EGL10Helper helper) {
        }

        public void cancel() {
        }

        public double getProgress() {
            return 0.0;
        }
    }

    public static final class WorkItem
    {
        public WorkItem(WorkRunnable r) {
            mRunnable = r;
        }

        public double getProgress() {
            return mRunnable.getProgress();
        }

        public synchronized boolean isRunning() {
            return mState == State.RUNNING;
        }

        public boolean isFinishedOrCancelled() {
            return mState == State.FINISHED || mState == State.CANCELLED;
        }

        enum State {
            PENDING, RUNNING, CANCELLED, FINISHED
        }

        /**
         * CANCELLED and FINISHED are final. Only PENDING to RUNNING, PENDING to CANCELLED,
         * RUNNING to CANCELLED and RUNNING to FINISHED change the state. Only cancelling a running
         * item calls the runnable's cancel.
         */
        private synchronized void setState(State s) {
            if (mState == State.CANCELLED || mState == State.FINISHED) {
                return;
            } else if (mState == State.PENDING && s == State.RUNNING) {
                mState = State.RUNNING;
            } else if (mState == State.PENDING && s == State.CANCELLED) {
                mState = State.CANCELLED;
            } else if (mState == State.RUNNING && s == State.CANCELLED) {
                mRunnable.cancel();
                mState = State.CANCELLED;
            } else if (mState == State.RUNNING && s == State.FINISHED) {
                mState = State.FINISHED;
            }
        }

        WorkRunnable mRunnable;
        State mState = State.PENDING;
    }

    boolean mIsStopping;
    Thread mThread;
    BlockingQueue<WorkItem> mWorkItems;

    WorkQueue() {
        mWorkItems = new LinkedBlockingQueue<>();
        // The thread starts in the constructor, so it can take work as soon as the queue exists.
        mThread = new Thread(this::threadEntry);
        mThread.setName("WorkQueue");
        mThread.start();
    }

    public void stopProcessing() {
        // The loop checks this flag after each item, so items still queued when it is seen are
        // left unrun.
        mIsStopping = true;
        add(new NullWork());    // wake up the thread if it's sleeping
        try {
            mThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    final void threadEntry(){
        // Every runnable receives this context; it is created on the worker thread and released
        // there when the loop ends.
        EGL10Helper egl = EGL10Helper.create("workqueue");
        try {
            while (!mIsStopping){
                WorkItem item = mWorkItems.take();
                // If the item was cancelled while pending, this does nothing and the check below
                // skips it.
                item.setState(WorkItem.State.RUNNING);
                if(item.isRunning()){
                    try {
                        item.mRunnable.run(egl);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in work item", e);
                    }
                    // An item cancelled during run stays cancelled, because setState ignores
                    // changes out of a final state.
                    item.setState(WorkItem.State.FINISHED);
                }
            }
        } catch (InterruptedException e){
            Log.e(TAG, "Interrupted Exception", e);
        } finally {
            egl.release();
        }
    }

    public WorkItem add(WorkRunnable r) {
        WorkItem item = new WorkItem(r);
        mWorkItems.add(item);
        return item;
    }

    /**
     * A pending item will be skipped when taken, a running item has its runnable's cancel called,
     * and a finished item is left as it is.
     */
    public void cancel(WorkItem item) {
        item.setState(WorkItem.State.CANCELLED);
    }
}
