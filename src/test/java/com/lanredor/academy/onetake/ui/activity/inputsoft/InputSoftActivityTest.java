/*
 * Checks that the comment input keeps its photo card after being recreated. A host activity builds
 * the launch intent, Robolectric captures it, and the input activity is started from it, then
 * recreated. The test subscribes to the event bus, types a comment and clicks submit. Exactly one
 * posted event must carry the text and the same card, and the screen must be finishing.
 */
package com.lanredor.academy.onetake.ui.activity.inputsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.support.events.CommentPostEvent;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The comment input keeps the photo's card when it is recreated, as on a rotation. */
@RunWith(RobolectricTestRunner.class)
public class InputSoftActivityTest {

    /**
     * Every CommentPostEvent delivered while this test is registered, in order.
     */
    private final List<CommentPostEvent> posted = new ArrayList<>();

    /**
     * The event bus finds this public onEvent method by its name and parameter type.
     */
    public void onEvent(CommentPostEvent event) {
        posted.add(event);
    }

    @Test
    public void aCommentTypedAfterARotationIsPostedWithThePhotosCard() throws Exception {
        // Clears state left by other tests before any objects are built.
        SharedTestState.reset();
        TimelineBean bean = new TimelineBean();
        bean.id = 1;
        bean.user_screen_name = "alice";
        // An empty list rather than null, for code that reads the mentioned users.
        bean.at_users = new ArrayList<>();
        TimeLineCardEntity card = new TimeLineCardEntity(1, bean);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is recorded by Robolectric and read back below to launch the input
        // screen.
        IntentUtil.toInputSoftActivity(host, 1, 0, 300, "", "from_picture", card);
        ActivityController<InputSoftActivity> controller =
                Robolectric.buildActivity(InputSoftActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Destroys and rebuilds the activity with its saved state, as a rotation does.
        controller.recreate();
        // Runs the main-looper tasks queued by the recreation.
        shadowOf(Looper.getMainLooper()).idle();
        // Registering only now means no event posted during setup or recreation is counted.
        EventBus.getDefault().register(this);

        InputSoftActivity input = controller.get();
        ((TextView) input.findViewById(R.id.fragment_comment_edit_et)).setText("lovely");
        input.findViewById(R.id.fragment_comment_submit_ambtn).performClick();

        // One click must post exactly once.
        assertEquals(1, posted.size());
        assertEquals("lovely", posted.get(0).text);
        // The card must be the very one passed at launch, not a copy or null.
        assertEquals(card, posted.get(0).mTimeLineCardEntity);
        assertTrue(input.isFinishing());
    }
}
