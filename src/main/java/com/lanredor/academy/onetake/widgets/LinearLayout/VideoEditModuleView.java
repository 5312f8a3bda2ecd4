/*
 * A LinearLayout forced to horizontal in code, plus a pixel scale computed once when the class is
 * initialised; for example, a 5-second clip spans 5 × IMAGE_UNIT_WIDTH px.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.support.utils.DensityUtil;

/**
 * Horizontal row of the long-video editor. One second of video is IMAGE_UNIT_WIDTH pixels wide in
 * every strip of the editor.
 */
public class VideoEditModuleView extends LinearLayout {

    /** Width in px of one second of video on the editor's strips, as VideoEditHelper.IMAGE_UNIT_WIDTH. */
    public static final int IMAGE_UNIT_WIDTH = DensityUtil.dip2px(44.0F);

    public VideoEditModuleView(Context context) {
        this(context, null);
    }

    public VideoEditModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so an orientation given in XML is overridden.
        setOrientation(HORIZONTAL);
    }
}
