/*
 * Holds one chat message: its ids, content, type, timestamp, sender flag, avatar, send state and
 * audio flags. It also serves as a ListItem whose video playback is driven by a list visibility
 * calculator. Constructors fill the data from raw values or from history, live-message or
 * conversation-list beans, and the Parcel constructor reads fields in the same order that
 * writeToParcel writes them. For playback, bindView attaches a row's video view and overlay and
 * resets to idle. setVideoPath stores a path and starts the video once the view is visible in its
 * window, setActive replays a stored path, and deactivate or sharePause stop playback.
 */
package com.lanredor.academy.onetake.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.lanredor.academy.onetake.bean.im.IMHistoryMsgBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.ChatConversationListEntity;
import com.lanredor.academy.onetake.visibility.calculator.LinkedListViewItemActiveCalculator;
import com.lanredor.academy.onetake.visibility.items.ListItem;
import com.lanredor.academy.onetake.widgets.VideoView.IMTextureVideoView;

public class SessionBean implements Parcelable, ListItem {

    private long server_id;
    private String uuid;
    private int message_id;
    private String content;
    private String type;
    private long ts;
    private int fold;
    private int wasSend;
    private String avatar;
    private int sendState;
    private long kafka_id;
    private boolean orphan;
    private boolean isFirst = true;

    /**
     * Attached by bindView and not written to the parcel, so a bean rebuilt from a Parcel has no
     * video view until it is bound again.
     */
    private IMTextureVideoView mVideoView;
    private View mAveInfoColorView;

    /**
     * Set only by the IMMsgBean constructor or setIMMsgBean, and not parcelled.
     */
    private IMMsgBean mIMMsgBean;

    /**
     * Playback moves to STATE_IDLE in bindView, to STATE_ACTIVED in setVideoPath or shareStart,
     * and to STATE_DEACTIVED in deactivate or sharePause.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVED = 1;
    private static final int STATE_DEACTIVED = 2;

    /**
     * Passed as-is to IMTextureVideoView.start. It defaults to 2, and deactivate puts it back to
     * 2.
     */
    private int isPlayAudio = 2;
    /**
     * Defaults to 1. The IMMsgBean constructor maps its boolean to 1 or 0, and is_read returns
     * this value.
     */
    private int audio_played = 1;
    private int mState = STATE_IDLE;// 0 - idle; 1 - actived; 2 - deactived;
    private String mVideoPath;
    /**
     * Last scroll state handed in by the calculator. A value of 2 makes processShowScreen skip its
     * on-screen check.
     */
    private int mScrollState;
    /**
     * Starts true and is recomputed only while a video view is bound and the scroll state is not
     * 2.
     */
    private boolean isShowScreen = true;

    public SessionBean(int wasSend, String content, String type, int sendState, int message_id, long ts, String uuid, long server_id) {
        this.wasSend = wasSend;
        this.content = content;
        this.type = type;
        this.sendState = sendState;
        this.message_id = message_id;
        this.ts = ts;
        this.uuid = uuid;
        this.server_id = server_id;
    }

    public SessionBean(int wasSend, String content, String type, int sendState, String avatar, long ts, String uuid, long server_id, int audio_played, int message_id, long kafka_id) {
        this.wasSend = wasSend;
        this.content = content;
        this.type = type;
        this.sendState = sendState;
        this.avatar = avatar;
        this.ts = ts;
        this.uuid = uuid;
        this.server_id = server_id;
        this.isPlayAudio = 2;
        this.audio_played = audio_played;
        this.message_id = message_id;
        this.kafka_id = kafka_id;
    }

    /**
     * message_id is left at 0 and audio_played is fixed to 1.
     */
    public SessionBean(int wasSend, String content, String type, int sendState, String avatar, long ts, String uuid, long server_id, long kafka_id) {
        this.wasSend = wasSend;
        this.content = content;
        this.type = type;
        this.sendState = sendState;
        this.avatar = avatar;
        this.ts = ts;
        this.uuid = uuid;
        this.server_id = server_id;
        this.isPlayAudio = 2;
        this.audio_played = 1;
        this.kafka_id = kafka_id;
    }

    /**
     * A null history bean leaves every field at its default, giving an empty bean instead of an
     * exception. sendState is always fixed to 2 here.
     */
    public SessionBean(IMHistoryMsgBean historyMsgBean, int message_id) {
        if (historyMsgBean == null)
            return;
        this.wasSend = historyMsgBean.getIs_send();
        this.content = historyMsgBean.getContent();
        this.type = historyMsgBean.getMsg_type();
        this.sendState = 2;
        this.avatar = historyMsgBean.getAvatar();
        this.ts = historyMsgBean.getTs();
        this.uuid = historyMsgBean.getUuid();
        this.server_id = historyMsgBean.getId();
        this.isPlayAudio = 2;
        this.audio_played = historyMsgBean.getAudio_played();
        this.message_id = message_id;
        this.kafka_id = historyMsgBean.getKafka_id();
    }

