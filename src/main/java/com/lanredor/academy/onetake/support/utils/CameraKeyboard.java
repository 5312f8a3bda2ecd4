package com.lanredor.academy.onetake.support.utils;

public class CameraKeyboard {
}
