/*
 * Checks CommentActivity's list after a comment is submitted. Each test signs a user up, saves
 * that user with RegisterController.saveGlobalInfo, creates a photo through PhotoController, and
 * fetches it back as a TimelineBean before opening the comment screen from it. Controller replies
 * arrive through IControllerCallback into AtomicReferences, and the local await runs the main
 * looper until a reply is set. In one test the reply comes back and the comment is deleted with
 * the ids the list holds; the other stops ApiStandIn first and expects the unsent comment to leave
 * the list.
 */
package com.lanredor.academy.onetake.ui.activity.interaction;

import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.timeline.CommentResponseBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** A comment just sent takes the server's ids in CommentActivity's list, so it can be deleted at once. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Runs once after both tests; the second test also stops ApiStandIn itself partway through.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each check and sleeping 20 ms
     * between checks, so posted callbacks and UI updates can run. It returns the first non-null
     * value and throws AssertionError on timeout. The supplier is called again for the return, so
     * it must give the same answer twice.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (value.get() != null) return value.get();
        }
        throw new AssertionError("timed out");
    }

    /**
     * Only success is overridden, and it stores the result; the response string, cursor and
     * isAllDone are ignored.
     */
    private static <T> IControllerCallback<T> into(AtomicReference<T> ref) {
        return new IControllerCallback<T>() {
            @Override
            public void success(T t, String response, long cursor, boolean isAllDone) {
                ref.set(t);
            }
        };
    }

    @Test
    public void aSentCommentTakesTheServersIdsAndCanBeDeleted() throws Exception {
        SharedTestState.startApiStandIn();
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        StoryModel story = new StoryModel();
        // A 1080 by 720 story model is all createPhoto gets here.
        story.setWidth(1080);
        story.setHeight(720);
        AtomicReference<List<ResponsePhotoBean>> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        // The new photo's id comes from the first entry of the reply. The photo is then fetched
        // again so the comment screen gets a full TimelineBean.
        int photoId = await(created::get).get(0).photo.id;
        AtomicReference<TimelineBean> photo = new AtomicReference<>();
        PhotoController.getPhoto(photoId, into(photo));
        TimelineBean bean = await(photo::get);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toCommentActivity(host, bean);
        Intent next = shadowOf(host).getNextStartedActivity();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ((TextView) comments.findViewById(R.id.fragment_comment_edit_et)).setText("lovely");
        // The tap submits the text "lovely" typed just above.
        comments.findViewById(R.id.fragment_comment_submit_ambtn).performClick();

        ListView list = (ListView) comments.findViewById(R.id.fragment_comment_pageheaderlistview);
        // Entries whose comment id is not above 0 are skipped, so the wait ends only when a list
        // entry carries a positive id, and that entry is the one checked.
        CommentCardEntity sent = await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof CommentCardEntity && ((CommentCardEntity) item).getCommentId() > 0) return (CommentCardEntity) item;
            }
            return null;
        });
        assertEquals(photoId, sent.getPhotoId());
        assertEquals("lovely", sent.getContent().toString());

        AtomicReference<CommentResponseBean> deleted = new AtomicReference<>();
        // The delete uses the photo id and comment id straight from the list entry; a true status
        // shows ApiStandIn accepts those ids.
        PhotoController.deleteComment(sent.getPhotoId(), sent.getCommentId(), into(deleted));
        assertTrue(await(deleted::get).status);
    }

    private static boolean showing(ListView list, String text) {
        // Scans every adapter item, not only the rows on screen, and matches the content text
        // exactly.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommentCardEntity && text.equals(((CommentCardEntity) item).getContent().toString())) return true;
        }
        return false;
    }

    @Test
    public void aCommentThatCannotBeSentLeavesTheList() throws Exception {
        // This test resets SharedTestState before starting, unlike the first one.
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        RegisterController.saveGlobalInfo(signUp("bob", "13800138002").user);
        StoryModel story = new StoryModel();
        story.setWidth(1080);
        story.setHeight(720);
        AtomicReference<List<ResponsePhotoBean>> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        AtomicReference<TimelineBean> photo = new AtomicReference<>();
        PhotoController.getPhoto(await(created::get).get(0).photo.id, into(photo));
        TimelineBean bean = await(photo::get);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toCommentActivity(host, bean);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the connection drops before the comment goes out
        ApiStandIn.stop();
        ((TextView) comments.findViewById(R.id.fragment_comment_edit_et)).setText("lovely");
        // With ApiStandIn already stopped, this submit cannot reach it.
        comments.findViewById(R.id.fragment_comment_submit_ambtn).performClick();

        ListView list = (ListView) comments.findViewById(R.id.fragment_comment_pageheaderlistview);
        // The comment must appear in the list right after the tap, before any reply.
        assertTrue(showing(list, "lovely"));
        // The check is inverted into a non-null value, so await returns once "lovely" is gone from
        // the list and times out if it stays.
        await(() -> showing(list, "lovely") ? null : true);
    }
}
