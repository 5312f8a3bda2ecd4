/*
 * Drives the whole app under Robolectric against ApiStandIn, an HTTP server whose store the tests
 * can read directly. Each test first creates accounts, albums and posts through the app's own
 * controllers via call(). It then starts the app from its launch intent, taps through screens and
 * checks what the views show or what the store recorded. Replies arrive on the main looper, so
 * waitUntil and waitFor alternate idling the looper with real sleeps until a condition holds or 15
 * s pass. Activities started by a tap are taken from the shadow application or activity and built
 * with open().
 */
package com.lanredor.academy.onetake.apistandin;

import static com.lanredor.academy.onetake.ShownViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.weather.CurrentCondition;
import com.lanredor.academy.onetake.bean.weather.LocationKey;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.controller.WeatherControl;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.LogoutUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.weather.WeatherActivity;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * From the launcher, by taps: what the screens show of the API stand-in's replies (the Me tab's
 * map, album links, a card's weather page, Discover's kinds, album invitations, strangers' chats,
 * reports, password reset, invite codes, account deletion).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInRepliesFlowTest {

    /**
     * The Robolectric application. Its shadow's getNextStartedActivity returns, and removes from
     * the queue, activities started from its contexts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopStandIn() {
        // Stopped once after all tests. theMeTabOffersARetry also stops it mid-test, and the
        // @Before method starts it again for the next test.
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
    }

    @After
    public void disconnectChat() throws Exception {
        // Closes the chat connection after every test, whether it passed or failed.
        SharedTestState.closeChat();
    }

    @Test
    public void theMeTabsMapShowsTheUsersPlaces() throws Exception {
        signUp("alice", "6502530001");
        // Two photos at different places. The Kyoto one is posted last.
        post("lunch", 1, place("CN", "Shanghai", 31.23, 121.47), null);
        post("tea", 1, place("JP", "Kyoto", 35.01, 135.77), null);
        Activity home = launch();
        home.findViewById(R.id.tab_me_layout_rl).performClick();

        MapView map = (MapView) waitFor(home, id(R.id.user_info_mapview));
        // Markers are added after the posts load in the background, so the test polls until both
        // are on the map.
        waitUntil(() -> map.getMap().getMapScreenMarkers().size() == 2);
        // The test expects the camera to be centred on Kyoto, the later post.
        assertEquals(35.01, map.getMap().getCameraPosition().target.latitude, 1e-6);
        home.findViewById(R.id.user_info_cover_view).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("PhotoCollectionMapViewActivity"));
        // The started map-collection activity gets Kyoto's longitude in the "int_lng" extra.
        assertEquals(135.77, opened.getDoubleExtra("int_lng", 0), 1e-6);
    }

    @Test
    public void aPostInAnAlbumLinksItAndItsCaptionOpensForEditingWithoutTags() throws Exception {
        signUp("alice", "6502530001");
        // The album is created with no invited users. The test keeps the returned bean for its id.
        AlbumInfoBean album = call(cb -> UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams("trip", new ArrayList<>()), cb));
        post("harbour", 1, null, album.id);
        Activity home = launch();

        View link = waitFor(home, id(R.id.album_layout_rl));
        // The link's shown texts must include the album label, a space and the album name.
        assertTrue(texts(link).contains(home.getString(R.string.TEXT_ALBUM) + " trip"));
        link.performClick();
        assertEquals(album.id, shadowOf(app).getNextStartedActivity().getIntExtra("ALBUM_ID", 0));

        waitFor(home, id(R.id.more_iv)).performClick();
        // more_iv opens a menu dialog. tapText taps its edit-caption row, which opens another
        // dialog, now the latest one.
        tapText(ShadowDialog.getLatestDialog(), home.getString(R.string.BUTTON_EDIT_GIF_CAPTION));
        Dialog caption = ShadowDialog.getLatestDialog();
        assertTrue(caption.isShowing());
        // The caption field is filled with the post's text.
        assertEquals("harbour", ((EditText) caption.findViewById(R.id.video_label_anret)).getText().toString());
    }

    @Test
    public void discoversKindFilterListsOnlyThatKind() throws Exception {
        signUp("alice", "6502530001");
        // Only the GIF is tagged: the tag card is made of it, the article of the latest clip (the video's).
        post("a gif #loop", 0, null, null);
        post("a photo", 1, null, null);
        post("a video", 2, null, null);
        Activity home = launch();
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        // The expected order is article cover (video 2), tag card (GIF 0), then the posts newest
        // first: 2, 1, 0.
        waitUntil(() -> discoverKinds(home).equals(Arrays.asList(2, 0, 2, 1, 0)));

        // Each filter's article, tag card and posts: of that kind only.
        int[] filters = {R.id.content_type_gif_ll, R.id.content_type_picture_ll, R.id.content_type_video_ll};
        // Indexed by kind 0, 1, 2. The GIF filter shows article, tag card and post; the photo
        // filter shows only the post; the video filter shows article and post.
        List<List<Integer>> listed = Arrays.asList(Arrays.asList(0, 0, 0), Collections.singletonList(1), Arrays.asList(2, 2));
        for (int kind = 0; kind < 3; kind++) {
            // The filter row may be off screen, so the list is scrolled until it is shown before
            // it is tapped.
            scrolledTo(home, filters[kind]).performClick();
            List<Integer> expected = listed.get(kind);
            waitUntil(() -> discoverKinds(home).equals(expected));
        }
    }

    @Test
    public void aCardsWeatherOpensTheWeatherPageOfItsPlace() throws Exception {
        signUp("alice", "6502530001");
        // The weather a post carries, as publishing takes it from the app's weather lookup.
        LocationKey key = call(cb -> WeatherControl.getLocationKey("31.23,121.47", cb));
        CurrentCondition now = call(cb -> WeatherControl.getCurrentCondition(key.Key, cb));
        NewDBLBSDataModel shanghai = place("CN", "Shanghai", 31.23, 121.47);
        shanghai.setLbsWeatherId(now.WeatherIcon);
        shanghai.setLbsWeatherTemp(now.Temperature.Metric.Value);
        shanghai.setLbsWeatherMobileLink(now.MobileLink);
        post("lunch", 1, shanghai, null);
        Activity home = launch();

        // The card's weather text is expected to end in the Celsius sign once the posted
        // temperature is shown.
        TextView weather = (TextView) waitFor(home, id(R.id.location_weather_tv));
        assertTrue(weather.getText().toString().endsWith("ºC"));
        weather.performClick();
        Activity page = open(shadowOf(home).getNextStartedActivity());
        assertTrue(page instanceof WeatherActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
        assertEquals(ApiStandIn.baseUrl() + "weather/page/" + key.Key, url);
        // The page is then fetched for real over HTTP, to check that its body names the place.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Shanghai"));
        }
    }

    @Test
    public void anInvitedUserSeesTheInvitationAndAcceptsIt() throws Exception {
        // bob is created first. alice signs up last, so she is signed in when the album inviting
        // bob is created.
        SignResponseUserBean bob = signUp("bob", "6502530002");
        signUp("alice", "6502530001");
        AlbumInfoBean invited = call(cb -> UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams("trip", Collections.singletonList("bob")), cb));
        assertEquals(1, invited.invite_users.size());
        // Switches the app's saved session to bob without going through any screen.
        RegisterController.saveGlobalInfo(bob);
        Activity home = launch();
        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        waitFor(home, id(R.id.notification_layout_rl)).performClick();
        // The invitation intent is kept so the album can be opened a second time after accepting.
        Intent invitation = shadowOf(app).getNextStartedActivity();

        Activity album = open(invitation);
        waitFor(album, id(R.id.invite_accept_iv)).performClick();
        // After accepting, the album header shows the take-part row.
        waitFor(album, id(R.id.header_album_take_part_ll));
        // Opened again, bob is in the album: the menu (to leave) and no invitation.
        Activity again = open(invitation);
        waitFor(again, id(R.id.album_title_menu_iv));
        assertFalse(again.findViewById(R.id.invite_dialog_root).isShown());
    }

    @Test
    public void aStrangersMessageLandsInFromStrangers() throws Exception {
        SignResponseUserBean alice = signUp("alice", "6502530001");
        signUp("bob", "6502530002");
        // alice writes to bob, who doesn't follow her
        send(alice, "bob", "hello bob");
        Activity home = launch();
        waitFor(home, id(R.id.timeline_chat_count_parent)).performClick();
        Activity inbox = open(shadowOf(app).getNextStartedActivity());

        waitFor(inbox, id(R.id.head_conversation_request_rl)).performClick();
        Activity strangers = open(shadowOf(inbox).getNextStartedActivity());
        View row = waitFor(strangers, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("hello bob"));
        // A positive height shows the row was laid out, not just created.
        assertTrue(row.getHeight() > 0);
    }

    @Test
    public void aReportedPostIsKept() throws Exception {
        signUp("alice", "6502530001");
        int photo = post("harbour", 1, null, null);
        // From here on bob is signed in. He follows alice before the home screen is launched.
        SignResponseUserBean bob = signUp("bob", "6502530002");
        AffirmBean follows = call(cb -> UserController.followUser("alice", null, 0, null, cb));
        assertNotNull(follows);
        Activity home = launch();

        waitFor(home, id(R.id.more_iv)).performClick();
        tapText(ShadowDialog.getLatestDialog(), home.getString(R.string.BUTTON_REPORT));
        // The report confirm button may sit inside a container that holds the listener, so tap
        // climbs to it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));
        StandInStore store = ApiStandIn.store();
        waitUntil(() -> {
            synchronized (store) {
                return !store.reports.isEmpty();
            }
        });
        synchronized (store) {
            // The first recorded report names alice's photo and bob as the reporter.
            assertEquals(photo, store.reports.get(0).get("photo_id").getAsInt());
            assertEquals(bob.id, store.reports.get(0).get("reporter_id").getAsInt());
        }
    }

    @Test
    public void forgotPasswordTextsACodeThatResetsThePassword() throws Exception {
        signUp("alice", "6502530001");
        // Signed out, so the Me tab offers sign-in.
        LogoutUtil.Logout();
        Activity home = launch();
        Activity signIn = signInScreenFor(home, "6502530001");
        AtomicBoolean texted = new AtomicBoolean();
        // One-shot handler: it records whether a code request completed and then unregisters
        // itself.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                texted.set(event == SMSSDK.EVENT_GET_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE);
                SMSSDK.unregisterEventHandler(this);
            }
        });
        signIn.findViewById(R.id.forget_pwd_artv).performClick();
        // Waits for both the texted code and the reset screen being started.
        waitUntil(() -> texted.get() && shadowOf(signIn).peekNextStartedActivity() != null);

        Activity reset = open(shadowOf(signIn).getNextStartedActivity());
        ((EditText) reset.findViewById(R.id.ver_et)).setText(SMSSDK.lastCode("6502530001"));
        ((EditText) reset.findViewById(R.id.password_et)).setText("newpass2");
        reset.findViewById(R.id.done_layout_rl).performClick();
        // The reset leaves the app signed in.
        waitUntil(App::isLogin);
        // A fresh sign-in through the controller with the new password must return alice.
        SignResponseUserBean again = call(cb -> RegisterController.registerPhoneSignIn(RegisterParams.getPhoneSignInParams("+1", "6502530001", "newpass2"), cb));
        assertEquals("alice", again.screen_name);
    }

    @Test
    public void theInviteCodeRowShowsForAUserWithCodesAndAWrongCodeIsRefused() throws Exception {
        signUp("alice", "6502530001");
        Activity home = launch();
        Activity settings = settingsFromTheMeTab(home);
        // alice's settings show the invite-code row.
        assertTrue(settings.findViewById(R.id.settings_invite_code_layout).isShown());
        settings.findViewById(R.id.settings_log_out_layout).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));
        // Logging out goes through a confirm dialog, and the session ends in the background.
        waitUntil(() -> !App.isLogin());

        // A new number signs up with an invite code no one has.
        Activity sign = signInScreenFor(home, "6502530003");
        // Confirming that dialog sends a code and starts the sign-up screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Activity signUp = open(shadowOf(sign).getNextStartedActivity());
        ((EditText) signUp.findViewById(R.id.ver_et)).setText(SMSSDK.lastCode("6502530003"));
        ((EditText) signUp.findViewById(R.id.screen_name_et)).setText("carol");
        ((EditText) signUp.findViewById(R.id.password_et)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.invite_code_et)).setText("NOSUCH01");
        signUp.findViewById(R.id.done_layout_rl).performClick();
        String wrong = signUp.getString(R.string.TEXT_INVITE_CODES_WRONG);
        // The notice text is polled until it equals the wrong-code message. The sign-up must not
        // complete.
        waitUntil(() -> wrong.equals(((TextView) signUp.findViewById(R.id.invite_code_notice_artv)).getText().toString()));
        assertFalse(App.isLogin());
    }

    @Test
    public void afterDeleteAccountTheAppWorksUntilItSignsOut() throws Exception {
        signUp("alice", "6502530001");
        post("harbour", 1, null, null);
        Activity home = launch();
        Activity settings = settingsFromTheMeTab(home);
        settings.findViewById(R.id.settings_cancel_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Deleting asks twice. The test waits for a second, different dialog to be shown before
        // confirming it.
        tap(ask.findViewById(R.id.confirm_btn_iv));
        waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));

        // Still signed in, and a like on her post reaches the server.
        home.findViewById(R.id.tab_following_layout_rl).performClick();
        // The first shown like button, on alice's own post in the Following tab.
        waitFor(home, id(R.id.like_button_layout_rl)).performClick();
        StandInStore store = ApiStandIn.store();
        waitUntil(() -> {
            synchronized (store) {
                return store.likes.size() == 1;
            }
        });
        // The settings activity built earlier is still usable, and logging out from it ends the
        // session.
        settings.findViewById(R.id.settings_log_out_layout).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn_iv));
        waitUntil(() -> !App.isLogin());
    }

    @Test
    public void aCaptionWithoutAPlaceOpensWithoutTheLocationRow() throws Exception {
        signUp("alice", "6502530001");
        post("harbour", 1, null, null);
        Activity home = launch();
        waitFor(home, id(R.id.more_iv)).performClick();
        tapText(ShadowDialog.getLatestDialog(), home.getString(R.string.BUTTON_EDIT_GIF_CAPTION));
        // The location row is not shown in the caption dialog when the post has no place.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.location_layout_rl).isShown());
    }

    @Test
    public void theMeTabOffersARetryWhenItsPostsFailToLoad() throws Exception {
        signUp("alice", "6502530001");
        Activity home = launch();
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        // Waits until the header shows alice, so the first load has finished before the server
        // goes away.
        waitFor(home, v -> v.getId() == R.id.header_screen_name_amtv && "alice".contentEquals(((TextView) v).getText()));
        // With the server stopped, the next request from the Me tab fails.
        ApiStandIn.stop();
        // Tapping the GIF filter reloads the posts, which now fails and shows the retry button.
        waitFor(home, id(R.id.content_type_gif_ll)).performClick();
        waitFor(home, id(R.id.user_info_retry_btn_iv));
    }

    /** Scrolls the shown list row by row until a view with the id shows. */
    private static View scrolledTo(Activity home, int id) throws Exception {
        // Uses the list currently shown; the scroll loop runs over the adapter's item count.
        RecyclerView list = (RecyclerView) find(home.getWindow().getDecorView(), v -> v.getId() == R.id.list_recyclerview && v.isShown());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling after each scroll lets the row at that position bind and lay out before it is
            // searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View found = find(list, v -> v.getId() == id && v.isShown());
            if (found != null) return found;
        }
        throw new AssertionError("no such row in the list");
    }

    /** The kinds (vtype) of the posts Discover's cards are made of: the article's cover, the tag card's posts, each post. */
    private static List<Integer> discoverKinds(Activity home) {
        // Returns an empty list while no list is shown, so waitUntil keeps polling instead of
        // failing.
        RecyclerView list = (RecyclerView) find(home.getWindow().getDecorView(), v -> v.getId() == R.id.list_recyclerview && v.isShown());
        List<Integer> kinds = new ArrayList<>();
        if (list == null) return kinds;
        for (TimeLineCardEntity card : ((TimelineCardRecyclerAdapter) list.getAdapter()).getCards()) {
            DiscoverBean d = card.getDiscoverBean();
            // Cards without a DiscoverBean or item are skipped. Item types other than 1, 2 and 5
            // add nothing.
            if (d == null || d.item == null) continue;
            if (d.item_type == 1) kinds.add(d.item.vtype);
            if (d.item_type == 5) kinds.add(d.item.meta.cover.vtype);
            if (d.item_type == 2) for (TimelineBean p : d.item.photos) kinds.add(p.vtype);
        }
        return kinds;
    }

    // ---- helpers ----

    /** Signs up by phone (+1) and stays signed in as the new user. */
    private static SignResponseUserBean signUp(String name, String phone) throws Exception {
        // The code must be requested first: lastCode reads the code sent to that number, for
        // country code "1".
        SMSSDK.getVerificationCode("1", phone);
        SignUpResponseBean bean = call(cb -> RegisterController.registerPhoneSignUp(
                RegisterParams.getPhoneSignUpParams("+1", phone, name, "secret1", SMSSDK.lastCode(phone)), cb));
        return bean.user;
    }

    private static NewDBLBSDataModel place(String country, String city, double lat, double lng) {
        NewDBLBSDataModel place = new NewDBLBSDataModel();
        place.lbs_country_id = country;
        place.lbs_city_name_en = city;
        place.lbs_place_name = city;
        // Stored as "lat,lng". For example, 31.23 and 121.47 give "31.23,121.47". The city name
        // also serves as the place name.
        place.lbs_place_gps = lat + "," + lng;
        return place;
    }

    /** Posts as the signed-in user: a GIF (vType 0) or video (2) with its clip uploaded, or a photo (1), with a place and in an album if given. */
    private static int post(String text, int vType, NewDBLBSDataModel place, Integer albumId) throws Exception {
        StoryModel story = new StoryModel();
        story.setComment(text);
        story.setWidth(1080);
        story.setHeight(720);
        story.setvType(vType);
        story.setNewDBLBSDataModel(place);
        if (albumId != null) story.setAlbumIds(Collections.singletonList(albumId));
        // The first created entry carries the upload URL, the video token and the new photo's id.
        List<ResponsePhotoBean> created = call(cb -> PhotoController.createPhoto(story, cb));
        if (vType != 1) {
            // A one-byte clip is uploaded, and the story is then marked done with the uploaded
            // clip. Photos skip both steps.
            String clip = PublishFollowLikeCommentFlowTest.upload(created.get(0).upload_url, created.get(0).video_token, new byte[]{0});
            // The reply is not used. The explicit type argument only fixes T for the call.
            StandInRepliesFlowTest.<JSONObject>call(cb -> PhotoController.postStoryDone(story.getUuid(), "video", clip, cb));
        }
        return created.get(0).photo.id;
    }

    /** The Me tab (signed out), its sign-in button, the number typed and Continue. */
    private Activity signInScreenFor(Activity home, String phone) throws Exception {
        // Expects the Me tab to show the sign-in button, i.e. no user signed in.
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        waitFor(home, id(R.id.layout_login_or_register_lb)).performClick();
        Activity sign = open(shadowOf(home).getNextStartedActivity());
        ((EditText) sign.findViewById(R.id.phone_et)).setText(phone);
        sign.findViewById(R.id.continue_btn_rl).performClick();
        // Continue either starts the next screen or shows a dialog, so the test waits for
        // whichever comes first.
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(sign).getNextStartedActivity();
        // With no started screen, the sign-in activity is returned with its dialog up.
        return next == null ? sign : open(next);
    }

    /** The Me tab, once it shows the user, and its settings button (which answers the touch's release). */
    private Activity settingsFromTheMeTab(Activity home) throws Exception {
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        // Waits for the header to name "alice", so this helper only serves tests signed in as
        // alice.
        waitFor(home, v -> v.getId() == R.id.header_screen_name_amtv && "alice".contentEquals(((TextView) v).getText()));
        View settings = waitFor(home, id(R.id.me_ra));
        long now = SystemClock.uptimeMillis();
        // The press and its release are sent 50 ms apart at the same point (5, 5).
        settings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        settings.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** A chat message sent to the API stand-in as another client sends it. */
    private static void send(SignResponseUserBean from, String to, String text) throws Exception {
        // Posts JSON with the sender's access_token, to_user, content and type "msg". The server
        // must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + "im/messages/reply").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("access_token", from.access_token).put("to_user", to).put("content", text)
                    .put("type", "msg").toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Runs a controller request and returns what its callback got (the value, an ErrorBean or a VolleyError). */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<IControllerCallback<T>> request) throws Exception {
        // The callback runs on another turn of the looper, so its result is stored in an atomic
        // holder and the test polls for it.
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new IControllerCallback<T>() {
            @Override
            public void success(T t, String response, long cursor, boolean isAllDone) {
                // When success brings a null value, the raw response string is stored instead, so
                // the result is never null once success has run.
                got.set(t == null ? response : t);
            }

            @Override
            public void error(ErrorBean errorBean) {
                got.set(errorBean);
            }

            @Override
            public void failure(VolleyError volleyError) {
                got.set(volleyError);
            }
        });
        waitUntil(() -> got.get() != null);
        // Unchecked: an ErrorBean or VolleyError comes back cast to T. If the caller assigns it to
        // T's real type, that fails with a ClassCastException at the call site.
        return (T) got.get();
    }

    /** Starts the app as the launcher does, with the privacy consent given, up to the home screen. */
    private Activity launch() throws Exception {
        // The consent flag is written before the launch intent is opened.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        Activity home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Follows at most five started activities from the splash screen. If home isn't reached by
        // then, the last opened activity is returned.
        for (int i = 0; i < 5 && !(home instanceof HomeTabActivity); i++) {
            home = open(shadowOf(app).getNextStartedActivity());
        }
        return home;
    }

    private static Activity open(Intent intent) throws Exception {
        // Fails with a clear message when the tap started nothing.
        assertNotNull("nothing was started", intent);
        // The activity class is loaded by name from the intent's component. setup() takes it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs any tasks queued by the activity's start.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // 15 s real-time deadline. Each round idles 100 ms of looper time, then sleeps 20 ms of
        // real time, so work running on other threads can post back.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the stand-in answer and the main looper run until a shown view matches. */
    private static View waitFor(Activity activity, Predicate<View> match) throws Exception {
        View[] found = new View[1];
        // The match is kept in an array so the lambda can hand it out. Only shown views are
        // tested.
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v))) != null);
        return found[0];
    }

    private static Predicate<View> id(int id) {
        return v -> v.getId() == id;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // The predicate always returns false, so find visits every view. Shown TextViews are
        // collected in depth-first order.
        find(view, v -> {
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
            return false;
        });
        return out;
    }

    /** Taps a dialog's row by its text. */
    private static void tapText(Dialog dialog, String text) {
        // Matches a TextView whose whole text equals the row's text.
        View target = find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull("no \"" + text + "\" in the dialog", target);
        tap(target);
    }

    /** Taps where the user does: the nearest container around the view that takes the click. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Starts from the view and climbs parents until one has a click listener, then clicks it.
        // Idling afterwards runs what the click queued.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
