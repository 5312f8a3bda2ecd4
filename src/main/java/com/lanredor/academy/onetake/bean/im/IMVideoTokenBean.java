/*
 * Holds the reply to a chat video upload request: the new video record's id, plus the upload
 * address with one token for the video and one for its preview. All parts are Serializable, so the
 * reply can be passed on as a whole.
 */
package com.lanredor.academy.onetake.bean.im;

import java.io.Serializable;

/**
 * Reply to asking for a chat video upload: the video record made for it and the upload tokens.
 */
public class IMVideoTokenBean implements Serializable {

    public IMVideoBean video;
    public IMVideoToken tokens;

    public IMVideoTokenBean() {
    }

    /**
     * The chat video record the upload belongs to.
     */
    public static class IMVideoBean implements Serializable {
        public int id;
    }

    /**
     * Where and with which tokens to upload the video and its preview.
     */
    public static class IMVideoToken implements Serializable {
        public String upload_url;
        public String video_token;
        public String preview_token;
    }
}
