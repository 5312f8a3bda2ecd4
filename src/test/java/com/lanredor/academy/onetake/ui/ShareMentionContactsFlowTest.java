/*
 * Drives the app end to end under Robolectric for three user flows: a file shared from another
 * app, an @mention picked while writing a comment, and the contacts entry of the friend screens.
 * Each test resets SharedTestState and starts ApiStandIn, then signs users up through
 * PublishFollowLikeCommentFlowTest.signUp so the screens have accounts to show. The system never
 * starts screens here. A host activity or an earlier screen records the intent it starts, and the
 * test reads that intent back from the Robolectric shadow and builds the next activity from it.
 * The shared await waits for results while the app's background work finishes.
 */
package com.lanredor.academy.onetake.ui;

import static com.lanredor.academy.onetake.push.PushAndChatFlowTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest;
import com.lanredor.academy.onetake.support.manager.DataCacheManager;
import com.lanredor.academy.onetake.support.manager.UserMentionManager;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.ui.activity.interaction.CommentActivity;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.receive.ReceiveSharedContentActivity;
import com.lanredor.academy.onetake.ui.activity.user.AddFriendsActivity;
import com.lanredor.academy.onetake.ui.activity.user.MyFriendsActivity;
import com.lanredor.academy.onetake.ui.activity.user.WorthFollowActivity;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoSelectActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Sharing into the app from another app, @mentions in a comment, and finding friends from contacts. */
@RunWith(RobolectricTestRunner.class)
public class ShareMentionContactsFlowTest {

