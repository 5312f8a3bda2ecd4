/*
 * Checks that pausing the photo grid stops each visible thumbnail and resuming plays them again.
 * Three cards with loopback image URLs are passed to the grid through a launch intent. After the
 * main looper runs for 100 ms, the test gathers the thumbnail views from the list's photo holders.
 * A private stopped flag on each view, read by reflection, is checked after pause and after
 * resume.
 */
package com.lanredor.academy.onetake.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.PhotoHolder;
import com.lanredor.academy.onetake.ui.adapter.tab.me.FrameImageView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The photo grid's thumbnails play while the screen shows and stop while it is paused. */
@RunWith(RobolectricTestRunner.class)
public class ScanPhotosActivityTest {

    /**
     * Stops the shared server once all tests in this class are done.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    /**
     * mStopped is private, so reflection is the only way to read it; getDeclaredField throws if
     * the field is renamed.
     */
    private static boolean stopped(FrameImageView view) throws Exception {
        Field f = FrameImageView.class.getDeclaredField("mStopped");
        f.setAccessible(true);
        return f.getBoolean(view);
    }

    @Test
    public void pausingStopsTheVisibleThumbnailsAndResumingPlaysThem() throws Exception {
        SharedTestState.reset();
        // Image fetches go to this local server instead of the network.
        SharedTestState.startApiStandIn();
        List<TimeLineCardEntity> cards = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            TimelineBean bean = new TimelineBean();
            bean.id = id;
            bean.user_screen_name = "alice";
            // Loopback URLs, so each thumbnail load stays on this machine.
            bean.preview_url = "http://127.0.0.1/p" + id + ".jpg";
            bean.long_thumbnail_url = "http://127.0.0.1/l" + id + ".jpg";
            // A portrait size, so each cell gets a nonzero height to lay out.
            bean.width = 1080;
            bean.height = 1920;
            cards.add(new TimeLineCardEntity(1, bean));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch intent is recorded by Robolectric and used below to build the grid screen.
        IntentUtil.toScanPhotosActivity(host, cards, "FromTag", "", "Popular", "sunset");
        ActivityController<ScanPhotosActivity> controller =
                Robolectric.buildActivity(ScanPhotosActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Lets the list lay out and bind its cells before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = controller.get().findViewById(R.id.location_photos_list_rlv);
        List<FrameImageView> thumbnails = new ArrayList<>();
        // Only the children now laid out are visited; holders other than PhotoHolder are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof PhotoHolder) {
                thumbnails.add((FrameImageView) holder.itemView.findViewById(R.id.gallery_child_image));
            }
        }
        // All three cards must be on screen, or the pause and resume checks would cover fewer
        // views.
        assertEquals(3, thumbnails.size());

        // Every gathered thumbnail must be stopped after pause, not just the first.
        controller.pause();
        for (FrameImageView thumbnail : thumbnails) assertTrue(stopped(thumbnail));
        // Resuming the same controller must clear the flag on each of the same views.
        controller.resume();
        for (FrameImageView thumbnail : thumbnails) assertFalse(stopped(thumbnail));
    }
}
