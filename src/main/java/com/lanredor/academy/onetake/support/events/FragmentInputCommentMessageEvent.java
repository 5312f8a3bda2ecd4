/*
 * Event asking for comment input, carrying a screen location, the photo id, and the id and screen
 * name of the user being replied to.
 */
package com.lanredor.academy.onetake.support.events;

public class FragmentInputCommentMessageEvent {

    /**
     * Its initial value of 0 is always replaced by the constructor.
     */
    private int LocationOnScreen = 0;
    private int PhotoId;
    private int CommentToUserId;
    private String CommentToScreenName;

    /**
     * The first three arguments are ints (location, photo id, user id), so their order at call
     * sites must match.
     */
    public FragmentInputCommentMessageEvent(int locationOnScreen, int photoId, int commentToUserId, String commentToScreenName) {
        LocationOnScreen = locationOnScreen;
        PhotoId = photoId;
        CommentToUserId = commentToUserId;
        CommentToScreenName = commentToScreenName;
    }

    public int getLocationOnScreen() {
        return LocationOnScreen;
    }

    public int getPhotoId() {
        return PhotoId;
    }

    public int getCommentToUserId() {
        return CommentToUserId;
    }

    public String getCommentToScreenName() {
        return CommentToScreenName;
    }
}
