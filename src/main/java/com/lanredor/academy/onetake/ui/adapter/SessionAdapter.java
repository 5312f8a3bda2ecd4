/*
 * Drives a chat screen's message list: each SessionBean row is drawn by the holder that its
 * getWasSend code selects, and every row this class adds goes in at index 0, so position 0 is the
 * newest. Besides the list passed in, rows arrive and change through IMManager's send callback for
 * text, notifyVideoData for the sender's own videos, and EventBus events for delivery status,
 * upload progress and lost-message loading. Outgoing rows whose state can still change are also
 * kept in mSendingOrFailedList for lookup by msg_id. Adapter-wide playback state (isPlayAudio1,
 * mVideoMap, currentUrl, mTimer) lets at most one row play its video's audio, with an animated
 * icon and then a short sound. setRecyclerView must be called before events arrive, and onDestroy
 * undoes the registrations made in the constructor.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IMSessionVideoBean;
import com.lanredor.academy.onetake.bean.SessionBean;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.glide.VideoLoadTargetIM;
import com.lanredor.academy.onetake.glide.VideoProgressTargetIM;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.IM.IMHasMsgNotReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.RefreshUploadVideoProgress;
import com.lanredor.academy.onetake.support.events.IM.RetrySendVideoMessageEvent;
import com.lanredor.academy.onetake.support.utils.ColorFilterUtil;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.IMTimeUtils;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.lanredor.academy.onetake.ui.activity.im.IMSessionActivity;
import com.lanredor.academy.onetake.ui.activity.im.RefreshSessionBeanInfoByMsgIdEvent;
import com.lanredor.academy.onetake.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.IOSDialog.ActionSheetDialog;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.IMTextureVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Positions used anywhere in this adapter are indexes into mSessionList, and holders read their
 * bean from it by position at bind time, so the list and the RecyclerView must be changed and
 * notified together.
 */
public class SessionAdapter extends RecyclerView.Adapter<ABRecyclerViewHolder> {


    /**
     * View-type codes. Each row's getWasSend() returns one of them and getItemViewType passes it
     * through unchanged, so a bean's wasSend value alone decides which holder and layout draw it.
     */
    public interface Item {
        int LEFT_SESSION = 0;
        int RIGHT_SESSION = 1;
        int TIME_SESSION = 2;
        int STRANGER_SESSION = 3;
        int HAS_MESSAGE_NOT_RECEIVE = 4;
    }

    /**
     * Message id stored on the time-separator rows created by sendMessageCallback and by the
     * empty-list branch of notifyVideoData.
     */
    private static final int TIME_MSG_ID = -100010;
    /**
     * What code is posted to mHandler to ask for a refresh; handleMessage never looks at it, so
     * any message to mHandler has the same effect.
     */
    private static final int MESSAGE_REFRESH = 1001;
    /**
     * Rows newest first: since inserts go to index 0, position - 1 is the next-newer row, which
     * the avatar logic in LeftSessionViewHolder relies on.
     */
    private List<SessionBean> mSessionList;
    private Activity mActivity;
    private int screenWidth;
    private int textMaxWidth;

    private IMChatBean mIMUserBean;
    /**
     * Upload progress bars keyed by msg_id, so RefreshUploadVideoProgress can reach a bar without
     * searching the list; entries can point at recycled holders, which refreshProgressBarMap
     * re-resolves.
     */
    private SparseArray<HorizontalProgressBar> mProgressBarHashMap;
    /**
     * Player for the short sound that follows a row's audio; mCanPlayBeep turns true only when its
     * onPrepared fires, so completions before that play nothing.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mCanPlayBeep;
    /**
     * Needed by every findViewHolderForAdapterPosition lookup in the event handlers; it stays null
     * until setRecyclerView is called.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created without a looper, so it binds to the looper of the thread that builds the adapter.
     * Any message to it redraws the whole list, which is how off-thread callbacks and events
     * request a refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };
    // set when a new video message is added, so the list scrolls to it once it is prepared
    private boolean isNewVideo;
    /**
     * Gate for the short-tap resend on a failed text bubble; while false the tap check does
     * nothing, but the retry icons still resend through their click listeners.
     */
    private boolean isCanRetry = true;
    /**
     * Rows whose send state can still change. Status callbacks and
     * RefreshSessionBeanInfoByMsgIdEvent search only this list by msg_id. Rows join when they are
     * created here or through setHistroyFailedInfo, and leave only when a status 2 callback
     * arrives for them.
     */
    private List<SessionBean> mSendingOrFailedList = new ArrayList<>();

    public void setCanRetry(boolean canRetry) {
        this.isCanRetry = canRetry;
    }

