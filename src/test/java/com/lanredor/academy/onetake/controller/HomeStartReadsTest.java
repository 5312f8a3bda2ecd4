/*
 * Checks, through the controllers and against ApiStandIn, what a newly signed-up account reads
 * when the home screen starts. The following timeline, discover, unread counts and following count
 * all start empty, and a photo posted by a second account then shows up in discover but not in the
 * following feed. A second test pages the recommended feed and checks that its second page reports
 * the end. Callbacks write into AtomicReferences that PhoneSignUpFlowTest.await fills by stepping
 * the main looper. The first account's session is restored with saveGlobalInfo before it is read
 * from again.
 */
package com.lanredor.academy.onetake.controller;

import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanredor.academy.onetake.bean.notification.NotificationCountBean;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** What the home screen reads on start: empty for a new account, then only what was posted. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartReadsTest {

    /**
     * A bare Robolectric activity, rebuilt before every test, that serves as the context the
     * timeline cursor calls take.
     */
    private Activity activity;

    @AfterClass
    public static void stopStandIn() {
        // Static, so it runs once after all tests in the class rather than after each test.
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
        // setup() runs the activity through create, start and resume, so it is in a resumed state
        // when it is handed to the controllers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newAccountStartsEmptyAndDiscoverShowsOnlyWhatWasPosted() throws Exception {
        // The returned user is kept for two later uses: restoring this account's session and
        // comparing its id with the profile.
        SignUpResponseBean carol = signUp("carol", "13800138003");

        AtomicReference<Object> following = new AtomicReference<>();
        // Cursor 0 asks for the first page of the following timeline, which is expected to be
        // empty for a brand-new account.
        TimelineController.getTimelineCurrentCursor(activity, 0, false, into(following));
        assertTrue(((List<TimeLineCardEntity>) await(following)).isEmpty());
        AtomicReference<Object> discover = new AtomicReference<>();
        // Nothing has been posted yet, so discover at 0, 0 is expected to be empty too.
        TimelineController.timelineDiscover(0, 0, into(discover));
        assertTrue(((List<TimeLineCardEntity>) await(discover)).isEmpty());
        AtomicReference<Object> count = new AtomicReference<>();
        UserController.getNotificationsCount(into(count));
        NotificationCountBean unread = (NotificationCountBean) await(count);
        // The three unread counts are added together and must come to 0.
        assertEquals(0, unread.follow + unread.like + unread.comment);
        AtomicReference<Object> info = new AtomicReference<>();
        UserController.getUser("carol", true, into(info));
        UserBean me = (UserBean) await(info);
        assertEquals(carol.user.id, me.id);
        // A following_count of 0 matches the empty following timeline read above.
        assertEquals(0, me.following_count);

        // A second account is signed up, and the photo below is created after this sign-up.
        signUp("dave", "13800138004");
        StoryModel story = new StoryModel();
        story.setComment("harbour at dusk");
        story.setWidth(1080);
        story.setHeight(1350);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        // createPhoto answers with a list, and the id of the first entry's photo is what the
        // discover cards are searched for.
        int photoId = ((List<ResponsePhotoBean>) await(created)).get(0).photo.id;

        // Restores the first account's session so that the next reads are made as that account.
        RegisterController.saveGlobalInfo(carol.user);
        AtomicReference<Object> discoverAgain = new AtomicReference<>();
        TimelineController.timelineDiscover(0, 0, into(discoverAgain));
        boolean found = false;
        for (TimeLineCardEntity card : (List<TimeLineCardEntity>) await(discoverAgain)) {
            // The OR keeps found true once any card matches, and the null check passes over cards
            // that carry no timeline bean.
            found |= card.getTimelineBean() != null && card.getTimelineBean().id == photoId;
        }
        assertTrue(found);
        AtomicReference<Object> stillEmpty = new AtomicReference<>();
        TimelineController.getTimelineCurrentCursor(activity, 0, false, into(stillEmpty));
        // The new post is in discover, yet the following timeline stays empty because this
        // account's following count was 0.
        assertTrue(((List<TimeLineCardEntity>) await(stillEmpty)).isEmpty());
    }

    @Test
    public void theRecommendedFeedSignalsItsEndAfterTheLastPage() throws Exception {
        // Signs up and makes the new account's session current in one step, before the photo is
        // created.
        RegisterController.saveGlobalInfo(signUp("erin", "13800138005").user);
        StoryModel story = new StoryModel();
        story.setWidth(1080);
        story.setHeight(720);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        // Waits for the creation to finish so the post exists before the feed is paged.
        await(created);

        AtomicReference<Object[]> first = new AtomicReference<>();
        // Starts from cursor 0, and the page callback keeps the next cursor and the end flag; a
        // first page must not be the end.
        TimelineController.getTimelineCurrentRecomentCursor(activity, 0, true, page(first));
        assertFalse((boolean) await(first)[1]);
        AtomicReference<Object[]> next = new AtomicReference<>();
        // Passes the cursor returned by the first page back in, and this following page must
        // report isAllDone as true.
        TimelineController.getTimelineCurrentRecomentCursor(activity, (long) first.get()[0], true, page(next));
        assertTrue((boolean) await(next)[1]);
    }

    /** The next cursor and the end flag of a page. */
    private static IControllerCallback<List<TimeLineCardEntity>> page(AtomicReference<Object[]> ref) {
        // Only success is overridden here, so the array is set only when a page arrives.
        return new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> cards, String response, long cursor, boolean isAllDone) {
                // The cursor is boxed to a Long at index 0, which is why the second call casts it
                // back to long.
                ref.set(new Object[]{cursor, isAllDone});
            }
        };
    }
}
