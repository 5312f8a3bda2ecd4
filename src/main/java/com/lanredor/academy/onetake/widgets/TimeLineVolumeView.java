/*
 * Image view whose icon follows setHasAudio: the mute-off icon when the video has sound, the
 * mute-on icon otherwise, and mute-on before the first call. resetView() brings it back at full
 * alpha and doAnim() fades it. The fade changes only alpha, so after doAnim() the view is still
 * VISIBLE and keeps its place in the layout at alpha 0.
 */
package com.lanredor.academy.onetake.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;

/**
 * Sound badge in the corner of a playing video: it shows whether the video has sound (mute on or
 * off icon); resetView() shows it fully and doAnim() fades it out, so it is seen only for a while
 * after playback starts.
 */
public class TimeLineVolumeView extends ImageView {

    private static final long FADE_MS = 300;

    private boolean mHasAudio;

    public TimeLineVolumeView(Context context) {
        this(context, null);
    }

    public TimeLineVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            // Shows mute-on until setHasAudio says otherwise; the layout editor preview shows no
            // icon.
            setImageResource(R.drawable.icon_20_mute_on);
        }
    }

    public void setHasAudio(boolean hasAudio) {
        mHasAudio = hasAudio;
        setImageResource(hasAudio ? R.drawable.icon_20_mute_off : R.drawable.icon_20_mute_on);
    }

    public boolean isHasAudio() {
        return mHasAudio;
    }

    /** Shows the badge fully again. */
    public void resetView() {
        // Cancels a fade that is still running, which would otherwise keep lowering alpha after it
        // is set back to 1.
        animate().cancel();
        setAlpha(1f);
        setVisibility(View.VISIBLE);
    }

    /** Fades the badge out. */
    public void doAnim() {
        animate().alpha(0f).setDuration(FADE_MS).start();
    }
}
