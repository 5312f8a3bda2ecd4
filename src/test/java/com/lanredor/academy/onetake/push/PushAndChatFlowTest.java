/*
 * Drives the app under Robolectric through push and chat flows against ApiStandIn. The flows are:
 * agreeing on the splash dialog, which yields a push token that must reach the server's push
 * settings; a chat push that becomes a notification whose tap opens IMSessionActivity and whose
 * inline reply is sent; the channel a push is posted on; and a conversation row that appears when
 * a message arrives. Each test resets SharedTestState and starts ApiStandIn first, and closes the
 * chat connection afterwards. await pumps the main looper while polling a condition, http acts as
 * a second client of the server, and Events collects EventBus posts the tests wait on.
 */
package com.lanredor.academy.onetake.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.im.IMChatBean;
import com.lanredor.academy.onetake.bean.im.IMMsgBean;
import com.lanredor.academy.onetake.bean.sign.SignResponseUserBean;
import com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest;
import com.lanredor.academy.onetake.push.Notification.ReplayNotifyService;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.events.IM.IMMessageReceiveEvent;
import com.lanredor.academy.onetake.support.events.IM.IMRefreshChatEnterView;
import com.lanredor.academy.onetake.support.global.Constants;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtil;
import com.lanredor.academy.onetake.ui.ShareMentionContactsFlowTest;
import com.lanredor.academy.onetake.ui.activity.im.IMChatConversationListActivity;
import com.lanredor.academy.onetake.ui.activity.im.IMSessionActivity;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.settings.SettingsPushActivity;
import com.lanredor.academy.onetake.ui.adapter.ConversationListAdapter;
import com.tencent.android.tpush.XGPushBaseReceiver;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Push registration, a chat push tapped and answered, and the chat list after a message arrives. */
@RunWith(RobolectricTestRunner.class)
public class PushAndChatFlowTest {

    /**
     * Used to send broadcasts, read the notification service and inspect which activities and
     * services the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopStandIn() {
        // Runs once after every test in the class, so the ApiStandIn each test starts stays up
        // until the class is done.
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        // The reset comes before ApiStandIn is started, so the server starts on the state the
        // reset leaves.
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
    }

    @After
    public void disconnect() throws Exception {
        // Closes the connection that connectChat or the app opened, so it does not carry into the
        // next test.
        SharedTestState.closeChat();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void await(BooleanSupplier done) throws Exception {
        // Wall-clock deadline of 15000 ms. The condition is checked before each round, so one that
        // already holds returns at once. Otherwise each round advances the main looper by 16 ms
        // and sleeps 10 ms of real time so network threads can progress. For example, a condition
        // that becomes true after three rounds costs 48 ms of looper time and about 30 ms of real
        // time.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10)) {
            // Fails the test with an AssertionError instead of hanging when the app never reaches
            // the condition.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor runs every main-looper task due within the next 16 ms, including delayed
            // posts. Without it, callbacks that background threads post to the main thread would
            // never run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A request to the API stand-in as another client makes it; returns the JSON reply. */
    static JSONObject http(String method, String path, String body) {
        try {
            // The path is appended to ApiStandIn.baseUrl as given, so callers pass it without a
            // leading slash and put query strings in it, as for me/push_settings.
            HttpURLConnection c = (HttpURLConnection) new URL(ApiStandIn.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // Only a non-null body turns on output. Callers pass null for GET requests.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    // The body is sent as UTF-8 bytes with no Content-Type header set.
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an error status (400 and up), which ends in the
            // AssertionError below.
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(b)) > 0; ) reply.write(b, 0, n);
            }
            // The reply must be a JSON object. An array or an empty body throws JSONException and
            // so fails the test.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            // Wrapping every failure as unchecked lets http be called inside await's
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** EventBus calls public onEvent methods of a public class. */
    public static class Events {
        /**
         * EventBus may deliver on another thread. LinkedBlockingQueue lets the test thread read
         * while events are added.
         */
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

        public void onEvent(IMRefreshChatEnterView e) {
            got.add(e);
        }

        public void onEvent(IMMessageReceiveEvent e) {
            // Stores the message bean rather than the event, so waiters test for IMMsgBean.
            got.add(e.getmIMMsgBean());
        }
    }

