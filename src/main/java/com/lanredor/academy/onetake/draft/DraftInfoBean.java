/*
 * Serializable record of a draft's format version, timestamp and vtype; new instances default to
 * the valid version.
 */
package com.lanredor.academy.onetake.draft;

import android.os.Parcel;

import java.io.Serializable;

public class DraftInfoBean implements Serializable {
    public DraftInfoBean() {
    }

    /**
     * Reads an int, a string and an int in that order, so the writer must use the same order.
     */
    protected DraftInfoBean(Parcel in) {
        version = in.readInt();
        timestamp = in.readString();
        vtype = in.readInt();
    }

    public static final int DRAFTINFOBEAN_VALID_VERSION = 33;
    public static final int DRAFT_LONG_VIDEO_VERSION = 44;
    public int version = DRAFTINFOBEAN_VALID_VERSION;
    public String timestamp;
    public int vtype;

}
