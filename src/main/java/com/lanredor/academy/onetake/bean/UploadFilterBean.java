/*
 * Holds a filter's type, value and mode strings plus an optional pair of horizontal and vertical
 * flip flags. The constructors replace any string that TextUtil.isNull flags with an empty one.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.support.utils.TextUtil;

public class UploadFilterBean {
    private String Type;
    private String Value;
    private String Mode;
    private LeakBean Flip;

    public UploadFilterBean(String type, String value, String mode) {
        Value = TextUtil.isNull(value) ? "" : value;
        Type = TextUtil.isNull(type) ? "" : type;
        Mode = TextUtil.isNull(mode) ? "" : mode;
    }

    public UploadFilterBean() {
    }

    public UploadFilterBean(String type, String value, String mode, LeakBean flip) {
        Type = TextUtil.isNull(type) ? "" : type;
        Value = TextUtil.isNull(value) ? "" : value;
        Mode = TextUtil.isNull(mode) ? "" : mode;
        Flip = flip;
    }

    /**
     * isValue chooses whether value fills Value or Mode. The other field stays null rather than
     * empty.
     */
    public UploadFilterBean(String type, String value, boolean isValue) {
        Type = TextUtil.isNull(type) ? "" : type;
        if (isValue) {
            Value = TextUtil.isNull(value) ? "" : value;
        } else {
            Mode = TextUtil.isNull(value) ? "" : value;

        }

    }

    /**
     * As a non-static inner class, it needs an enclosing UploadFilterBean instance to be created.
     */
    public class LeakBean {
        public boolean Horizontal;
        public boolean Vertical;

        public LeakBean(boolean horizontal, boolean vertical) {
            Horizontal = horizontal;
            Vertical = vertical;
        }
    }
}
