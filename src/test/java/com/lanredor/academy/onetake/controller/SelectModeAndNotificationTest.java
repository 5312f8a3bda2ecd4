/*
 * Taps through the home screen's tabs into the screens they open and checks which screen each tap
 * starts. No screen starts by itself: launch, next and open take the intents the app asked
 * Robolectric's shadow application for and build those activities, so a test empties stale intents
 * (the empty while loops) before the tap whose result it checks. Time passes only through idle,
 * which runs the main looper for a set span, and touch, whose hold time separates a tap (50 ms)
 * from a long press (400 ms). Server data is made through controller calls and posts before
 * launch.
 */
package com.lanredor.academy.onetake.controller;

import static com.lanredor.academy.onetake.controller.CommentsChatInboxLayoutTest.post;
import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.ShownViews.waitFor;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.model.DiscoverSearchModel;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.database.task.NotificationDbTask;
import com.lanredor.academy.onetake.support.database.task.TimelineDbTask;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.ui.activity.album.AlbumDetailActivity;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;
import com.lanredor.academy.onetake.ui.activity.scan.ScanPictureActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumDetailEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Jobs started from the home screen by taps: a Me-tab photo opening its post, photo select mode on
 * the Me tab (its bar closes; it offers no album add) and in an album (remove from it), comment and
 * like notifications opening their photo, the user search's suggestions, Discover with no posts,
 * selecting drafts, and the chat sound's resource.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectModeAndNotificationTest {

    /**
     * Set before each test; the shadow of this application collects every intent the app starts.
     */
    private Application app;

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        app = RuntimeEnvironment.getApplication();
        // the timeline and notifications that earlier tests left in the database the app keeps open
        TimelineDbTask.deleteAllTimelineTable();
        NotificationDbTask.deleteAllNotificationTable();
    }

    @Test
    public void aTapOnAMeTabPhotoOpensItsPostAndThePictureLiesAboveItsPlaceholder() throws Exception {
        RegisterController.saveGlobalInfo(signUp("bob", "13800138002").user);
        post(null);
        Activity home = launch();
        // The Me tab shows the signed-in user's photo grid.
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        RecyclerView grid = (RecyclerView) waitFor(home, v -> v.getId() == R.id.story_photos_list_rlv);
        showCells(grid, 1);
        ViewGroup cell = (ViewGroup) cells(grid).get(0);
        View picture = photo(grid, 0);
        assertTrue(picture.isShown());
        // A later child is drawn over earlier ones, so the picture's higher index puts it above
        // its placeholder.
        assertTrue(cell.indexOfChild(picture) > cell.indexOfChild(cell.findViewById(R.id.gallery_child_image_bg)));
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // A 50 ms hold is a tap; the intents were emptied just before, so next() sees only what
        // this tap started.
        touch(picture, 50);
        Intent opened = next();
        assertEquals(ScanPictureActivity.class.getName(), opened.getComponent().getClassName());
        Activity post = open(opened);
        // The post screen must stay open after setup and show its header.
        assertFalse(post.isFinishing());
        waitFor(post, v -> v.getId() == R.id.header_rl);
    }

    @Test
    public void holdingAPhotoOnTheMeTabSelectsItATapAddsAnotherAndTheBarsCloseClearsThem() throws Exception {
        RegisterController.saveGlobalInfo(signUp("bob", "13800138002").user);
        post(null);
        post(null);
        Activity home = launch();
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        RecyclerView grid = (RecyclerView) waitFor(home, v -> v.getId() == R.id.story_photos_list_rlv);
        showCells(grid, 2);
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // A 400 ms hold is a long press: it starts no screen, shows the select bar without its add
        // button and selects only the held photo.
        touch(photo(grid, 0), 400);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(home.findViewById(R.id.album_select_bar_root_rl).isShown());
        assertFalse(home.findViewById(R.id.album_select_bar_add_rl).isShown());
        assertEquals(Arrays.asList(true, false), selected(grid));
        // In select mode a tap adds a photo to the selection instead of opening it.
        touch(photo(grid, 1), 50);
        assertEquals(Arrays.asList(true, true), selected(grid));

        View close = home.findViewById(R.id.album_select_bar_close_iv);
        assertTrue(close.isShown() && home.findViewById(R.id.album_select_bar_save_rl).isShown());
        close.performClick();
        // After close the bar hides and every selection frame clears.
        idle(300);
        assertFalse(home.findViewById(R.id.album_select_bar_root_rl).isShown());
        assertEquals(Arrays.asList(false, false), selected(grid));
        // Out of select mode a tap opens the post again.
        touch(photo(grid, 0), 50);
        assertEquals(ScanPictureActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void inAnAlbumOpenedFromItsNotificationAHeldPhotoIsRemovedByTheBar() throws Exception {
        SignUpResponseBean bob = signUp("bob", "13800138002");
        SignUpResponseBean alice = signUp("alice", "13800138001");
        RegisterController.saveGlobalInfo(bob.user);
        int photo = post(null);
        // The album is made by the photo's owner with the other user invited by screen name.
        int album = newAlbum("trip", "alice");
        AtomicReference<Object> put = new AtomicReference<>();
        UserController.putToAlbumArray(UserParams.getPutToAlbumParams(album, Collections.singletonList(photo)), into(put));
        await(put);
        // alice accepts the invitation (from her own phone)
        RegisterController.saveGlobalInfo(alice.user);
        // The invitee accepts by posting straight to the server with their own access token; no
        // screen here does it.
        HttpURLConnection accept = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + "albums/" + album
                + "/accept?access_token=" + GlobalHelper.getUserAccessToken()).openConnection();
        accept.setRequestMethod("POST");
        assertEquals(200, accept.getResponseCode());

        // Back to the owner, whose notification list then holds a row that opens the album.
        RegisterController.saveGlobalInfo(bob.user);
        Activity home = launch();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        View row = waitFor(home, v -> v.getId() == R.id.notification_layout_rl);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        row.performClick();
        Intent opened = next();
        assertEquals(AlbumDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity albumScreen = open(opened);
        RecyclerView grid = (RecyclerView) waitFor(albumScreen, v -> v.getId() == R.id.album_detail_rcview);
        showCells(grid, 1);

        // A long press in the album shows the select bar, whose add slot here is the remove
        // button.
        touch(photo(grid, 0), 400);
        assertTrue(albumScreen.findViewById(R.id.album_select_bar_root_rl).isShown());
        View remove = albumScreen.findViewById(R.id.album_select_bar_add_rl);
        assertTrue(remove.isShown());
        remove.performClick();
        idle(300);
        // Removal waits for a confirm dialog; its confirm area must be clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout_fl).performClick();
        // Polls the server up to 50 times, 100 ms of looper time apart, until the album is empty.
        for (int i = 0; i < 50 && !albumPhotos(album).isEmpty(); i++) idle(100);
        assertTrue(albumPhotos(album).isEmpty());
    }

    @Test
    public void commentAndLikeNotificationRowsOpenTheirPhoto() throws Exception {
        SignUpResponseBean alice = signUp("alice", "13800138001");
        SignUpResponseBean bob = signUp("bob", "13800138002");
        RegisterController.saveGlobalInfo(alice.user);
        int photo = post(null);
        RegisterController.saveGlobalInfo(bob.user);
        AtomicReference<Object> liked = new AtomicReference<>();
        PhotoController.likePhoto(photo, into(liked));
        await(liked);
        AtomicReference<Object> commented = new AtomicReference<>();
        // commentPhoto needs an activity, so a throwaway one is built for it.
        PhotoController.commentPhoto(Robolectric.buildActivity(Activity.class).setup().get(), photo, "lovely", 0, into(commented));
        await(commented);

        RegisterController.saveGlobalInfo(alice.user);
        Activity home = launch();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        waitFor(home, v -> v.getId() == R.id.notification_layout_rl);
        List<View> rows = new ArrayList<>();
        collect(home.getWindow().getDecorView(), v -> v.getId() == R.id.notification_layout_rl && v.isShown(), rows);
        // Exactly two rows show: the like and the comment.
        assertEquals(2, rows.size());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Each row must start PictureActivity, and that screen must not finish at once.
        for (View row : rows) {
            row.performClick();
            Intent opened = next();
            assertEquals(PictureActivity.class.getName(), opened.getComponent().getClassName());
            assertFalse(open(opened).isFinishing());
        }
    }

    @Test
    public void theEmptyUserSearchShowsSuggestedUsers() throws Exception {
        signUp("alice", "13800138001");
        RegisterController.saveGlobalInfo(signUp("bob", "13800138002").user);
        // Clearing the cached suggestions makes the search screen fetch them from the server.
        DiscoverSearchModel.getInstance().setmSuggestUserEntityList(null);
        Activity home = launch();
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        waitFor(home, v -> v.getId() == R.id.discover_search_click_view).performClick();
        Activity search = open(next());
        View list = search.findViewById(R.id.fragment_suggest_user_listview);
        View alice = waitFor(search, v -> "alice".equals(text(v)));
        // The other user's name must appear inside the suggestion list, not elsewhere on the
        // screen.
        assertTrue(isInside(alice, list));
    }

    @Test
    public void discoverWithNoPostsYetEndsItsLoading() throws Exception {
        // no post, so the stand-in has no editor collection to send
        RegisterController.saveGlobalInfo(signUp("bob", "13800138002").user);
        Activity home = launch();
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        // Done once the list shows its head cell and no loading spinner is shown inside it.
        waitFor(home, v -> v.getId() == R.id.list_recyclerview && find(v, p -> p.getId() == R.id.head_cell_contact) != null
                && find(v, p -> p.getId() == R.id.loading_cpb && p.isShown()) == null);
    }

    @Test
    public void draftsSelectThenATapSelectsADraftToDelete() throws Exception {
        // The capture screen is reached below, so its permissions are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a GIF kept as a draft from the publish screen
        DraftModel draft = new DraftModel(String.valueOf(System.currentTimeMillis()));
        // The draft's folder must exist before the story file is written into it; the shared
        // timestamp ties the story to the draft.
        new File(draft.dirPath()).mkdirs();
        StoryModel story = new StoryModel();
        story.setTimeStamp(draft.getTimeStamp());
        draft.setStoryModel(story);
        FileUtil.writeInfoToFile(draft.storyPath(), JsonParserUtil.serializeToJson(story));
        DraftBoxManager.getInstance().savePublishInfoDraftToSDCard(draft);
        // The draft count before deleting, to compare with afterwards.
        int drafts = DraftBoxManager.getInstance().getDraftNoPicModelList().size();

        Activity home = launch();
        // The capture tab starts the capture screen, whose draft button starts the screen holding
        // the drafts.
        home.findViewById(R.id.tab_capture_layout_rl).performClick();
        open(next()).findViewById(R.id.capture_iv_draft_rl).performClick();
        Activity album = open(next());
        album.findViewById(R.id.draft_swap_icon_parent).performClick();
        idle(200);
        album.findViewById(R.id.select_anrtv).performClick();
        idle(200);
        RecyclerView list = album.findViewById(R.id.drafts_list_recyclerview);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        // The touch lands at the centre of the first item in the list's own coordinates.
        touch(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 50);
        View delete = album.findViewById(R.id.drafts_delete_iv);
        // After a draft is selected the delete button must take clicks.
        assertTrue(delete.isClickable());
        delete.performClick();
        idle(300);
        // Deleting the selected draft leaves one fewer.
        assertEquals(drafts - 1, DraftBoxManager.getInstance().getDraftNoPicModelList().size());
    }

    @Test
    public void theChatSoundsIdNamesARawSound() throws Exception {
        // The resource id must be of type raw; reading it through an android.resource URI, a WAV
        // file starts with RIFF at byte 0 and WAVE at byte 8.
        assertEquals("raw", app.getResources().getResourceTypeName(2131558400));
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/2131558400");
        byte[] head = new byte[12];
        try (InputStream in = app.getContentResolver().openInputStream(sound)) {
            assertEquals(12, in.read(head));
        }
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));
    }

    /**
     * Creates an album inviting the given screen names and returns its id.
     */
    private static int newAlbum(String name, String... invited) throws Exception {
        AtomicReference<Object> album = new AtomicReference<>();
        UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams(name, Arrays.asList(invited)), into(album));
        return ((AlbumInfoBean) await(album)).id;
    }

    /**
     * The ids of the photos on the album's first page, read from the server.
     */
    private static List<Integer> albumPhotos(int album) throws Exception {
        AtomicReference<Object> page = new AtomicReference<>();
        UserController.getAlbumPhotos(album, 0, false, into(page));
        List<Integer> ids = new ArrayList<>();
        ((AlbumDetailEntity) await(page)).getPictureEntities().forEach(p -> ids.add(p.getPhotoId()));
        return ids;
    }

    /** Lets the grid load and scrolls it to its end until n photo cells show. */
    private static void showCells(RecyclerView grid, int n) throws Exception {
        // Up to 100 tries: scrolling to the last item makes the list bind the later cells, and
        // idling plus a short sleep lets the page load.
        for (int i = 0; i < 100 && cells(grid).size() < n; i++) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            idle(200);
            Thread.sleep(50);
        }
        assertEquals(n, cells(grid).size());
    }

    /** The image of the grid's nth photo cell. */
    private static View photo(RecyclerView grid, int n) {
        return find(cells(grid).get(n), v -> v.getId() == R.id.gallery_child_image);
    }

    /** Whether each photo cell of the grid shows its selected frame. */
    private static List<Boolean> selected(RecyclerView grid) {
        List<Boolean> frames = new ArrayList<>();
        for (View cell : cells(grid)) frames.add(cell.findViewById(R.id.gallery_child_gold_frame).getVisibility() == View.VISIBLE);
        return frames;
    }

    /**
     * Counts only bound holders whose photo image is visible; unbound positions and other rows are
     * skipped.
     */
    private static List<View> cells(RecyclerView grid) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            View image = holder == null ? null : holder.itemView.findViewById(R.id.gallery_child_image);
            if (image != null && image.getVisibility() == View.VISIBLE) cells.add(holder.itemView);
        }
        return cells;
    }

    /** A finger down on the view, held for the time given, then lifted. */
    private static void touch(View view, long holdMs) {
        // Presses 5 pixels in from the view's top left corner.
        touch(view, 5, 5, holdMs);
    }

    private static void touch(View view, float x, float y, long holdMs) {
        // Down and up share one down time, and the up's event time comes after the hold, so the
        // view sees how long it was held.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets click and long-click handlers posted by the up event run.
        idle(200);
    }

    /** Started as the launcher starts a later launch: the privacy consent given, the first-launch tip seen. */
    private Activity launch() throws Exception {
        // Setting the consent flag and the first-launch flag skips those screens.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        SharedPrefUtil.setFirstIntoOnetake();
        Activity home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Follows up to five started screens from the launch screen until the home tab is reached.
        for (int i = 0; i < 5 && !(home instanceof HomeTabActivity); i++) {
            home = open(shadowOf(app).getNextStartedActivity());
        }
        return home;
    }

    /** The next screen the app starts, waiting for it. */
    private Intent next() {
        // Up to 50 polls, 100 ms of looper time apart, before failing.
        for (int i = 0; i < 50; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            idle(100);
        }
        throw new AssertionError("no screen started");
    }

    private static Activity open(Intent intent) throws Exception {
        // The screen class comes from the intent's component, which the intent must name.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(200);
        return activity;
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock by that span, running each task as it falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Visits the tree depth first, each parent before its children, adding matches in that order.
     */
    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    private static boolean isInside(View view, View parent) {
        // Walks up through parents until one is not a View, which ends the walk.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) return true;
        }
        return false;
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
