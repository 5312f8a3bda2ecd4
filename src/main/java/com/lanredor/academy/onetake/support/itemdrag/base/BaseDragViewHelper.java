/*
 * Abstract skeleton that keeps a content view and declares five no-argument hooks that subclasses
 * implement to set it up, move it and hide it.
 */
package com.lanredor.academy.onetake.support.itemdrag.base;

import android.view.View;

/**
 * @功能介绍 : 拖拽条目时显示在 拖拽view正上方的 浮窗
 */

public abstract class BaseDragViewHelper {
    private View contentView;

    public BaseDragViewHelper(View contentView) {
        this.contentView = contentView;
    }

    public abstract void initFloatView();
    public abstract void updateFloatViewPosition();
    public abstract void onItemMove();
    public abstract void onItemMoved();
    public abstract void hideFloatView();

}