    /** The signed-in user's IMManager connects and stores the chats waiting on the server. */
    private static void connectChat() throws Exception {
        // Registering before init ensures the refresh event init leads to is not posted before
        // anyone listens.
        Events events = new Events();
        EventBus.getDefault().register(events);
        IMManager.getIMManager().init();
        // Scans the whole queue, since other IMRefreshChatEnterView or message beans may arrive
        // first. The refresh is taken as the sign that the connection has stored the waiting
        // chats.
        await(() -> events.got.stream().anyMatch(IMRefreshChatEnterView.class::isInstance));
        // Unregistered so this throwaway instance receives no later posts.
        EventBus.getDefault().unregister(events);
    }

    /** A notification's intent as the system delivers it: written to a parcel and read back. */
    private Intent fromTheSystem(Intent intent) {
        // A parcel round trip unmarshals the extras into new objects, as real delivery does. This
        // catches extras that cannot be written or read back.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would read past what was written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader, app classes in the extras, such as IMChatBean, could not
        // be loaded when the extras are read.
        delivered.setExtrasClassLoader(app.getClassLoader());
        return delivered;
    }

    /**
     * Posts through http as the sender, so the message reaches the server as if from another
     * device. The uuid is built from the sender's id alone, so two sends by one user in a test
     * share it.
     */
    private static void send(SignResponseUserBean from, String to, String text) throws Exception {
        http("POST", "im/messages/reply", new JSONObject().put("access_token", from.access_token)
                .put("to_user", to).put("content", text).put("type", "msg").put("uuid", "1-" + from.id).toString());
    }

    @Test
    public void agreeingRegistersForPushAndTheTokenGoesWithThePushSettings() throws Exception {
        // setup takes the splash through create, start and resume, which shows the consent dialog
        // used next.
        Robolectric.buildActivity(EmptySplashActivity.class).setup();
        // Clicking signin_ll_next on the latest dialog is the agreement that starts push
        // registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.signin_ll_next).performClick();
        // Registration finishes asynchronously. The token is read only after it is stored under
        // Constants.PushOldToken.
        await(() -> !SharedPrefUtil.getAppInfoString(Constants.PushOldToken).isEmpty());
        String token = SharedPrefUtil.getAppInfoString(Constants.PushOldToken);

        SignResponseUserBean alice = PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001").user;
        // A bare activity only hosts the IntentUtil call. Its recorded intent then builds
        // SettingsPushActivity exactly as the app would start it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toSettingsPushActivity(host);
        Activity settings = Robolectric.buildActivity(SettingsPushActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The list becomes visible once the settings have loaded, so the click below acts on
        // loaded settings.
        await(() -> settings.findViewById(R.id.push_listview).getVisibility() == View.VISIBLE);
        // Changing a setting makes the app upload the push settings; the token is expected to go
        // with them.
        settings.findViewById(R.id.all_layout_rl_msg).performClick();

        String mySettings = "me/push_settings?access_token=" + alice.access_token;
        // Polled because the upload is asynchronous. optString returns "" for a missing field
        // instead of throwing, so polling continues until the server holds the same token the app
        // stored.
        await(() -> token.equals(http("GET", mySettings, null).optString("android_device_token_pair")));
        // The type expected after clicking all_layout_rl_msg.
        assertEquals("msg", http("GET", mySettings, null).getString("notification_type"));
    }

    @Test
    public void aTappedChatPushOpensThatChatAndItsReplyIsSent() throws Exception {
        SignResponseUserBean bob = PublishFollowLikeCommentFlowTest.signUp("bob", "13800138002").user;
        SignResponseUserBean alice = PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001").user;
        // Sent before the connection opens, so the message is waiting on the server when
        // connectChat starts.
        send(bob, "alice", "hi alice");
        connectChat();

        // The push for bob's message, as XG hands it to the app in the background.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, new JSONObject().put("n", 15).put("f", "bob")
                        .put("temp_u", bob.id).put("title", "bob").put("content", "hi alice").toString()));
        // The assertions below expect the push's temp_u and title to come back as the opened
        // chat's user id and screen name.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the broadcast.
        await(() -> shadowOf(nm).size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);

        // The notification's content intent is a broadcast, so a tap is replayed as that broadcast
        // after the same parcel round trip the system applies.
        app.sendBroadcast(fromTheSystem(shadowOf(notification.contentIntent).getSavedIntent()));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        // The tap may start another activity first. The chat must then be the next one started.
        if (!chat.getComponent().getClassName().equals(IMSessionActivity.class.getName())) {
            chat = shadowOf(app).getNextStartedActivity(); // the home screen is started beneath it
        }
        assertEquals(IMSessionActivity.class.getName(), chat.getComponent().getClassName());
        // The IMChatBean arrives through the started intent's extras.
        IMChatBean with = (IMChatBean) chat.getSerializableExtra("imchatbean");
        assertEquals(bob.id, with.getUserId());
        assertEquals("bob", with.getScreen_name());

