package com.lanredor.academy.onetake.ui.activity.video;

import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.idle;
import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.open;
import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.until;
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
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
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
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;

/**
 * A picture shared to the app is filtered, saved and published with a caption and a place; it shows
 * in the Following tab's upload row until its post and files land in the API stand-in. A camera GIF
 * kept as a draft shows in the album's drafts and reopens.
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
        // The choreographer is paused with 16 ms frames, so layout and the upload row's progress
        // advance only as `idle` moves the main looper's clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SharedTestState.startApiStandIn();
        Application app = RuntimeEnvironment.getApplication();
        // Sign-up gives "alice" a server account, and saving it makes her the signed-in user the
        // post is published as.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // the device has a fix in Beijing and lets the app read it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9219);
        fix.setLongitude(116.4436);
        fix.setAccuracy(30);
        // Hands the fix to the shadow `LocationManager`, which passes it to registered listeners
        // and makes it the last known location for the place lookup.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        File picture = new File(app.getCacheDir(), "shared.jpg");
        // A 720×960 solid-colour bitmap is saved as a JPEG at quality 90 in the cache folder,
        // standing for the shared picture.
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the share action to the running home activity through `onNewIntent`, with the
        // file path in the extra the app reads.
        home.newIntent(new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        Activity filter = open(app, FilterActivity.class).get();
        click(filter, R.id.filter_save);
        // An enabled publish button on the screen that `filter_save` started shows the picture
        // arrived.
        Activity publish = open(app, PublishActivity.class).get();
        assertTrue(publish.findViewById(R.id.publish_btn_anbtv).isEnabled());

        ((TextView) publish.findViewById(R.id.video_label_anret)).setText("sunset #sea with @bob");
        click(publish, R.id.publish_function_finish);
        // The location row starts `ChooseLocActivity`; `open` builds that started activity so its
        // list can be read.
        click(publish, R.id.location_layout_rl);
        ActivityController<? extends Activity> places = open(app, ChooseLocActivity.class);
        RecyclerView list = places.get().findViewById(R.id.choose_loc_rv);
        // Polls the adapter for the first position whose view type is 208. While no such row
        // exists the supplier gives null, so polling waits for the places to load.
        int place = until(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (list.getAdapter().getItemViewType(i) == 208) return i;
            }
            return null;
        });
        // its placeholder layout leaves the list no height: it is laid out at a phone's size to tap
        list.scrollToPosition(place);
        // Exact specs of 320×2000 px followed by a layout make the list create view holders near
        // the scrolled-to position. Without this, `findViewHolderForAdapterPosition` would give
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        list.findViewHolderForAdapterPosition(place).itemView.findViewById(R.id.layout_root_rl).performClick();
        idle(200);
        // Ending the picker's lifecycle leaves the publish screen as the one in front. Its label
        // now holds the chosen place.
        places.pause().stop().destroy();
        // The chosen place name is kept to compare with what the server stored for the post.
        String placeName = ((TextView) publish.findViewById(R.id.location_label_anrtv)).getText().toString();
        publish.findViewById(R.id.publish_btn_anbtv).performClick();
        // One 16 ms frame is enough for the upload row to be added, but not for the upload to
        // finish, so the row can still be checked.
        idle(16);
        // the Following tab shows the post's uploading row, a whole row high, until it is done
        View row = home.get().getWindow().getDecorView().findViewWithTag("timeline_header_view_type_upload");
        assertTrue(row.getGlobalVisibleRect(new Rect()));
        // The row's height is 54 dp converted to pixels. At density 1.0 that is 54 px, and at 2.0
        // it would be 108 px.
        assertEquals(Math.round(54 * app.getResources().getDisplayMetrics().density), row.getHeight());
        // `until` waits for a non-null value, so this returns only once the row has left the
        // window, meaning the upload is done.
        until(() -> row.isAttachedToWindow() ? null : row);

        // a reply that lands after its poll's idle still counts: on a busy machine the two requests
        // take longer than one poll, and a reference per poll would drop every reply
        AtomicReference<TimelineBean> photo = new AtomicReference<>();
        // Each poll lists alice's photos and, when there is one, fetches the newest post's
        // details. The poll succeeds once a post carries a long thumbnail URL, showing its files
        // were uploaded.
        TimelineBean post = until(() -> {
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
            // A JPEG starts with the bytes 0xFF, 0xD8. Reading them low byte first gives 0xFF |
            // 0xD8 << 8 = 0xD8FF.
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(0xd8ff, in.read() | in.read() << 8); // a JPEG
            }
        }
        // once it is up, the WeChat button of its share row shares the post's page on the server
        home.get().getWindow().getDecorView().findViewWithTag("timeline_header_view_type_share")
                .findViewById(R.id.header_share_wechat).performClick();
        assertTrue(post.web_url.startsWith(ApiStandIn.baseUrl()));
        List<ShareSDK.SharedRecord> shares = ShareSDK.getSharedRecords();
        // The stub records every share, so the last record is the WeChat tap's, and its "url"
        // parameter must be the post's page.
        assertEquals(post.web_url, shares.get(shares.size() - 1).params.get("url"));
    }

    @Test
    public void cameraGifKeptAsDraftShowsInTheAlbumsDraftsAndReopens() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + ApiStandIn.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
        // No user is signed in here; only the camera, audio and storage permissions the draft path
        // checks are granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a camera GIF's files as saving writes them (the MP4 comes from the device's encoder)
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Bitmap cover = Bitmap.createBitmap(72, 96, Bitmap.Config.ARGB_8888);
        // The same small JPEG is written to all four paths the time stamp names: the first frame,
        // the MP4, and the two long thumbnails.
        for (String path : new String[]{MovieFileUtil.getJPGFilePathWithIndex(timeStamp, 0), MovieFileUtil.getOutputMediaFile(timeStamp),
                MovieFileUtil.getLongThumbnailFilePath(timeStamp), MovieFileUtil.getMoreShortLongThumbnailFilePath(timeStamp)}) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // and the device's decoder reads that MP4 back
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 72, 96);
        // Duration in microseconds, so 200000 is 0.2 s.
        format.setLong(MediaFormat.KEY_DURATION, 200000);
        // The shadow extractor serves this track, with 1024 bytes of sample data, for the MP4's
        // path. This lets the reopened draft read the file back.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(MovieFileUtil.getOutputMediaFile(timeStamp)), format, new byte[1024]);
        // The fake decoder copies each input buffer to its output unchanged, with 1024-byte
        // buffers each way.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        Bundle bundle = new Bundle();
        bundle.putLong(PublishActivity.VIDEO_PROGRESS_TAG, 7);
        // Posted sticky, so `PublishActivity` still receives it when it registers after being
        // created below. Both the event and the bundle carry the progress value 7.
        EventBus.getDefault().postSticky(new VideoSavedEvent(7, null));
        Activity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(app, PublishActivity.class)
                .putExtra("data_from", 0).putExtra("data_type", 0).putExtra("BundleIntent", bundle)
                .putExtra(PublishActivity.TIME_STAMP_INTENT, timeStamp)).setup().get();
        ((TextView) publish.findViewById(R.id.video_label_anret)).setText("later #dusk");
        click(publish, R.id.publish_function_finish);
        // The draft button keeps the post instead of publishing it, and the screen closes; 600 ms
        // gives the save time to finish before the check.
        click(publish, R.id.draft_btn_iv);
        idle(600);
        assertTrue(publish.isFinishing());

        // capture tab, album, Drafts: the draft is listed and a tap opens it in the editor
        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        click(home, R.id.tab_capture_layout_rl);
        click(open(app, VideoActivity2.class).get(), R.id.capture_iv_draft_rl);
        Activity album = open(app, VideoAlbumActivity.class).get();
        click(album, R.id.draft_swap_icon_parent);
        RecyclerView drafts = album.findViewById(R.id.drafts_list_recyclerview);
        // The newest draft is expected at position 0; its preview must be on screen before it is
        // tapped.
        View draft = drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.preview_sdv);
        assertTrue(draft.getGlobalVisibleRect(new Rect()));
        draft.performClick();
        Activity filter = open(app, FilterActivity.class).get();
        click(filter, R.id.filter_save);
        // The editor's save opens a new publish screen, whose caption must be the one kept in the
        // draft.
        Activity reopened = open(app, PublishActivity.class).get();
        assertEquals("later #dusk", ((TextView) reopened.findViewById(R.id.video_label_anret)).getText().toString());
        assertTrue(reopened.findViewById(R.id.publish_btn_anbtv).isEnabled());
    }

    private static void click(Activity activity, int id) {
        // Unlike a tap that checks the return value, this ignores whether the click was handled.
        // It also takes the first view with the id, visible or not.
        activity.findViewById(id).performClick();
        idle(200);
    }
}