    /**
     * The Robolectric application; share reads both its package manager and the intents started on
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        // Reset comes before start so each test begins without the accounts, cache or queued
        // intents of the test before it.
        SharedTestState.reset();
        SharedTestState.startApiStandIn();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a view shows, its children's included. */
    public static List<String> texts(View view) {
        // Goes depth first, a parent's text before its children's. EditText and Button are
        // TextViews, so typed text and button labels are included. A view that is neither a
        // TextView nor a ViewGroup adds nothing.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The row of the list that shows this name, or null. */
    private static View rowNamed(ListView list, String name) {
        // Looks only at rows the ListView has laid out as children, not at every adapter item, so
        // a name scrolled out of view reads as absent. The name must equal one whole text of the
        // row.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        return null;
    }

    /** Sends the file to the app as another app shares it; returns the screen the app opens for it. */
    private String share(String type, File file) throws Exception {
        // The file goes as a file Uri in EXTRA_STREAM; only the MIME type differs between the
        // picture and the video.
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Resolving through the package manager checks the manifest: exactly one activity must
        // accept this send, it must be ReceiveSharedContentActivity, and it must be exported so
        // other apps can reach it.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(1, found.size());
        ActivityInfo target = found.get(0).activityInfo;
        assertEquals(ReceiveSharedContentActivity.class.getName(), target.name);
        assertTrue(target.exported);
        // The intent is made explicit with the resolved package and class before the receiver is
        // built from it.
        Activity receiver = open(ReceiveSharedContentActivity.class, send.setClassName(target.packageName, target.name));
        // HomeTabActivity is built from the intent the receiver started. The screen the share
        // leads to is then looked for among the intents started after that.
        open(HomeTabActivity.class, shadowOf(receiver).getNextStartedActivity());
        String[] opened = new String[1];
        await(() -> {
            // Drains every intent queued on the application, since other screens may start too.
            // The last FilterActivity or VideoSelectActivity seen is kept and all others are
            // dropped. The one-element array lets the lambda write its result out.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                String name = next.getComponent().getClassName();
                if (name.equals(FilterActivity.class.getName()) || name.equals(VideoSelectActivity.class.getName())) opened[0] = name;
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    @Test
    public void aPictureAndAVideoSharedByAnotherAppOpenTheEditorAndTheVideoSelection() throws Exception {
        PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001");
        File picture = File.createTempFile("shared", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 720 by 960 JPEG at quality 90, so the picture share carries decodable
            // image data; the video file stays empty.
            Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(FilterActivity.class.getName(), share("image/jpeg", picture));
        // image/jpeg must lead to FilterActivity and video/mp4 to VideoSelectActivity.
        assertEquals(VideoSelectActivity.class.getName(), share("video/mp4", File.createTempFile("shared", ".mp4")));
    }

    private CommentActivity openComments() {
        // Builds a minimal photo (id 1, by alice, text "hello", an empty list of mentioned users)
        // and opens its comment screen through IntentUtil.toCommentActivity, as the app's own
        // screens do.
        TimelineBean photo = new TimelineBean();
        photo.id = 1;
        photo.user_screen_name = "alice";
        photo.text = "hello";
        photo.at_users = new ArrayList<>();
        Activity host = open(Activity.class, null);
        IntentUtil.toCommentActivity(host, photo);
        return open(CommentActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChosenMentionLandsInTheCommentAndIsOfferedAgainNextTime() throws Exception {
        // bob must exist for the mention search to find him.
        PublishFollowLikeCommentFlowTest.signUp("bob", "13800138002");
        PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001");
        CommentActivity comments = openComments();
        EditText field = (EditText) comments.findViewById(R.id.fragment_comment_edit_et);
        ListView users = (ListView) comments.findViewById(R.id.layout_search_result_search_users_pflistview);
        // Typing "hi @bo" leaves "bo" after the at sign. Picking bob's row must then turn the
        // field into "hi @bob ", with the partial name completed and a space appended.
        field.setText("hi @bo");
        await(() -> rowNamed(users, "bob") != null);
        rowNamed(users, "bob").performClick();
        assertEquals("hi @bob ", field.getText().toString());

        // kept on disk, where the next start reads its recent mentions from
        await(() -> DataCacheManager.getCacheData(UserMentionManager.RECENTLYUSERMENTIONCACHEDATA) instanceof List);
        List<UserCardEntity> kept = (List<UserCardEntity>) DataCacheManager.getCacheData(UserMentionManager.RECENTLYUSERMENTIONCACHEDATA);
        // bob must come first in the stored list.
        assertEquals("bob", kept.get(0).getScreenName());
        // next time a bare "@" offers bob at once, before any search
        CommentActivity next = openComments();
        ((EditText) next.findViewById(R.id.fragment_comment_edit_et)).setText("@");
        ListView offered = (ListView) next.findViewById(R.id.layout_search_result_search_users_pflistview);
        // No name follows the at sign on this screen, so bob can only come from the recent
        // mentions kept by the first screen.
        await(() -> rowNamed(offered, "bob") != null);
    }

    @Test
    public void theContactsEntryListsThePeopleTheServerFindsInTheContacts() throws Exception {
        PublishFollowLikeCommentFlowTest.signUp("bob", "13800138002");
        PublishFollowLikeCommentFlowTest.signUp("carol", "13800138003");
        // bob and carol are the people the contacts list must show.
        PublishFollowLikeCommentFlowTest.signUp("alice", "13800138001");
        Activity host = open(Activity.class, null);
        IntentUtil.toWorthFollowActivity(host);
        Activity worth = open(WorthFollowActivity.class, shadowOf(host).getNextStartedActivity());
        // Both friend screens have an address book entry with the same view id, and each must
        // start MyFriendsActivity in contacts mode. The test checks this through the FROM_TYPE
        // extra, which reads back as 0 when absent.
        worth.findViewById(R.id.add_friends_address_book).performClick();
        assertEquals(MyFriendsActivity.FROM_CONTACT, shadowOf(worth).getNextStartedActivity().getIntExtra(MyFriendsActivity.FROM_TYPE, 0));

        Activity add = open(AddFriendsActivity.class, new Intent(host, AddFriendsActivity.class));
        add.findViewById(R.id.add_friends_address_book).performClick();
        Intent contacts = shadowOf(add).getNextStartedActivity();
        assertEquals(MyFriendsActivity.FROM_CONTACT, contacts.getIntExtra(MyFriendsActivity.FROM_TYPE, 0));
        // The intent AddFriendsActivity started is opened for real, and the list must show rows
        // for both bob and carol.
        ListView people = (ListView) open(MyFriendsActivity.class, contacts).findViewById(R.id.my_friend_lv);
        await(() -> rowNamed(people, "bob") != null && rowNamed(people, "carol") != null);
    }
}
