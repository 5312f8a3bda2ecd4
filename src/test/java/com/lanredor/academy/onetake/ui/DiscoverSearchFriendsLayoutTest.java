/*
 * Drives the app under Robolectric as a user would. Each test signs two accounts up with
 * ApiStandIn, follows the launcher's chain of screens to HomeTabActivity, switches to the explore
 * tab, then opens screens by tapping or through IntentUtil. Android does not start the screens:
 * opened and open take the started intents off the shadow application and build each activity, and
 * idle moves the main looper so answers reach the views. assertShown holds each checked view to
 * four things: it is shown, has non-zero size, lies inside the window, and is not covered at its
 * centre by another tappable view.
 */
package com.lanredor.academy.onetake.ui;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.ShownViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.SharedPrefUtils;
import com.lanredor.academy.onetake.ui.activity.main.EmptySplashActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.search.DiscoverSearchActivity;
import com.lanredor.academy.onetake.ui.activity.user.MyFriendsActivity;
import com.lanredor.academy.onetake.ui.activity.user.NearbyBadgesActivity;
import com.lanredor.academy.onetake.ui.activity.user.UserBadgesActivity;
import com.lanredor.academy.onetake.ui.activity.video.DraftsActivity2;
import com.lanredor.academy.onetake.ui.activity.video.PublishActivity;
import com.lanredor.academy.onetake.ui.activity.video.SelectHeadPhotoActivity;
import com.lanredor.academy.onetake.ui.activity.video.TextInputActivity;
import com.lanredor.academy.onetake.ui.adapter.TimelineCardRecyclerAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Started as the launcher starts the app, signed in as bob (alice signed up by phone too): Discover's
 * search, Add Friends with its contacts and Weibo lists, and the screens whose title bars and
 * contents were a flat list of views show what a user reads and taps at real sizes, on screen and
 * under no other view that takes the tap.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSearchFriendsLayoutTest {

    /**
     * Set in launchSignedIn; every started intent is read from this application's shadow.
     */
    private Application app;
    /**
     * The HomeTabActivity reached from the launcher, already on the explore tab; the other screens
     * are started from it.
     */
    private Activity home;

    /**
     * Stops ApiStandIn once all tests of the class have run.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    /** Screens left undestroyed (a publish screen, the tags screen) keep this static flag set. */
    @Before
    @After
    public void resetTagsLoaded() {
        // A static flag outlives any screen, so it is reset on both sides of each test to keep one
        // test's value from reaching the next.
        PublishActivity.isLoadTagsFinish = false;
    }

    @Before
    public void launchSignedIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001");
        SignUpResponseBean bob = PublishFollowLikeCommentFlowTest.signUp("bob", "13800138002");
        RegisterController.saveGlobalInfo(bob.user);
        app = RuntimeEnvironment.getApplication();
        // Written before the launcher intent is opened, so the first screen already reads the flag
        // as true.
        SharedPrefUtils.putBoolean(EmptySplashActivity.SPECIAL_CHANNEL_CLICK_AGREE, true);
        // The launcher's intent opens the first screen, and each next one is the screen it
        // started, followed at most five times until HomeTabActivity. If home is not reached, home
        // stays on the last screen and the tab click below fails.
        home = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 0; i < 5 && !(home instanceof HomeTabActivity); i++) {
            home = open(shadowOf(app).getNextStartedActivity());
        }
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
    }

    @Test
    public void discoverSearchShowsItsFieldAndCancelWhichClosesIt() throws Exception {
        View searchBar = waitFor(home, v -> v.getId() == R.id.discover_search_click_view);
        // the loading row under the head, laid out as a tap on a content type shows it, is no blank
        // row as tall as the list
        find(home.getWindow().getDecorView(), v -> v.getId() == R.id.content_type_picture_ll && v.isShown()).performClick();
        RecyclerView list = (RecyclerView) find(home.getWindow().getDecorView(), v -> v.getId() == R.id.list_recyclerview && v.isShown());
        // Measuring and laying out the list at its own size makes it bind and place its rows now.
        // The row at adapter position 1, under the head, then has a real height to compare.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder loadingRow = list.findViewHolderForAdapterPosition(1);
        assertTrue(loadingRow instanceof TimelineCardRecyclerAdapter.HeadLineViewHolder);
        // Under a quarter of the list: a 1600-pixel list allows a loading row of at most 399
        // pixels.
        assertTrue(loadingRow.itemView.getHeight() < list.getHeight() / 4);
        searchBar.performClick();
        Activity search = opened(DiscoverSearchActivity.class);
        EditText field = search.findViewById(R.id.search_field_text_et);
        View cancel = search.findViewById(R.id.cancel_btn_amtv);
        assertShown(field);
        assertShown(cancel);
        assertShown(search.findViewById(R.id.discover_search_icon));

        // A prefix is enough for the search to return the other account, whose name row must have
        // height.
        field.setText("ali");
        View alice = waitFor(search, v -> v instanceof TextView && "alice".equals(((TextView) v).getText().toString()));
        assertTrue(alice.getHeight() > 0);
        View clear = search.findViewById(R.id.clear_text_iv);
        assertShown(clear);
        // The clear icon shows once the field has text, and a tap on it empties the field.
        clear.performClick();
        assertEquals("", field.getText().toString());

        // Cancel finishes the search screen itself.
        cancel.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void addFriendsShowsTheContactsAndWeiboRowsAndEachOpensItsList() throws Exception {
        // The contacts head cell on the explore tab opens WorthFollowActivity, the Add Friends
        // screen.
        waitFor(home, v -> v.getId() == R.id.head_cell_contact).performClick();
        Activity addFriends = opened(com.lanredor.academy.onetake.ui.activity.user.WorthFollowActivity.class);
        assertShown(addFriends.findViewById(R.id.back_iv));
        View contacts = waitFor(addFriends, v -> v.getId() == R.id.add_friends_address_book);
        View weibo = addFriends.findViewById(R.id.add_friends_wei_bo);
        assertShown(contacts);
        assertShown(weibo);
        assertShown(addFriends.findViewById(R.id.add_friends_address_book_tv));
        assertShown(addFriends.findViewById(R.id.add_friends_wei_bo_tv));

        // The contacts row lists the other account, which signed up by phone in the set-up.
        contacts.performClick();
        Activity phone = opened(MyFriendsActivity.class);
        assertShown(phone.findViewById(R.id.back_iv));
        assertShown(waitFor(phone, v -> v instanceof TextView && "alice".equals(((TextView) v).getText().toString())));

        // Weibo opens the same MyFriendsActivity class. opened drops intents of other classes and
        // takes the next match, and this screen is told apart by its Weibo title.
        weibo.performClick();
        Activity weiboFriends = opened(MyFriendsActivity.class);
        assertEquals(app.getString(R.string.SOCIAL_WEIBO), ((TextView) weiboFriends.findViewById(R.id.fragment_title_amtv)).getText().toString());
        assertShown(weiboFriends.findViewById(R.id.my_friend_lv));

        // The top-user cell sits on the Add Friends screen and is tapped after both lists were
        // opened from it.
        addFriends.findViewById(R.id.head_cell_top_user).performClick();
        Activity top = opened(com.lanredor.academy.onetake.ui.activity.user.UserRankActivity.class);
        assertShown(top.findViewById(R.id.back_iv));
        assertShown(top.findViewById(R.id.user_rank_fragment));
    }

    @Test
    public void titleBarScreensShowTheirBackButtonAndContent() throws Exception {
        // The nearby-badges screen is handed a one-item list holding this badge.
        BadgeBean badge = new BadgeBean();
        badge.id = 1;
        badge.name_en = "First";
        // A real JPEG on disk, for the screen that takes a head photo from a path.
        String picture = jpeg();
        // Each check starts a screen from home and names the ids of its back control and one
        // content view; the text input and weather screens use their save or done control as the
        // back id.
        check(h -> IntentUtil.toGiphyResultActivity(h, "cats", false), R.id.back_iv, R.id.results_rlv);
        check(IntentUtil::toInviteCodeActivity, R.id.back_iv, R.id.list_recyclerview);
        check(IntentUtil::toNewRecommendPhotosActivity, R.id.back_iv, R.id.top_back_title);
        check(h -> IntentUtil.toNewTagPhotosActivity(h, "sunset", "0", "日落", "sunset"), R.id.back_iv, R.id.top_back_title);
        check(h -> h.startActivity(new Intent(h, NearbyBadgesActivity.class).putParcelableArrayListExtra(
                NearbyBadgesActivity.DATA_BADGEBEANLIST, new ArrayList<>(Collections.singletonList(badge)))), R.id.back_iv, R.id.list_recyclerview);
        check(h -> h.startActivity(new Intent(h, DraftsActivity2.class)), R.id.back_iv, R.id.draft_title_anrt);
        check(h -> h.startActivity(new Intent(h, UserBadgesActivity.class).putExtra("activity_user_screen_name", "bob")),
                R.id.back_iv, R.id.list_recyclerview);
        check(h -> h.startActivity(new Intent(h, SelectHeadPhotoActivity.class).putExtra(SelectHeadPhotoActivity.SELECT_PICTURE_PATH, picture)),
                R.id.back_iv, R.id.next_anrtv);
        check(h -> IntentUtil.toCountrySectionListActivity(h, 110, "China", "86"), R.id.back_iv, R.id.search_country_et);
        check(h -> IntentUtil.toNewAlbumActivity(h), R.id.back_iv, R.id.new_album_title_anrtv);
        check(h -> h.startActivity(new Intent(h, TextInputActivity.class).putExtra("input_text_intent", "hello")
                .putExtra("is_enter_intent", false).putExtra("source_intent", "cover")), R.id.save_btn_tv, R.id.label_count_tv);
        check(h -> IntentUtil.toWeatherActivity(h, "http://127.0.0.1/weather"), R.id.tv_done, R.id.root);
        // The sign-up check expects the invite-code field with this static flag set. The flag is
        // cleared in finally so a failing check cannot leave it set for later tests.
        App.hasInviteCode = true;
        try {
            check(h -> IntentUtil.toPhoneSignUpActivity(h, "13800138009", "86", false, "", "from_phone_sign_up"),
                    R.id.back_iv, R.id.invite_code_et);
        } finally {
            App.hasInviteCode = false;
        }
    }

    @Test
    public void aWebPageTakesEachOfItsButtonsOwnTaps() throws Exception {
        IntentUtil.toYoutubeWebViewActivity(home, "http://127.0.0.1/youtube");
        Activity page = opened(com.lanredor.academy.onetake.ui.activity.video.YoutubeWebViewActivity.class);
        // Every toolbar control must be shown and uncovered at its centre before any is tapped.
        for (int id : new int[]{R.id.tv_done, R.id.wv_back, R.id.wv_forward, R.id.jump, R.id.wv_share}) {
            assertShown(page.findViewById(id));
        }
        // Jump hands the page to another app through an ACTION_VIEW intent; done finishes the
        // page.
        page.findViewById(R.id.jump).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        page.findViewById(R.id.tv_done).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void officialTagGroupsScrollIntoReachAndATapCountsTheTag() throws Exception {
        // Opened with an empty list of chosen tags.
        IntentUtil.toChangeOfficialTagActivity(home, 1, new ArrayList<OfficialTagBean>());
        Activity tags = opened(com.lanredor.academy.onetake.ui.activity.tag.ChangeOfficialTagActivity.class);
        TextView left = tags.findViewById(R.id.official_tag_function_text_num);
        assertShown(left);
        assertShown(tags.findViewById(R.id.official_tag_function_finish));
        View tag = waitFor(tags, v -> v.getId() == R.id.flow_net);
        assertShown(tag);
        ViewGroup scroll = tags.findViewById(R.id.scroll_flow);
        // The scroll view and its single content child both have height, so the groups lie inside
        // something that can scroll them into reach.
        assertTrue(scroll.getChildAt(0).getHeight() > 0 && scroll.getHeight() > 0);
        String before = left.getText().toString();
        tag.performClick();
        // The counter's text must change when a tag is tapped; the message shows both texts if it
        // does not.
        assertTrue(before + " -> " + left.getText(), !before.equals(left.getText().toString()));
    }

    @Test
    public void anAlbumHeadOffersTakingPartWhichOpensTheCamera() throws Exception {
        AtomicReference<Object> created = new AtomicReference<>();
        // The album is first created through UserController, and the callback stores either the
        // album or the error in created.
        UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams("Trip", new ArrayList<>()),
                new IControllerCallback<AlbumInfoBean>() {
                    @Override
                    public void success(AlbumInfoBean album, String response, long cursor, boolean isAllDone) {
                        created.set(album);
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        created.set(errorBean);
                    }
                });
        // Polls for up to 100 rounds of 100 ms of looper time. If created is still null or holds
        // an error, the cast or the id read below fails the test.
        for (int i = 0; i < 100 && created.get() == null; i++) {
            idle(100);
        }
        IntentUtil.toAlbumDetailActivity(home, ((AlbumInfoBean) created.get()).id, false);
        Activity album = opened(com.lanredor.academy.onetake.ui.activity.album.AlbumDetailActivity.class);
        View takePart = waitFor(album, v -> v.getId() == R.id.header_album_take_part_ll);
        assertShown(takePart);
        assertShown(album.findViewById(R.id.header_album_take_part_iv));
        assertShown(album.findViewById(R.id.header_album_take_part_anrtv));
        takePart.performClick();
        // Only the end of the class name is compared, so the camera screen's package does not
        // matter.
        assertTrue(shadowOf(album).getNextStartedActivity().getComponent().getClassName().endsWith("VideoActivity2"));
    }

    /** Opens a screen as its caller starts it from Home: its back button and its content show. */
    private void check(Consumer<Activity> caller, int back, int content) throws Exception {
        // The caller may start more than one screen; the loop drains them all and keeps the last.
        // If none was started, started stays null and open fails.
        caller.accept(home);
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started = next;
        }
        Activity screen = open(started);
        // Half a second of looper time lets the screen's loads settle before its views are judged.
        idle(500);
        assertShown(screen.findViewById(back));
        assertShown(screen.findViewById(content));
        // Each screen is finished after its checks; the next check opens a fresh one from home.
        screen.finish();
    }

    /**
     * Shown, of real size, wholly inside the window, and the topmost view that takes a tap at its
     * centre is itself, one of its own views or one that holds it.
     */
    private static void assertShown(View view) {
        assertNotNull(view);
        // The id's entry name labels every failure message, so each checked view needs a resource
        // id.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at = new int[2];
        // In window coordinates, a 200x80 view at 40,100 must end within the root's width and
        // height, at 240 and 180.
        view.getLocationInWindow(at);
        assertTrue(name + " at " + at[0] + "," + at[1] + " outside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        // The probe is the view's centre, 140,140 in that example. related accepts the hit only if
        // walking up from it reaches the view.
        View top = tapTarget(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, view);
        assertTrue(name + " covered by " + top, top != null && related(top, view));
    }

    /** The first view, from the top, at (x, y) that is the target or takes taps. */
    private static View tapTarget(View view, int x, int y, View target) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that is not visible, or does not contain the point, returns null and so shadows
        // nothing; the right and bottom edges count as outside.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // The target is returned as soon as it is reached, before its own children are searched.
        if (view == target) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from the last, which draws on top, to the first; the first hit
            // wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = tapTarget(((ViewGroup) view).getChildAt(i), x, y, target);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // With no hit among the children, a clickable view takes the tap itself; a non-clickable
        // one returns null and lets it pass.
        return view.isClickable() ? view : null;
    }

    /** Whether inner is outer or lies inside it. */
    private static boolean related(View inner, View outer) {
        // Walks the parent chain upward; the window's top view has a parent that is no View, which
        // ends the walk.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** Opens the next started screen of this class, as Android would. */
    private Activity opened(Class<? extends Activity> type) throws Exception {
        // Intents of other classes found before the match are dropped. If none matches, the test
        // fails with the class named.
        idle(300);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                Activity activity = open(next);
                idle(500);
                return activity;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component. setup runs the screen through create, start and
        // resume, and the idle runs what those steps posted.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle(long ms) throws InterruptedException {
        // Moves the looper clock by ms and runs what comes due. It then sleeps 20 ms of real time
        // so work on other threads can post back, and runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture on the device, as the gallery gives it. */
    private static String jpeg() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 720x960 bitmap is compressed to JPEG at quality 90 in a temporary file, and its
            // path is returned.
            Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
