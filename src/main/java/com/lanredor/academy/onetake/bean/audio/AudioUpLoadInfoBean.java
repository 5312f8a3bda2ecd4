package com.lanredor.academy.onetake.bean.audio;

/**
 * The track part of an audio upload (AudioUploadModel.trackModel); no caller sets fields on it
 * yet, so it carries none.
 */
public class AudioUpLoadInfoBean {
}
