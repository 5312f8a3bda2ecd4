/*
 * A round play control that shows a play icon, a stop icon or a loading spinner, switched by
 * refreshViewByStatus or by the three setters. init inflates the layout, binds the views, starts
 * in the ready state and installs a touch listener that dims the icon while it is pressed.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

public class MusicPlayerButton extends FrameLayout {

    CircleProgressBar music_player_progress_cpb;
    ImageView music_player_control_iv;
    ProgressBar music_player_loading_pb;

    public MusicPlayerButton(Context context) {
        this(context, null);
    }

    public MusicPlayerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_music_player_fl, this, true);
        ButterKnife.inject(this);
        setReadyStatusView();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Down dims the icon to 30%; up or cancel restores full opacity 100 ms later, so
                // the press stays visible briefly.
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        music_player_control_iv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The Handler is tied to the looper of the thread delivering the touch,
                        // which is the UI thread, so the alpha change runs there.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                music_player_control_iv.setAlpha(1.0f);
                            }
                        }, 100L);
                        break;
                }
                // Returning false leaves the event unconsumed, so click listeners set on this view
                // still fire.
                return false;
            }
        });
    }

    public void setReadyStatusView() {
        music_player_control_iv.setImageResource(R.drawable.icon_20_audio_play);
        music_player_control_iv.setVisibility(VISIBLE);
        music_player_loading_pb.setVisibility(GONE);
    }

    public void setStopStatusView() {
        music_player_control_iv.setImageResource(R.drawable.icon_20_audio_stop);
        music_player_control_iv.setVisibility(VISIBLE);
        music_player_loading_pb.setVisibility(GONE);
    }

    /**
     * Leaves the icon's image as it was; setReadyStatusView or setStopStatusView set the image
     * again when the icon returns.
     */
    public void setLoadingStatusView() {
        music_player_control_iv.setVisibility(GONE);
        music_player_loading_pb.setVisibility(VISIBLE);
    }

    /**
     * 0 is ready (play icon), 1 is loading and 2 is the stop icon; any other status leaves the
     * view unchanged.
     */
    public void refreshViewByStatus(int status) {
        switch (status) {
            case 0:
                setReadyStatusView();
                break;
            case 1:
                setLoadingStatusView();
                break;
            case 2:
                setStopStatusView();
                break;
        }
    }
}
