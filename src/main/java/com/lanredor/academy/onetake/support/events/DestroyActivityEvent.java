/*
 * Pairs a sender tag from ActivityState with the clips being passed on; both fields are public and
 * mutable, and the list is the caller's own reference, not a copy.
 */
package com.lanredor.academy.onetake.support.events;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

import java.util.List;

/**
 * Asks the long-video screens to close once their clips were handed on; state tells which
 * screen sent it, models are the clips.
 */
public class DestroyActivityEvent {

    public enum ActivityState {
        LONGVIDEOBITMAP,
        LONGVIDEOLOCAL
    }

    public ActivityState state;
    public List<LongVideosModel> longVideosModels;

    public DestroyActivityEvent(ActivityState state, List<LongVideosModel> longVideosModels) {
        this.state = state;
        this.longVideosModels = longVideosModels;
    }
}
