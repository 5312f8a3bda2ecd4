package com.lanredor.academy.onetake.bean.video;

public class VideoCoverInfo {
}
