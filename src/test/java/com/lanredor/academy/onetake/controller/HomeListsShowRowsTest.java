/*
 * Sets up two users on ApiStandIn, opens the app as the launcher would, and walks its home tabs
 * and lists as a user taps them. Setup has alice post a photo and makes the two follow each other
 * by switching the acting user with saveGlobalInfo, leaves bob signed in, and follows the launch
 * chain of activities until Home appears. Tests find views with waitFor and find, tap them, and
 * build each started activity with open, which sets it up and idles the main looper. scrolledTo
 * steps the shown RecyclerView position by position when a row lies off screen.
 */
package com.lanredor.academy.onetake.controller;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.ShownViews.waitFor;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.scan.PictureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Started as the launcher starts the app, signed in as bob, who follows alice (she posted a photo
 * and follows him back): the home tabs, Discover's cards and the chat search show their rows, tapped
 * as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsShowRowsTest {

    private Application app;
    private Activity home;

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void launchSignedInAsAFollower() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        // signUp leaves the new user signed in, so the photo posted next is alice's.
        SignUpResponseBean alice = signUp("alice", "13800138001");
        post("first light", 1);
        SignUpResponseBean bob = signUp("bob", "13800138002");
        // alice is made the acting user again so the first follow is hers, of bob; bob is then
        // restored and follows her, leaving him as the user the app opens with.
        RegisterController.saveGlobalInfo(alice.user);
        AtomicReference<Object> followsBack = new AtomicReference<>();
        UserController.followUser("bob", null, 0, null, into(followsBack));
        await(followsBack);
        RegisterController.saveGlobalInfo(bob.user);
        AtomicReference<Object> follows = new AtomicReference<>();
        UserController.followUser("alice", null, 0, null, into(follows));
        await(follows);

        app = RuntimeEnvironment.getApplication();
        // The consent flag is stored under the splash screen's key before the launch intent is
        // started.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Up to five further started activities are built in turn until one is Home; if none is,
        // the last one built stays in home.
        for (int i = 0; i < 5 && !(home instanceof HomeTabActivity); i++) {
            home = open(shadowOf(app).getNextStartedActivity());
        }
        // Home asks for the Following page from a thread of its own; a test that posts before that
        // page came back would see its clip listed before the clip's file is uploaded.
        waitFor(home, v -> v.getId() == R.id.like_button_layout_rl);
    }

    @Test
    public void homeTabsShowTheFollowedUsersCardDiscoverRowsAndANotification() throws Exception {
        View like = waitFor(home, v -> v.getId() == R.id.like_button_layout_rl);
        // The like bar's grandparent is taken as the whole card, which must name alice and hold
        // the comment view.
        View card = (View) like.getParent().getParent();
        assertNotNull(find(card, v -> v.getId() == R.id.user_name && "alice".equals(text(v))));
        assertNotNull(find(card, v -> v.getId() == R.id.comment_slv_3));
        assertTrue(like.getHeight() > 0 && find(like, v -> v.getId() == R.id.icon_like_iv) != null);

        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        // Discover's head cell for contacts must be laid out once the explore tab is shown.
        View addFriends = waitFor(home, v -> v.getId() == R.id.head_cell_contact);
        assertTrue(addFriends.getHeight() > 0);

        home.findViewById(R.id.tab_notification_layout_rl).performClick();
        View row = waitFor(home, v -> v.getId() == R.id.notification_layout_rl);
        // The notification row must start a user screen; only the started intent's class name is
        // checked, and no activity is built from it.
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("UserActivity"));
    }

    @Test
    public void chatSearchFromTheInboxListsTheUser() throws Exception {
        waitFor(home, v -> v.getId() == R.id.timeline_chat_count_parent).performClick();
        Activity inbox = open(shadowOf(app).getNextStartedActivity());
        inbox.findViewById(R.id.add_iv).performClick();
        Activity search = open(shadowOf(app).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_field_text_et)).setText("ali");
        View row = waitFor(search, v -> v.getId() == R.id.header_screen_name_amtv && "alice".equals(text(v)));
        // The row's parent must have been laid out with a height, not only bound.
        assertTrue(((View) row.getParent()).getHeight() > 0);
    }

    @Test
    public void discoverShowsAnEditorCollectionAndPostsAndItsCollectionArticleTagAndPostOpen() throws Exception {
        // bob's clip under #sunrise, then a photo: the article's cover is still the clip.
        post("harbour #sunrise", 0);
        post("noon", 1);
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        // The editor collection strip and its first image must both be laid out.
        View strip = waitFor(home, v -> v.getId() == R.id.discover_editor_collection);
        assertTrue(strip.getHeight() > 0 && find(strip, v -> v.getId() == R.id.roll_url_iv).getHeight() > 0);
        assertTrue(scrolledTo(v -> v.getId() == R.id.single_photo_card).getHeight() > 0);

        // Each tap opens a new screen, and the wait runs on that screen: the collection's see-all
        // must show bob's posts, the article must show laid-out text, and the tag page must show
        // gallery images.
        waitFor(tap(scrolledTo(v -> v.getId() == R.id.tv_see_all)), v -> v.getId() == R.id.user_name && "bob".equals(text(v)));
        waitFor(tap(scrolledTo(v -> v.getId() == R.id.click_view)), v -> v.getId() == R.id.article_text && v.getHeight() > 0);
        waitFor(tap(scrolledTo(v -> v.getId() == R.id.tag_title_label_andbtv)), v -> v.getId() == R.id.gallery_child_image);
        View photo = find(scrolledTo(v -> v.getId() == R.id.single_photo_card), v -> v.getId() == R.id.preview_sdv);
        long now = SystemClock.uptimeMillis();
        // The touch lands at (10,10) inside the preview, not at its centre; the main looper is
        // then advanced 500 ms on its clock, so work posted with a delay up to then runs before
        // the started intent is read.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity picture = open(shadowOf(app).getNextStartedActivity());
        assertTrue(picture instanceof PictureActivity);
    }

    /** Posts as the user signed in: a photo (vType 1) or a clip (0), with its preview and clip uploaded. */
    @SuppressWarnings("unchecked")
    private static void post(String text, int vType) throws Exception {
        StoryModel story = new StoryModel();
        story.setComment(text);
        story.setWidth(1080);
        story.setHeight(720);
        // vType 1 uploads only a preview; any other value uploads a preview and then a clip with
        // the same bytes, each reported with postStoryDone and awaited before the next.
        story.setvType(vType);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        ResponsePhotoBean photo = ((List<ResponsePhotoBean>) await(created)).get(0);
        for (String type : vType == 1 ? new String[]{"preview"} : new String[]{"preview", "video"}) {
            // The clip goes up with the video token and the preview with the preview token; the
            // key the upload returns is the one reported.
            String key = PublishFollowLikeCommentFlowTest.upload(photo.upload_url, type.equals("video") ? photo.video_token
                    : photo.preview_token, new byte[]{'G', 'I', 'F', '8', '9', 'a', 6, 0, 4, 0, 0, 0, 0, ';'});
            AtomicReference<Object> done = new AtomicReference<>();
            PhotoController.postStoryDone(story.getUuid(), type, key, into(done));
            await(done);
        }
    }

    /** Taps the view and opens the activity it starts. */
    private Activity tap(View view) throws Exception {
        view.performClick();
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Scrolls the shown list row by row until a shown view matches. */
    private View scrolledTo(Predicate<View> match) throws Exception {
        // The first shown view with the list's id is used, and hidden views with the same id are
        // skipped.
        RecyclerView list = (RecyclerView) find(home.getWindow().getDecorView(), v -> v.getId() == R.id.list_recyclerview && v.isShown());
        // One position at a time, each followed by 200 ms of looper time so the list lays out and
        // binds its rows; the search fails once every position has been tried without a match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View found = find(list, v -> v.isShown() && match.test(v));
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no such row in the list");
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so only explicit intents work;
        // a null intent, when nothing was started, throws here.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
