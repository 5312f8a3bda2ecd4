/*
 * Every public method forwards to one ExecHandler bound to the main looper, so posted Runnables
 * and Messages run on the UI thread whichever thread sends them. Messages reach handleMessage,
 * which reads the callback through its weak reference and drops the message if the callback is
 * gone. Runnables run directly from the queue.
 */
package com.lanredor.academy.onetake.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper whose queued messages reach the Handler.Callback only through a weak
 * reference, so a pending message cannot keep a finished screen alive; the WeakHandler itself
 * (owned by the screen) keeps the callback. Without a callback it only runs posted Runnables.
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler() {
        mCallback = null;
        // With no callback, the reference is null, and handleMessage drops every sent message.
        mExec = new ExecHandler(null);
    }

    public WeakHandler(@NonNull Handler.Callback callback) {
        // Strong reference here; the inner handler (the object the message queue holds) has only
        // a weak one.
        mCallback = callback;
        mExec = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean post(@NonNull Runnable r) {
        return mExec.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mExec.removeCallbacks(r);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final boolean hasMessages(int what) {
        return mExec.hasMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    public final Message obtainMessage(int what) {
        return mExec.obtainMessage(what);
    }

    public final Looper getLooper() {
        return mExec.getLooper();
    }

    /**
     * Declared static so it holds no implicit reference to the WeakHandler or to whatever owns it.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null only when built by the no-argument constructor.
            if (mCallback == null) {
                return;
            }
            Handler.Callback callback = mCallback.get();
            // If the callback has been collected, the message is dropped silently. The callback's
            // boolean result is ignored.
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
