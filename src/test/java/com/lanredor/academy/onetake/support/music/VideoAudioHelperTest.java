/*
 * Checks that the preview player singleton plays again after end() has released it. The shadow
 * media player is made to reject calls on a released player, as a device would. A one-second media
 * file is registered at the path, and the helper is asked to play it. The helper's looper is then
 * run, and playback must be reported.
 */
package com.lanredor.academy.onetake.support.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoMusicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music dialog's preview player. */
@RunWith(RobolectricTestRunner.class)
public class VideoAudioHelperTest {

    @Test
    public void helperPlaysAgainAfterItWasEnded() {
        // a released player refuses every later call, as on a device
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        Application app = RuntimeEnvironment.getApplication();
        String path = app.getFilesDir() + "/7";
        // Registers 1,000 ms of media for this path, so setting it as the data source succeeds
        // without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioTrackBean track = new AudioTrackBean();
        track.setLocal(true);
        VideoMusicEntity entity = new VideoMusicEntity(272);
        entity.setAudioTrackBean(track);

        // Ends the current player first; the helper fetched next must still be able to play.
        VideoAudioHelper.getInstance(app).end();
        VideoAudioHelper helper = VideoAudioHelper.getInstance(app);
        helper.playVideoAudio(app, path, entity, 0, 0);
        // Runs the work the helper posted to its handler, so that playback has started before the
        // check.
        shadowOf(helper.mHandler.getLooper()).idle();
        try {
            assertTrue(helper.isBackgroundMusicPlaying());
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }
}
