package com.lanredor.academy.onetake.bean;

public class FramesHolder {
}