        // Registered before the reply is sent, so the IMMessageReceiveEvent it leads to is caught.
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The first action is expected to be the inline reply, carrying at least one RemoteInput.
        Notification.Action reply = notification.actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The text is keyed by the RemoteInput's own result key, which is where the receiving side
        // looks for it.
        text.putString(reply.getRemoteInputs()[0].getResultKey(), "see you");
        // addResultsToIntent puts the bundle into the intent the way the system does for an inline
        // reply.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        // The fill-in intent carries the typed text. Robolectric records the started service
        // instead of running it.
        reply.actionIntent.send(app, 0, typed);
        // The recorded service intent is replayed through a parcel and handed to a manually built
        // ReplayNotifyService with flags 0 and start id 1.
        Robolectric.buildService(ReplayNotifyService.class, fromTheSystem(shadowOf(app).getNextStartedService()))
                .create().startCommand(0, 1);
        // The first queued item must be the reply's IMMsgBean.
        await(() -> events.got.peek() instanceof IMMsgBean);
        EventBus.getDefault().unregister(events);
        IMMsgBean msg = (IMMsgBean) events.got.poll();
        assertEquals("see you", msg.content);
        // 2 is the status that LocalDatabaseTest shows updateSendStatusSuccess sets, so the reply
        // was acknowledged.
        assertEquals(2, msg.send_status);
        assertEquals(bob.id, msg.other_id);
    }

    @Test
    public void aPushIsPostedOnAChannelTheAppCreated() throws Exception {
        // No user is signed up. The push carries only a title and content.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, new JSONObject().put("n", 0).put("title", "bob")
                        .put("content", "bob follows you").toString()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() == 1);
        String channel = shadowOf(nm).getAllNotifications().get(0).getChannelId();
        assertNotNull(channel);
        // The channel must be registered with NotificationManager, not merely named on the
        // notification.
        assertNotNull(nm.getNotificationChannel(channel));
    }

    @Test
    public void theConversationRowShowsWhenAMessageArrivesAndOpensTheChat() throws Exception {
        SignResponseUserBean dave = PublishFollowLikeCommentFlowTest.signUp("dave", "13800138004").user;
        SignResponseUserBean erin = PublishFollowLikeCommentFlowTest.signUp("erin", "13800138005").user;
        // erin follows dave, so his chat is in her inbox (not folded into "From Strangers")
        http("POST", "users/dave/follow", new JSONObject().put("access_token", erin.access_token).toString());
        // Connecting after the follow lets the stored chats reflect it.
        connectChat();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toIMChatConversationListActivity(host, false);
        Activity list = Robolectric.buildActivity(IMChatConversationListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.imchat_conversation_list_recyclerview);

        // Sent after the list is on screen, so the row must come from a live update, not from the
        // first load.
        send(dave, "erin", "hi erin");
        // The one-element array lets the lambda hand back the row it found, since a captured local
        // must be effectively final.
        ViewGroup[] row = new ViewGroup[1];
        await(() -> (row[0] = rowShowing(rows, "hi erin")) != null);
        // A positive height shows the row was laid out, not only bound.
        assertTrue(row[0].getHeight() > 0);
        // the row's content (the delete button beside it shows when the row slides)
        ((ViewGroup) row[0].getChildAt(0)).getChildAt(0).performClick();

        // The click is expected to start IMSessionActivity from the list activity for the sender.
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(IMSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(dave.id, ((IMChatBean) chat.getSerializableExtra("imchatbean")).getUserId());
    }

    /** The laid-out conversation row that shows this message, or null. */
    private static ViewGroup rowShowing(RecyclerView rows, String message) {
        // Only children the RecyclerView currently has are checked, so a row scrolled out of view
        // is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            // Filters by holder type so other views containing the same text are skipped. The
            // row's texts are joined with spaces and matched by contains.
            if (rows.getChildViewHolder(child) instanceof ConversationListAdapter.ConversationListHolder
                    && String.join(" ", ShareMentionContactsFlowTest.texts(child)).contains(message)) {
                return (ViewGroup) child;
            }
        }
        return null;
    }
}
