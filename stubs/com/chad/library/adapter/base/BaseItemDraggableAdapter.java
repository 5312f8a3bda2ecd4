package com.chad.library.adapter.base;

public class BaseItemDraggableAdapter {
}
