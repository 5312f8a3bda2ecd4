package com.almeros.android.multitouch;

public class MoveGestureDetector {
}
