/*
 * Checks the video editor's clip model against worked numbers. Trimming in steps of 100 ms stays
 * within the source and keeps at least 500 ms, and a picture's length can grow. A split, done the
 * way the editor does it, gives two parts with their own start and length but the same path,
 * volume and speed.
 */
package com.lanredor.academy.onetake.bean.longvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.VideoTools.FilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Trimming and splitting clips on the video editor's timeline. */
@RunWith(RobolectricTestRunner.class)
public class LongVideosModelTest {

    private static LongVideosModel clip(long duration) {
        return new LongVideosModel(LongVideosModel.MEDIA_TYPE_VIDEO, "/sdcard/DCIM/a.mp4", duration);
    }

    @Test
    public void trimmingStaysInsideTheSourceAndKeepsHalfASecond() {
        LongVideosModel video = clip(2000);
        // An untrimmed 2000 ms clip already reaches the source's end, so growing it moves nothing.
        assertFalse(video.isCanSlideRight());
        assertEquals(0, video.addCurrentDuration(5));

        // Asked to shrink by 20 steps, it shrinks by only 15, from 2000 to 500 ms, the minimum.
        assertEquals(-15, video.reduceCurrentDuration(-20, true));
        assertEquals(500, video.getCurrentDurationValue());
        assertEquals(3, video.addCurrentDuration(3));
        // Duration is 800 ms. Moving the start by 5 steps stops at 3, at 300 ms, because the
        // clip's end stays at 800 and 500 ms must remain.
        assertEquals(3, video.addStartTime(5, true));
        assertEquals(300, video.getStartTime());
        assertEquals(500, video.getCurrentDurationValue());
        assertTrue(video.isCanSlideLeft());

        // Moving the start back 9 steps stops at 3, at the source's start. The clip grows back to
        // 800 ms.
        assertEquals(-3, video.reduceStartTime(-9));
        assertEquals(0, video.getStartTime());
        assertEquals(800, video.getCurrentDurationValue());

        LongVideosModel picture = new LongVideosModel(LongVideosModel.MEDIA_TYPE_PICTURE, 1080, 1920);
        // A picture has no source end, so all 30 steps are taken and its total becomes 3000 ms.
        assertEquals(30, picture.addCurrentDuration(30));
        assertEquals(3000, picture.getTotalDuration());
    }

    @Test
    public void splitGivesTwoIndependentPartsOfTheSameSource() {
        LongVideosModel video = clip(10_000);
        video.setStartTime(1000);
        video.setCurrentDuration(8000);
        video.setVideoVolume(0.5f);
        video.setSelectedForSplit(true);

        // as VideoEditHelper.splitCurrentCenter does for a split 1.5 s into the clip
        LongVideosModel head = video.splitModel();
        head.setDurationShowValue(1500);
        long newStart = video.getStartTimeMs() + head.getCurrentDuration();
        video.setDurationShowValue(video.getCurrentDuration() - 1500);
        video.setStartTime(newStart);

        assertEquals("/sdcard/DCIM/a.mp4", head.getVideoPath());
        assertEquals(1000, head.getStartTime());
        assertEquals(1500, head.getCurrentDuration());
        assertEquals(0.5f, head.getVideoVolume(), 0f);
        // The copy is not selected for split, while the source still is.
        assertFalse(head.isSelectedForSplit());
        assertEquals(2500, video.getStartTime());
        assertEquals(6500, video.getCurrentDuration());
        assertEquals(10_000, head.getTotalDuration());

        video.setVideoSpeedUp(FilterView.VideoSpeedup.FAST);
        // FAST halves the shown length: 6500 ms becomes 3250 ms. A further split copies the speed.
        assertEquals(3250, video.getCurrentDuration());
        assertEquals(FilterView.VideoSpeedup.FAST, video.splitModel().getVideoSpeedUp());
    }
}
