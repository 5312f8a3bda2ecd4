/*
 * Event carrying a photo id with its new description and private flag.
 */
package com.lanredor.academy.onetake.support.events;

public class ChangePirvacyEvent {
    public int photoId;
    public String description;
    public boolean isPrivate;


    /**
     * The argument order (description, flag, id) differs from the field order, so callers must
     * pass the id last.
     */
    public ChangePirvacyEvent(String description,boolean isPrivate,int photoId) {
            this.photoId=photoId;
            this.description=description;
            this.isPrivate=isPrivate;
    }
}
