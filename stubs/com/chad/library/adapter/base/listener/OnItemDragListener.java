package com.chad.library.adapter.base.listener;

public class OnItemDragListener {
}