    public SessionAdapter(List<SessionBean> sessionList, Activity activity, IMChatBean imUserBean) {
        // The passed list is kept by reference, so rows inserted here also appear in the caller's
        // list; a null list starts an empty one.
        this.mSessionList = sessionList == null ? new ArrayList<>() : sessionList;
        this.mActivity = activity;

        screenWidth = DensityUtil.getMetricsWidth(mActivity);
        // Text bubbles are capped at 70% of the screen width; e.g. a 1080 px wide screen gives
        // (int) 756.0 = 756 px.
        textMaxWidth = (int) (screenWidth * 0.7f);
        mIMUserBean = imUserBean;
        mProgressBarHashMap = new SparseArray<>();

        // The constructor registers with IMManager and EventBus immediately, which is why
        // onDestroy has to be called to drop both.
        IMManager.getIMManager().setMessageCallback(callback);
        App.RegisterEventBus(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The data source is an android.resource URI built from the app's package name and a
            // fixed numeric resource id.
            mMediaPlayer.setDataSource(activity, Uri.parse(
                    "android.resource://" + activity.getPackageName() + "/2131558400"));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mCanPlayBeep = true;
                    LogUtil.d("devtrace545", "onPrepared");
                }
            });
            // prepareAsync returns at once; until onPrepared sets mCanPlayBeep the completion
            // handlers skip the sound. An IOException from setDataSource skips preparation and
            // leaves mCanPlayBeep false.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets one row's playAudio value and redraws only that row. Out-of-range positions are
     * ignored; e.g. with 5 rows, 5 and -1 change nothing. This class writes 0 when a row starts
     * playback and 2 when it stops.
     */
    public void notifyVideoPlay(int postion, int playAudio) {
        if (mSessionList == null) {
            return;
        }
        int size = mSessionList.size();
        if (postion >= 0 && postion < size) {
            LogUtil.d("jiaban", "notifyVideoPlay position : " + postion);
            mSessionList.get(postion).setPlayAudio(playAudio);
            notifyItemChanged(postion);
        }
    }

    /**
     * Must be set before the lost-message and upload-progress events arrive, since their handlers
     * look up holders through it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Points mMediaPlayer at a fresh player that starts itself as soon as it is prepared; the
     * completion handlers call this when the current player is still busy with an earlier sound.
     */
    private void setMediaPlayerData() {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mActivity, Uri.parse(
                    "android.resource://" + mActivity.getPackageName() + "/2131558400"));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mCanPlayBeep = true;
                    LogUtil.d("devtrace545", "onPrepared");
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onEventMainThread is delivered on the main thread by EventBus, so views can be changed
     * directly. It finds the first HAS_MESSAGE_NOT_RECEIVE row; only if a
     * LoadingLostMessageViewHolder is bound at that position does it set fold to 1 and swap the
     * spinner for the failure text. The loop stops at that first row either way.
     */
    public void onEventMainThread(IMHasMsgNotReceiveEvent event) {
        for (int i = 0; i < mSessionList.size(); i++) {
            SessionBean sessionBean = mSessionList.get(i);
            if (sessionBean.getWasSend() == Item.HAS_MESSAGE_NOT_RECEIVE) {
                RecyclerView.ViewHolder viewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolderForAdapterPosition instanceof LoadingLostMessageViewHolder) {
                    LoadingLostMessageViewHolder viewHolder = (LoadingLostMessageViewHolder) viewHolderForAdapterPosition;
                    sessionBean.setFold(1);
                    viewHolder.loading_pb.setVisibility(View.GONE);
                    viewHolder.loading_msg.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Plain onEvent runs on the posting thread in this EventBus, so the redraw goes through
     * mHandler rather than notifying directly. Only the first pending row with the event's msg_id
     * takes the new status.
     */
    public void onEvent(RefreshSessionBeanInfoByMsgIdEvent event) {
        for (int i = 0; i < mSendingOrFailedList.size(); i++) {
            SessionBean sessionBean = mSendingOrFailedList.get(i);
            LogUtil.d("devtrace54321", "sessionbean.msgid = " + sessionBean.getMessage_id());
            if (sessionBean.getMessage_id() == event.getMsg_id()) {
                sessionBean.setSendState(event.getStatus());

                mHandler.sendEmptyMessage(MESSAGE_REFRESH);
                break;
            }
        }
    }

    /**
     * Status reports from IMManager for outgoing text. Status 1 means a new message was queued: a
     * time row goes in first when the list is empty or the gap to the newest row is large enough,
     * then the outgoing row, which is also tracked as pending. Statuses 0, 2, 3, 4 and 5 only
     * update the pending row with the same msg_id. Every call ends with one delayed redraw of the
     * whole list.
     */
    IMManager.MessageCallback callback = new IMManager.MessageCallback() {
        @Override
        public void sendMessageCallback(String avatar, String screenName, String type, long ts,
                                        int msg_id, int status, String uuid) {
            LogUtil.d("devtrace54321", "status = " + status);
            SessionBean sessionBean;
            if (status == 1) {
                if (mSessionList.size() > 0) {
                    long ts1 = mSessionList.get(0).getTs();
                    long l = ts - ts1;
                    LogUtil.d("devtrace5433", "ts - ts1 = " + l + "ts = " + ts + ",ts1 = " + ts1);
                    // If ts is in microseconds, as retryForFailed stores it, 20 * 60 * 1000 * 1000
                    // = 1,200,000,000 is 20 minutes, which still fits in an int before being
                    // widened to long. E.g. a gap of 1,500,000,000 adds a time row; a gap of
                    // 600,000,000 does not.
                    if (l > 20 * 60 * 1000 * 1000) {
                        sessionBean = new SessionBean(Item.TIME_SESSION, null, null, 1, TIME_MSG_ID, ts, uuid, 0);
                        mSessionList.add(0, sessionBean);
                        // Each insert at index 0 moves every row down by one, so the stored
                        // position of the playing row is bumped to keep pointing at the same row;
                        // e.g. a playing row at 3 becomes 4 after the time row and 5 after the
                        // message row.
                        if (mVideoMap.size() == 1) {
                            if (currentUrl != null) {
                                int pos = mVideoMap.get(currentUrl) + 1;
                                mVideoMap.put(currentUrl, Integer.valueOf(pos));
                            }
                        }
                    }
                } else {
                    // An empty conversation gets a time row above its first message regardless of
                    // the timestamp.
                    sessionBean = new SessionBean(Item.TIME_SESSION, null, null, 1, TIME_MSG_ID, ts, uuid, 0);
                    mSessionList.add(0, sessionBean);
                    if (mVideoMap.size() == 1) {
                        if (currentUrl != null) {
                            int pos = mVideoMap.get(currentUrl) + 1;
                            mVideoMap.put(currentUrl, Integer.valueOf(pos));
                        }
                    }
                }

                // The new row is also added to mSendingOrFailedList so later status callbacks for
                // this msg_id can find and update it. IMManager passes the text, the receiver's
                // name, then the message type, by which the row draws the text.
                sessionBean = new SessionBean(Item.RIGHT_SESSION, avatar, type, status, msg_id, ts, uuid, 0);
                mSessionList.add(0, sessionBean);
                mSendingOrFailedList.add(sessionBean);
                if (mVideoMap.size() == 1) {
                    if (currentUrl != null) {
                        int pos = mVideoMap.get(currentUrl) + 1;
                        mVideoMap.put(currentUrl, Integer.valueOf(pos));
                    }
                }
            } else if (status == 0) {
                // Status 0 marks the first matching pending row as failed; the row stays in
                // mSendingOrFailedList, so a retry's later status can still reach it.
                for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                    SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                    if (sessionBean1.getMessage_id() == msg_id) {
                        sessionBean1.setSendState(0);
                        break;
                    }
                }
            } else if (status == 2) {
                // Status 2 marks the matching row delivered and takes it out of the pending list,
                // after which no later status for that msg_id can find it.
                for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                    SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                    if (sessionBean1.getMessage_id() == msg_id) {
                        sessionBean1.setSendState(2);
                        mSendingOrFailedList.remove(sessionBean1);
                    }
                }
            } else if (status == 3) {
                for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                    SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                    if (sessionBean1.getMessage_id() == msg_id) {
                        sessionBean1.setSendState(3);
                        break;
                    }
                }
            } else if (status == 4) {
                for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                    SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                    if (sessionBean1.getMessage_id() == msg_id) {
                        sessionBean1.setSendState(4);
                        break;
                    }
                }
            } else if (status == 5) {
                for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                    SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                    if (sessionBean1.getMessage_id() == msg_id) {
                        sessionBean1.setSendState(5);
                        break;
                    }
                }
            }

            // The redraw is posted through mHandler 10 ms later instead of being called here, so
            // the list changes above are only shown once that message runs.
            mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 10);
        }
    };

    /**
     * Value the row click writes into the clicked bean's playAudio: 0 when the click starts
     * playback, 2 when it stops it.
     */
    int playVideoState = 2;
    /**
     * True while some row's audio is playing; it is shared by every holder, the timer ticks and
     * the completion callbacks, and binds read it to pick the playing label.
     */
    public boolean isPlayAudio1 = false;
    /**
     * Video URL mapped to the position of the playing row. Each new key is put only right after a
     * clear, so the map holds at most one entry; code that inserts or moves rows bumps that
     * position to follow the row.
     */
    public Map<String, Integer> mVideoMap = new HashMap<>();
    /**
     * Key of the playing row in mVideoMap. It is not reset when the map is cleared, so every check
     * pairs it with mVideoMap.size() == 1.
     */
    public String currentUrl = null;

    /**
     * Re-resolves every cached msg_id to the progress bar of the holder now bound to that row. A
     * row that is off screen resolves to null and stays under its key, so the next event for it
     * goes through the search branch of onEvent again.
     */
    private void refreshProgressBarMap() {
        int size = mProgressBarHashMap.size();
        for (int i = 0; i < size; i++) {
            int msg_id = mProgressBarHashMap.keyAt(i);
            HorizontalProgressBar horizontalProgressBar = getHorizontalProgressBarByMsgId(msg_id);
            mProgressBarHashMap.put(msg_id, horizontalProgressBar);
        }
    }

    /**
     * Returns the bar of the first row with this msg_id whose bound holder is a
     * RightSessionViewHolder, or null when no such holder is on screen.
     */
    private HorizontalProgressBar getHorizontalProgressBarByMsgId(int msg_id) {
        for (int i = 0; i < mSessionList.size(); i++) {
            SessionBean sessionBean = mSessionList.get(i);
            if (sessionBean.getMessage_id() == msg_id) {
                RecyclerView.ViewHolder viewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolderForAdapterPosition instanceof RightSessionViewHolder) {
                    return ((RightSessionViewHolder) viewHolderForAdapterPosition).session_video_progressbar_hpb;
                }
            }
        }
        return null;
    }

    /**
     * Upload progress for a video row. A cached bar is shown and set through mHandler; at exactly
     * 100 it is hidden and its cache entry deleted, so tracking for that msg_id ends. Without a
     * cached bar the cache is refreshed and the row's bound holder, if any, is cached and updated;
     * e.g. progress 40 for a msg_id not yet cached finds the bar, caches it and shows 40.
     */
    public void onEvent(RefreshUploadVideoProgress progress) {
        final int msg_id = progress.getMsg_id();
        final int progressValue = progress.getProgress();
        final HorizontalProgressBar horizontalProgressBar = mProgressBarHashMap.get(msg_id);
        if (horizontalProgressBar != null) {
            mHandler.post(() -> {
                if (horizontalProgressBar.getVisibility() != View.VISIBLE) {
                    horizontalProgressBar.setVisibility(View.VISIBLE);
                }
                horizontalProgressBar.setProgress(progressValue);
                if (progressValue == 100) {
                    horizontalProgressBar.setVisibility(View.GONE);
                    mProgressBarHashMap.delete(msg_id);
                }
            });
        } else {
            refreshProgressBarMap();
            // When no bound right-side holder is found for the msg_id, the event is dropped; the
            // next event tries the lookup again.
            for (int i = 0; i < mSessionList.size(); i++) {
                SessionBean sessionBean = mSessionList.get(i);
                if (sessionBean.getMessage_id() == msg_id) {
                    RecyclerView.ViewHolder viewHolderForAdapterPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolderForAdapterPosition instanceof RightSessionViewHolder) {
                        final HorizontalProgressBar session_video_progressbar_hpb = ((RightSessionViewHolder) viewHolderForAdapterPosition).session_video_progressbar_hpb;
                        mProgressBarHashMap.put(msg_id, session_video_progressbar_hpb);

                        mHandler.post(() -> {
                            if (session_video_progressbar_hpb.getVisibility() != View.VISIBLE) {
                                session_video_progressbar_hpb.setVisibility(View.VISIBLE);
                            }
                            session_video_progressbar_hpb.setProgress(progressValue);
                        });
                        return;
                    }
                }
            }
        }
    }

    /**
     * Marks loaded history rows whose send state is not 2 as pending, so later status callbacks
     * and RefreshSessionBeanInfoByMsgIdEvent can update them. It only appends to
     * mSendingOrFailedList and never touches mSessionList, so passing the same rows twice lists
     * them twice.
     */
    public void setHistroyFailedInfo(List<SessionBean> sessionList) {
        for (int i = 0; i < sessionList.size(); i++) {
            if (sessionList.get(i).getSendState() != 2) {
                mSendingOrFailedList.add(sessionList.get(i));
            }
        }
    }

    /**
     * Entry point for the sender's own video messages. Status 1 inserts an optional time row and
     * the new video row at the top, tracks the row as pending, and sets isNewVideo so the list
     * scrolls to it once its video is prepared. Status 3 marks the pending row. Any other status
     * changes no data but still redraws and scrolls.
     */
    public void notifyVideoData(int status, IMMsgBean msgBean) {
        long ts = msgBean.ts;
        int msg_id = msgBean.msg_id;
        String uuid = msgBean.uuid;
        SessionBean sessionBean;
        if (status == 1) {
            isNewVideo = true;
            if (mSessionList.size() > 0) {
                // Same 20-minute microsecond gap as in sendMessageCallback; e.g. a gap of
                // 1,300,000,000 inserts a time row above the video.
                if (ts - mSessionList.get(0).getTs() > 20 * 60 * 1000 * 1000) {
                    sessionBean = new SessionBean(Item.TIME_SESSION, null, null, 1, msg_id, ts, uuid, 0);
                    mSessionList.add(0, sessionBean);
                    if (mVideoMap.size() == 1) {
                        if (currentUrl != null) {
                            int pos = mVideoMap.get(currentUrl) + 1;
                            mVideoMap.put(currentUrl, Integer.valueOf(pos));
                        }
                    }
                }
            } else {
                sessionBean = new SessionBean(Item.TIME_SESSION, null, null, 1, TIME_MSG_ID, ts, uuid, 0);
                mSessionList.add(0, sessionBean);
                if (mVideoMap.size() == 1) {
                    if (currentUrl != null) {
                        int pos = mVideoMap.get(currentUrl) + 1;
                        mVideoMap.put(currentUrl, Integer.valueOf(pos));
                    }
                }
            }

            // The row is built from the IMMsgBean plus mIMUserBean's avatar, so mIMUserBean must
            // not be null on this path.
            sessionBean = new SessionBean(msgBean, mIMUserBean.getAvatar());
            mSessionList.add(0, sessionBean);
            mSendingOrFailedList.add(sessionBean);
            if (mVideoMap.size() == 1) {
                if (currentUrl != null) {
                    int pos = mVideoMap.get(currentUrl) + 1;
                    mVideoMap.put(currentUrl, Integer.valueOf(pos));
                }
            }
        } else if (status == 3) {
            for (int i = 0; i < mSendingOrFailedList.size(); i++) {
                SessionBean sessionBean1 = mSendingOrFailedList.get(i);
                if (msg_id == sessionBean1.getMessage_id()) {
                    sessionBean1.setSendState(3);
                    break;
                }
            }
        }
        // The redraw and the activity calls are posted to the main looper, so the view work runs
        // on the UI thread whatever thread calls in; scrolling to position 0 brings the newest row
        // into view.
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyDataSetChanged();
            if (mActivity instanceof IMSessionActivity) {
                ((IMSessionActivity) mActivity).setCalculatorResume();
                ((IMSessionActivity) mActivity).getRecyclerView().scrollToPosition(0);
            }
        });
    }


    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // A bean's wasSend field doubles as its view type, so it must hold one of the Item codes.
        return mSessionList.get(position).getWasSend();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("xiaoxi", "viewType1 : " + viewType);
        if (viewType == Item.TIME_SESSION) {
            return new TimeSessionViewHolder(LayoutInflater.
                    from(getActivity()).inflate(R.layout.adapter_session_time, parent, false));
        } else if (viewType == Item.LEFT_SESSION) {
            return new LeftSessionViewHolder(LayoutInflater.
                    from(getActivity()).inflate(R.layout.adapter_session_left, parent, false));
        } else if (viewType == Item.RIGHT_SESSION) {
            return new RightSessionViewHolder(LayoutInflater.
                    from(getActivity()).inflate(R.layout.adapter_session_right, parent, false));
        } else if (viewType == Item.STRANGER_SESSION) {
            return new StrangerSessionViewHolder(LayoutInflater.
                    from(getActivity()).inflate(R.layout.adapter_session_stranger, parent, false));
        } else if (viewType == Item.HAS_MESSAGE_NOT_RECEIVE) {
            return new LoadingLostMessageViewHolder(LayoutInflater.
                    from(getActivity()).inflate(R.layout.layout_item_loading_lost_message, parent, false));
        } else {
            LogUtil.d("xiaoxi", "viewType2 : " + viewType);
            return null;
        }
    }


    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        LogUtil.d("xiaoxi", "holder : " + (holder instanceof RightSessionViewHolder) + "position : " + position);
        this.position = position;
        holder.onBindViewHolder(position);
    }

    private int position;

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemCount() {
        LogUtil.d("xiaoxi", "itemCount : " + mSessionList.size());
        return mSessionList.size();
    }

    /**
     * Undoes the constructor: drops the IMManager callback and the EventBus registration, cancels
     * the shared icon timer and releases the completion player. Afterwards mMediaPlayer is null,
     * which the completion handlers check before playing.
     */
    public void onDestroy() {
        IMManager.getIMManager().removeMessageCallback(callback);
        App.UnregisterEventBus(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Draws a time-separator row from the timestamp of the message it was inserted above,
     * formatted by IMTimeUtils.
     */
    class TimeSessionViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.time_text)
        AvenirNextRegularTextView mTimeText;

        public TimeSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            String chatTime = IMTimeUtils.getFormatDateString(mSessionList.get(position).getTs());
            mTimeText.setText(chatTime);
        }
    }

    /**
     * Incoming row: a text bubble or a video with optional audio. Binding decides the avatar from
     * the neighbouring rows, draws the body by type, and wires a click that starts or stops this
     * row's audio through the adapter-wide playback state.
     */
    public class LeftSessionViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.avatar_view)
        AvatarFrameView mAvatarView;
        @InjectView(R.id.user_text_info_rl)
        RelativeLayout mTextRootLl;
        @InjectView(R.id.user_text_info_tv)
        AvenirNextRegularTextView mLeftContent;

        @InjectView(R.id.video_preview)
        SimpleDraweeView mLeftVideoPreview;
        @InjectView(R.id.video_progress)
        CircleProgressBar mLeftVideoProgress;
        @InjectView(R.id.video_cover)
        CircleCoverView mLeftVideoCircle;
        @InjectView(R.id.left_play_audio)
        RelativeLayout mLeftPlayAudio;
        @InjectView(R.id.left_listener)
        ImageView mLeftListener;
        @InjectView(R.id.left_listener_text)
        AvenirNextRegularTextView mLeftListenerText;
        @InjectView(R.id.left_video_duration)
        AvenirNextRegularTextView mLeftVideoDuration;

        @InjectView(R.id.left_video)
        public IMTextureVideoView mLeftVideoView;
        @InjectView(R.id.left_video_layout)
        FrameLayout mLeftVideoLayout;
        @InjectView(R.id.resetButton)
        ImageView mResetButton;
        @InjectView(R.id.video_retry)
        View mLeftVideoRetry;
        RelativeLayout video_layout_rl;
        /**
         * Fade-ins from 0 to 1 over 200 ms; their targets are chosen per message type on bind, and
         * they run only on a bean's first bind.
         */
        private ObjectAnimator alphaAnimator;
        private ObjectAnimator alphaAnimator2;

        /**
         * Animation frame counter for the listener icon, advanced on the main thread per timer tick.
         */
        int index = 0;


        public LeftSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            alphaAnimator = new ObjectAnimator();
            alphaAnimator.setDuration(200);
            alphaAnimator.setPropertyName("alpha");
            alphaAnimator.setFloatValues(0, 1);

            alphaAnimator2 = new ObjectAnimator();
            alphaAnimator2.setDuration(200);
            alphaAnimator2.setPropertyName("alpha");
            alphaAnimator2.setFloatValues(0, 1);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The icon frame counter restarts on every bind, since a recycled holder may still
            // carry another row's count.
            index = 0;
            SessionBean sessionBean = mSessionList.get(position);
            // Click toggle for audio. Any running timer is cancelled first. With nothing playing,
            // the click starts playback here. Otherwise the mapped row is reset to 2 and redrawn,
            // and the click stops playback if that row is this one or moves playback here if not.
            // E.g. row 2 playing and row 5 clicked: row 2 resets, isPlayAudio1 stays true and
            // state becomes 0.
            View.OnClickListener listener = view -> {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                LogUtil.d("devtrace54321", "listener exe position = " + position);
                if (mVideoMap == null || mVideoMap.size() == 0) {
                    isPlayAudio1 = true;
                    playVideoState = 0;
                } else if (mVideoMap.size() != 0) {
                    for (Integer pos1 : mVideoMap.values()) {
                        mSessionList.get(pos1).setPlayAudio(2);
                        if (pos1 == position) {
                            isPlayAudio1 = false;
                            playVideoState = 2;
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer.purge();
                            }
                        } else {
                            isPlayAudio1 = true;
                            playVideoState = 0;
                        }
                        notifyItemChanged(pos1);
                    }
                    mVideoMap.clear();
                }
                sessionBean.setPlayAudio(playVideoState);

                // Starting playback: an unread row is marked played and reported through
                // IMController, the video URL from the JSON content becomes the single mVideoMap
                // key, and the video seeks back to its start.
                if (isPlayAudio1) {
                    if (sessionBean.is_read() == 0) {
                        sessionBean.setAudio_played(1);
                        IMController.updateIsReadedStatus(sessionBean, true, mIMUserBean.getScreen_name(), mIMUserBean.getUserId());
                    }
                    String str = sessionBean.getContent();
                    String video_url = new Gson().fromJson(str, IMSessionVideoBean.class).getVideo_url();
                    currentUrl = video_url;
                    mVideoMap.put(video_url, position);
                    mLeftListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                    // A 30% black overlay dims the video while it seeks; the delayed step below
                    // makes it transparent again.
                    mLeftVideoRetry.setAlpha(0.3f);
                    mLeftVideoRetry.setBackgroundColor(getActivity().getResources().getColor(R.color.colorBlack));
                    mLeftVideoRetry.setVisibility(View.VISIBLE);
                    mLeftVideoView.IMseekToStart();
                    // After 300 ms the overlay is cleared, the row is redrawn, and a Timer ticking
                    // every 300 ms from now on animates the listener icon. It is kept in the
                    // shared mTimer so any other click, a completion or onDestroy can cancel it.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mLeftVideoDuration.setVisibility(View.GONE);
                        mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                        mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                        mLeftVideoRetry.setBackgroundColor(Color.TRANSPARENT);
                        mLeftVideoRetry.setAlpha(0);
                        notifyItemChanged(position);
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Timer threads cannot touch views, so each tick posts the update
                                // to the main looper: frames 0, 1, 2 while isPlayAudio1 is set,
                                // else the idle look and a row refresh.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (isPlayAudio1) {
                                        if (index == 0) {
                                            // Frame 0 also turns the label gold until the idle reset.
                                            mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                                            mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                                        } else if (index == 1) {
                                            mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_1));
                                        } else if (index == 2) {
                                            mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_2));
                                        }
                                        index++;
                                        if (index > 2) {
                                            index = 0;
                                        }
                                        return;
                                    }
                                    // Once isPlayAudio1 has turned false, each tick restores the
                                    // idle label and icon and redraws the row, and it keeps doing
                                    // so until mTimer is cancelled.
                                    mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                                    mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                                    notifyItemChanged(position);
                                });
                            }
                        }, 0, 300);
                    }, 300);
                } else {
                    // Stopping playback: the duration shows again, and if a timer exists it is
                    // cancelled and the label, colour and icon go back to idle.
                    mLeftVideoDuration.setVisibility(View.VISIBLE);
                    mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    LogUtil.d("devtrace54321", "暂停 清空 mTimer = " + mTimer + ",position = " + position);
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        index = 0;
                        mLeftListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                        mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    }
                }

            };
            // Label on bind: gold playing text only for the row recorded in mVideoMap while
            // playback is on; every other row gets the black play text, which resets whatever a
            // recycled holder showed.
            if (isPlayAudio1 && mVideoMap.size() == 1 && currentUrl != null) {
                if (mVideoMap.get(currentUrl) == position) {
                    mLeftListenerText.setText(getActivity().getString(R.string.BUTTON_PLAYING_AUDIO));
                    mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                } else {
                    mLeftListenerText.setText(getActivity().getString(R.string.BUTTON_PLAY_AUDIO));
                    mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                }
            } else {
                mLeftListenerText.setText(getActivity().getString(R.string.BUTTON_PLAY_AUDIO));
                mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
            }
            LogUtil.d("xiaoxi", "lookforposition LeftSessionViewHolder : " + position + " , content : " + sessionBean.getContent());
            int is_big_vip = 0;
            if (mIMUserBean != null) {
                // The value passed to setImageUrl comes from mIMUserBean.getGender() and stays 0
                // when mIMUserBean is null.
                is_big_vip = mIMUserBean.getGender();
            }
            String avatar = sessionBean.getAvatar();
            // A non-empty avatar gets the thumbnail size suffix appended; an avatar
            // TextUtil.isNull rejects gives an empty URL.
            String imgUrl = TextUtil.isNull(avatar) ? "" : avatar + ImageUtil.getAvatarThumbnailsSize();

            // An avatar is drawn only on the first of a run of incoming rows. The code looks back
            // at the next-newer rows (position - 1, -2, -3) and skips over other row types to find
            // whether the nearest relevant one is also incoming (LEFT_SESSION).
            if (position == 0) {
                // The newest row has no newer row to compare with, so its avatar is shown.
                mAvatarView.setVisibility(View.VISIBLE);
                mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
            } else {
                if (position == 1) {
                    // A newer row from the same side hides this avatar but keeps its space with
                    // INVISIBLE.
                    if (mSessionList.get(position - 1).getWasSend() == Item.LEFT_SESSION) {
                        mAvatarView.setVisibility(View.INVISIBLE);
                    } else {
                        mAvatarView.setVisibility(View.VISIBLE);
                        mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                    }
                } else if (position == 2) {
                    if (mSessionList.get(position - 1).getWasSend() == Item.LEFT_SESSION) {
                        mAvatarView.setVisibility(View.INVISIBLE);
                    } else {
                        if (mSessionList.get(position - 1).getWasSend() == Item.RIGHT_SESSION) {
                            mAvatarView.setVisibility(View.VISIBLE);
                            mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                        } else {
                            if (mSessionList.get(position - 2).getWasSend() == Item.LEFT_SESSION) {
                                mAvatarView.setVisibility(View.INVISIBLE);
                            } else {
                                mAvatarView.setVisibility(View.VISIBLE);
                                mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                            }
                        }

                    }


                } else {
                    if (mSessionList.get(position - 1).getWasSend() == Item.LEFT_SESSION) {
                        mAvatarView.setVisibility(View.INVISIBLE);
                    } else {
                        if (mSessionList.get(position - 1).getWasSend() == Item.RIGHT_SESSION) {
                            mAvatarView.setVisibility(View.VISIBLE);
                            mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));

                        } else {
                            if (mSessionList.get(position - 2).getWasSend() == Item.LEFT_SESSION) {
                                mAvatarView.setVisibility(View.INVISIBLE);
                            } else {
                                if (mSessionList.get(position - 2).getWasSend() == Item.RIGHT_SESSION) {
                                    mAvatarView.setVisibility(View.VISIBLE);
                                    mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));

                                } else {
                                    if (mSessionList.get(position - 3).getWasSend() == Item.LEFT_SESSION) {
                                        mAvatarView.setVisibility(View.INVISIBLE);
                                    } else {
                                        mAvatarView.setVisibility(View.VISIBLE);
                                        mAvatarView.setImageUrl(imgUrl, is_big_vip, getActivity().getResources().getDimension(R.dimen.user_head_avater_small));
                                    }

                                }
                            }

                        }
                    }
                }

            }

            // The avatar's frame animation runs only while it has a drawable and is visible, so
            // the hidden avatars of a run of incoming rows stay still.
            if (mAvatarView.getDrawable() != null && mAvatarView.getVisibility() == View.VISIBLE) {
                mAvatarView.startFrameAnim();
            } else {
                mAvatarView.stopFrameAnim();
            }

            String type = sessionBean.getType();
            // Only img, video and msg rows are drawn in full; any other type clears the text and
            // returns before the avatar click, the body and the first-show fade are set.
            if ("img".equals(type) || "video".equals(type) || "msg".equals(type)) {
                mTextRootLl.setVisibility(View.VISIBLE);
                video_layout_rl.setVisibility(View.VISIBLE);
                // The avatar is pinned to the bottom of the video box for video rows and of the
                // text box for text rows; img rows keep whatever rule the params already carry.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAvatarView.getLayoutParams();
                if (type.equals("video")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_layout_rl);
                } else if (type.equals("msg")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.user_text_info_rl);
                } else if (type.equals("img")) {

                }
                mAvatarView.setLayoutParams(layoutParams);
            } else {
                video_layout_rl.setVisibility(View.GONE);
                mTextRootLl.setVisibility(View.VISIBLE);
                mLeftContent.setText("");
                return;
            }
            // Tapping the avatar opens the user page for mIMUserBean's screen name through
            // IntentUtil.
            mAvatarView.setOnClickListener(view -> {
                IntentUtil.toUserActivity(getActivity(), mIMUserBean.getScreen_name());
            });
            switch (sessionBean.getType()) {
                case "msg":
                    // Text rows hide every video part and drop the audio click handlers a recycled
                    // video holder may have left, then show the text capped at textMaxWidth.
                    alphaAnimator.setTarget(mTextRootLl);
                    mLeftVideoRetry.setVisibility(View.GONE);
                    mLeftPlayAudio.setOnClickListener(null);
                    mLeftVideoView.setOnClickListener(null);
                    mLeftPlayAudio.setVisibility(View.GONE);
                    video_layout_rl.setVisibility(View.GONE);
                    mLeftVideoLayout.setVisibility(View.GONE);
                    mLeftContent.setVisibility(View.VISIBLE);
                    mLeftContent.setText(sessionBean.getContent());
                    mLeftContent.setMaxWidth(textMaxWidth);
                    break;
                case "img":
                    // Image rows only clear the video controls here; no image body is drawn for
                    // them in this holder.
                    mLeftVideoRetry.setVisibility(View.GONE);
                    mLeftPlayAudio.setOnClickListener(null);
                    mLeftVideoView.setOnClickListener(null);
                    mLeftPlayAudio.setVisibility(View.GONE);
                    break;
                case "video":
                    // Video rows parse the JSON content into IMSessionVideoBean; has_audio decides
                    // whether the play-audio control and its duration are shown.
                    alphaAnimator.setTarget(mLeftPlayAudio);
                    alphaAnimator2.setTarget(video_layout_rl);
                    String str = sessionBean.getContent();
                    IMSessionVideoBean sessionVideoBean = new Gson().fromJson(str, IMSessionVideoBean.class);
                    boolean hasAudio = sessionVideoBean.has_audio;
                    if (hasAudio) {
                        mLeftPlayAudio.setVisibility(View.VISIBLE);
                        // The duration is rounded half up to whole seconds, after a leading space
                        // and before a trailing double-quote mark; e.g. 4.6 gives (int) 5.1 = 5.
                        mLeftVideoDuration.setText(String.format(" %s\"", ((int) (sessionVideoBean.duration + 0.5f))));
                    } else {
                        mLeftPlayAudio.setVisibility(View.GONE);
                    }
                    // The video view reports audio completion and preparation here.
                    // onAudioComplete acts only while playback is on and only for the row recorded
                    // in mVideoMap; a completion from any other row returns early.
                    mLeftVideoView.setAudioPlayerCallBack(new IMTextureVideoView.AudioPlayerCallBack() {
                        @Override
                        public void onAudioComplete(MediaPlayer mediaPlayer) {
                            LogUtil.d("jiaban", "leftAudioComplete position : " + position + " , mMapSize : " + mVideoMap.size() + " , mapPosition : " + mVideoMap.values());
                            LogUtil.d("devtrace54321", "onCompletion exe position : " + position);
                            if (mVideoMap.size() == 1 && currentUrl != null && isPlayAudio1) {
                                int pos = mVideoMap.get(currentUrl);
                                if (pos != position) {
                                    return;
                                }
                                // The completion sound plays only once prepared; if the player is
                                // still sounding, setMediaPlayerData builds a new one that starts
                                // when ready.
                                if (mCanPlayBeep && mMediaPlayer != null) {
                                    if (mMediaPlayer.isPlaying()) {
                                        setMediaPlayerData();
                                    } else {
                                        mMediaPlayer.start();
                                    }
                                }
                                // Shared playback state is cleared before the view reset is
                                // posted, so a timer tick or bind that runs in between already
                                // sees playback as off.
                                isPlayAudio1 = false;
                                mVideoMap.clear();
                                LogUtil.d("devtrace54321", "pos = " + pos + "position = " + position);
                                mSessionList.get(pos).setPlayAudio(2);
                                LogUtil.d("devtrace54321", "onAudioComplete mTimer = " + mTimer);
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer.purge();
                                    index = 0;
                                }
                                // The view reset is posted to the main looper so it runs on the UI
                                // thread whatever thread delivers the completion.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mLeftVideoDuration.setVisibility(View.VISIBLE);
                                    mLeftListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                                    mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                                    mLeftListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                                    notifyItemChanged(pos);
                                });
                            }
                        }

                        @Override
                        public void omPrepare(MediaPlayer mediaPlayer) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (hasAudio) {
                                    mLeftPlayAudio.setOnClickListener(listener);
                                    mLeftVideoView.setOnClickListener(listener);
                                } else {
                                    mLeftPlayAudio.setOnClickListener(null);
                                    mLeftVideoView.setOnClickListener(null);
                                }
                            });
                        }
                    });
                    mLeftListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    // While this row is the playing one its duration is hidden; other rows, and
                    // every row when nothing plays, show it.
                    if (isPlayAudio1) {
                        if (mVideoMap.size() == 1 && currentUrl != null) {
                            if (mVideoMap.get(currentUrl) == position) {
                                mLeftListener.setBackgroundResource(R.drawable.icon_15_chat_audio);
                                mLeftVideoDuration.setVisibility(View.GONE);
                            } else {
                                mLeftVideoDuration.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mLeftVideoDuration.setVisibility(View.VISIBLE);
                    }
                    LogUtil.d("devtrace54321", "sessionBean.is_read() = " + sessionBean.is_read());
                    // The icon marks unread audio: is_read 1 gives the plain icon and 0 the
                    // unlistened one, replacing the icon chosen above; any other value keeps it.
                    if (sessionBean.is_read() == 1) {
                        mLeftListener.setBackgroundResource(R.drawable.icon_15_chat_audio);
                    } else if (sessionBean.is_read() == 0) {
                        mLeftListener.setBackgroundResource(R.drawable.icon_15_chat_audio_unlistened);

                    }
                    video_layout_rl.setVisibility(View.VISIBLE);
                    mLeftVideoLayout.setVisibility(View.VISIBLE);
                    mLeftContent.setVisibility(View.GONE);
                    // Clears the video left by the holder's previous row before this row's video
                    // is loaded.
                    mLeftVideoView.setVideoURI(null);
                    String path = sessionVideoBean.getVideo_url();
                    String previewUrl = sessionVideoBean.getPreview_url();
                    String preview_info = sessionVideoBean.getPreview_info();
                    // The preview's background colour comes from preview_info while the image
                    // loads.
                    ViewUtil.setViewBgColor(mLeftVideoPreview, preview_info);
                    // With a valid preview URL the derived preview image is prefetched into the
                    // bitmap cache and shown; otherwise the preview is cleared.
                    if (TextUtil.isValidate(previewUrl)) {
                        String promiumUrl = ImageUtil.getPreviewUrl(previewUrl);
                        PreDownloadUtil.prefetchMainToBitmapCache(promiumUrl);
                        mLeftVideoPreview.setController(AppPhotoConfig.getMainPhotoConfig(promiumUrl, mLeftVideoPreview, new BaseControllerListener<>()));
                    } else {
                        mLeftVideoPreview.setController(null);
                    }
                    video_layout_rl.setTag(path);
                    // The video box is a fixed 200 dp square whatever the video's own size; the
                    // texture's content width is set one pixel more than the box.
                    int defVideoWidth = DensityUtil.dip2px(200);
                    int defVideoHeight = DensityUtil.dip2px(200);
                    video_layout_rl.getLayoutParams().width = defVideoWidth;
                    video_layout_rl.getLayoutParams().height = defVideoHeight;
                    mLeftVideoView.setContentWidth(defVideoWidth + 1);
                    mLeftVideoView.setContentHeight(defVideoHeight);
                    mLeftVideoView.updateTextureViewSize();
                    mLeftVideoView.requestLayout();
                    mLeftVideoView.invalidate();

                    mLeftVideoRetry.getLayoutParams().width = defVideoWidth;
                    mLeftVideoRetry.getLayoutParams().height = defVideoHeight;
                    mLeftVideoRetry.requestLayout();
                    mLeftVideoRetry.invalidate();
                    VideoProgressTargetIM videoProgressTargetIM;
                    VideoLoadTargetIM videoLoadTarget = new VideoLoadTargetIM(mLeftVideoView, mLeftVideoPreview);
                    // The progress target wraps videoLoadTarget and mLeftVideoProgress; its
                    // listener reacts to download states by toggling the reset button and the
                    // preview image.
                    videoProgressTargetIM = new VideoProgressTargetIM(videoLoadTarget, mLeftVideoProgress, new VideoProgressTargetIM.OnVideoDownloadListener() {
                        @Override
                        public void onDownloadFailed() {
                            // A failed download drops the preview and shows the reset button.
                            mLeftVideoPreview.setController(null);
                            mResetButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDownloadonConnecting() {
                            // When a download starts connecting, a reset button left from an
                            // earlier failure is hidden and the preview cleared.
                            if (mResetButton.getVisibility() == View.VISIBLE) {
                                mResetButton.setVisibility(View.GONE);
                            }
                            mLeftVideoPreview.setController(null);

                        }

                        @Override
                        public void onDownloadonDelivered() {
                            // On delivery the preview is set again from previewUrl, since
                            // connecting cleared it.
                            if (TextUtil.isValidate(previewUrl)) {
                                mLeftVideoPreview.setController(AppPhotoConfig.getMainPhotoConfig(ImageUtil.getPreviewUrl(previewUrl), mLeftVideoPreview, new BaseControllerListener<>()));
                            } else {
                                mLeftVideoPreview.setController(null);
                            }
                        }

                        @Override
                        public void ononDownloading() {
                            mResetButton.setVisibility(View.GONE);

                        }
                    });
                    // The target is tied to this position, the bean and the video URL before the
                    // load starts, and the bean keeps references to the video and preview views
                    // through bindView.
                    videoProgressTargetIM.setPhotoID(position);
                    videoLoadTarget.bind(sessionBean);
                    videoProgressTargetIM.setModel(path);
                    sessionBean.bindView(mLeftVideoView, mLeftVideoPreview);

                    // Glide fetches the URL through the OkHttp loader as a File, caching the
                    // source on disk, and reports into videoProgressTargetIM.
                    Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(path)).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                            videoProgressTargetIM);

                    break;
            }
            // The fade-ins play once per bean: isFirst is cleared after the first bind, so
            // scrolling back does not replay them.
            if (sessionBean.isFirst()) {
                alphaAnimator.start();
                alphaAnimator2.start();
                sessionBean.setFirst(false);
            }

        }

        @Override
        public void onStop() {
            super.onStop();
            if (mAvatarView != null && mAvatarView.getDrawable() != null && mAvatarView.getVisibility() == View.VISIBLE) {
                mAvatarView.stopFrameAnim();
                LogUtil.d("devtrace54", "animation pause");
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mAvatarView != null && mAvatarView.getDrawable() != null && mAvatarView.getVisibility() == View.VISIBLE) {
                mAvatarView.startFrameAnim();
                LogUtil.d("devtrace54", "animation start");
            }
        }
    }


    /**
     * Notice row naming mIMUserBean's screen name.
     */
    class StrangerSessionViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.stranger_tv)
        AvenirNextRegularTextView mStrangerTv;


        public StrangerSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            ViewGroup.LayoutParams layoutParams = mStrangerTv.getLayoutParams();
            // The text view is made 80% of the screen width; e.g. 1080 px gives (int) 864.0 = 864
            // px.
            layoutParams.width = (int) (DensityUtil.getMetricsWidth(getActivity()) * 0.8f);
            String text = String.format(getActivity().getString(R.string.TEXT_THIS_IS_STRANGER), mIMUserBean.getScreen_name());
            mStrangerTv.setText(text);
        }
    }

    /**
     * Placeholder for messages still being fetched: fold 0 shows the spinner and any other value
     * the failure text; onEventMainThread flips a bound holder directly.
     */
    class LoadingLostMessageViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.roll_view)
        OneTakeProgressBar loading_pb;
        @InjectView(R.id.fail_load_lost_message)
        TextView loading_msg;

        public LoadingLostMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            if (mSessionList.get(position).getFold() == 0) {
                //显示加载图
                loading_pb.setVisibility(View.VISIBLE);
                loading_msg.setVisibility(View.GONE);
            } else {
                loading_pb.setVisibility(View.GONE);
                loading_msg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Outgoing row: a text or video body plus a send-state indicator. Binding draws the body by
     * type, then the send-state switch picks spinners, error text and retry controls;
     * RefreshUploadVideoProgress reaches its upload bar from outside.
     */
    public class RightSessionViewHolder extends ABRecyclerViewHolder {


        @InjectView(R.id.session_right_playing_progressbar)
        OneTakeProgressBar mVideoProgressBar;
        @InjectView(R.id.session_right_playing)
        OneTakeProgressBar mMsgProgressBar;
        @InjectView(R.id.session_content_text_rl)
        LinearLayout mMsgRootLl;
        @InjectView(R.id.session_content_text)
        AvenirNextRegularTextView mRightContent;
        @InjectView(R.id.session_content_text_error)
        AvenirNextRegularTextView mErrorTextMessageTv;
        @InjectView(R.id.session_right_text_retry)
        ImageView mMsgRetryIcon;

        @InjectView(R.id.video_preview)
        SimpleDraweeView mRightVideoPreview;
        @InjectView(R.id.video_progress)
        CircleProgressBar mRightVideoProgress;
        @InjectView(R.id.video_cover)
        CircleCoverView mRightVideoCircle;
        @InjectView(R.id.video_retry)
        View mVideoRetry;
        @InjectView(R.id.right_play_audio)
        RelativeLayout mRightPlayAudio;
        @InjectView(R.id.right_listener)
        ImageView mRightListener;
        @InjectView(R.id.session_content_video_error)
        AvenirNextRegularTextView mErrorVideoMessageTv;
        @InjectView(R.id.right_listener_text)
        AvenirNextRegularTextView mRightListenerText;
        @InjectView(R.id.session_right_video_retry)
        ImageView mVideoRetryIcon;
        @InjectView(R.id.right_video_duration)
        AvenirNextRegularTextView mRightVideoDuration;
        @InjectView(R.id.right_video)
        IMTextureVideoView mRightVideoView;
        @InjectView(R.id.right_video_layout)
        FrameLayout mRightVideoLayout;
        @InjectView(R.id.resetButton)
        ImageView mResetButton;

        @InjectView(R.id.video_layout_rl)
        RelativeLayout video_layout_rl;
        @InjectView(R.id.session_right_video_error_rl)
        RelativeLayout mVideoRootLl;

        @InjectView(R.id.view_empty_bg)
        View mViewEmptyBg;

        @InjectView(R.id.view_session_view)
        View mViewSessionView;
        /**
         * Fade-in of the row, 200 ms, started only on a bean's first bind.
         */
        private ObjectAnimator alphaRight;

        @InjectView(R.id.session_video_progressbar_hpb)
        HorizontalProgressBar session_video_progressbar_hpb;

        View adapter_right_root;

        /**
         * Set only when a video row is bound, so for other types it keeps the value from the
         * holder's last video; the send-state switch checks the type before using it.
         */
        private boolean hasAudio;

        public RightSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // A new holder starts with no video, so nothing plays before its first bind.
            mRightVideoView.setVideoURI(null);
            alphaRight = ObjectAnimator.ofFloat(adapter_right_root, "alpha", 0, 1);
            alphaRight.setDuration(200);
        }

        int index = 0;

        @Override
        public void onBindViewHolder(int position) {
            index = 0;
            SessionBean sessionBean = mSessionList.get(position);
            String type = sessionBean.getType();
            // Same click toggle as the incoming row, on the right-side views; it shares
            // isPlayAudio1, mVideoMap, currentUrl and mTimer with every other row.
            View.OnClickListener listener
                    = view -> {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                LogUtil.d("devtrace54321", "listener exe position = " + position);
                if (mVideoMap == null || mVideoMap.size() == 0) {
                    isPlayAudio1 = true;
                    playVideoState = 0;
                } else if (mVideoMap.size() != 0) {
                    for (Integer pos1 : mVideoMap.values()) {
                        mSessionList.get(pos1).setPlayAudio(2);
                        if (pos1 == position) {
                            isPlayAudio1 = false;
                            playVideoState = 2;
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer.purge();
                            }
                        } else {
                            isPlayAudio1 = true;
                            playVideoState = 0;
                        }
                        notifyItemChanged(pos1);
                    }
                    mVideoMap.clear();
                }
                sessionBean.setPlayAudio(playVideoState);

                if (isPlayAudio1) {
                    if (sessionBean.is_read() == 0) {
                        sessionBean.setAudio_played(1);
                        IMController.updateIsReadedStatus(sessionBean, true, mIMUserBean.getScreen_name(), mIMUserBean.getUserId());
                    }
                    String str = sessionBean.getContent();
                    IMSessionVideoBean sessionVideoBean1 = new Gson().fromJson(str, IMSessionVideoBean.class);
                    String path = sessionVideoBean1.getVideo_url();
                    currentUrl = path;
                    mVideoMap.put(path, position);
                    mRightListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                    // Here the overlay is set GONE after the delay as well as made transparent.
                    mVideoRetry.setVisibility(View.VISIBLE);
                    mVideoRetry.setBackgroundColor(getActivity().getResources().getColor(R.color.colorBlack));
                    mVideoRetry.setAlpha(0.3f);
                    mRightVideoView.IMseekToStart();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        mRightVideoDuration.setVisibility(View.GONE);
                        mVideoRetry.setVisibility(View.GONE);
                        mVideoRetry.setBackgroundColor(Color.TRANSPARENT);
                        mVideoRetry.setAlpha(0);
                        mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                        mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                        notifyItemChanged(position);
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Timer threads cannot touch views, so each tick posts the update
                                // to the main looper: frames 0, 1, 2 while isPlayAudio1 is set,
                                // else the idle look and a row refresh.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (isPlayAudio1) {
                                        if (index == 0) {
                                            // Frame 0 also turns the label gold until the idle reset.
                                            mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                                            mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                                        } else if (index == 1) {
                                            mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_1));
                                        } else if (index == 2) {
                                            mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_2));
                                        }
                                        index++;
                                        if (index > 2) {
                                            index = 0;
                                        }
                                        return;
                                    }
                                    mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                                    mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                                    notifyItemChanged(position);
                                });
                            }
                        }, 0, 300);
                    }, 300);
                } else {
                    mRightVideoDuration.setVisibility(View.VISIBLE);
                    mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    LogUtil.d("devtrace54321", "暂停 清空 mTimer = " + mTimer + ",position = " + position);
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        index = 0;
                        mRightListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                        mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    }

                }

            };
            {
                // Resets the label for a recycled holder: gold playing text and no duration for
                // the row in mVideoMap, black play text and a visible duration for every other
                // row.
                if (isPlayAudio1 && mVideoMap.size() == 1 && currentUrl != null) {
                    if (mVideoMap.get(currentUrl) == position) {
                        mRightListenerText.setText(getActivity().getString(R.string.BUTTON_PLAYING_AUDIO));
                        mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorGold));
                        mRightVideoDuration.setVisibility(View.GONE);
                    } else {
                        mRightListenerText.setText(getActivity().getString(R.string.BUTTON_PLAY_AUDIO));
                        mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        mRightVideoDuration.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRightVideoDuration.setVisibility(View.VISIBLE);
                    mRightListenerText.setText(getActivity().getString(R.string.BUTTON_PLAY_AUDIO));
                    mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                }


            }
            // Unknown types get an empty text bubble and return, skipping the send-state
            // indicators and the fade-in.
            if (!"img".equals(type) && !"video".equals(type) && !"msg".equals(type)) {

                mMsgRootLl.setVisibility(View.VISIBLE);
                mVideoRootLl.setVisibility(View.GONE);
                mRightContent.setText("");
                return;
            } else {
                mMsgRootLl.setVisibility(View.VISIBLE);
                mVideoRootLl.setVisibility(View.VISIBLE);

            }

            // Both error texts are drawn with fake bold through their Paint.
            mErrorTextMessageTv.getPaint().setFakeBoldText(true);
            mErrorVideoMessageTv.getPaint().setFakeBoldText(true);


            LogUtil.d("xiaoxi", "viewHolder type : " + sessionBean.getType() + " , content : " + sessionBean.getContent() + " ， position : " + position);
            String content;
            switch (sessionBean.getType()) {
                case "msg":
                    // Text rows hide every video part and clear the video URI, so a recycled
                    // holder does not keep playing an earlier video.
                    mVideoRootLl.setVisibility(View.GONE);
                    mViewEmptyBg.setVisibility(View.GONE);
                    mViewSessionView.setVisibility(View.GONE);
                    mRightPlayAudio.setVisibility(View.GONE);
                    video_layout_rl.setVisibility(View.GONE);
                    mRightVideoView.setVideoURI(null);
                    mRightVideoLayout.setVisibility(View.GONE);
                    mRightContent.setVisibility(View.VISIBLE);
                    mRightContent.setMaxWidth(textMaxWidth);
                    mRightContent.setText(sessionBean.getContent());
                    break;
                case "img":
                    mVideoRootLl.setVisibility(View.GONE);
                    mViewEmptyBg.setVisibility(View.GONE);
                    mViewSessionView.setVisibility(View.GONE);
                    mRightPlayAudio.setVisibility(View.GONE);
                    mRightVideoView.setVideoURI(null);
                    break;
                case "video":
                    mVideoRootLl.setVisibility(View.VISIBLE);
                    content = sessionBean.getContent();
                    IMSessionVideoBean sessionVideoBean = new Gson().fromJson(content, IMSessionVideoBean.class);
                    // If TextUtil.isValidate rejects the parsed bean, the bind ends here, before
                    // the send-state switch.
                    if (!TextUtil.isValidate(sessionVideoBean)) {
                        return;
                    }
                    hasAudio = sessionVideoBean.has_audio;
                    // A video with audio shows the play control and its rounded duration, e.g. 2.4
                    // gives (int) 2.9 = 2; one without audio shows mViewSessionView instead.
                    if (hasAudio) {
                        mViewSessionView.setVisibility(View.GONE);
                        mRightPlayAudio.setVisibility(View.VISIBLE);
                        LogUtil.d("devtrace5454", "videoBean.duration = " + sessionVideoBean.duration);
                        mRightVideoDuration.setText(String.format(" %s\"", ((int) (sessionVideoBean.duration + 0.5f))));
                    } else {
                        mViewSessionView.setVisibility(View.VISIBLE);
                        mRightPlayAudio.setVisibility(View.GONE);
                    }
                    mRightVideoView.setAudioPlayerCallBack(new IMTextureVideoView.AudioPlayerCallBack() {
                        @Override
                        public void onAudioComplete(MediaPlayer mediaPlayer) {
                            LogUtil.d("devtrace54321", "onCompletion exe position : " + position);
                            if (mVideoMap.size() == 1 && currentUrl != null && isPlayAudio1) {
                                int pos = mVideoMap.get(currentUrl);
                                if (pos != position) {
                                    return;
                                }

                                if (mCanPlayBeep && mMediaPlayer != null) {
                                    if (mMediaPlayer.isPlaying()) {
                                        setMediaPlayerData();
                                    } else {
                                        mMediaPlayer.start();
                                    }
                                }
                                isPlayAudio1 = false;
                                mVideoMap.clear();
                                LogUtil.d("devtrace54321", "pos = " + pos + "position = " + position);
                                mSessionList.get(pos).setPlayAudio(2);
                                LogUtil.d("devtrace54321", "onAudioComplete mTimer = " + mTimer);
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer.purge();
                                    index = 0;
                                }
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    mRightListenerText.setText(getActivity().getResources().getText(R.string.BUTTON_PLAY_AUDIO));
                                    mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                                    mRightListener.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                                    notifyItemChanged(pos);
                                });
                            }

                        }

                        @Override
                        public void omPrepare(MediaPlayer mediaPlayer) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (hasAudio) {
                                    mRightPlayAudio.setOnClickListener(listener);
                                    mRightVideoView.setOnClickListener(listener);
                                } else {
                                    mRightPlayAudio.setOnClickListener(null);
                                    mRightVideoView.setOnClickListener(null);
                                }
                                // Only the row at position 0 scrolls the list to the top after
                                // preparing, and only once per new video, since isNewVideo is
                                // cleared at that moment.
                                if (position == 0) {
                                    mHandler.postDelayed(() -> {
                                                if (mActivity instanceof IMSessionActivity) {
                                                    if (isNewVideo) {
                                                        isNewVideo = false;
                                                        ((IMSessionActivity) mActivity).getRecyclerView().scrollToPosition(0);
                                                    }

                                                }
                                            }
                                            , 0);

                                }
                            });
                        }
                    });
                    mRightListenerText.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                    if (isPlayAudio1 && mVideoMap.size() == 1 && currentUrl != null && mVideoMap.get(currentUrl) == position && isPlayAudio1) {
                        if (isPlayAudio1) {
                            mRightListener.setBackgroundResource(R.drawable.icon_15_chat_audio);
                        }
                    }

                    LogUtil.d("devtrace54321", "sessionBean.is_read() = " + sessionBean.is_read());
                    // Outgoing videos always end up with the plain listener icon; there is no
                    // unread mark on this side.
                    mRightListener.setBackgroundResource(R.drawable.icon_15_chat_audio);
                    video_layout_rl.setVisibility(View.VISIBLE);
                    mRightVideoLayout.setVisibility(View.VISIBLE);
                    video_layout_rl.setVisibility(View.VISIBLE);

                    LogUtil.d("devtrace3", "hasAudio = " + hasAudio);
                    mViewEmptyBg.setVisibility(View.VISIBLE);

                    String path = sessionVideoBean.getVideo_url();
                    String previewUrl = sessionVideoBean.getPreview_url();
                    int mWidth = sessionVideoBean.getWidth();
                    int mHeight = sessionVideoBean.getHeight();
                    String preview_info = sessionVideoBean.getPreview_info();

                    video_layout_rl.setTag(path);
                    mRightVideoLayout.setVisibility(View.VISIBLE);
                    mRightContent.setVisibility(View.GONE);
                    int defVideoWidth = DensityUtil.dip2px(200);
                    int defVideoHeight = DensityUtil.dip2px(200);

                    // The upload bar is 80% of the 200 dp box; e.g. if dip2px(200) returns 400 px,
                    // the bar is 320 px wide.
                    session_video_progressbar_hpb.getLayoutParams().width = (int) (defVideoWidth * 0.8);

                    video_layout_rl.getLayoutParams().width = defVideoWidth;
                    video_layout_rl.getLayoutParams().height = defVideoHeight;

                    mRightVideoView.setContentWidth(defVideoWidth + 1);
                    mRightVideoView.setContentHeight(defVideoHeight);
                    mRightVideoView.updateTextureViewSize();
                    mRightVideoView.requestLayout();
                    mRightVideoView.invalidate();

                    mVideoRetry.getLayoutParams().width = defVideoWidth;
                    mVideoRetry.getLayoutParams().height = defVideoHeight;
                    mVideoRetry.requestLayout();
                    mVideoRetry.invalidate();
                    ViewUtil.setViewBgColor(mRightVideoPreview, preview_info);
                    String promiumUrl;
                    if (TextUtil.isValidate(previewUrl)) {
                        if (previewUrl.startsWith("http")) {
                            promiumUrl = ImageUtil.getPreviewUrl(previewUrl);
                            PreDownloadUtil.prefetchMainToBitmapCache(promiumUrl);
                        } else {
                            promiumUrl = "file://" + previewUrl;
                        }
                        mRightVideoPreview.setController(AppPhotoConfig.getMainPhotoConfig(promiumUrl, mRightVideoPreview, new BaseControllerListener<>()));
                    } else {
                        mRightVideoPreview.setController(null);
                        promiumUrl = previewUrl;
                    }
                    // The reset button starts hidden on every bind and appears only if the
                    // download fails.
                    mResetButton.setVisibility(View.GONE);
                    VideoProgressTargetIM videoProgressTargetIM;
                    VideoLoadTargetIM videoLoadTarget = new VideoLoadTargetIM(mRightVideoView, mRightVideoPreview);
                    videoProgressTargetIM = new VideoProgressTargetIM(videoLoadTarget, mRightVideoProgress, new VideoProgressTargetIM.OnVideoDownloadListener() {
                        @Override
                        public void onDownloadFailed() {
                            mRightVideoPreview.setController(null);
                            mResetButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDownloadonConnecting() {
                            if (mResetButton.getVisibility() == View.VISIBLE) {
                                mResetButton.setVisibility(View.GONE);
                            }
                            mRightVideoPreview.setController(null);
                        }

                        @Override
                        public void onDownloadonDelivered() {
                            if (TextUtil.isValidate(previewUrl)) {
                                String headUrl = previewUrl.startsWith("http") ? ImageUtil.getPreviewUrl(previewUrl) : ("file://" + previewUrl);
                                mRightVideoPreview.setController(AppPhotoConfig.getMainPhotoConfig(headUrl, mRightVideoPreview, new BaseControllerListener<>()));
                            } else {
                                mRightVideoPreview.setController(null);
                            }

                        }

                        @Override
                        public void ononDownloading() {
                            mResetButton.setVisibility(View.GONE);
                        }
                    });
                    videoLoadTarget.bind(sessionBean);
                    LogUtil.d("xiaoxi", "session adapterpath : " + path + " , position : " + position);
                    videoProgressTargetIM.setPhotoID(position);
                    sessionBean.bindView(mRightVideoView, mRightVideoPreview);
                    // A null video URL ends the bind here, before the send-state switch and the
                    // fade-in.
                    if (path == null) {
                        return;
                    }
                    // If the path names an existing local file, the video plays from it at once
                    // and no download is made; otherwise the path is fetched through Glide as on
                    // the incoming side.
                    if (new File(path).exists()) {
                        LogUtil.d("xiaoxi", "session adapterpath had file: " + path + " , position : " + position);
                        sessionBean.setVideoPath(path);

                        if (TextUtil.isValidate(previewUrl)) {
                            mRightVideoPreview.setController(AppPhotoConfig.getMainPhotoConfig(promiumUrl, mRightVideoPreview, new BaseControllerListener<>()));
                        } else {
                            mRightVideoPreview.setController(null);
                        }
                        mRightVideoView.setVideoPath(path);
                        mRightVideoView.start();
                    } else {
                        videoProgressTargetIM.setModel(path);
                        Glide.with(getActivity()).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class).load(new CacheKeyGlideUrl(path)).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                                videoProgressTargetIM);
                    }
                    break;
            }

            // Send state picks the indicators: 1 and 3 show a spinner, 2 clears them, 0 shows the
            // not-delivered text with retry controls, 5 and 4 show their failure texts with the
            // failed icon and no retry. Cases hide and unhook controls that other cases show,
            // because holders are recycled.
            switch (sessionBean.getSendState()) {
                case 1:
                    mViewSessionView.setVisibility(View.GONE);
                    mVideoRetry.setVisibility(View.GONE);
                    mVideoRetry.setOnClickListener(null);
                    mRightContent.setOnTouchListener(null);
                    mMsgRetryIcon.setOnTouchListener(null);
                    mVideoRetryIcon.setOnTouchListener(null);
                    mMsgRetryIcon.setVisibility(View.GONE);
                    mVideoRetryIcon.setVisibility(View.GONE);
                    mErrorTextMessageTv.setVisibility(View.GONE);
                    mErrorVideoMessageTv.setVisibility(View.GONE);
                    if ("msg".equals(sessionBean.getType())) {
                        mMsgProgressBar.setVisibility(View.VISIBLE);
                        mVideoProgressBar.setVisibility(View.GONE);
                    } else if ("video".equals(sessionBean.getType())) {
                        if (hasAudio) {
                            mViewEmptyBg.setVisibility(View.VISIBLE);
                        } else {
                            mViewEmptyBg.setVisibility(View.GONE);
                        }
                        // While a video is sending, the upload bar is reset to 0 and shown;
                        // RefreshUploadVideoProgress events then move it.
                        mVideoProgressBar.setVisibility(View.VISIBLE);
                        mMsgProgressBar.setVisibility(View.GONE);
                        session_video_progressbar_hpb.setProgress(0);
                        session_video_progressbar_hpb.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    mVideoRetry.setVisibility(View.GONE);
                    mVideoRetry.setOnClickListener(null);
                    mRightContent.setOnTouchListener(null);
                    mMsgRetryIcon.setOnTouchListener(null);
                    mVideoRetryIcon.setOnTouchListener(null);
                    mErrorTextMessageTv.setVisibility(View.GONE);
                    mErrorVideoMessageTv.setVisibility(View.GONE);
                    mVideoRetryIcon.setVisibility(View.GONE);
                    mMsgRetryIcon.setVisibility(View.GONE);
                    if ("msg".equals(sessionBean.getType())) {
                        mMsgProgressBar.setVisibility(View.VISIBLE);
                        mVideoProgressBar.setVisibility(View.GONE);
                    } else if ("img".equals(sessionBean.getType())) {
                    } else if ("video".equals(sessionBean.getType())) {
                        if (hasAudio) {
                            mViewSessionView.setVisibility(View.GONE);
                        } else {
                            mViewSessionView.setVisibility(View.VISIBLE);
                        }
                        mViewEmptyBg.setVisibility(View.VISIBLE);
                        mMsgProgressBar.setVisibility(View.GONE);
                        mVideoProgressBar.setVisibility(View.VISIBLE);
                    }
                    // State 3 keeps the spinner but hides the upload bar whatever the type.
                    session_video_progressbar_hpb.setVisibility(View.GONE);
                    break;
                case 2:
                    // Delivered rows keep only the empty background, and only for a video with
                    // audio.
                    if (hasAudio && type.equals("video")) {
                        mViewEmptyBg.setVisibility(View.VISIBLE);
                    } else {
                        mViewEmptyBg.setVisibility(View.GONE);
                    }
                    mViewSessionView.setVisibility(View.GONE);
                    mVideoRetry.setVisibility(View.GONE);
                    mVideoRetry.setOnClickListener(null);
                    mRightContent.setOnTouchListener(null);
                    mMsgRetryIcon.setOnTouchListener(null);
                    mVideoRetryIcon.setOnTouchListener(null);
                    mErrorTextMessageTv.setVisibility(View.GONE);
                    mErrorVideoMessageTv.setVisibility(View.GONE);
                    mMsgProgressBar.setVisibility(View.GONE);
                    mVideoProgressBar.setVisibility(View.GONE);
                    mMsgRetryIcon.setVisibility(View.GONE);
                    mVideoRetryIcon.setVisibility(View.GONE);
                    mRightContent.clearAnimation();
                    session_video_progressbar_hpb.setVisibility(View.GONE);
                    break;
                case 0:
                    // A press on the failed text shorter than 200 ms resends, checked 30 ms after
                    // release and only while isCanRetry; e.g. down at 1,000 ms and up at 1,150 ms
                    // gives 150 ms and a retry. ACTION_CANCEL counts as a release, start being 0
                    // means no press was seen, and returning false leaves the event to the view's
                    // other handlers.
                    mRightContent.setOnTouchListener(new View.OnTouchListener() {
                        long start;

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            LogUtil.d("devtrace54321", "event = " + motionEvent.getAction());
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    start = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    long end = System.currentTimeMillis();
                                    // a short tap on a failed message triggers a resend
                                    mHandler.postDelayed(() -> {
                                        if (isCanRetry) {
                                            if (start != 0 && (end - start < 200)) {
                                                retryForFailed(sessionBean, position);
                                            }
                                        }
                                    }, 30);
                                    break;
                            }
                            return false;
                        }
                    });
                    // The retry icons get ColorFilterUtil's press-feedback touch listener; their
                    // clicks are set per type below.
                    mMsgRetryIcon.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                    mVideoRetryIcon.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
                    mMsgProgressBar.setVisibility(View.GONE);
                    mVideoProgressBar.setVisibility(View.GONE);
                    if ("msg".equals(sessionBean.getType())) {
                        mVideoRetry.setVisibility(View.GONE);
                        mVideoRetry.setOnClickListener(null);
                        mErrorTextMessageTv.setVisibility(View.VISIBLE);
                        mErrorTextMessageTv.setText(getActivity().getString(R.string.TEXT_FAILED_NOT_DELIVERED));
                        mErrorVideoMessageTv.setVisibility(View.GONE);
                        mMsgRetryIcon.setVisibility(View.VISIBLE);
                        // The retry icon click resends without the isCanRetry check that gates the
                        // tap on the text.
                        mMsgRetryIcon.setOnClickListener(view -> {
                            retryForFailed(sessionBean, position);
                        });
                        mMsgRetryIcon.setImageResource(R.drawable.icon_17_chat_retry);
                        mVideoRetryIcon.setVisibility(View.GONE);
                        mVideoRetryIcon.setImageResource(R.drawable.icon_17_chat_retry);
                    } else if ("img".equals(sessionBean.getType())) {
                    } else if ("video".equals(sessionBean.getType())) {
                        if (hasAudio) {
                            mViewSessionView.setVisibility(View.GONE);
                        } else {
                            mViewSessionView.setVisibility(View.VISIBLE);
                        }
                        mViewEmptyBg.setVisibility(View.VISIBLE);
                        mErrorTextMessageTv.setVisibility(View.GONE);
                        mErrorVideoMessageTv.setVisibility(View.VISIBLE);
                        mVideoRetry.setVisibility(View.VISIBLE);
                        // For a failed video, the overlay, the error text and the retry icon all
                        // resend on click.
                        mVideoRetry.setOnClickListener(view -> {
                            retryForFailed(sessionBean, position);
                        });
                        mErrorVideoMessageTv.setText(getActivity().getString(R.string.TEXT_FAILED_NOT_DELIVERED));
                        mMsgRetryIcon.setVisibility(View.GONE);
                        mMsgRetryIcon.setImageResource(R.drawable.icon_17_chat_retry);
                        mVideoRetryIcon.setImageResource(R.drawable.icon_17_chat_retry);
                        mVideoRetryIcon.setOnClickListener(view -> {
                            retryForFailed(sessionBean, position);
                        });
                        mVideoRetryIcon.setVisibility(View.VISIBLE);
                    }

                    session_video_progressbar_hpb.setVisibility(View.GONE);
                    break;
                case 5:
                    mViewSessionView.setVisibility(View.GONE);
                    mVideoRetry.setVisibility(View.GONE);
                    mVideoRetry.setOnClickListener(null);
                    mRightContent.setOnTouchListener(null);
                    mMsgRetryIcon.setOnTouchListener(null);
                    mVideoRetryIcon.setOnTouchListener(null);
                    mErrorTextMessageTv.setVisibility(View.GONE);
                    mMsgProgressBar.setVisibility(View.GONE);
                    mVideoProgressBar.setVisibility(View.GONE);
                    // State 5 shows the repeated-message text with the failed icon, whose click is
                    // removed; the video error text stays hidden whatever the type.
                    mErrorTextMessageTv.setVisibility(View.VISIBLE);
                    mErrorTextMessageTv.setText(getActivity().getString(R.string.TEXT_FAILED_REPEATED_MESSAGE));
                    mErrorVideoMessageTv.setVisibility(View.GONE);
                    mMsgRetryIcon.setOnClickListener(null);
                    mVideoRetryIcon.setVisibility(View.GONE);
                    mMsgRetryIcon.setImageResource(R.drawable.icon_17_chat_failed);
                    mMsgRetryIcon.setVisibility(View.VISIBLE);
                    session_video_progressbar_hpb.setVisibility(View.GONE);
                    break;
                case 4:
                    mVideoRetry.setVisibility(View.GONE);
                    mVideoRetry.setOnClickListener(null);
                    mRightContent.setOnTouchListener(null);
                    mMsgRetryIcon.setOnTouchListener(null);
                    mVideoRetryIcon.setOnTouchListener(null);
                    mMsgProgressBar.setVisibility(View.GONE);
                    mVideoProgressBar.setVisibility(View.GONE);
                    // State 4 shows the blocked text on the text or video body, with the failed
                    // icon and no retry.
                    if ("msg".equals(sessionBean.getType())) {
                        mErrorTextMessageTv.setVisibility(View.VISIBLE);
                        mErrorVideoMessageTv.setVisibility(View.GONE);
                        mErrorTextMessageTv.setText(getActivity().getString(R.string.TEXT_FAILED_BLOCKED));
                        mVideoRetryIcon.setVisibility(View.GONE);
                        mMsgRetryIcon.setOnClickListener(null);
                        mMsgRetryIcon.setImageResource(R.drawable.icon_17_chat_failed);
                        mMsgRetryIcon.setVisibility(View.VISIBLE);
                    } else if ("img".equals(sessionBean.getType())) {
                    } else if ("video".equals(sessionBean.getType())) {
                        if (hasAudio) {
                            mViewSessionView.setVisibility(View.GONE);

                        } else {
                            mViewSessionView.setVisibility(View.VISIBLE);

                        }
                        mViewEmptyBg.setVisibility(View.VISIBLE);
                        mErrorTextMessageTv.setVisibility(View.GONE);
                        mErrorVideoMessageTv.setVisibility(View.VISIBLE);
                        mErrorVideoMessageTv.setText(getActivity().getString(R.string.TEXT_FAILED_BLOCKED));
                        mMsgRetryIcon.setVisibility(View.GONE);
                        mVideoRetryIcon.setOnClickListener(null);
                        mVideoRetryIcon.setImageResource(R.drawable.icon_17_chat_failed);
                        mVideoRetryIcon.setVisibility(View.VISIBLE);
                    }

                    session_video_progressbar_hpb.setVisibility(View.GONE);
                    break;
            }
            // Fade-in on the first bind only, as for incoming rows.
            if (sessionBean.isFirst()) {
                alphaRight.start();
                sessionBean.setFirst(false);
            }

        }
    }

    /**
     * Moves a failed row to the top with a fresh timestamp and resends it; the playing row's
     * stored position is corrected first, since the move shifts rows.
     */
    private void retryForFailed(SessionBean sessionBean, int position) {
        if (sessionBean == null) return;
        // If the retried row is the playing one it becomes 0; a newer playing row, with a smaller
        // index, shifts down by one; older rows keep their index. E.g. playing 2, retrying 5: rows
        // 0 to 4 become 1 to 5, so 2 becomes 3.
        if (mVideoMap.size() == 1) {
            if (currentUrl != null) {
                int pos = mVideoMap.get(currentUrl);
                if (pos == position) {
                    mVideoMap.put(currentUrl, 0);
                } else if (pos < position) {
                    mVideoMap.put(currentUrl, pos + 1);
                }
            }
        }
        long timeMillis = System.currentTimeMillis();
        switch (sessionBean.getType()) {
            case "msg":
                // The bean's ts is stored as millis * 1000, the unit the 20-minute gap checks
                // compare in, while IMManager gets plain milliseconds.
                sessionBean.setTs(timeMillis * 1000);
                mSessionList.remove(sessionBean);
                mSessionList.add(0, sessionBean);
                // The text is resent with the same msg_id, so later status callbacks can find the
                // row while it is still in mSendingOrFailedList.
                IMManager.getIMManager().retrySendMessageToServer(sessionBean.getMessage_id(), sessionBean.getContent(),
                        mIMUserBean.getScreen_name(), sessionBean.getType(), timeMillis, mIMUserBean.getUserId());
                break;
            case "img":
                break;
            case "video":
                sessionBean.setTs(timeMillis * 1000);
                mSessionList.remove(sessionBean);
                mSessionList.add(0, sessionBean);
                // Video resends go out as a RetrySendVideoMessageEvent carrying the bean; this
                // method does not redraw the list itself.
                EventBus.getDefault().post(new RetrySendVideoMessageEvent(sessionBean));
                break;
        }
    }

    private ActionSheetDialog showDialogForRetry(SessionBean sessionBean) {
        ActionSheetDialog builder = new ActionSheetDialog(getActivity()).builder();
        ActionSheetDialog actionSheetDialog = builder.setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(getActivity().getString(R.string.BUTTON_RETRY_SENDING), R.drawable.icon_20_text_retry, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
            }
        });
        return actionSheetDialog;
    }

    /**
     * Single icon-animation timer shared by every holder; each playback start cancels the previous
     * one and creates a new Timer, since a cancelled java.util.Timer cannot be scheduled again,
     * and onDestroy cancels whatever is left.
     */
    public Timer mTimer;

}
