/*
 * Drives the real screens under Robolectric with native graphics: the home screen is launched as
 * the launcher launches it, and touches, clicks and intents reach the views as a user's would.
 * Time moves by hand: run advances the clock a millisecond at a time and runs main-looper tasks as
 * they fall due, while until and started repeat that with short real sleeps so the ApiStandIn
 * server's replies can arrive. Sign-ups, posts and follows go through helpers of the other test
 * classes, and the acting user is switched with RegisterController.saveGlobalInfo between steps.
 */
package com.lanredor.academy.onetake.controller;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.controller.CommentsChatInboxLayoutTest.launchHome;
import static com.lanredor.academy.onetake.controller.CommentsChatInboxLayoutTest.onScreen;
import static com.lanredor.academy.onetake.controller.CommentsChatInboxLayoutTest.post;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.PublishActivity;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Started as the launcher starts the app: a pull on the Following tab brings in a post made since,
 * and two pictures published one after the other both reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshAndSecondPostTest {

    /**
     * The one application every screen here is started from; started() reads its started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
    }

    @Test
    public void aPullOnTheFollowingTabRefreshesIt() throws Exception {
        // The author posts once before the follower exists, so the follower's first load of the
        // Following tab contains that post.
        SignUpResponseBean alice = signUp("alice", "13800138001");
        post("first light");
        SignUpResponseBean bob = signUp("bob", "13800138002");
        AtomicReference<Object> follows = new AtomicReference<>();
        UserController.followUser("alice", null, 0, null, into(follows));
        await(follows);
        // Launched only after the follow, so the Following tab loads the first post.
        Activity home = launchHome().get();
        // A like button area shows only once a card is drawn, so the list has loaded before the
        // second post is made.
        until(home, v -> v.getId() == R.id.like_button_layout_rl);
        // The second post is made as the author behind the list's back, then the follower acts
        // again.
        RegisterController.saveGlobalInfo(alice.user);
        post("second light");
        RegisterController.saveGlobalInfo(bob.user);
        // Before any pull the new post must not be on screen, so only the pull can bring it in.
        assertTrue(find(home.getWindow().getDecorView(), v -> v.isShown() && "second light".equals(caption(v))) == null);

        View frame = find(home.getWindow().getDecorView(), v -> v.getId() == R.id.pull_refresh_pcfl && v.isShown());
        View header = find(frame, v -> v.getId() == R.id.refressh_layout_rl);
        // The refresh header is laid out with some height while its container takes under a third
        // of the frame, so a pull of three quarters goes well past it.
        assertTrue(header.getHeight() > 0 && ((View) header.getParent()).getHeight() < frame.getHeight() / 3);
        // a finger pulls the list down three quarters of its height and lets go
        long now = SystemClock.uptimeMillis();
        // The finger lands at the frame's horizontal middle, one eighth of the way down.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 8f;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each 7.5% of the frame's height further down; for a
            // 1000-pixel frame the finger goes from 125 to 875.
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + i * frame.getHeight() * 0.075f, 0));
            // Running 16 ms of looper time after each move lets the frame react to it as it would
            // between frames.
            run(16);
        }
        // The finger lifts at the last move's point, 200 ms after it went down.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y + frame.getHeight() * 0.75f, 0));
        // The refresh must bring in a card captioned "second light" and show it on screen.
        assertTrue(onScreen(until(home, v -> "second light".equals(caption(v)))));
    }

    @Test
    public void twoPicturesPublishedOneAfterTheOtherBothReachTheServer() throws Exception {
        // With the Choreographer paused and a 16 ms frame delay, frames fire only as run() moves
        // the clock, about sixty a second as on a device.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        signUp("alice", "13800138001");
        ActivityController<? extends Activity> home = launchHome();
        publish(home, "morning");
        // The share header that appears after the first publish is kept, so the second publish is
        // checked against the same view.
        View share = until(home.get(), v -> "timeline_header_view_type_share".equals(v.getTag()));
        publish(home, "evening");
        AtomicReference<List<PictureEntity>> posts = new AtomicReference<>();
        // The server is asked for the posts only when the share header itself is visited, and the
        // match holds once it reports two.
        until(home.get(), v -> {
            if (v == share) posts.set(photos());
            return v == share && posts.get() != null && posts.get().size() == 2;
        });
        assertTrue(onScreen(share) && onScreen(share.findViewById(R.id.header_share_wechat)));
        // Posts come back newest first, so the later caption leads.
        assertEquals("evening", posts.get().get(0).getTimelineBean().text);
    }

    /** Shares a picture to the app, saves it in the editor and publishes it with this caption. */
    private void publish(ActivityController<? extends Activity> home, String caption) throws Exception {
        // A 720x960 bitmap in one colour is written as a JPEG at quality 90; naming it after the
        // caption keeps two publishes from sharing a file.
        File picture = new File(app.getCacheDir(), caption + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // newIntent delivers the share intent to the running home activity, carrying the picture's
        // path, which leads to the filter screen being started.
        home.newIntent(new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        Activity filter = started(FilterActivity.class);
        // Saving in the filter screen starts the publish screen, where the caption is typed and
        // publish is tapped.
        filter.findViewById(R.id.filter_save).performClick();
        Activity publish = started(PublishActivity.class);
        ((TextView) publish.findViewById(R.id.video_label_anret)).setText(caption);
        publish.findViewById(R.id.publish_btn_anbtv).performClick();
        // Gives the publish 200 ms of looper time to get under way before the caller goes on.
        run(200);
    }

    /** The screen of this class the app started last, opened as Android opens it. */
    private Activity started(Class<? extends Activity> type) throws Exception {
        // Up to 400 rounds of 16 ms looper time, about 6.4 s of app time; each round takes one
        // started intent, so an intent for another screen is dropped.
        for (int i = 0; i < 400; i++) {
            run(16);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return CommentsChatInboxLayoutTest.controller(next).get();
            }
            // Sleeps only when nothing was started, giving other threads time to answer.
            if (next == null) Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * Runs the main looper for this long as a device does, its clock moving on a millisecond at a
     * time (the pull-to-refresh scroller posts itself again until its time is up).
     */
    private static void run(long ms) {
        // For each millisecond the clock moves first, then at most 20 tasks that are due run; a
        // zero next-task time means nothing is queued. The cap stops a task that reposts itself
        // for the same moment from spinning forever.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            for (int n = 0; n < 20 && !looper.getNextScheduledTaskTime().isZero()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); n++) {
                looper.runOneTask();
            }
        }
    }

    /** Lets the stand-in answer and the main looper run until a shown view matches. */
    private static View until(Activity activity, Predicate<View> match) throws Exception {
        // Up to 150 rounds of 200 ms looper time and 50 ms real sleep, about 30 s of app time,
        // before failing.
        for (int i = 0; i < 150; i++) {
            run(200);
            View found = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("no such view shown on " + activity);
    }

    /** The signed-in user's posts on the server, newest first. */
    @SuppressWarnings("unchecked")
    private static List<PictureEntity> photos() {
        AtomicReference<Object> photos = new AtomicReference<>();
        // The callback only stores the list; await then blocks until it is there.
        UserController.getUserPhotos("alice", 0, false, 0, new IControllerCallback<List<PictureEntity>>() {
            @Override
            public void success(List<PictureEntity> list, String type, long cursor, boolean isEnd) {
                photos.set(list);
            }
        });
        try {
            return (List<PictureEntity>) await(photos);
        } catch (InterruptedException e) {
            // Turns an interrupted wait into a test failure, since the predicates calling this
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The caption of the post a Following card shows, or null for any other view. */
    private static String caption(View view) {
        // Only views placed directly in a RecyclerView can be cards.
        if (!(view.getParent() instanceof RecyclerView)) return null;
        RecyclerView list = (RecyclerView) view.getParent();
        // getChildAdapterPosition is negative for a view with no bound position, which is then
        // treated as no card.
        int at = list.getChildAdapterPosition(view);
        if (!(list.getAdapter() instanceof TimelineCardRecyclerAdapter) || at < 0) return null;
        // The adapter's card list is indexed by the same position the view is bound to.
        TimeLineCardEntity card = ((TimelineCardRecyclerAdapter) list.getAdapter()).getCards().get(at);
        return card.getTimelineBean() == null ? null : card.getTimelineBean().text;
    }
}
