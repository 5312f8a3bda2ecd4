/*
 * Carries one row of the chat conversation list. It holds the partner's name, avatar and gender,
 * the unread count, a prebuilt name layout and content text, a draft and a click listener. It also
 * holds the last message's send state, identifiers, content, type and timestamp, along with the IM
 * user and message beans. The single constructor takes everything and derives the thumbnail avatar
 * URL. After that, only the display fields have setters, while the message fields and beans keep
 * their constructed values.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.text.Spannable;
import android.text.StaticLayout;
import android.view.View;

import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.im.IMUserBean;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class ChatConversationListEntity {

    private String screen_name;
    private String avatar;
    /**
     * The thumbnail form of avatar is derived once in the constructor. setAvatar does not
     * recompute it, so after a change both setters must be called to keep the two in step.
     */
    private String avatarUrl;
    private int gender;
    private String create_at;
    private int unread_count;
    /**
     * A text layout for the name, supplied by the caller; this class never measures text itself.
     */
    private StaticLayout nameStaticLayout;
    private Spannable contentSpannable;
    private String draft;
    private View.OnClickListener mClickListener;
    private int send_status;
    private String uuid;
    private long server_id;
    private int is_send;
    private String content;
    private String type;
    /**
     * The message timestamp as a long; it has no setter, so it keeps its value from construction.
     */
    private long ts;
    private IMUserBean mIMUserBean;
    private IMMsgBean mIMMsgBean;


    public IMUserBean getIMUserBean() {
        return mIMUserBean;
    }

    public IMMsgBean getIMMsgBean() {
        return mIMMsgBean;
    }

    public long getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getIs_send() {
        return is_send;
    }

    public int getSend_status() {
        return send_status;
    }

    public String getUuid() {
        return uuid;
    }

    public long getServer_id() {
        return server_id;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * This updates only the raw avatar; avatarUrl keeps the value the constructor computed or the
     * last one given to setAvatarUrl.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Stored as given, without the thumbnail suffix the constructor appends.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public StaticLayout getNameStaticLayout() {
        return nameStaticLayout;
    }

    public void setNameStaticLayout(StaticLayout nameStaticLayout) {
        this.nameStaticLayout = nameStaticLayout;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public Spannable getContentSpannable() {
        return contentSpannable;
    }

    public void setContentSpannable(Spannable contentSpannable) {
        this.contentSpannable = contentSpannable;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * The IM beans, send status, uuid, server id, is_send, content, type and ts have getters but
     * no setters, so this constructor is the only place they are set.
     */
    public ChatConversationListEntity(String screen_name, int unread_count
            , String avatar, int gender, StaticLayout nameStaticLayout
            , Spannable contentSpannable, String draft
            , View.OnClickListener clickListener
            , int send_status, String uuid, long server_id, int is_send
            , String content, String type, long ts, IMUserBean imUserBean, IMMsgBean mIMMsgBean) {
        this.screen_name = screen_name;
        this.unread_count = unread_count;
        this.avatar = avatar;
        // If TextUtil.isNull holds for the avatar, avatarUrl is an empty string. Any other value
        // gets the suffix from ImageUtil.getAvatarThumbnailsSize appended. Either way avatarUrl is
        // not null after construction.
        this.avatarUrl = TextUtil.isNull(avatar) ? "" : avatar + ImageUtil.getAvatarThumbnailsSize();
        this.gender = gender;
        this.nameStaticLayout = nameStaticLayout;
        this.contentSpannable = contentSpannable;
        this.draft = draft;
        this.mClickListener = clickListener;
        this.send_status = send_status;
        this.uuid = uuid;
        this.server_id = server_id;
        this.is_send = is_send;
        this.content = content;
        this.type = type;
        this.ts = ts;
        this.mIMUserBean = imUserBean;
        // The parameter has the same name as the field, so the explicit this. is what makes the
        // assignment reach the field.
        this.mIMMsgBean = mIMMsgBean;
    }
}