    /**
     * A null bean again yields a default-filled bean. isPlayAudio keeps its default of 2, and the
     * source bean is kept for getIMMsgBean.
     */
    public SessionBean(IMMsgBean bean, String avatar) {
        if (bean == null) {
            return;
        }
        this.server_id = bean.server_id;
        this.uuid = bean.uuid;
        this.message_id = bean.msg_id;
        this.content = bean.content;
        this.type = bean.type;
        this.ts = bean.ts;
        this.wasSend = bean.is_send;
        this.avatar = avatar;
        this.sendState = bean.send_status;
        this.kafka_id = bean.kafka_id;
        this.audio_played = bean.audio_played ? 1 : 0;
        this.mIMMsgBean = bean;
    }

    /**
     * Unlike the two constructors above, there is no null check, so bean must be non-null.
     * audio_played keeps its default of 1.
     */
    public SessionBean(ChatConversationListEntity bean, int message_id, long kafka_id) {
        this.server_id = bean.getServer_id();
        this.uuid = bean.getUuid();
        this.message_id = message_id;
        this.content = bean.getContent();
        this.type = bean.getType();
        this.ts = bean.getTs();
        this.wasSend = bean.getIs_send();
        this.avatar = bean.getAvatar();
        this.sendState = bean.getSend_status();
        this.kafka_id = kafka_id;
    }

    public SessionBean() {
    }

    public SessionBean(int wasSend) {
        this.wasSend = wasSend;
    }

    public SessionBean(long ts, int wasSend, int message_id, String uuid) {
        this.ts = ts;
        this.wasSend = wasSend;
        this.message_id = message_id;
        this.uuid = uuid;
    }

