package com.lanredor.academy.onetake.ui.activity.video;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.PublishDraftEvent;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import de.greenrobot.event.EventBus;

/**
 * A picture shared to the app is filtered, saved and published with a caption and a place; the
 * post and its uploaded files land in the API stand-in. A camera GIF kept as a draft reopens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPhotoFlowTest {

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void resetSharedState() throws Exception {
        SharedTestState.reset();
    }

    @Test
    public void sharedPictureFilteredAndPublishedWithAPlaceReachesTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ApiStandIn.reset();
        System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + ApiStandIn.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // the device has a fix in Beijing and lets the app read it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9219);
        fix.setLongitude(116.4436);
        fix.setAccuracy(30);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        File picture = new File(app.getCacheDir(), "shared.jpg");
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        home.newIntent(new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        Activity filter = open(app, FilterActivity.class).get();
        click(filter, R.id.filter_save);
        Activity publish = open(app, PublishActivity.class).get();
        assertTrue(publish.findViewById(R.id.publish_btn_anbtv).isEnabled());

        ((TextView) publish.findViewById(R.id.video_label_anret)).setText("sunset #sea with @bob");
        click(publish, R.id.publish_function_finish);
        click(publish, R.id.location_layout_rl);
        ActivityController<? extends Activity> places = open(app, ChooseLocActivity.class);
        RecyclerView list = places.get().findViewById(R.id.choose_loc_rv);
        int place = until(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (list.getAdapter().getItemViewType(i) == 208) return i;
            }
            return null;
        });
        // its placeholder layout leaves the list no height: it is laid out at a phone's size to tap
        list.scrollToPosition(place);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(place).itemView.findViewById(R.id.layout_root_rl).performClick();
        idle(200);
        places.pause().stop().destroy();
        String placeName = ((TextView) publish.findViewById(R.id.location_label_anrtv)).getText().toString();
        click(publish, R.id.publish_btn_anbtv);

        TimelineBean post = until(() -> {
            AtomicReference<TimelineBean> photo = new AtomicReference<>();
            UserController.getUserPhotos("alice", 0, false, 0, new IControllerCallback<List<PictureEntity>>() {
                @Override
                public void success(List<PictureEntity> photos, String type, long cursor, boolean isEnd) {
                    if (!photos.isEmpty()) PhotoController.getPhoto(photos.get(0).getPhotoId(), new IControllerCallback<TimelineBean>() {
                        @Override
                        public void success(TimelineBean bean, String response, long cursor, boolean isCache) {
                            photo.set(bean);
                        }
                    });
                }
            });
            idle(300);
            return photo.get() != null && photo.get().long_thumbnail_url != null ? photo.get() : null;
        });
        assertEquals("sunset #sea with @bob", post.text);
        // the first row is the fix's locality (from the weather lookup) or a place around it
        assertEquals(placeName, post.newDBLBSDataModel.lbs_place_name != null
                ? post.newDBLBSDataModel.lbs_place_name : post.newDBLBSDataModel.lbs_locality_name);
        for (String url : new String[]{post.preview_url, post.long_thumbnail_url}) {
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(0xd8ff, in.read() | in.read() << 8); // a JPEG
            }
        }
    }

    @Test
    public void cameraGifKeptAsDraftReopensFromTheDraftsList() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        // a camera GIF's files as saving writes them (the MP4 comes from the device's encoder)
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Bitmap cover = Bitmap.createBitmap(72, 96, Bitmap.Config.ARGB_8888);
        for (String path : new String[]{MovieFileUtil.getJPGFilePathWithIndex(timeStamp, 0), MovieFileUtil.getOutputMediaFile(timeStamp),
                MovieFileUtil.getLongThumbnailFilePath(timeStamp), MovieFileUtil.getMoreShortLongThumbnailFilePath(timeStamp)}) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putLong(PublishActivity.VIDEO_PROGRESS_TAG, 7);
        EventBus.getDefault().postSticky(new VideoSavedEvent(7, null));
        Activity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(app, PublishActivity.class)
                .putExtra("data_from", 0).putExtra("data_type", 0).putExtra("BundleIntent", bundle)
                .putExtra(PublishActivity.TIME_STAMP_INTENT, timeStamp)).setup().get();
        ((TextView) publish.findViewById(R.id.video_label_anret)).setText("later #dusk");
        click(publish, R.id.publish_function_finish);
        click(publish, R.id.draft_btn_iv);
        idle(600);
        assertTrue(publish.isFinishing());

        // the drafts list (DraftsFragment) shows it and opens it in the editor with its frames
        DraftModel draft = DraftBoxManager.getInstance().getDraftNoPicModelList().get(0);
        assertEquals(timeStamp, draft.getTimeStamp());
        assertTrue(new File(draft.videoPath()).exists() && new File(draft.previewPath()).exists());
        EventBus.getDefault().postSticky(new PublishDraftEvent(draft));
        FramesHolder.getInstance().setFrames(new PictureDecoder(cover, 2, 0).getPictureFrames());
        Activity filter = Robolectric.buildActivity(FilterActivity.class, new Intent(app, FilterActivity.class)
                .putExtra("data_from", 3).putExtra("data_type", 0).putExtra("BundleIntent", new Bundle())).setup().get();
        click(filter, R.id.filter_save);
        Activity reopened = open(app, PublishActivity.class).get();
        assertEquals("later #dusk", ((TextView) reopened.findViewById(R.id.video_label_anret)).getText().toString());
        assertTrue(reopened.findViewById(R.id.publish_btn_anbtv).isEnabled());
    }

    /** The screen the app started last, of the given class, opened as Android opens it. */
    private static ActivityController<? extends Activity> open(Application app, Class<? extends Activity> type) throws Exception {
        Intent intent = until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            return next;
        });
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle(200);
        return controller;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(200);
    }

    private static <T> T until(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            idle(50);
            result = value.get();
        }
        assertTrue("timed out", result != null);
        return result;
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            LockSupport.parkNanos(2000000);
        }
    }
}
