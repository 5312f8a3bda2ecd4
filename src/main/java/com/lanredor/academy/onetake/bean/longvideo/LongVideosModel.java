package com.lanredor.academy.onetake.bean.longvideo;

public class LongVideosModel {
}
