/*
 * Tests a notification tab fragment hosted alone in a plain activity. Each test starts from reset
 * state, a fresh local server and an empty notification table. The first waits for a like tab with
 * no data to show its empty message; the second recreates the host and finds the tab by tag to
 * check its type. The third points the app at a raw loopback socket, answers the first fetch with
 * a 503 after a logout, and requires another fetch to arrive after the following login.
 */
package com.lanredor.academy.onetake.ui.fragment.tab;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.support.database.task.NotificationDbTask;
import com.lanredor.academy.onetake.support.events.LoginMessageEvent;
import com.lanredor.academy.onetake.support.events.LogoutMessageEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import de.greenrobot.event.EventBus;

/**
 * The notification tab of one type, on its own in a host screen: its loads, its type across a
 * recreation, and its fetches across a logout and a login.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabFragmentTest {

    /**
     * Stops the shared server after all tests in this class.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    /**
     * Runs before each test, so no user, server state or stored notifications carry over between
     * them.
     */
    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        // No stored rows, so any list the tab shows must come from a fetch.
        NotificationDbTask.deleteAllNotificationTable();
    }

    @Test
    public void aLikeTabWithNoNotificationsShowsItsEmptyMessage() throws Exception {
        // Saves a signed-up user, so the tab has an account to fetch for.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        NotificationTabFragment tab = new NotificationTabFragment(NotificationTabFragment.LikeType);
        host(tab);
        // Waits up to 50 rounds of 100 ms of looper time while the spinner shows, then checks the
        // result.
        for (int i = 0; i < 50 && tab.loading_cpb.getVisibility() == View.VISIBLE; i++) idle(100);
        assertEquals(View.VISIBLE, tab.empty_message_state_artv.getVisibility());
    }

    @Test
    public void aRecreatedLikeTabStillShowsLikes() throws Exception {
        ActivityController<FragmentActivity> host = host(new NotificationTabFragment(NotificationTabFragment.LikeType));
        // Rebuilds the host with its saved state; the fragment manager restores the tab under its
        // tag.
        host.recreate();
        idle(200);
        NotificationTabFragment tab = (NotificationTabFragment) host.get().getSupportFragmentManager().findFragmentByTag("tab");
        // The type must survive recreation, not fall back to a default.
        assertEquals(NotificationTabFragment.LikeType, tab.mNotificationType);
    }

    @Test
    public void aFetchThatFailsAfterALogoutDoesNotBlockTheFetchOfTheNextLogin() throws Exception {
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        // Port 0 picks a free port; backlog 50; bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Sends the app's fetches to this socket instead of the shared server.
            System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + server.getLocalPort() + "/");
            host(new NotificationTabFragment());
            // The first fetch is held open while the logout is posted, so the reply arrives after
            // it.
            try (Socket pending = accept(server)) {
                EventBus.getDefault().post(new LogoutMessageEvent());
                // the request is read whole before the reply, so the reply isn't lost to a reset
                InputStream in = pending.getInputStream();
                // last keeps the latest four bytes; after CR LF CR LF it equals 0x0d0a0d0a, the
                // end of the HTTP headers. It also stops at end of stream.
                for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1; ) last = last << 8 | b;
                String body = "{\"error_code\":503,\"error_msg\":\"busy\"}";
                OutputStream out = pending.getOutputStream();
                // The body is ASCII, so its length in chars equals its length in bytes for
                // Content-Length.
                out.write(("HTTP/1.1 503 Service Unavailable\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            // Ten rounds of 100 ms of looper time and 50 ms of real time let the failed reply
            // travel from the network thread back to the main thread.
            for (int i = 0; i < 10; i++) {
                idle(100);
                Thread.sleep(50);
            }
            EventBus.getDefault().post(new LoginMessageEvent());
            // accept throws AssertionError when no fetch comes within its 50 tries, so this line
            // is the check.
            accept(server).close();
        }
    }

    /** Adds the tab to a new host screen, as the home screen adds it, and lets it settle. */
    private static ActivityController<FragmentActivity> host(NotificationTabFragment tab) {
        // Built without setup, so the theme is set before the activity is created.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        // commitNow adds the tab at once; the tag "tab" is how a later lookup finds it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        idle(200);
        return host;
    }

    /** The next fetch that reaches the server, letting the app run while it waits. */
    private static Socket accept(ServerSocket server) throws Exception {
        // A 100 ms timeout makes accept return often, so the main looper can run between tries.
        server.setSoTimeout(100);
        for (int i = 0; i < 50; i++) {
            try {
                return server.accept();
            } catch (SocketTimeoutException e) {
                // Gives the app looper time to send its request; 50 tries cover about five seconds
                // of looper time.
                idle(100);
            }
        }
        throw new AssertionError("no fetch reached the server");
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms, running each task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
