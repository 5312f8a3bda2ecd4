/*
 * Drives the app through Robolectric against ApiStandIn. Before each test it closes any leftover
 * chat, resets shared state, starts the API, signs alice up, has her post a photo with four
 * comments, then signs bob up and has him follow her, so every test runs as bob. Screens are
 * reached only through launch, tap and touch, which build each started activity from the intent
 * Robolectric recorded and idle the main looper so posted work runs. Layout is checked with
 * onScreen, and what the server holds is read back through serverComments or a raw http request.
 */
package com.lanredor.academy.onetake.controller;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.ShownViews.waitFor;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.im.ImSearchActivity;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsPushActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Started as the launcher starts the app, signed in as bob, who follows alice: the comments of her
 * post, a chat with her, the inbox and the push settings show with real sizes and answer taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsChatInboxLayoutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SignUpResponseBean alice;
    private SignUpResponseBean bob;
    /**
     * A bare activity built in setup, used only as the context for controller calls made outside
     * any app screen.
     */
    private Activity activity;
    /**
     * Id of alice's post, set in setup and read again by serverComments.
     */
    private int photoId;

    @AfterClass
    public static void stopStandIn() {
        // Stopped once, after every test of the class has run, while setup starts it again before
        // each test.
        ApiStandIn.stop();
    }

    @Before
    public void aliceHasAPostAndBobFollowsHer() throws Exception {
        // Runs here as well as after each test, so a chat connection left open by an earlier test
        // class is closed before shared state is reset.
        disconnectChat();
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each signUp leaves the new user signed in, so the post and the four comments are alice's
        // and the follow below is bob's.
        alice = signUp("alice", "13800138001");
        photoId = post("first light");
        // Each comment is awaited before the next is sent, so they reach the server in this order
        // and "four" is the newest.
        for (String text : new String[]{"one", "two", "three", "four"}) {
            AtomicReference<Object> commented = new AtomicReference<>();
            PhotoController.commentPhoto(activity, photoId, text, 0, into(commented));
            await(commented);
        }
        bob = signUp("bob", "13800138002");
        AtomicReference<Object> follows = new AtomicReference<>();
        UserController.followUser("alice", null, 0, null, into(follows));
        await(follows);
    }

    /** Posts a photo, its preview uploaded, as the user signed in; returns its id. */
    @SuppressWarnings("unchecked")
    static int post(String text) throws Exception {
        StoryModel story = new StoryModel();
        story.setComment(text);
        story.setWidth(1080);
        story.setHeight(720);
        story.setvType(1);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        // createPhoto answers with a list; only its first entry is used, for the upload url, the
        // preview token and the new photo id.
        ResponsePhotoBean photo = ((List<ResponsePhotoBean>) await(created)).get(0);
        // The returned key is handed to postStoryDone as the preview, which completes the post;
        // the id is returned only after that call has answered.
        String key = PublishFollowLikeCommentFlowTest.upload(photo.upload_url, photo.preview_token,
                new byte[]{'G', 'I', 'F', '8', '9', 'a', 6, 0, 4, 0, 0, 0, 0, ';'});
        AtomicReference<Object> done = new AtomicReference<>();
        PhotoController.postStoryDone(story.getUuid(), "preview", key, into(done));
        await(done);
        return photo.photo.id;
    }

    /** Ends the chat connection a signed-in Home opened (IMManager is one for the whole run). */
    @After
    public void disconnectChat() throws Exception {
        // Also called at the start of setup, so it must work when no chat was opened.
        SharedTestState.closeChat();
    }

    @Test
    public void commentsShowAndOneIsRepliedToAndThenDeleted() throws Exception {
        // launch opens Home; the test waits for the more-comments view of alice's card and taps it
        // to open the comments screen.
        Activity comments = tap(waitFor(launch(), v -> v.getId() == R.id.comment_slv_more));
        ListView list = (ListView) comments.findViewById(R.id.fragment_comment_pageheaderlistview);
        // row scrolls to the "four" row and waits until it is bound to a comment that carries a
        // server id.
        View four = row(comments, list, "four");
        assertTrue(list.getHeight() > 0 && onScreen(four));

        // Touching a comment starts a reply to its author, which is why the field's hint must then
        // name alice.
        touch(four);
        EditText field = (EditText) comments.findViewById(R.id.fragment_comment_edit_et);
        assertTrue(field.getHint().toString().contains("alice"));
        field.setText("thanks");
        View send = comments.findViewById(R.id.fragment_comment_submit_ambtn);
        assertTrue(onScreen(field) && onScreen(send));
        send.performClick();
        // The reply only matches once its entity carries a positive server id, so this also waits
        // for the send to come back from the server.
        View mine = row(comments, list, "thanks");
        assertTrue(onScreen(mine));
        // The server list has the newest comment first, so entry 0 must be the reply, and its name
        // layout must mention alice, the author replied to.
        CommentCardEntity reply = serverComments().get(0);
        assertEquals("thanks", reply.getContent().toString());
        assertTrue(reply.getNameStaticLayout().getText().toString().contains("alice"));

        // Touching bob's own comment opens a dialog; the Delete row is found as an item layout
        // that holds a view whose text is Delete.
        touch(mine);
        View delete = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v.getId() == R.id.item_layout_ll && find(v, t -> "Delete".equals(text(t))) != null);
        delete.performClick();
        // the row goes once the server's reply is in
        waitFor(comments, v -> v == list && find(list, t -> t.getId() == R.id.comment_card_content_slv && "thanks".equals(text(list, t))) == null);
        // On the server, the newest comment is no longer the reply.
        assertNotEquals("thanks", serverComments().get(0).getContent().toString());
    }

    @Test
    public void chatMessagesShowOnBothSides() throws Exception {
        // ShadowMediaPlayer needs MediaInfo for each data source it is asked to play; this gives
        // this one resource uri a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/2131558400")),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity home = launch();
        // texts and ids of this run only: the app's chat database outlives a test
        String hello = "hi bob " + System.nanoTime(), answer = "hi alice " + System.nanoTime();
        // alice's message is sent straight to the server with her token, as a second client would
        // send it, so only bob's app is driven through its screens.
        http("POST", "im/messages/reply", new JSONObject().put("access_token", alice.user.access_token)
                .put("to_user", "bob").put("content", hello).put("type", "msg").put("uuid", System.nanoTime() + "-" + alice.user.id).toString());
        // The chat count view on Home opens the inbox.
        Activity inbox = tap(waitFor(home, v -> v.getId() == R.id.timeline_chat_count_parent));
        // An inbox row is a ViewGroup placed directly in the RecyclerView that holds a view whose
        // text is alice's message.
        View row = waitFor(inbox, v -> v instanceof ViewGroup && v.getParent() instanceof RecyclerView && find(v, t -> hello.equals(text(t))) != null);
        assertTrue(onScreen(row));
        // the row's content (the delete button beside it shows when the row slides)
        Activity chat = tap(((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0));
        View hers = waitFor(chat, v -> hello.equals(text(v)));
        // she is read before the answer is typed (the screen's reading of the stored chat has settled)
        for (int i = 0; i < 10; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) chat.findViewById(R.id.session_comment_edit_et)).setText(answer);
        View send = chat.findViewById(R.id.session_submit_ambtn);
        assertTrue(onScreen(send));
        send.performClick();
        // The answer counts once a view shows its text in the chat screen.
        View mine = waitFor(chat, v -> answer.equals(text(v)));
        assertTrue(onScreen(hers) && onScreen(mine));
        // Her bubble's centre must lie left of the window's middle and his right of it, and his
        // must sit lower on screen, as it was sent after hers.
        int[] left = new int[2], right = new int[2];
        hers.getLocationOnScreen(left);
        mine.getLocationOnScreen(right);
        int middle = chat.getWindow().getDecorView().getWidth() / 2;
        assertTrue(left[0] + hers.getWidth() / 2 < middle && right[0] + mine.getWidth() / 2 > middle && right[1] > left[1]);
    }

    @Test
    public void theInboxAddButtonShowsAndOpensChatSearch() throws Exception {
        Activity inbox = tap(waitFor(launch(), v -> v.getId() == R.id.timeline_chat_count_parent));
        View add = inbox.findViewById(R.id.add_iv);
        // The back button, the add button and the push header must all be laid out and inside the
        // window before add is tapped.
        assertTrue(onScreen(inbox.findViewById(R.id.back_iv)) && onScreen(add) && onScreen(inbox.findViewById(R.id.header_push_anrbtn)));
        assertTrue(tap(add) instanceof ImSearchActivity);
    }

    @Test
    public void pushSettingsListShowsAndAChoiceThereReachesTheServer() throws Exception {
        Activity home = launch();
        // The Me tab holds the settings button, which only shows after this click.
        home.findViewById(R.id.tab_me_layout_rl).performClick();
        Activity settings = tap(waitFor(home, v -> v.getId() == R.id.tab_me_title_settings_iv));
        Activity push = tap(waitFor(settings, v -> v.getId() == R.id.settings_push_layout));
        assertTrue(push instanceof SettingsPushActivity);
        View onlyChat = waitFor(push, v -> v.getId() == R.id.all_layout_rl_msg);
        assertTrue(onScreen(push.findViewById(R.id.push_listview)) && onScreen(onlyChat) && onScreen(push.findViewById(R.id.back_iv)));
        touch(onlyChat);
        String mine = "me/push_settings?access_token=" + bob.user.access_token;
        // The choice is checked only on the server: the predicate is tied to the one view and
        // repeats the GET until notification_type reads msg.
        waitFor(push, v -> v == onlyChat && "msg".equals(http("GET", mine, null).optString("notification_type")));
    }

    @Test
    public void pushSettingsReopenedOnlyForChatsSwitchToCustomWithOneFooter() throws Exception {
        // Opened directly from an intent, without Home, as the screen needs only bob's stored
        // sign-in.
        Activity first = controller(new Intent(app, SettingsPushActivity.class)).get();
        touch(waitFor(first, v -> v.getId() == R.id.all_layout_rl_msg));
        String mine = "me/push_settings?access_token=" + bob.user.access_token;
        waitFor(first, v -> "msg".equals(http("GET", mine, null).optString("notification_type")));
        // A second, fresh screen reads the stored msg choice; switching it to custom must then
        // list more than three rows with exactly one footer.
        Activity push = controller(new Intent(app, SettingsPushActivity.class)).get();
        ListView list = (ListView) push.findViewById(R.id.push_listview);
        touch(waitFor(push, v -> v.getId() == R.id.all_layout_rl_custom));
        waitFor(push, v -> v == list && list.getCount() > 3);
        assertEquals(1, list.getFooterViewsCount());
    }

    /** A request to the API stand-in as another client makes it; returns the JSON reply. */
    private static JSONObject http(String method, String path, String body) {
        // Any failure, an error status included, since getInputStream throws for it, becomes an
        // AssertionError, so callers need no throws clause and the test fails there.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                // Output must be enabled before getOutputStream is asked for; a body, when given,
                // is written as UTF-8.
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the app as the launcher does, with the privacy consent stored; returns Home. */
    static ActivityController<? extends Activity> launchHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The consent flag is stored under the splash screen's key before the launch intent is
        // started.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        ActivityController<? extends Activity> home = controller(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher's activity may forward to others: up to five further started activities are
        // built in turn until one is Home; if none is, the last one built is returned.
        for (int i = 0; i < 5 && !(home.get() instanceof HomeTabActivity); i++) home = controller(shadowOf(app).getNextStartedActivity());
        return home;
    }

    private static Activity launch() throws Exception {
        return launchHome().get();
    }

    /** Taps the view and opens the screen it starts, as Android opens it. */
    static Activity tap(View view) throws Exception {
        view.performClick();
        // getNextStartedActivity gives the intent Robolectric recorded for the click; it is null
        // when the view started nothing, and controller then throws.
        return controller(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
    }

    static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so only explicit intents work;
        // setup takes the activity through create, start and resume, and the idle then runs what
        // those steps posted.
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger's tap in the view's middle. */
    static void touch(View view) {
        // Down and up 50 ms apart at the view's centre, in the view's own coordinates, sent
        // straight to the view and followed by an idle so the click handlers it posts run.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shown, of some height and inside the window. */
    static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view lies within the window, so a view
        // scrolled off the list fails even though isShown is true.
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The text of the comment with this text and its server id, scrolled to as a user scrolls. */
    private static View row(Activity comments, ListView list, String comment) throws Exception {
        // A content view matches only if the adapter item at its position has this text and a
        // positive comment id, so a comment not yet answered by the server does not count.
        Predicate<View> shows = v -> v.getId() == R.id.comment_card_content_slv && comment.equals(text(list, v))
                && ((CommentCardEntity) list.getItemAtPosition(list.getPositionForView(v))).getCommentId() > 0;
        // The predicate also scrolls: while no matching row is bound, it selects the position of
        // the matching entity, so a later layout brings that row into view.
        return waitFor(comments, v -> {
            // The scan runs only on the pass where waitFor visits the list itself; for every other
            // view the loop does nothing.
            for (int i = 0; v == list && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof CommentCardEntity && ((CommentCardEntity) item).getCommentId() > 0
                        && comment.equals(((CommentCardEntity) item).getContent().toString()) && find(list, shows) == null) {
                    list.setSelection(i);
                }
            }
            return shows.test(v);
        });
    }

    /** The comment a row of the comments list shows. */
    private static String text(ListView list, View row) {
        // The text comes from the adapter item at the row's position, because text(View) returns
        // null for any view that is not a TextView.
        Object item = list.getItemAtPosition(list.getPositionForView(row));
        return item instanceof CommentCardEntity ? ((CommentCardEntity) item).getContent().toString() : null;
    }

    @SuppressWarnings("unchecked")
    private List<CommentCardEntity> serverComments() {
        AtomicReference<Object> comments = new AtomicReference<>();
        // Comments are read as the app reads them, with the bare activity as context and in the
        // order the server sends them.
        PhotoController.getPhotoComments(activity, photoId, 0, true, into(comments));
        try {
            return (List<CommentCardEntity>) await(comments);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
