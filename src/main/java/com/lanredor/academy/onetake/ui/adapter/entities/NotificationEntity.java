/*
 * Carries one notification row's display data for an adapter. The constructor normalizes the
 * screen name and both image URLs once, so the getters return ready strings. The text layout, time
 * span and click listeners are kept exactly as passed. Only the following flag and gender can
 * change afterwards, so a row can be updated in place without rebuilding the entity.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import android.text.Spanned;
import android.text.StaticLayout;
import android.view.View;

import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class NotificationEntity {

    private String screenName, avatarUrl, photoUrl;
    private StaticLayout contetStaticLayout;
    private Spanned time;
    private boolean isFollowing, isAlbum, isPhoto, isVideo;
    private boolean isToUser;
    private View.OnClickListener avatarListener, photoListener, albumListener;
    private int notificationType, gender;

    public NotificationEntity(String screenName,
                              String avatarUrl,
                              StaticLayout contetStaticLayout,
                              Spanned time,
                              String photoUrl,
                              boolean isPhoto,
                              boolean isVideo,
                              boolean isFollowing,
                              View.OnClickListener avatarListener,
                              View.OnClickListener photoListener,
                              int notificationType,
                              int gender,
                              boolean isAlbum,
                              View.OnClickListener albumListener) {
        this.screenName = TextUtil.isNull(screenName) ? "" : screenName;
        // The ImageUtil thumbnail size suffix is appended directly to the given URL. An input that
        // TextUtil.isNull flags becomes an empty string, with no suffix added.
        this.avatarUrl = TextUtil.isNull(avatarUrl) ? "" : avatarUrl + ImageUtil.getAvatarThumbnailsSize();
        this.contetStaticLayout = contetStaticLayout;
        this.time = time;
        // Unlike the avatar, a photo URL that TextUtil.isNull flags is replaced by
        // ImageUtil.DefaultNotificationPhoto rather than an empty string. Any other URL gets the
        // long-bitmap size suffix appended by the format string.
        this.photoUrl = TextUtil.isNull(photoUrl) ? ImageUtil.DefaultNotificationPhoto : String.format("%1$s%2$s", photoUrl, ImageUtil.getLongBitmapSize());
        this.isPhoto = isPhoto;
        this.isFollowing = isFollowing;
        this.avatarListener = avatarListener;
        this.isAlbum = isAlbum;
        this.albumListener = albumListener;
        this.photoListener = photoListener;
        this.notificationType = notificationType;
        // Computed once from the type; notificationType has no setter, so the two values stay
        // consistent.
        this.isToUser = isToUser(notificationType);
        this.gender = gender;
        this.isVideo = isVideo;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public String getScreenName() {
        return screenName;
    }

    public StaticLayout getContetStaticLayout() {
        return contetStaticLayout;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Spanned getTime() {
        return time;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public View.OnClickListener getAvatarListener() {
        return avatarListener;
    }

    public View.OnClickListener getPhotoListener() {
        return photoListener;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public View.OnClickListener getAlbumListener() {
        return albumListener;
    }

    public boolean isAlbum() {
        return isAlbum;
    }

    /**
     * Returns true only for types 0 and 4 and false for every other int. It is static, so a type
     * can be classified without building an entity.
     */
    public static boolean isToUser(int notificationType) {
        if (notificationType == 0 || notificationType == 4) {
            return true;
        }
        return false;
    }


}
