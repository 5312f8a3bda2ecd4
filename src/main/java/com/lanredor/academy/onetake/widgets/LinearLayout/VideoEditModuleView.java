package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal row of the long-video editor. One second of video is IMAGE_UNIT_WIDTH pixels wide in
 * every strip of the editor.
 */
public class VideoEditModuleView extends LinearLayout {

    /** Width in px of one second of video on the editor's strips (50dp). */
    public static final int IMAGE_UNIT_WIDTH = (int) (50 * Resources.getSystem().getDisplayMetrics().density);

    public VideoEditModuleView(Context context) {
        this(context, null);
    }

    public VideoEditModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
