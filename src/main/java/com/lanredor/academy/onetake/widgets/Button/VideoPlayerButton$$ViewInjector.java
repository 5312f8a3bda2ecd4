/*
 * Generated ButterKnife binder: inject looks up the play and pause views in source and stores them
 * on the button, and reset drops both references again.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Binds the @InjectView fields of VideoPlayerButton by id. findRequiredView throws if an id
 * is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class VideoPlayerButton$$ViewInjector<T extends VideoPlayerButton> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Both fields are plain View, so the found view is assigned without a castView type check.
        target.play_iv = (View) finder.findRequiredView(source, R.id.iv_play, "field 'play_iv'");
        target.pause_iv = (View) finder.findRequiredView(source, R.id.iv_pause, "field 'pause_iv'");
    }

    @Override
    public void reset(T target) {
        target.play_iv = null;
        target.pause_iv = null;
    }
}
