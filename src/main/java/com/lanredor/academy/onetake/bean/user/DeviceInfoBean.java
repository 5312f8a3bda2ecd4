/*
 * Carries the promotion signature as Gson reads it, with a getter and setter for each field;
 * objectFromData is the only way in from JSON.
 */
package com.lanredor.academy.onetake.bean.user;

import com.google.gson.Gson;

/**
 * The promotion signature for this device: the promotion id and url, and post_id, the id the
 * app made from them for taking part.
 */
public class DeviceInfoBean {

    private String id;
    private String url;
    /**
     * Named as its JSON key so Gson can fill it without annotations.
     */
    private String post_id;

    public DeviceInfoBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public static DeviceInfoBean objectFromData(String str) {
        // A new Gson is made on each call and no exception is caught, so malformed JSON reaches
        // the caller.
        return new Gson().fromJson(str, DeviceInfoBean.class);
    }
}
