/*
 * Event sent when drafts finish loading, carrying two paths: one general path and one marked as
 * having no video.
 */
package com.lanredor.academy.onetake.support.events;

public class DraftsLoadFinishEvent {

    private String path;
    private String noVideoPath;

    /**
     * The two strings have the same type, so their order at call sites matters.
     */
    public DraftsLoadFinishEvent(String path,String noVideoPath){
        this.path=path;
        this.noVideoPath=noVideoPath;
    }

    public String getPath(){
        return path;
    }

    public String getNoVideoPath(){
        return noVideoPath;
    }
}
