/*
 * Binds the twenty widget fields of VideoEditMusicEditHolder to the views of its item layout, and
 * clears them again. inject looks up each view by its R.id through the ButterKnife Finder and
 * casts it to the field's declared type. reset sets every one of those fields back to null. The
 * holder's constructor calls ButterKnife.inject, so all fields are filled before any binding code
 * reads them. The field names used here must match the holder's fields one for one.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.videoedit.VolumeSlideView;
import com.lanredor.academy.onetake.widgets.AudioWave.LargeAudioWaveView;

/**
 * Implements ButterKnife.Injector for the holder or any subclass. Because this class is in the
 * same package, it can write the holder's package-private widget fields directly.
 */
public class VideoEditMusicEditHolder$$ViewInjector<T extends VideoEditMusicEditHolder> implements ButterKnife.Injector<T> {

    /**
     * The suppression covers the unchecked casts of the Finder's results to each field's type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.music_bg_view = (View) finder.findRequiredView(source, R.id.music_bg_view, "field 'music_bg_view'");
        target.music_bg_cover = (CircleCoverView) finder.castView((View) finder.findRequiredView(source, R.id.music_bg_cover, "field 'music_bg_cover'"), R.id.music_bg_cover, "field 'music_bg_cover'");
        target.music_wave_content_fl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_wave_content_fl, "field 'music_wave_content_fl'"), R.id.music_wave_content_fl, "field 'music_wave_content_fl'");
        target.music_audio_wave_view = (LargeAudioWaveView) finder.castView((View) finder.findRequiredView(source, R.id.music_audio_wave_view, "field 'music_audio_wave_view'"), R.id.music_audio_wave_view, "field 'music_audio_wave_view'");
        target.music_volume_center_line = (View) finder.findRequiredView(source, R.id.music_volume_center_line, "field 'music_volume_center_line'");
        target.music_special_cover_view = (View) finder.findRequiredView(source, R.id.music_special_cover_view, "field 'music_special_cover_view'");
        target.music_volume_line_parent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_volume_line_parent, "field 'music_volume_line_parent'"), R.id.music_volume_line_parent, "field 'music_volume_line_parent'");
        target.music_wave_content_ccv = (CircleCoverView) finder.castView((View) finder.findRequiredView(source, R.id.music_wave_content_ccv, "field 'music_wave_content_ccv'"), R.id.music_wave_content_ccv, "field 'music_wave_content_ccv'");
        target.music_edit_white_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_edit_white_parent_rl, "field 'music_edit_white_parent_rl'"), R.id.music_edit_white_parent_rl, "field 'music_edit_white_parent_rl'");
        target.video_edit_music_slide_view = (VolumeSlideView) finder.castView((View) finder.findRequiredView(source, R.id.video_edit_music_slide_view, "field 'video_edit_music_slide_view'"), R.id.video_edit_music_slide_view, "field 'video_edit_music_slide_view'");
        target.music_left_add_fl = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.music_left_add_fl, "field 'music_left_add_fl'"), R.id.music_left_add_fl, "field 'music_left_add_fl'");
        target.music_add_fl = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.music_add_fl, "field 'music_add_fl'"), R.id.music_add_fl, "field 'music_add_fl'");
        target.video_edit_slider_right_iv_bottom = (View) finder.findRequiredView(source, R.id.video_edit_slider_right_iv_bottom, "field 'video_edit_slider_right_iv_bottom'");
        target.video_edit_slider_right_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_edit_slider_right_iv, "field 'video_edit_slider_right_iv'"), R.id.video_edit_slider_right_iv, "field 'video_edit_slider_right_iv'");
        target.video_edit_right_iv_slide_view = (View) finder.findRequiredView(source, R.id.video_edit_right_iv_slide_view, "field 'video_edit_right_iv_slide_view'");
        target.video_edit_slider_left_iv_bottom = (View) finder.findRequiredView(source, R.id.video_edit_slider_left_iv_bottom, "field 'video_edit_slider_left_iv_bottom'");
        target.video_edit_inner_cover = (CircleCoverView) finder.castView((View) finder.findRequiredView(source, R.id.video_edit_inner_cover, "field 'video_edit_inner_cover'"), R.id.video_edit_inner_cover, "field 'video_edit_inner_cover'");
        target.video_edit_slider_left_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_edit_slider_left_iv, "field 'video_edit_slider_left_iv'"), R.id.video_edit_slider_left_iv, "field 'video_edit_slider_left_iv'");
        target.video_edit_left_iv_slide_view = (View) finder.findRequiredView(source, R.id.video_edit_left_iv_slide_view, "field 'video_edit_left_iv_slide_view'");
        target.video_edit_bottom_line = (View) finder.findRequiredView(source, R.id.video_edit_bottom_line, "field 'video_edit_bottom_line'");
    }

    @Override
    public void reset(T target) {
        target.music_bg_view = null;
        target.music_bg_cover = null;
        target.music_wave_content_fl = null;
        target.music_audio_wave_view = null;
        target.music_volume_center_line = null;
        target.music_special_cover_view = null;
        target.music_volume_line_parent = null;
        target.music_wave_content_ccv = null;
        target.music_edit_white_parent_rl = null;
        target.video_edit_music_slide_view = null;
        target.music_left_add_fl = null;
        target.music_add_fl = null;
        target.video_edit_slider_right_iv_bottom = null;
        target.video_edit_slider_right_iv = null;
        target.video_edit_right_iv_slide_view = null;
        target.video_edit_slider_left_iv_bottom = null;
        target.video_edit_inner_cover = null;
        target.video_edit_slider_left_iv = null;
        target.video_edit_left_iv_slide_view = null;
        target.video_edit_bottom_line = null;
    }
}
