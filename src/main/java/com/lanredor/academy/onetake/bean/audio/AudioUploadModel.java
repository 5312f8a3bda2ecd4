/*
 * Mutable holder that pairs a list of audio strings with an AudioUpLoadInfoBean track, a type
 * label and a duration text, all read and written through plain accessors.
 */
package com.lanredor.academy.onetake.bean.audio;

import java.util.ArrayList;

public class AudioUploadModel {

    ArrayList<String> audioModels;
    AudioUpLoadInfoBean trackModel;
    /**
     * Starts as "Audio", so a fresh model carries a type without any setter call; setType can
     * replace it.
     */
    String type = "Audio";
    String UIDurationTime;

    public ArrayList<String> getAudioModels() {
        // Creates the list on first read, so callers can add to the returned list without a null
        // check; even after setAudioModels(null), the next read builds a new empty list.
        if (audioModels == null){
            audioModels = new ArrayList<>();
        }
        return audioModels;
    }

    public void setAudioModels(ArrayList<String> audioModels) {
        this.audioModels = audioModels;
    }

    public AudioUpLoadInfoBean getTrackModel() {
        return trackModel;
    }

    public void setTrackModel(AudioUpLoadInfoBean trackModel) {
        this.trackModel = trackModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUIDurationTime() {
        return UIDurationTime;
    }

    public void setUIDurationTime(String UIDurationTime) {
        this.UIDurationTime = UIDurationTime;
    }
}
