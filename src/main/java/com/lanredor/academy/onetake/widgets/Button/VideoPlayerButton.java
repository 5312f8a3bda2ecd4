/*
 * Play/pause toggle that inflates a layout holding a play icon and a pause icon, gives both the
 * same background, and on each setIsPlay call shows one and hides the other.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;

public class VideoPlayerButton extends FrameLayout {

    @InjectView(R.id.iv_play)
    View play_iv;
    @InjectView(R.id.iv_pause)
    View pause_iv;

    public VideoPlayerButton(Context context) {
        this(context, null);
    }

    public VideoPlayerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_video_player_button, this);
        ButterKnife.inject(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerButton);
        // Both icons share the same background, taken from playerBackground or a white ring by
        // default.
        int resId = typedArray.getResourceId(R.styleable.VideoPlayerButton_playerBackground, R.drawable.shap_white_publish_ring);
        typedArray.recycle();
        play_iv.setBackgroundResource(resId);
        pause_iv.setBackgroundResource(resId);
    }

    /**
     * While playing, the pause icon shows and the play icon is gone; otherwise the reverse.
     */
    public void setIsPlay(boolean play) {
        play_iv.setVisibility(play ? GONE : VISIBLE);
        pause_iv.setVisibility(play ? VISIBLE : GONE);
    }

    /**
     * Reads the play state back from the pause icon's visibility instead of a separate field, so
     * it reflects the last setIsPlay call, or the layout's own visibility before any call.
     */
    public boolean isPlaying() {
        return pause_iv.getVisibility() == VISIBLE;
    }
}
