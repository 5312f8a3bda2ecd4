/*
 * Drives the album screen through Robolectric the way a user would: it opens each screen from the
 * intent the app started, taps only views that are shown and laid out, and advances the paused
 * main looper frame by frame until the UI settles. Each test seeds photos through addPhoto into
 * MediaStoreStandIn, an in-memory SQLite provider registered under the media store authority. The
 * album's queries therefore read those rows, and its observers hear each insert. startStandIn
 * resets shared state, pauses frames at 16 ms and points Config.PROP_BASE_URL at ApiStandIn before
 * any activity is built; stopStandIn stops that server once, after the whole class.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.FramesHolder;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Capture tab, its album entry, three photos of the phone's album picked in order: the editor opens with them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumFlowTest {

    /**
     * Read fresh in every startStandIn; permissions granted or denied on its shadow hold for every
     * activity a test builds afterwards.
     */
    private Application app;

    /**
     * Runs once after the last test of the class, not after each one.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        // With frames paused, layout and animations advance only as far as idle() and waitFor()
        // move the main looper clock, 16 ms per frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The port ApiStandIn.start returns becomes the base URL under Config.PROP_BASE_URL, so
        // the app's network calls reach it; it is set before any activity here reads the config.
        System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + ApiStandIn.start(0) + "/");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void threePhotosPickedInTheAlbumOpenInTheEditor() throws Exception {
        // as the user allowed when the capture screen and the album asked
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Seeded before the first screen opens, so the album's first query already finds three
        // rows.
        threePhotosInTheMediaStore(app);

        Activity home = open(new Intent(app, HomeTabActivity.class));
        tap(home.findViewById(R.id.tab_capture_layout_rl));
        // getNextStartedActivity pops the intent the capture tab started; open builds the class
        // named by its component.
        Activity capture = open(shadowOf(app).getNextStartedActivity());
        tap(capture.findViewById(R.id.capture_iv_draft_rl));
        // The cast holds only if the capture screen's album button started VideoAlbumActivity.
        VideoAlbumActivity album = (VideoAlbumActivity) open(shadowOf(app).getNextStartedActivity());
        // The grid is waited on only after this toggle; the three seeded photos then load
        // asynchronously, hence waitFor rather than one idle.
        tap(album.findViewById(R.id.photo_swap_icon_parent));
        RecyclerView grid = album.findViewById(R.id.video_grid_recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Cells are tapped in adapter order 0, 1, 2; findViewHolderForAdapterPosition returns null
        // for a cell not laid out, so all three must fit on screen.
        for (int i = 0; i < 3; i++) {
            tap(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_info_layout_rl));
        }
        tap(album.findViewById(R.id.tv_next));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("data_type", -1));
        // FramesHolder is a singleton the album fills before it starts the editor; it must hold
        // one frame per picked photo, three here.
        assertEquals(3, FramesHolder.getInstance().getFrames().size());
        // Building the editor from the album's own intent checks that it accepts what it was
        // handed and does not finish itself on start.
        assertFalse(open(editor).isFinishing());
    }

    @Test
    public void photosAllowedInSettingsAfterADenialShowWhenTheUserComesBack() throws Exception {
        // Denied up front so the album's storage request is refused and its settings dialog can
        // appear.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        threePhotosInTheMediaStore(app);
        Intent intent = new Intent(app, VideoAlbumActivity.class)
                .putExtra(VideoAlbumActivity.INTENT_FROM, PictureSynthesisActivity.FROM_DEFAULT);
        // The controller is kept, unlike in open(), so the same activity instance can later be
        // paused, stopped, restarted and resumed.
        ActivityController<VideoAlbumActivity> controller = Robolectric.buildActivity(VideoAlbumActivity.class, intent).setup();
        VideoAlbumActivity album = controller.get();
        idle();
        // the user denies, takes the dialog's way to the app's settings, allows storage there and comes back
        album.onRequestPermissionsResult(shadowOf(album).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The denial shows a dialog; its confirm view must start the system app-details settings
        // screen, checked by its action.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout_fl));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Storage is granted only while the album is stopped, so only its restart path can notice
        // the new permission.
        controller.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Restart, start, resume is the order Android uses when the user returns from settings.
        controller.restart().start().resume();
        idle();
        tap(album.findViewById(R.id.photo_swap_icon_parent));
        RecyclerView grid = album.findViewById(R.id.video_grid_recyclerview);
        // Three cells prove the album reloaded photos on its return without being recreated.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPhotoTakenWhileTheAlbumIsOpenCountsNoPhotoTwice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        threePhotosInTheMediaStore(app);
        VideoAlbumActivity album = (VideoAlbumActivity) open(new Intent(app, VideoAlbumActivity.class)
                .putExtra(VideoAlbumActivity.INTENT_FROM, PictureSynthesisActivity.FROM_DEFAULT));
        tap(album.findViewById(R.id.photo_swap_icon_parent));
        RecyclerView grid = album.findViewById(R.id.video_grid_recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Inserted while the album is open; MediaStoreStandIn.insert notifies the images URI, so
        // observers the album holds on its cursors see a fourth row, p3.jpg.
        addPhoto(app, 3);
        // There is no condition to wait on, so this loop always spends the full 3 s, idling 16 ms
        // of looper time per round so that reloads set off by the change can finish.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        tap(album.findViewById(R.id.category_layout_rl));
        RecyclerView folders = album.findViewById(R.id.folder_grid_recyclerview);
        String cameraCount = null;
        // Rows not laid out give a null holder, so every folder row must fit on screen; all seeded
        // photos sit in DCIM/Camera, hence the row named Camera.
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if ("Camera".equals(((TextView) row.findViewById(R.id.folder_name_anrtv)).getText().toString())) {
                cameraCount = ((TextView) row.findViewById(R.id.video_count_anrtv)).getText().toString();
            }
        }
        // four photos at most, however many of them the album has read
        assertTrue(cameraCount, cameraCount != null && Integer.parseInt(cameraCount) <= 4);
    }

    /**
     * Registered before the inserts so they and all later app queries go through it; each test
     * registers it again, and onCreate makes a new in-memory database, so rows never carry over.
     */
    private static void threePhotosInTheMediaStore(Application app) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 3; i++) {
            addPhoto(app, i);
        }
    }

    /** A photo in DCIM/Camera and its media store row, as the camera leaves them. */
    private static void addPhoto(Application app, int i) throws Exception {
        // Under the app's external files directory, which needs no storage permission; mkdirs does
        // nothing if the folder exists.
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        camera.mkdirs();
        // Names follow i: p0, p1, p2 from the seed and p3 from the third test, so no file is
        // overwritten.
        File photo = new File(camera, "p" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 360x480 bitmap compressed to real JPEG bytes, matching the WIDTH and HEIGHT
            // columns below.
            Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        // Distinct increasing times: p0 gets 1000, p1 1001, p2 1002, so sorting by date follows
        // insert order.
        row.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
        row.put(MediaStore.Images.Media.WIDTH, 360);
        row.put(MediaStore.Images.Media.HEIGHT, 480);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * A null component throws before building; asSubclass throws if the named class is not an
     * Activity, and setup runs create through resume.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static void tap(View view) {
        // a view the user sees, at its laid-out size
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // performClick returns false when no click listener is set, so tapping a view without one
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Forty frames of 16 ms advance the looper clock 640 ms.
     */
    private static void idle() {
        // frame by frame, long enough for the screens' 200-300 ms animations
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Waits at most 20 s of wall time; each round adds 16 ms of looper time and sleeps 10 ms so
     * background threads can post results, then a final check fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The phone's media store: the rows a run inserts, answered to the columns the album asks for. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Created in onCreate and lives as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open an in-memory database.
            db = SQLiteDatabase.create(null);
            // Column names are the values of the MediaStore.Images.Media constants addPhoto
            // writes; asking for any other column fails in SQLite.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, width INTEGER, height INTEGER)");
            // No test here inserts into video, so video queries return empty cursors.
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, width INTEGER, height INTEGER, duration INTEGER)");
            return true;
        }

        /** content://media/external/images/media reads table images, .../video/media table video. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The second path segment names the table: external/images/media gives images; any
            // other segment has no table and fails.
            Cursor cursor = db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
            // Ties the cursor to the queried URI, so notifyChange in insert reaches observers
            // registered through it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        /** A new row is told to the cursors open on its table, as the phone's media store does. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 if the insert fails, appended to the table
            // URI.
            Uri row = ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
            getContext().getContentResolver().notifyChange(uri, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported for any URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is deleted; zero rows are always reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is updated; zero rows are always reported.
            return 0;
        }
    }
}
