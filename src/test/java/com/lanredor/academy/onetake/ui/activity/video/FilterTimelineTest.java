/*
 * Builds FilterActivity directly with the extras and sticky draft that the clip screen would hand
 * it, then reads the timeline adapter to check its clips. A clip posted later through
 * DestroyActivityEvent must be appended at the end. Clips are temp files whose durations and
 * frames are registered with ShadowMediaMetadataRetriever. The sticky draft is removed after each
 * test so no later activity receives it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.FilterModel;
import com.lanredor.academy.onetake.support.events.DestroyActivityEvent;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/** The long video's clips open on FilterActivity's timeline, and a clip picked later joins it. */
@RunWith(RobolectricTestRunner.class)
public class FilterTimelineTest {

    @After
    public void clearDraft() {
        // Sticky events stay on the default EventBus after the test ends; without removal a later
        // activity would receive this draft.
        EventBus.getDefault().removeStickyEvent(PublishDraftEvent.class);
    }

    @Test
    public void timelineShowsTheClipsAndTakesAddedOnes() throws Exception {
        // Paused frames advance only through idle(), 16 ms each.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        LongVideosModel first = clip(3000);
        LongVideosModel second = clip(2000);
        ArrayList<LongVideosModel> clips = new ArrayList<>();
        clips.add(first);
        clips.add(second);

        // as LongVideoSelectActivity.intentFilterFromLocal hands them on
        DraftModel draft = new DraftModel(String.valueOf(System.currentTimeMillis()));
        draft.setFilterModel(new FilterModel());
        // Posted sticky before the activity is built, so it receives the draft when it registers.
        EventBus.getDefault().postSticky(new PublishDraftEvent(draft));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("OrientationIntent", 0).putExtra("data_from", 1).putExtra("data_type", 2)
                .putExtra("OffsetXIntent", 0f).putExtra("OffsetYIntent", 0f)
                .putParcelableArrayListExtra("longvideomodels", clips)
                .putExtra("VIDEO_WIDTH_INTENT", 720).putExtra("VIDEO_HEIGHT_INTENT", 1280)
                .putExtra("VIDEO_ORITAION", false);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        idle();
        // Still running means it accepted the draft and extras.
        assertFalse(activity.isFinishing());

        RecyclerView images = (RecyclerView) activity.findViewById(R.id.video_edit_images_rv);
        // Order counts: the 3000 ms clip, then the 2000 ms one.
        assertEquals(new ArrayList<>(clips), clipsOn(images));

        LongVideosModel added = clip(1000);
        // LONGVIDEOLOCAL with one clip; it must join after the two existing ones.
        EventBus.getDefault().post(new DestroyActivityEvent(DestroyActivityEvent.ActivityState.LONGVIDEOLOCAL,
                new ArrayList<>(Collections.singletonList(added))));
        idle();
        clips.add(added);
        assertEquals(new ArrayList<>(clips), clipsOn(images));
    }

    /** The clips the images strip holds cells of, in order. */
    private static ArrayList<LongVideosModel> clipsOn(RecyclerView images) {
        // A clip can span several cells; the set keeps each once, in first-seen order.
        Set<LongVideosModel> models = new LinkedHashSet<>();
        for (VideoEditImageEntity entity : ((VideoEditImageAdapter) images.getAdapter()).getAllDatas()) {
            if (entity.getLongVideosModel() != null) models.add(entity.getLongVideosModel());
        }
        return new ArrayList<>(models);
    }

    /**
     * Five frames advance the looper 80 ms.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static LongVideosModel clip(long durationMs) throws Exception {
        // The file stays empty; the shadow answers duration and frame by this path.
        String path = File.createTempFile("clip", ".mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        // Clips in this test last 3000, 2000 and 1000 ms.
        return new LongVideosModel(LongVideosModel.MEDIA_TYPE_VIDEO, path, durationMs);
    }
}
