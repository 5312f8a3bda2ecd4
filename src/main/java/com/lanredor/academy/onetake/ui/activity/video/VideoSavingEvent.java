package com.lanredor.academy.onetake.ui.activity.video;

public class VideoSavingEvent {
}
