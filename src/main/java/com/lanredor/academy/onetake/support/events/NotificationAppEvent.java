/*
 * Holds a photo id, a screen name and an int status code. All three are set once in the
 * constructor and can only be read through getters, since the class has no setters.
 */
package com.lanredor.academy.onetake.support.events;

public class NotificationAppEvent {

    /**
     * Status codes run from 0 to 16 in steps of one. The constructor does not check that the
     * status it receives is one of them.
     */
    public static final int FollowStatus = 0;
    public static final int CommentStatus = 1;
    public static final int ForkStatus = 2;
    public static final int LikeStatus = 3;
    public static final int JoinStatus = 4;
    public static final int PhotoMentionStatus = 5;
    public static final int CommentMentionStatus = 6;
    public static final int SystemStatus = 7;
    public static final int NewStickerStatus = 8;
    public static final int TagStatus = 9;
    public static final int AlbumInvite = 10;
    public static final int AlbumInviteReceived = 11;
    public static final int AlbumAddPicture = 12;

    public static final int ArticlePush = 13;
    public static final int GiphyResult = 14;
    public static final int IMReplyStatus = 15;
    public static final int FilterStoreStatus = 16;

    /**
     * photoId is filled from the constructor's id parameter and screenName from its name
     * parameter.
     */
    private int photoId;
    private String screenName;
    private int status;

    public NotificationAppEvent(int id, String name, int status) {
        photoId = id;
        screenName = name;
        this.status = status;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getStatus() {
        return status;
    }
}
