/*
 * Checks that a waveform request cancelled while the loader is paused does not leave a partial
 * result for later requests. The media shadows serve one silent second of sound through a decoder
 * that passes bytes through unchanged. A first request with no callback is made while paused, and
 * the test waits until the thread named "waveform" blocks. The loads are then cancelled and
 * resumed, and a second request for the same range must deliver all 50 levels.
 */
package com.lanredor.academy.onetake.support.videoeditimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waveforms of a clip's sound, as the clip picker's cells ask for them. */
@RunWith(RobolectricTestRunner.class)
public class WaveformCacheUtilsTest {

    @Test
    public void loadCancelledWhilePausedLeavesTheWholeWaveformForTheNextRequest() throws Exception {
        // one second of 16-bit mono sound at 1000 Hz: 50 levels
        String path = "/sdcard/clip.m4a";
        // 2000 bytes is one second: 1000 samples at two bytes each, one channel.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 1000, 1), new byte[2000]);
        // Buffers of 1000 bytes in and out; each input buffer is copied to the output unchanged,
        // so the decoded sound is the zero bytes above.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1000, 1000, (in, out) -> out.put(in)));
        // A one-element array lets the anonymous callback store its result from another thread.
        final float[][] levels = {null};
        final CountDownLatch done = new CountDownLatch(1);
        WaveformCacheUtils.WaveDataCallback callback = new WaveformCacheUtils.WaveDataCallback() {
            @Override
            public void onLoadFinished(String filePath, long startTimeUs, long endTimeUs, float[] dataList) {
                levels[0] = dataList;
                done.countDown();
            }

            @Override
            public void onLoadFailed(String filePath, long startTimeUs, long endTimeUs) {
            }
        };

        // the screen pauses while a cell asks, and leaves (cancelling the loads) before it resumes
        WaveformCacheUtils utils = WaveformCacheUtils.getWaveformCacheUtils();
        utils.pause();
        // No callback, so this request only sets up work that blocks on the pause.
        utils.getAudioWaveData(null, path, 0, 0, 1_000_000L, 1_000_000L, null);
        // Polls every 10 ms for up to about five seconds until the thread is blocked, so the
        // cancel below happens during the wait.
        for (int i = 0; i < 500 && !waveformThreadWaits(); i++) Thread.sleep(10);
        assertTrue(waveformThreadWaits());
        utils.clearAllCurRunnables();
        utils.resume();

        utils.getAudioWaveData(null, path, 0, 0, 1_000_000L, 1_000_000L, callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // 50 levels means the whole second was loaded again, not cut short by the cancelled load.
        assertEquals(50, levels[0].length);
    }

    /**
     * Thread.getAllStackTraces lists the live threads; the name alone identifies the loader.
     */
    private static boolean waveformThreadWaits() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("waveform".equals(thread.getName()) && thread.getState() == Thread.State.WAITING) return true;
        }
        return false;
    }
}
