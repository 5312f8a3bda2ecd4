package com.lanredor.academy.onetake.ui.activity.video;

import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.idle;
import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.open;
import static com.lanredor.academy.onetake.ui.activity.video.CameraTimelineCoverTest.until;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.support.manager.GlobalLocationManager;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.activity.giphy.GiphyResultsActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumDetailEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;

import org.junit.After;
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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The publish screen offers a signed-in user's albums and the post lands in the one picked; the
 * picture is saved to the phone unless Settings' "Save to Phone" is off. A GIF search result leads
 * to no publish screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishAlbumsSaveTest {

    @AfterClass
    public static void stopStandIn() throws Exception {
        ApiStandIn.stop();
        // The publish screen's location singleton holds this run's app; later classes get their own.
        Field location = GlobalLocationManager.class.getDeclaredField("sGlobalLocationManager");
        location.setAccessible(true);
        // The field is static, so the target object passed to `set` is null; clearing it makes the
        // next class's first use build a new instance for its own application.
        location.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        // With the choreographer paused, frame callbacks run only as the main looper's clock is
        // advanced, one frame every 16 ms. Layout and animation then follow the `idle` calls
        // instead of running all at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Saving a picture to the phone writes to external storage. Without this grant, the check
        // in the first test could not see a saved file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Each test opens the home screen, whose feed may still be loading at its end: no reply of it may reach the next test. */
    @After
    public void dropPendingReplies() throws Exception {
        SharedTestState.reset();
    }

    @Test
    public void publishScreenOffersTheUsersAlbumAndThePostLandsInTheOnePicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the new user the app's signed-in account, so the album upload and the home screen
        // below act as "dora".
        RegisterController.saveGlobalInfo(signUp("dora", "13800138021").user);
        // The reply arrives through the callback after the call returns, so it is kept in a holder
        // that `until` can poll.
        AtomicReference<AlbumInfoBean> album = new AtomicReference<>();
        UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams("trip", new ArrayList<>()), new IControllerCallback<AlbumInfoBean>() {
            @Override
            public void success(AlbumInfoBean bean, String response, long cursor, boolean isEnd) {
                album.set(bean);
            }
        });
        // `until` keeps polling until the supplier gives a non-null value, so this waits for the
        // album bean. Its id is used at the end to read the album's pictures.
        int albumId = until(album::get).id;

        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // the camera, opened and closed again, has asked for the user's albums
        click(home.get(), R.id.tab_capture_layout_rl);
        // `open` picks up the activity the capture tab started. Closing it at once is enough,
        // because the album list was fetched while it was open.
        click(open(app, VideoActivity2.class).get(), R.id.close_iv);
        Activity publish = publishSharedPicture(app, home);

        assertTrue(publish.findViewById(R.id.new_album_layout_rl).isShown());
        RecyclerView albums = publish.findViewById(R.id.choose_album_list);
        assertTrue(albums.isShown());
        // The first row may not be bound until a layout pass has run, so it is polled rather than
        // read once.
        View row = until(() -> albums.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("trip", ((TextView) row.findViewById(R.id.choose_album_name)).getText().toString());
        // Picking the row before pressing publish is what sends the post into the "trip" album and
        // not just to the user's photos.
        row.findViewById(R.id.choose_album_ll).performClick();
        publish.findViewById(R.id.publish_btn_anbtv).performClick();

        // Each attempt makes a fresh request for the album's first page and idles 300 ms for its
        // reply. An attempt with no reply, or with an empty page, gives null, so polling goes on
        // until a picture is listed.
        until(() -> {
            AtomicReference<AlbumDetailEntity> page = new AtomicReference<>();
            UserController.getAlbumPhotos(albumId, 0, false, new IControllerCallback<AlbumDetailEntity>() {
                @Override
                public void success(AlbumDetailEntity entity, String response, long cursor, boolean isEnd) {
                    page.set(entity);
                }
            });
            idle(300);
            return page.get() != null && !page.get().getPictureEntities().isEmpty() ? page.get() : null;
        });
        // "Save to Phone" is on until turned off
        until(() -> savedToPhone().length > 0 ? true : null);
    }

    @Test
    public void withSaveToPhoneOffAPublishSavesNothingToThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RegisterController.saveGlobalInfo(signUp("erin", "13800138022").user);
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // Settings is reached the way a user gets there, through the Me tab and its settings icon.
        // `click` taps the visible copy of each id.
        click(home.get(), R.id.tab_me_layout_rl);
        click(home.get(), R.id.tab_me_title_settings_iv);
        Activity settings = open(app, SettingsActivity.class).get();
        CompoundButton saveToPhone = settings.findViewById(R.id.save_controll_switch);
        // The switch starts both shown and on. If it started off, the click below would turn
        // saving on and the test would prove nothing.
        assertTrue(saveToPhone.isShown() && saveToPhone.isChecked());
        saveToPhone.performClick();
        assertFalse(saveToPhone.isChecked());

        Activity publish = publishSharedPicture(app, home);
        publish.findViewById(R.id.publish_btn_anbtv).performClick();
        // Waits until the server lists at least one photo for "erin", so the publish has finished
        // before the folder is checked. A reply with an empty list leaves the holder null and
        // polling continues.
        until(() -> {
            AtomicReference<List<PictureEntity>> photos = new AtomicReference<>();
            UserController.getUserPhotos("erin", 0, false, 0, new IControllerCallback<List<PictureEntity>>() {
                @Override
                public void success(List<PictureEntity> list, String type, long cursor, boolean isEnd) {
                    if (!list.isEmpty()) photos.set(list);
                }
            });
            idle(300);
            return photos.get();
        });
        // Gives a save that would run after the upload a further second to write its file, so an
        // empty folder really means nothing was saved.
        idle(1000);
        assertEquals(0, savedToPhone().length);
    }

    @Test
    public void aGifResultTapOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No user is signed in for this test; only the GIF search and its result grid are needed.
        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // as a post's GIF keyword link opens it
        IntentUtil.toGiphyResultActivity(home, "cat", false);
        Activity results = open(app, GiphyResultsActivity.class).get();
        RecyclerView grid = results.findViewById(R.id.results_rlv);
        View gif = until(() -> grid.findViewHolderForAdapterPosition(0)).itemView;
        assertTrue(gif.isShown());
        gif.performClick();
        idle(300);
        // Robolectric records started activities instead of launching them, so a null next intent
        // means the tap started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(results.isFinishing());
    }

    /** A picture shared to the app, saved in the editor: the publish screen it opens. */
    private static Activity publishSharedPicture(Application app, ActivityController<HomeTabActivity> home) throws Exception {
        // A solid-colour 360×480 bitmap compressed as a JPEG at quality 90 serves as the picture
        // shared to the app.
        File picture = new File(app.getCacheDir(), "shared.jpg");
        Bitmap bitmap = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // `newIntent` delivers the share action to the running home activity as `onNewIntent`,
        // with the file's path in the extra.
        home.newIntent(new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        click(open(app, FilterActivity.class).get(), R.id.filter_save);
        Activity publish = open(app, PublishActivity.class).get();
        // An enabled publish button shows the saved picture reached the publish screen.
        assertTrue(publish.findViewById(R.id.publish_btn_anbtv).isEnabled());
        return publish;
    }

    private static String[] savedToPhone() {
        // `File.list` gives null when the folder does not exist or is not a directory. Mapping
        // that to an empty array lets a never-created folder count as nothing saved.
        String[] files = new File(Config.getPhotoSavePath()).list();
        return files == null ? new String[0] : files;
    }

    private static void click(Activity activity, int id) {
        // `performClick` returns true only when a click listener ran. The assertion therefore
        // fails on a view that is found but ignores taps, and `shown` gives null (failing the
        // call) when no visible view has the id.
        assertTrue(shown(activity.getWindow().getDecorView(), id).performClick());
        // 200 ms of main-looper time lets the click's effects, such as a started activity or a
        // posted reply, be handled before the next step.
        idle(200);
    }

    /** The view with the id that the user sees (a tab's fragments may hold the same ids). */
    private static View shown(View view, int id) {
        // A depth-first search that returns the first match in child order. `isShown` also
        // requires every ancestor to be visible, which skips copies of the id inside hidden
        // fragments.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
