package com.chad.library.adapter.base.callback;

public class ItemDragAndSwipeCallback {
}