    public SessionBean(long ts, int wasSend) {
        this.ts = ts;
        this.wasSend = wasSend;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isOrphan() {
        return orphan;
    }

    public void setOrphan(boolean orphan) {
        this.orphan = orphan;
    }

    public IMMsgBean getIMMsgBean() {
        return mIMMsgBean;
    }

    public void setIMMsgBean(IMMsgBean IMMsgBean) {
        mIMMsgBean = IMMsgBean;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. Each boolean comes back from one byte, and any non-zero byte means
     * true.
     */
    protected SessionBean(Parcel in) {
        server_id = in.readLong();
        uuid = in.readString();
        message_id = in.readInt();
        content = in.readString();
        type = in.readString();
        ts = in.readLong();
        fold = in.readInt();
        wasSend = in.readInt();
        avatar = in.readString();
        sendState = in.readInt();
        kafka_id = in.readLong();
        isPlayAudio = in.readInt();
        audio_played = in.readInt();
        mState = in.readInt();
        mVideoPath = in.readString();
        mScrollState = in.readInt();
        isShowScreen = in.readByte() != 0;
        isFirst = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(server_id);
        dest.writeString(uuid);
        dest.writeInt(message_id);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeLong(ts);
        dest.writeInt(fold);
        dest.writeInt(wasSend);
        dest.writeString(avatar);
        dest.writeInt(sendState);
        dest.writeLong(kafka_id);
        dest.writeInt(isPlayAudio);
        dest.writeInt(audio_played);
        dest.writeInt(mState);
        dest.writeString(mVideoPath);
        dest.writeInt(mScrollState);
        dest.writeByte((byte) (isShowScreen ? 1 : 0));
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    public static final Creator<SessionBean> CREATOR = new Creator<SessionBean>() {
        @Override
        public SessionBean createFromParcel(Parcel in) {
            return new SessionBean(in);
        }

        @Override
        public SessionBean[] newArray(int size) {
            return new SessionBean[size];
        }
    };

    @Override
    public int getVisibilityPercents(View view) {
        // Returns 0 for every view.
        return 0;
    }

    @Override
    public void setActive(View view, int index, int scrollState, Rect itemsRect) {
        // Replays the stored path through setVideoPath. Right after bindView the path is null, so
        // nothing starts until setVideoPath has been called.
        mScrollState = scrollState;
        LogUtil.d("jiaban", "setActived=========scrollState:" + mScrollState + " , videoPath : " + mVideoPath + " , position : " + index);
        if (mVideoPath != null) {
            setVideoPath(mVideoPath);
        }
    }

    public void setShowScreen(boolean showScreen) {
        isShowScreen = showScreen;
    }

    @Override
    public void processShowScreen(int scrollState, Rect itemsRect) {
        // A null rectangle returns before mScrollState is updated.
        if (itemsRect == null)
            return;

        mScrollState = scrollState;
        // skip the on-screen check while the list is settling
        if (mScrollState != 2) {
            if (mVideoView != null) {
                int[] location = new int[2];
                // location[1] is the view's top edge in screen coordinates.
                mVideoView.getLocationOnScreen(location);
                // Tests at itemsRect.left so only the vertical position matters: the pixel just
                // above the top edge or the bottom edge must lie inside the rectangle. Example:
                // with a rect from y 100 to 900 and a video whose top is at 50 and height is 200,
                // 49 is outside but 250 is inside, so the result is true. A video whose top and
                // bottom both fall outside the rect gives false.
                isShowScreen = itemsRect.contains(itemsRect.left, location[1] - 1) || itemsRect.contains(itemsRect.left, location[1] + mVideoView.getHeight());
            }
        }
    }

    @Override
    public void deactivate(View view, int index, int scrollState) {
        mScrollState = scrollState;
        LogUtil.d("jiaban", "setdeactivate=========scrollState:" + mScrollState + " , position : " + index);
        mState = STATE_DEACTIVED;
        // Resetting the audio flag means the next start uses the default value.
        isPlayAudio = 2;
        if (mVideoView != null) {
            mVideoView.stop();
        }
        if (mAveInfoColorView != null) {
            // Shows the overlay again, fully opaque, over the stopped video.
            mAveInfoColorView.setVisibility(View.VISIBLE);
            mAveInfoColorView.setAlpha(1);
        }
    }

    @Override
    public void shareStart(View view, int index) {
        LogUtil.d("huangweijie", "shareStart=========position:" + index);
        mState = STATE_ACTIVED;
        if (mVideoView != null) {
            mVideoView.shareStart();
        }
    }

    @Override
    public void sharePause(View view, int index) {
        LogUtil.d("huangweijie", "sharePause=========position:" + index);
        mState = STATE_DEACTIVED;
        if (mVideoView != null) {
            mVideoView.sharePause();
        }
    }

    public void bindView(IMTextureVideoView videoView, View aveInfoColorView) {
        mVideoView = videoView;
        mAveInfoColorView = aveInfoColorView;
        LogUtil.d("videopathvideopath", "bindView");
        // Clearing the path and returning to idle makes the next setVideoPath start playback
        // rather than only calling checkIsPlaying.
        mVideoPath = null;
        mState = STATE_IDLE;
    }

    public String getAvatar() {
        // Any value that TextUtil.isNull flags is returned as an empty string. getContent, getType
        // and getUuid follow the same rule.
        return TextUtil.isNull(avatar) ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getWasSend() {
        return wasSend;
    }

    public void setWasSend(int wasSend) {
        this.wasSend = wasSend;
    }

    public String getContent() {
        return TextUtil.isNull(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return TextUtil.isNull(type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getFold() {
        return fold;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    @Override
    public String toString() {
        // Leaves out uuid, server_id, the audio flags and the playback state, and ends with a
        // newline.
        return "SessionBean{" +
                "message_id=" + message_id +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", ts=" + ts +
                ", fold=" + fold +
                ", wasSend=" + wasSend +
                ", avatar='" + avatar + '\'' +
                ", sendState=" + sendState +
                '}' + '\n';
    }

    public void setVideoPath(String videoPath) {
        LogUtil.d("jiaban", "setVideoPath : mVideoPath : " + videoPath + " , isPlayAudio : " + isPlayAudio);
        mVideoPath = videoPath;
        // Without a non-empty path, a bound view and canSeeInWindow, only the path is stored. A
        // later setActive can then retry.
        if (!TextUtil.isNull(mVideoPath) && (mVideoView != null && mVideoView.canSeeInWindow())) {
            // Resizes and relays out the texture view before the new path is handed to it.
            mVideoView.updateTextureViewSize();
            mVideoView.requestLayout();
            mVideoView.invalidate();
            LogUtil.d("jiaban", "session videoPath : " + mVideoPath);
            mVideoView.setVideoPath(mVideoPath);

            // start runs only on the change into STATE_ACTIVED. When the bean is already active,
            // it only checks that playback is running.
            if (mState != STATE_ACTIVED) {
                mState = STATE_ACTIVED;
                mVideoView.start(isPlayAudio);
                LogUtil.v(LinkedListViewItemActiveCalculator.TAG, "start==============================setVideoPath:" + videoPath);
            } else {
                mVideoView.checkIsPlaying();
            }
        }
    }

    public String getUuid() {
        return TextUtil.isNull(uuid) ? "" : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public int isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(int playAudio) {
        isPlayAudio = playAudio;
    }

    /**
     * Returns audio_played.
     */
    public int is_read() {
        return audio_played;
    }

    public void setAudio_played(int audio_played) {
        this.audio_played = audio_played;
    }

    public long getKafka_id() {
        return kafka_id;
    }

    public void setKafka_id(long kafka_id) {
        this.kafka_id = kafka_id;
    }
}
