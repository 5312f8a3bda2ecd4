package com.lanredor.academy.onetake.ui.fragment.tab;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.support.database.task.NotificationDbTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The notification tab of one type, on its own in a host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabFragmentTest {

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        NotificationDbTask.deleteAllNotificationTable();
    }

    @Test
    public void aLikeTabWithNoNotificationsShowsItsEmptyMessage() throws Exception {
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        NotificationTabFragment tab = new NotificationTabFragment(NotificationTabFragment.LikeType);
        host(tab);
        for (int i = 0; i < 50 && tab.loading_cpb.getVisibility() == View.VISIBLE; i++) idle(100);
        assertEquals(View.VISIBLE, tab.empty_message_state_artv.getVisibility());
    }

    /** Adds the tab to a new host screen, as the home screen adds it, and lets it settle. */
    private static ActivityController<FragmentActivity> host(NotificationTabFragment tab) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        idle(200);
        return host;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
