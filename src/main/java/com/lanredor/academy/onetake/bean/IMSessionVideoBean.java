/*
 * Carries a video's size, preview info, playback and preview URLs, duration and audio flag, all
 * public and all set by the constructor. The three string getters replace any value that
 * TextUtil.isNull flags with an empty string. The setters and direct field reads bypass this, so
 * the raw value can still be seen.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.support.utils.TextUtil;

public class IMSessionVideoBean
{
//    视频宽
    public int width;
//    视频高
    public int height;
//    视频 view 信息
    public String preview_info;
//    视频播放 url
    public String video_url;
    public String preview_url;
    public float duration;
    /**
     * Has no accessor; it is read and written only as a public field.
     */
    public boolean has_audio;

    /**
     * Stores every argument as given with no checks. Strings are only normalized when they are
     * read back through their getters.
     */
    public IMSessionVideoBean(int width, int height, String preview_info, String video_url, String preview_url, float duration, boolean has_audio)
    {
        this.width = width;
        this.height = height;
        this.preview_info = preview_info;
        this.video_url = video_url;
        this.preview_url = preview_url;
        this.duration = duration;
        this.has_audio = has_audio;
    }

    public float getDuration()
    {
        return duration;
    }

    public void setDuration(float duration)
    {
        this.duration = duration;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getPreview_info() {
        // For example, after setPreview_info(null), this returns "" if TextUtil.isNull flags null,
        // while the field itself stays null.
        return TextUtil.isNull(preview_info) ? "" : preview_info;
    }

    public void setPreview_info(String preview_info)
    {
        this.preview_info = preview_info;
    }

    public String getVideo_url()
    {
        return TextUtil.isNull(video_url) ? "" : video_url;
    }

    public void setVideo_url(String video_url)
    {
        this.video_url = video_url;
    }

    public String getPreview_url() {
        return TextUtil.isNull(preview_url) ? "" : preview_url;
    }

    public void setPreview_url(String preview_url)
    {
        this.preview_url = preview_url;
    }
}
