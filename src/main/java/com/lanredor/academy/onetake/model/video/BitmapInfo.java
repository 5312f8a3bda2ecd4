package com.lanredor.academy.onetake.model.video;

public class BitmapInfo {
}
