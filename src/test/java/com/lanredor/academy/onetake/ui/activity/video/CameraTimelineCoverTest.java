/*
 * Runs recording, clip cutting, editing, publishing and filter-group ordering through Robolectric,
 * following each screen by the intent the app started before it. The helpers open, click, until
 * and idle are package-visible and rest on one rule: setUp pauses frames at 16 ms, so nothing
 * animates or posts unless idle moves the main looper. recordAndSave drives the chain from the
 * home tab to the editor's save and leaves the publish screen's intent queued for the caller.
 * Camera and recorder callbacks are invoked directly through CameraCaptureListener. The
 * recording's metadata and first frame are registered with ShadowMediaMetadataRetriever by path,
 * so the app reads them from a plain file.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.ReadFilterByFileUtil;
import com.lanredor.academy.onetake.ui.adapter.CollectFilterOrderAdapter;
import com.lanredor.academy.onetake.ui.adapter.filter.CaptureFilterGroupNameAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A recording in the camera's video mode is cut on the clip screen and opens on the editor's
 * timeline; saving it offers the cover choice on the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTimelineCoverTest {

    @AfterClass
    public static void stopStandIn() throws Exception {
        ApiStandIn.stop();
        // The publish screen's location singleton holds this run's app; later classes get their own.
        Field location = GlobalLocationManager.class.getDeclaredField("sGlobalLocationManager");
        location.setAccessible(true);
        location.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        SharedTestState.reset();
        // Unlike AlbumFlowTest, the server start and base URL come from SharedTestState here.
        SharedTestState.startApiStandIn();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Granted before any screen opens, so the capture screen never asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void recordingReachesTheTimelineAndItsSaveOffersTheCover() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        recordAndSave(app);
        Activity publish = open(app, PublishActivity.class).get();
        click(publish, R.id.ll_cover);
        // until pops the first queued intent, so any other intent started before the cover screen
        // would be returned and fail the class check.
        Intent cover = until(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(VideoCoverActivity.class.getName(), cover.getComponent().getClassName());
        // Without this loader the Parcelable extra could not be unparcelled as VideoCoverInfo.
        cover.setExtrasClassLoader(VideoCoverInfo.class.getClassLoader());
        VideoCoverInfo info = cover.getParcelableExtra(VideoCoverActivity.VIDEO_COVER_INFO);
        assertTrue(new File(info.uploadVideoPath).exists());
        assertTrue(new File(info.uploadPreivewPath).exists());
        // 72 is the width of the frame bitmap registered for the recording, not the 720 in its
        // metadata.
        assertEquals(72, info.videoWidth);
    }

    @Test
    public void fullScreenVideoClosesOnBackAfterThePublishScreenWasPaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        recordAndSave(app);
        ActivityController<? extends Activity> publish = open(app, PublishActivity.class);
        ViewGroup content = publish.get().findViewById(android.R.id.content);
        // Counted before the tap so the full-screen player shows as exactly one added child.
        int children = content.getChildCount();
        click(publish.get(), R.id.fl_long_video_container);
        assertEquals(children + 1, content.getChildCount());
        // leaving and coming back releases all videos; Back then still closes the full-screen player
        publish.pause().resume();
        // Called directly after pause and resume; 200 ms of frames then let the player's removal
        // finish.
        publish.get().onBackPressed();
        idle(200);
        assertEquals(children, content.getChildCount());
    }

    /** Records a clip in the camera's video mode, cuts it on the clip screen and saves it in the editor. */
    private static void recordAndSave(Application app) throws Exception {
        // Built without an intent; tapping the capture tab is what starts VideoActivity2.
        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        click(home, R.id.tab_capture_layout_rl);
        VideoActivity2 capture = (VideoActivity2) open(app, VideoActivity2.class).get();
        // The host has no GL surface for the camera nor a recorder: their callbacks stand in, with
        // the file the recording writes.
        CameraCaptureListener camera = new CameraCaptureListener(capture);
        // The back camera is reported open before video mode is selected.
        camera.onCameraOpen(CameraController.CameraName.BACK);
        click(capture, R.id.capture_mode_video_anrtv);
        // The file holds 1024 zero bytes; its content is never decoded, as the shadow answers
        // metadata and frames by path.
        String recording = new File(app.getExternalFilesDir(null), "record.mp4").getPath();
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[1024]);
        }
        // 720x1280 at 3000 ms, with a 72x128 frame at time 0.
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(recording, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        // The private mRecordPath is set before recording starts, so the success callback hands on
        // this file.
        Field path = VideoActivity2.class.getDeclaredField("mRecordPath");
        path.setAccessible(true);
        path.set(capture, recording);
        camera.startRecordingVideo();
        // Matches the 3000 ms registered as the file's duration.
        capture.recordVideoDuration = 3000;
        camera.recordSuccess();
        idle(200);

        Activity clips = open(app, LongVideoSelectActivity.class).get();
        // The default is true, so this passes only when the extra is present and false, as it is
        // when the clip screen comes from the camera.
        assertFalse(clips.getIntent().getBooleanExtra("activityfromfilter", true));
        click(clips, R.id.next_rl);
        Activity editor = open(app, FilterActivity.class).get();
        RecyclerView images = editor.findViewById(R.id.video_edit_images_rv);
        // One clip can fill several image cells; the set keeps each path once, in order, so the
        // join must equal the single recording path.
        Set<String> onTimeline = new LinkedHashSet<>();
        for (VideoEditImageEntity entity : ((VideoEditImageAdapter) images.getAdapter()).getAllDatas()) {
            LongVideosModel model = entity.getLongVideosModel();
            if (model != null) onTimeline.add(model.getOriginalMediaPath());
        }
        assertEquals(recording, String.join(",", onTimeline));

        // Saving starts the publish screen, left queued for the caller's open.
        click(editor, R.id.filter_save);
    }

    @Test
    public void heartsOrderScreenListsEachGroupOnceAndTheEditorKeepsThemOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so only the two groups written below are listed.
        App.mFilterMap.clear();
        App.mFilterInfos.clear();
        App.jsonGroupInfoList2.clear();
        // two filter groups bought in the store and downloaded
        for (int id = 7; id <= 8; id++) {
            String dir = Config.getFiltersDownloadPath(id);
            // Each group's pack.json lists one filter, f7 or f8, next to its data file.
            FileUtil.writeInfoToFile(dir + "/pack.json", "[{\"filename\":\"f" + id + "\",\"name_en\":\"F" + id + "\"}]");
            FileUtil.writeInfoToFile(dir + "/f" + id + ".dat", "table-" + id);
            // Registers the group under its id with name_en Pack7 or Pack8.
            ReadFilterByFileUtil.readFilterWhenDownload(id, 3, 0, new FilterInfo("组" + id, "組" + id, "Pack" + id, "pack" + id, id));
        }
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        File picture = new File(app.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A new intent with this action and file path makes the home screen start the editor on
        // the picture.
        home.newIntent(new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        Activity editor = open(app, FilterActivity.class).get();
        RecyclerView groups = editor.findViewById(R.id.filter_group_name_rv);
        // until stops only on a non-null value, so false maps to null to keep polling.
        until(() -> groups.getAdapter().getItemCount() == 2 ? true : null);

        click(editor, R.id.filter_tab_like_filter_ll);
        SetFilterOrderActivity order = (SetFilterOrderActivity) open(app, SetFilterOrderActivity.class).get();
        RecyclerView rows = (RecyclerView) order.findViewById(R.id.collect_recyclerview);
        List<String> listed = new ArrayList<>();
        for (FilterInfo info : ((CollectFilterOrderAdapter) rows.getAdapter()).getData()) {
            if (info.isGroup) listed.add(info.name_en);
        }
        assertEquals(Arrays.asList("Pack7", "Pack8"), listed);

        // the second group is dragged above the first, then Back
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(2);
        // The long press on the row's handle starts the drag; position 2 is Pack8's header, since
        // rows run Pack7, f7, Pack8.
        assertTrue(second.itemView.findViewById(R.id.order_filter_icon).performLongClick());
        float x = second.itemView.getWidth() / 2f;
        float y = second.itemView.getTop() + second.itemView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 15% of a row height each, with 16 ms of frames after each, reach 1.5
            // rows above the start.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * second.itemView.getHeight() * 0.15f, 0));
            idle(16);
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - second.itemView.getHeight() * 1.5f, 0));
        idle(300);
        // Back from the order screen saves the new order into App.jsonGroupInfoList2.
        click(order, R.id.filter_store_back_iv);

        List<String> saved = new ArrayList<>();
        for (FilterInfo info : App.jsonGroupInfoList2) saved.add(info.name_en);
        assertEquals(Arrays.asList("Pack8", "Pack7"), saved);
        // The editor must still list two groups, with App.mFilterInfos starting at Pack8.
        until(() -> ((CaptureFilterGroupNameAdapter) groups.getAdapter()).getItemCount() == 2
                && "Pack8".equals(App.mFilterInfos.get(0).name_en) ? true : null);
    }

    /** The screen the app started last, of the given class, opened as Android opens it. */
    static ActivityController<? extends Activity> open(Application app, Class<? extends Activity> type) {
        // Pops intents and discards those with no component or another class; these are lost. A
        // null result makes until poll again.
        Intent intent = until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(app).getNextStartedActivity();
            }
            return next;
        });
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle(200);
        return controller;
    }

    /** A tap on a view the user sees. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Checks only isShown, not laid-out size as AlbumFlowTest's tap does.
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view.performClick());
        idle(200);
    }

    /**
     * Polls every 50 ms of looper time for up to 20 s of wall time; a null at the end fails with
     * "timed out".
     */
    static <T> T until(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            idle(50);
            result = value.get();
        }
        assertTrue("timed out", result != null);
        return result;
    }

    /**
     * Steps of 16 ms from zero: 200 gives 13 steps, 208 ms of looper time; 16 gives one; 0 gives
     * none. The interrupt is rethrown unchecked so callers need no throws clause.
     */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
