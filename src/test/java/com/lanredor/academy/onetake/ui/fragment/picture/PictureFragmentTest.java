/*
 * Checks that a photo page ignores a privacy change posted for a different photo. A page for photo
 * 1 is opened from a launch intent built on a host activity, and the main looper runs for 100 ms.
 * The like button must be visible before and after an event that marks photo 2 private.
 */
package com.lanredor.academy.onetake.ui.fragment.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.events.ChangePirvacyEvent;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** A photo's page answers the events of its own photo only. */
@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

    /**
     * Stops the shared server after the last test of this class.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Test
    public void anotherPhotosPrivacyChangeLeavesThisPage() throws Exception {
        SharedTestState.reset();
        // The page's fetches go to this local server.
        SharedTestState.startApiStandIn();
        TimelineBean bean = new TimelineBean();
        bean.id = 1;
        bean.user_screen_name = "alice";
        bean.text = "hello";
        bean.preview_url = "http://127.0.0.1/p.jpg";
        bean.video_url = "http://127.0.0.1/v.mp4";
        bean.width = 1080;
        bean.height = 1920;
        // Empty lists rather than null, for code that reads these lists while building the page.
        bean.at_users = new ArrayList<>();
        bean.sample_urls = new ArrayList<>();
        bean.roll_urls = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is recorded by Robolectric and used on the next line to build the page.
        IntentUtil.toPictureActivity(host, bean, 1, false);
        PictureActivity page = Robolectric.buildActivity(PictureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets queued setup and loading tasks on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View like = page.findViewById(R.id.like_button_layout_rl);
        // The button must start visible, or the last check would prove nothing.
        assertEquals(View.VISIBLE, like.getVisibility());

        // photo 2 turns private elsewhere
        EventBus.getDefault().post(new ChangePirvacyEvent("other", true, 2));
        // No looper time passes between the post and this check, so only handling done during the
        // post itself could hide the button.
        assertEquals(View.VISIBLE, like.getVisibility());
    }
}
