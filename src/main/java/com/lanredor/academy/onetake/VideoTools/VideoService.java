/*
 * Runs transcode requests queued as intents on the IntentService worker thread through one shared
 * VideoTranscoder.Server, while bound clients send pause, resume and abort messages through a
 * Messenger whose handler calls the same server. Requests run one at a time in arrival order, so a
 * control message acts on whichever transcode is currently running.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class VideoService extends IntentService {
    static final String TYPE = "type";
    static final String TAG = "VideoService";

    /**
     * The handler is built as the service is created, so it uses the main looper and control
     * messages are handled even while onHandleIntent blocks the worker thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    final VideoTranscoder.Server mServer = new VideoTranscoder.Server();

    public VideoService() {
        super("VideoService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
    }

    /**
     * Clients must put these codes in Message.what; only MSG_ABORT is visible outside this
     * package.
     */
    static final int MSG_PAUSE = 1;
    static final int MSG_RESUME = 2;
    public static final int MSG_ABORT = 3;

    class IncomingHandler extends Handler { // Handler of incoming messages from clients.
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "got message:" + msg.toString());
            switch (msg.what) {
                case MSG_PAUSE:
                    Log.d(TAG, "got pause request!");
                    mServer.pause();
                    return;
                case MSG_RESUME:
                    Log.d(TAG, "got reume request!");
                    mServer.resume();
                    return;
                // Unlike pause and resume, abort does not return and falls through to the base
                // handler.
                case MSG_ABORT:
                    Log.d(TAG, "got abort request!");
                    mServer.abort();
            }

            super.handleMessage(msg);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra(TYPE);
        Log.i(TAG, String.format("VideoService got request for type '%s'", type));

        // The TYPE extra is required: if it is missing, type is null and equals throws. A "start"
        // request does nothing beyond logging.
        if (type.equals("transcode")) {
            // Blocks until the transcode finishes, which holds back any later queued intents.
            mServer.handleRequest(intent, this);
            Log.i(TAG, "Done transcode!");
        } else if (type.equals("start")) {
        } else {
            final String msg = String.format("VideoService unknown type '%s'", type);
            Log.e(TAG, msg);
            throw new RuntimeException("unknown VideoService type:" + type);
        }

        Log.i(TAG, String.format("VideoService finished request for type '%s'", type));
    }
}
