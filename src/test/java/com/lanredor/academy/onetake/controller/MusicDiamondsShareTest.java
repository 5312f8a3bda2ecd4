/*
 * Drives the app from its launcher intent the way a user would, by tapping views, and checks it
 * against ApiStandIn. It covers the editor's music download, the diamond packs opened from the
 * store's wallet, the store's promotion row, the URL a QQ share carries, and a Facebook sign-in
 * that leads on to sign-up. Activities are never started for real: after a tap that queues an
 * intent, next() must build the queued activity with Robolectric. The Choreographer is paused, so
 * the screen moves only when idle() advances the main looper in 16 ms steps. until() polls for up
 * to 20 seconds, stepping the looper between tries.
 */
package com.lanredor.academy.onetake.controller;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.helper.DeviceInfoHelper;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.video.AlbumFlowTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The music store in the editor, the diamond packs behind the store's wallet, and the QQ and
 * Facebook platforms, tapped from the start against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicDiamondsShareTest {

    /**
     * The application, used for permissions, the content resolver, the launch intent and the queue
     * of started activities.
     */
    private Application app;

    @AfterClass
    public static void stopStandIn() {
        // Static, so it runs once after the whole class.
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        // With the Choreographer paused, frames are drawn only when the clock moves. The 16 ms
        // frame delay matches idle()'s step, so each step draws one frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theEditorsMusicDialogListsTheStoreAndAFreeTrackDownloadsIntoTheClip() throws Exception {
        // These permissions are granted up front so that the capture, recording and storage checks
        // pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers PhoneMedia under the MediaStore authority, so the album's queries read the
        // rows inserted below.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        camera.mkdirs();
        // Writes three 360×480 JPEGs into the external files area and indexes each one with its
        // path, its size and a DATE_ADDED of 1000, 1001 and 1002.
        for (int i = 0; i < 3; i++) {
            File photo = new File(camera, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, photo.getPath());
            row.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            row.put(MediaStore.Images.Media.WIDTH, 360);
            row.put(MediaStore.Images.Media.HEIGHT, 480);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        // capture tab, its album, three photos: the editor, whose music button opens the store
        Activity home = launch(false);
        // Each tap that starts a screen is followed by next(), which builds the activity the tap
        // queued.
        tap(home.findViewById(R.id.tab_capture_layout_rl));
        tap(next().findViewById(R.id.capture_iv_draft_rl));
        Activity album = next();
        tap(album.findViewById(R.id.photo_swap_icon_parent));
        RecyclerView grid = album.findViewById(R.id.video_grid_recyclerview);
        // Waits until the grid's adapter holds all three inserted photos before rows are tapped by
        // position.
        until(() -> grid.getAdapter().getItemCount() == 3 ? grid : null);
        for (int i = 0; i < 3; i++) {
            // Selects all three photos, one after another by position.
            tap(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_info_layout_rl));
        }
        tap(album.findViewById(R.id.tv_next));
        Activity editor = next();
        tap(editor.findViewById(R.id.filter_tag_music_rl));
        // The music dialog is the latest one, because the tap just before it opened it.
        Dialog music = ShadowDialog.getLatestDialog();

        RecyclerView albums = music.findViewById(R.id.filter_music_index_content_rv);
        until(() -> albums.getAdapter().getItemCount() > 0 ? albums : null);
        // Scrolls the album list until a row showing that album's title is on screen, then taps
        // it.
        tap(scrolledTo(albums, text("Quiet Hours")));
        RecyclerView tracks = music.findViewById(R.id.filter_music_detail_content_rv);
        // The chosen album is expected to list exactly four tracks.
        until(() -> tracks.getAdapter().getItemCount() == 4 ? tracks : null);
        // findContainingItemView climbs from the matched text to its whole row, so the download
        // button found is that track's own.
        View row = tracks.findContainingItemView(scrolledTo(tracks, text("Morning Tone")));
        View download = row.findViewById(R.id.music_detail_download_btn);
        tap(download);
        File track = new File(Config.getAudiosDownloadPath(), "80101");
        // Polls until the downloaded file has grown past 44 bytes before its first four bytes are
        // read.
        until(() -> track.length() > 44 ? track : null);
        // The file must begin with a RIFF header when its first four bytes are read as US-ASCII.
        assertEquals("RIFF", new String(Files.readAllBytes(track.toPath()), 0, 4, "US-ASCII"));

        // the downloaded track goes into the clip
        idle(500);
        // Once the download has finished, a second tap on the same button closes the dialog and
        // marks the editor's music tag as selected.
        tap(download);
        assertTrue(!music.isShowing() && editor.findViewById(R.id.filter_tag_music_iv).isSelected());
    }

    @Test
    public void theStoresWalletOpensTheDiamondPacksAndAPurchaseStaysUnpaid() throws Exception {
        // Signs up and makes that account the current session before the app is launched.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // A first launch goes through the privacy dialog, and agreeing there is what fetches the
        // diamond packs that the list below needs.
        Activity home = launch(true);
        tap(home.findViewById(R.id.tab_me_layout_rl));
        // find returns null until the settings icon is shown, so until keeps polling while the tab
        // loads.
        tap(until(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.tab_me_title_settings_iv && v.isShown())));
        tap(next().findViewById(R.id.settings_change_filters_order));
        Activity store = next();
        // Opens the pack dialog, which becomes the latest dialog read on the next line.
        tap(until(() -> find(store.getWindow().getDecorView(), v -> v.getId() == R.id.filter_store_diamond_parent && v.isShown())));

        Dialog packs = ShadowDialog.getLatestDialog();
        RecyclerView list = packs.findViewById(R.id.diamond_purchase_rv);
        // The list must hold three pack rows plus one more row.
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        // text() matches by containment, so this taps the first shown row whose text includes 330.
        tap(scrolledTo(list, text("330")));
        Dialog options = ShadowDialog.getLatestDialog();
        // The options dialog must show this exact price string.
        assertEquals("¥ 30.00", ((TextView) options.findViewById(R.id.purchase_options_price_right_tv)).getText().toString());
        tap(options.findViewById(R.id.purchase_options_alipay_fl));
        String unpaid = app.getString(R.string.ALERT_PAYMENT_FAIL);
        // Waits until the payment-fail alert text is shown in the options window.
        until(() -> find(options.getWindow().getDecorView(), v -> v.isShown() && text(unpaid).test(v)));
        // the stand-in made the order that went through the Alipay step
        Object payment = field(field(store, "mDiamondPurchaseDialog"), "mPaymentOptionsDialog");
        assertTrue(String.valueOf(field(payment, "out_trade_no")).startsWith("standin"));
    }

    @Test
    public void theStoresPromotionShowsAboveItsFirstGroup() throws Exception {
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // launch(false) presets the agree flag, so no privacy dialog appears on this start.
        Activity home = launch(false);
        // the home screen's start keeps the stand-in's promotion, which the store shows on top
        until(() -> DeviceInfoHelper.getInstance().getDiscoverPromotionsBean());
        tap(home.findViewById(R.id.tab_me_layout_rl));
        tap(until(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.tab_me_title_settings_iv && v.isShown())));
        tap(next().findViewById(R.id.settings_change_filters_order));
        Activity store = next();
        RecyclerView list = store.findViewById(R.id.filter_store_list_recyclerview);
        // The promotion's intro view, showing Welcome, must be shown in the store list.
        until(() -> find(list, v -> v.getId() == R.id.nut_pro2_introduce && v.isShown() && text("Welcome").test(v)));
        // The first group, Mist, must still be reachable when scrolling down below the promotion.
        assertTrue(scrolledTo(list, text("Mist")) != null);
        // declining it takes the promotion away, and the first group takes its row
        list.scrollToPosition(0);
        tap(until(() -> find(list, v -> v.getId() == R.id.no_insterest_layout && v.isShown())));
        // until needs a non-null value, so the lambda returns the list only once no intro view is
        // shown.
        until(() -> find(list, v -> v.getId() == R.id.nut_pro2_introduce && v.isShown()) == null ? list : null);
        assertTrue(scrolledTo(list, text("Mist")) != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQqShareOfAPostCarriesItsPageOnTheStandIn() throws Exception {
        // Signs up and makes that account the current session before the post is created.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // a long video: its card shares the video's address (a photo's needs its decoded preview)
        StoryModel story = new StoryModel();
        story.setComment("harbour at dawn");
        story.setWidth(360);
        story.setHeight(480);
        story.setvType(2);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        ResponsePhotoBean photo = ((List<ResponsePhotoBean>) await(created)).get(0);
        for (String type : new String[]{"preview", "video"}) {
            // Each file type gets its own upload token and a one-byte body, and the key that comes
            // back is reported with postStoryDone for that type.
            String key = upload(photo.upload_url, type.equals("video") ? photo.video_token : photo.preview_token, new byte[]{1});
            AtomicReference<Object> done = new AtomicReference<>();
            PhotoController.postStoryDone(story.getUuid(), type, key, into(done));
            await(done);
        }

        // the post's card in the Following tab, its share sheet, QQ
        Activity home = launch(false);
        // Polls until a share button on a card is shown in the home screen.
        View share = until(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.share_button_layout_rl && v.isShown()));
        // The click is repeated on every poll until a dialog is both the latest one and showing.
        // The isShowing check keeps an older dismissed dialog from being taken.
        Dialog sheet = until(() -> {
            share.performClick();
            idle(200);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        // Taps the view inside the share sheet whose text contains QQ.
        tap(find(sheet.getWindow().getDecorView(), text("QQ")));
        idle(300);
        List<ShareSDK.SharedRecord> shares = ShareSDK.getSharedRecords();
        // The last shared record is the one this tap produced.
        ShareSDK.SharedRecord qq = shares.get(shares.size() - 1);
        assertEquals("QQ", qq.platform);
        assertTrue(String.valueOf(qq.params.get("url")).startsWith(ApiStandIn.baseUrl()));
    }

    @Test
    public void aFacebookSignInOfANewAccountGoesOnToSignUpAtTheStandIn() throws Exception {
        Activity home = launch(false);
        tap(home.findViewById(R.id.tab_me_layout_rl));
        // Polls until the sign-in or register entry is shown on the me tab.
        tap(until(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.layout_login_or_register_lb && v.isShown())));
        // Taps the Facebook button on the sign-in screen that opened.
        tap(next().findViewById(R.id.facebook_ambtn_en));
        // the stand-in knows no account of this Facebook user: the sign-up profile opens
        Activity profile = next();
        ((TextView) profile.findViewById(R.id.screen_name_et)).setText("dana");
        // Taps create account on the sign-up profile after the screen name has been entered.
        tap(profile.findViewById(R.id.create_account_layout_rl));
        // Polls until App.isLogin reports a signed-in user.
        until(() -> App.isLogin() ? profile : null);
        assertEquals("dana", GlobalHelper.getUserScreenName());
        // the account is the Facebook user's: its next sign-in finds it
        PlatformDb facebook = ShareSDK.getPlatform("Facebook").getDb();
        AtomicReference<Object> again = new AtomicReference<>();
        // Signs in again directly through the controller, using the same token and user id.
        RegisterController.facebookSignIn(RegisterParams.getFacebookSignInParams(facebook.getToken(), facebook.getUserId()), into(again));
        // until(again::get) polls the reference until the callback fills it, then the screen name
        // is compared.
        assertEquals("dana", ((SignResponseUserBean) until(again::get)).screen_name);
    }

    /**
     * The start command's launch: with the privacy dialog on a first launch, agreeing in it (which
     * also fetches the diamond packs); the home screen it opens.
     */
    private Activity launch(boolean firstLaunch) throws Exception {
        // Presetting the agree flag is what keeps the privacy dialog from appearing on this
        // launch.
        if (!firstLaunch) SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        // Opens the package's launch intent, the same one the launcher uses.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // signin_ll_next is the dialog's control that agrees and moves on.
        if (firstLaunch) tap(ShadowDialog.getLatestDialog().findViewById(R.id.signin_ll_next));
        // The launch activity queues the home screen, and next() builds it.
        return next();
    }

    /** The phone's media store of AlbumFlowTest, holding no music. */
    public static class PhoneMedia extends AlbumFlowTest.MediaStoreStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI with an audio path segment gets an empty cursor with the requested columns.
            // All other URIs go to the album media store.
            return uri.getPathSegments().contains("audio") ? new MatrixCursor(projection)
                    : super.query(uri, projection, selection, args, sortOrder);
        }
    }

    private Activity next() throws Exception {
        // getNextStartedActivity returns null until an activity is queued, so until waits for it.
        return open(until(() -> shadowOf(app).getNextStartedActivity()));
    }

    private static Activity open(Intent intent) throws Exception {
        // The class named in the intent is built with the intent itself, so its extras reach the
        // activity; setup() runs it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Gives the new screen 300 ms of frames before it is used.
        idle(300);
        return activity;
    }

    /** Taps where the user does: the view, or the nearest container around it that takes the click. */
    private static void tap(View view) {
        // A tap on a view that is not shown fails at once and names the view.
        assertTrue(view + " is not shown", view.isShown());
        View target = view;
        // Climbs the parents until one has a click listener or the parent is no longer a View.
        // performClick must then report that it handled the click.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue(target.performClick());
        idle(300);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Predicate<View> text(String text) {
        // Matches by containment, not equality, so any TextView whose text includes the string
        // matches.
        return v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text);
    }

    /** Scrolls the list row by row, as the user does, until a shown view matches. */
    private static View scrolledTo(RecyclerView list, Predicate<View> match) {
        // Scrolls to each position from 0 and lets 200 ms of frames lay the row out before
        // searching. If no position matches, it throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(200);
            View found = find(list, v -> v.isShown() && match.test(v));
            if (found != null) return found;
        }
        throw new AssertionError("no such row in the list");
    }

    private static <T> T until(Supplier<T> value) throws InterruptedException {
        // Returns as soon as the supplier gives a value that is not null; after 20 seconds it
        // fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            idle(50);
            Thread.sleep(10);
            result = value.get();
        }
        assertTrue("timed out", result != null);
        return result;
    }

    private static void idle(long ms) {
        // Steps in 16 ms frames, rounding up: 300 ms runs at t = 0, 16, …, 288, which is 19 steps
        // or 304 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
