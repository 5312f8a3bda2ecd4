/*
 * Resets static singletons between Robolectric test classes that share one JVM. reset clears the
 * click debounce, the event bus, the request queue and the cached timeline table; startApiStandIn
 * points the app at an emptied local server; closeChat ends the chat connection thread.
 */
package com.lanredor.academy.onetake;

import com.android.volley.RequestQueue;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.http.request.RequestManager;
import com.lanredor.academy.onetake.support.IMUtils.IMManager;
import com.lanredor.academy.onetake.support.database.task.TimelineDbTask;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Static state that the screens of earlier test classes leave behind in the shared test JVM.
 */
public final class SharedTestState {

    private SharedTestState() {
    }

    /**
     * Turns ButterKnife's shared click debounce back on (a posted runnable does that after each
     * tap, and a test that ends first leaves taps off) and gives EventBus a new default bus, so
     * that only this test's screens answer the events it causes. The app's Volley queue is
     * stopped and dropped too: a GET whose reply a test's end left undelivered keeps its URL staged
     * in that queue, and later GETs of the same URL would wait for it forever. Its requests are
     * cancelled first, so that a reply still on the wire is not delivered into the next test.
     * The app's database handle (BaseDbTask) is static as well: the Following page it cached is
     * emptied, so that Home doesn't first show the cards an earlier test's stand-in sent.
     */
    public static void reset() throws Exception {
        // These private static fields are reached by reflection, so a renamed field in these
        // libraries makes this throw NoSuchFieldException.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, EventBus.getDefault builds a fresh bus on its next call.
        bus.set(null, null);
        Field queue = RequestManager.class.getDeclaredField("sQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
            ((RequestQueue) queue.get(null)).stop();
            // Cleared only when a queue exists; a null field is left as it is.
            queue.set(null, null);
        }
        TimelineDbTask.deleteAllTimelineTable();
    }

    /**
     * Empties the API stand-in, starts it on a free loopback port if it isn't running, and points
     * the app at it. The invite-code switch that the last stand-in's user replies turned on
     * (App.hasInviteCode, read by the sign-up screens) goes with them.
     */
    public static void startApiStandIn() throws Exception {
        ApiStandIn.reset();
        App.hasInviteCode = false;
        // start(0) returns the port in use, so the property always points at the running server,
        // whether it was already up or has just started.
        System.setProperty(Config.PROP_BASE_URL, "http://127.0.0.1:" + ApiStandIn.start(0) + "/");
    }

    /** Ends the chat connection (IMManager is one for the whole run) and waits for its thread. */
    public static void closeChat() throws Exception {
        IMManager.getIMManager().closeConnection();
        // Joins each thread named IMManager for up to 5 s; a thread still running after that is
        // left running, and the method returns.
        for (Thread t : Thread.getAllStackTraces().keySet()) if ("IMManager".equals(t.getName())) t.join(5000);
    }
}
