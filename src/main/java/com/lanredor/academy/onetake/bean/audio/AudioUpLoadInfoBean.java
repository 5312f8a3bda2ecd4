package com.lanredor.academy.onetake.bean.audio;

public class AudioUpLoadInfoBean {
}
