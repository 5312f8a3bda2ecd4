/*
 * Checks the filter store, publish, place, GIF library and cover screens after signing one account
 * up with ApiStandIn and building HomeTabActivity directly. next takes a started intent off the
 * shadow application, open builds its activity, and waitFor runs the looper until a shown view
 * matches. touch taps through the window, and topAt and hit find the view on top at a view's
 * centre. contrast rates text against its background as a luminance ratio, and 4.5 or more is
 * required.
 */
package com.lanredor.academy.onetake.ui;

import static com.lanredor.academy.onetake.ShownViews.find;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.store.FilterGroupDetailActivity;
import com.lanredor.academy.onetake.ui.activity.store.FilterStoreListActivity;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.PublishActivity;
import com.lanredor.academy.onetake.ui.activity.video.TextInputActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoCoverActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

/**
 * Started signed in at the home screen, the filter store, its groups, the publish bar, a place's
 * head, the GIF library and the cover picker show their texts and controls at real sizes, each
 * control taking the taps at its own place.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorStoreRowsLayoutTest {

    private Application app;
    private Activity home;

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startSignedIn() throws Exception {
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
        // Signing up returns the new user, saved as the signed-in one before home is built.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
        app = RuntimeEnvironment.getApplication();
        // Home is built straight from its class, without the launcher's screens.
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        idle(200);
    }

    @Test
    public void filterStoreRowsShowTheirNamesAndEachBackLeavesPastTheWallet() throws Exception {
        home.findViewById(R.id.tab_explore_layout_rl).performClick();
        // The push_ra view on the explore tab opens FilterStoreListActivity.
        Activity store = tap(waitFor(home, v -> v.getId() == R.id.push_ra));
        assertTrue(store instanceof FilterStoreListActivity);
        // A row named Mist must appear, with a name label over 100 pixels wide and a
        // filter_store_diamond_parent narrower than 360 pixels.
        TextView name = (TextView) waitFor(store, v -> v.getId() == R.id.adapter_store_filter_name_tv && "Mist".equals(text(v)));
        assertTrue(name.getWidth() > 100 && name.getHeight() > 0);
        assertTrue(waitFor(store, v -> v.getId() == R.id.filter_store_diamond_parent).getWidth() < 360);

        // The tap goes to the whole RecyclerView item holding the name.
        Activity group = tap(rowOf(name));
        assertTrue(group instanceof FilterGroupDetailActivity);
        waitFor(group, v -> v.getId() == R.id.titile_assets_rl);
        // The back icons are pressed with real touch events, so a view drawn over them would take
        // the tap and the screen would not finish.
        touch(group.findViewById(R.id.single_filters_back_iv));
        assertTrue(group.isFinishing());
        touch(store.findViewById(R.id.filter_store_back_iv));
        assertTrue(store.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishBarLabelReadsOnItsGoldAndThePicturesPreviewShows() throws Exception {
        // Native graphics mode gives the bitmap real pixels, so the JPEG written here holds an
        // actual coloured picture.
        File picture = new File(app.getCacheDir(), "shared.jpg");
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A second HomeTabActivity gets the picture path through onNewIntent with this action, and
        // FilterActivity is expected to start from it.
        Robolectric.buildActivity(HomeTabActivity.class).setup().newIntent(
                new Intent("com.lanredor.academy.onetake.to.picture").putExtra("intent_key_file_path", picture.getPath()));
        Activity filter = open(next(FilterActivity.class));
        // Saving the filter leads on to PublishActivity.
        filter.findViewById(R.id.filter_save).performClick();
        idle(200);
        Activity publish = open(next(PublishActivity.class));

        // The bar is looked for only once enabled. Its text must contrast with its own
        // ColorDrawable background by at least 4.5.
        TextView bar = waitFor(publish, v -> v.getId() == R.id.publish_btn_anbtv && v.isEnabled());
        assertEquals(app.getString(R.string.BUTTON_PUBLISH), text(bar));
        assertTrue(bar.getHeight() > 0 && bar.getGlobalVisibleRect(new Rect()));
        int gold = ((ColorDrawable) bar.getBackground()).getColor();
        assertTrue(contrast(bar.getCurrentTextColor(), gold) >= 4.5);

        ImageView preview = publish.findViewById(R.id.preview_sdv);
        waitFor(publish, v -> v == preview && preview.getDrawable() != null);
        assertTrue(preview.getWidth() > 0 && preview.getHeight() > 0);
        // The scroll view goes back to the top so the preview lies in the window before the hit
        // test.
        publish.findViewById(R.id.nestedscrollview_nsv).scrollTo(0, 0);
        idle(100);
        // With every kind of view accepted, the topmost shown view at the preview's centre must be
        // the preview, so nothing is drawn over it.
        assertSame(preview, topAt(publish, preview, v -> true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlacesHeadShowsItsTimeAndWeatherAndItsMapTakesTheTap() throws Exception {
        // Opens a place's photos for given names and coordinates; next(null) takes whatever screen
        // was started.
        IntentUtil.toLocationPhotosActivity(home, "FromCityChoose", "Beijing", 39.95, 116.3, "110100", "110000");
        Activity place = open(next(null));
        View map = waitFor(place, v -> v.getId() == R.id.location_photo_gd_mapview && v.getHeight() > 0);
        TextView time = (TextView) waitFor(place, v -> v.getId() == R.id.location_time_anrt && text(v).length() > 0);
        TextView weather = (TextView) waitFor(place, v -> v.getId() == R.id.location_weather_anrt && text(v).length() > 0);
        for (TextView label : new TextView[]{time, weather}) {
            assertTrue(label.getWidth() > 100 && label.getHeight() > 0 && label.getGlobalVisibleRect(new Rect()));
        }
        // "Local time …, showers 20ºC" on one row, the time indented as the names above it
        int[] at = new int[2], weatherAt = new int[2], namesAt = new int[2];
        time.getLocationInWindow(at);
        weather.getLocationInWindow(weatherAt);
        place.findViewById(R.id.location_names_anrt).getLocationInWindow(namesAt);
        assertTrue(text(weather).startsWith(", "));
        // An equal top in the window puts both labels on one row, and the weather starting at or
        // past the time's right edge keeps them apart.
        assertEquals(at[1], weatherAt[1]);
        assertTrue(weatherAt[0] >= at[0] + time.getWidth());
        // The time starts at the same x as the names label above it.
        assertEquals(namesAt[0], at[0]);
        // a tap on the map lands on the clear view over it, which opens the map app
        assertSame(place.findViewById(R.id.location_photo_top_view), topAt(place, map));
    }

    @Test
    public void theGifLibrarysLabelsAndHotWordsReadOnItsDarkPageAndAFavouritesHeartUnkeepsIt() throws Exception {
        IntentUtil.toGiphyLibraryActivity(home);
        Activity library = open(next(null));
        TextView label = (TextView) waitFor(library, v -> v.getId() == R.id.item_giphy_text_anrtv && "Cats".equals(text(v)));
        // The label's text is compared with its own tile's ColorDrawable background.
        assertTrue(label.getHeight() > 0 && contrast(label.getCurrentTextColor(), ((ColorDrawable) label.getBackground()).getColor()) >= 4.5);

        // "Party" kept from its tile's screen shows as a favourite's tile, which opens it kept
        touch(rowOf(waitFor(library, v -> v.getId() == R.id.item_giphy_text_anrtv && "Party".equals(text(v)))));
        // The tile's screen starts with the plain heart, meaning not kept, and touching it keeps
        // the GIF.
        ImageView heart = open(next(null)).findViewById(R.id.fav_btn_iv);
        assertEquals(R.drawable.icon_25_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        touch(heart);
        // A favourite's tile is told apart by its icon view, found through the Party label in the
        // same parent.
        Predicate<View> kept = v -> v.getId() == R.id.item_giphy_icon_iv && "Party".equals(text(((View) v.getParent()).findViewById(R.id.item_giphy_text_anrtv)));
        touch(rowOf(waitFor(library, kept)));
        Activity fav = open(next(null));
        ImageView favHeart = fav.findViewById(R.id.fav_btn_iv);
        assertEquals(R.drawable.icon_25_like_liked, shadowOf(favHeart.getDrawable()).getCreatedFromResId());
        touch(favHeart);
        // Waits until the heart turns back to the plain drawable, the unkept state.
        waitFor(fav, v -> v == favHeart && shadowOf(favHeart.getDrawable()).getCreatedFromResId() == R.drawable.icon_25_like);
        // the stand-in keeps the favourites: the library opened again lists none
        IntentUtil.toGiphyLibraryActivity(home);
        Activity again = open(next(null));
        waitFor(again, v -> v.getId() == R.id.item_giphy_text_anrtv && "Party".equals(text(v)));
        // The reopened library still shows the Party label tile, but no shown favourite tile for
        // it.
        assertNull(find(again.getWindow().getDecorView(), v -> v.isShown() && kept.test(v)));

        // Hot words are checked on the first library screen, left open throughout.
        library.findViewById(R.id.search_icon_iv).performClick();
        TextView hot = (TextView) waitFor(library, v -> v.getId() == R.id.giphy_hot_text && text(v).length() > 0);
        assertTrue(hot.getWidth() > 0 && hot.getHeight() > 0);
        // The hot words are checked against this page colour, given as a literal rather than read
        // from a view.
        assertTrue(contrast(hot.getCurrentTextColor(), 0xFF242322) >= 4.5);
        assertSame(hot, topAt(library, hot));
    }

    @Test
    public void coverPickersDoneAndAddTextTakeTheirTapsAndTheTextPanelShowsOnlyWhileEditing() throws Exception {
        // A 1080x1920 cover of duration 9000 with a single video clip of the same duration.
        VideoCoverInfo cover = new VideoCoverInfo();
        cover.videoWidth = 1080;
        cover.videoHeight = 1920;
        cover.videoDuration = 9000;
        IntentUtil.toCoverActivity(home, cover, new ArrayList<>(Collections.singletonList(
                new LongVideosModel(LongVideosModel.MEDIA_TYPE_VIDEO, "clip.mp4", 9000))), null);
        Activity picker = open(next(VideoCoverActivity.class));
        View done = picker.findViewById(R.id.finish_rl);
        View strip = picker.findViewById(R.id.cover_recyclerview);
        // Before any text is added, done must take the tap at its centre, the frame strip must be
        // visible, and the text panel must not show.
        assertSame(done, topAt(picker, done));
        assertTrue(strip.getHeight() > 0 && strip.getGlobalVisibleRect(new Rect()));
        assertNull(find(picker.getWindow().getDecorView(), v -> v.getId() == R.id.filter_addition_root_fl && v.isShown()));

        // Adding text opens TextInputActivity. Saving a text there brings the panel up on the
        // picker with its size control and title laid out.
        touch(picker.findViewById(R.id.cover_ll_add_text));
        Activity typing = open(next(TextInputActivity.class));
        ((TextView) typing.findViewById(R.id.input_text_gswet)).setText("Morning");
        typing.findViewById(R.id.save_btn_tv).performClick();
        View size = waitFor(picker, v -> v.getId() == R.id.filter_addition_size && v.getWidth() > 0);
        View title = picker.findViewById(R.id.add_text_controller_title);
        assertTrue(size.getHeight() > 0 && title.getHeight() > 0);
        assertSame(title, topAt(picker, title));
        // Done must still take its own taps while the panel is open.
        assertSame(done, topAt(picker, done));
    }

    /** The view a tap at the middle of this one lands on: the last drawn shown clickable view there. */
    private static View topAt(Activity activity, View view) {
        return topAt(activity, view, View::isClickable);
    }

    /** The last drawn shown view of that kind at the middle of this one. */
    private static View topAt(Activity activity, View view, Predicate<View> kind) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The probe is the view's centre in window coordinates, for instance 340,610 for a 200x100
        // view at 240,560, searched from the decor view.
        return hit(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, kind);
    }

    /**
     * Searches as a tap does. A view that is not shown, or does not contain the point, returns
     * null, with right and bottom edges outside. Children are tried from the last drawn to the
     * first, and a view returns itself only when no child matched and it is of the wanted kind.
     */
    private static View hit(View view, int x, int y, Predicate<View> kind) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return kind.test(view) ? view : null;
    }

    /** A finger down and up at the middle of the view, through the window as Android delivers it. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Both events go to the root with the same down time, 50 ms apart, so the view tree picks
        // their handler as it would for a finger. The 300 ms idle lets the click and any screen it
        // starts come through.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    private static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        // The lighter luminance plus 0.05 over the darker plus 0.05 ranges from 1 to 21: white on
        // black gives 1.05 / 0.05 = 21, and equal colours give 1.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Each channel is scaled to 0..1 and made linear: values up to 0.03928 are divided by
            // 12.92, and larger ones use (c + 0.055) / 1.055 raised to 2.4. Alpha is not used, and
            // the weighted sum is 1 for white and 0 for black.
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    private static View rowOf(View view) {
        // Climbs until the parent is a RecyclerView and returns the item view. The view must sit
        // in a RecyclerView row, or the climb reaches the window root and fails.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Activity tap(View view) throws Exception {
        view.performClick();
        idle(200);
        // Any class is accepted; callers check the type of the screen returned.
        return open(next(null));
    }

    /** The next screen the app started (of the given class, when one is named). */
    private Intent next(Class<? extends Activity> type) {
        // Makes up to 100 tries. When nothing was started yet, it idles 100 ms of looper time and
        // parks 100 ms of real time, so about 10 s at most. An intent of another class is dropped
        // and the next one is read at once.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && (type == null || type.getName().equals(intent.getComponent().getClassName()))) {
                return intent;
            }
            if (intent == null) {
                idle(100);
                LockSupport.parkNanos(100_000_000L);
            }
        }
        throw new AssertionError("no screen started");
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The 200 ms idle lets the screen's first posted work run before it is returned.
        idle(200);
        return activity;
    }

    /** Lets the stand-in answer and the main looper run until a shown view matches. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T waitFor(Activity activity, Predicate<View> match) throws Exception {
        // Up to 100 rounds of 200 ms looper time and 50 ms real sleep, matching only shown views.
        // T is not checked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        for (int i = 0; i < 100; i++) {
            idle(200);
            View found = find(activity.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
            if (found != null) {
                return (T) found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such view shown on " + activity);
    }

    private static String text(View view) {
        // Views that are not text read as empty, so predicates can compare any view's text.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static void idle(long ms) {
        // Only the looper clock moves here; next and waitFor add the real-time waits for other
        // threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
