/*
 * Wires the progress circle, control icon and loading spinner fields of MusicPlayerButton to their
 * views. inject looks each view up in source by id and casts it to the field's type; reset clears
 * the fields again.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

/**
 * Binds the view fields of MusicPlayerButton to the ids of the same name. findRequiredView
 * throws if an id is missing from the inflated layout, and castView if the view has the wrong type.
 */
public class MusicPlayerButton$$ViewInjector<T extends MusicPlayerButton> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The string names the field in the exception thrown when the id is missing or the cast
        // fails. If a later lookup throws, fields set earlier in this method stay set.
        target.music_player_progress_cpb = (CircleProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.music_player_progress_cpb, "field 'music_player_progress_cpb'"), R.id.music_player_progress_cpb, "field 'music_player_progress_cpb'");
        target.music_player_control_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.music_player_control_iv, "field 'music_player_control_iv'"), R.id.music_player_control_iv, "field 'music_player_control_iv'");
        target.music_player_loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.music_player_loading_pb, "field 'music_player_loading_pb'"), R.id.music_player_loading_pb, "field 'music_player_loading_pb'");
    }

    /**
     * Nulls every bound field so the target keeps no references to views after it is unbound.
     * inject must run again before the fields are used.
     */
    @Override
    public void reset(T target) {
        target.music_player_progress_cpb = null;
        target.music_player_control_iv = null;
        target.music_player_loading_pb = null;
    }
}
