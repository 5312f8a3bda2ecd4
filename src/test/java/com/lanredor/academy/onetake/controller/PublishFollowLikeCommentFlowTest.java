/*
 * Drives the app's controller layer end to end against the ApiStandIn server, with a bare
 * Robolectric activity as the only screen. Each step passes PhoneSignUpFlowTest.into(ref) as the
 * callback and then blocks in await(ref) until that callback has stored the result, so calls run
 * strictly one after another. Which user acts is switched by handing
 * RegisterController.saveGlobalInfo a signed-up user before that user's calls. signUp and upload
 * are public statics that other test classes reuse to make users and send previews.
 */
package com.lanredor.academy.onetake.controller;

import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.AffirmBean;
import com.lanredor.academy.onetake.bean.notification.NotificationCountBean;
import com.lanredor.academy.onetake.bean.photo.LikePhotoBean;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.controller.RegisterController;
import com.lanredor.academy.onetake.controller.TimelineController;
import com.lanredor.academy.onetake.controller.UserController;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumDetailEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserCardEntity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.smssdk.SMSSDK;

/** Publish, follow, like, comment, then read them back through the app's controllers. */
@RunWith(RobolectricTestRunner.class)
public class PublishFollowLikeCommentFlowTest {

    /**
     * Built fresh before every test and passed to the controller calls that take an activity, such
     * as commentPhoto and the timeline, comment and notification reads.
     */
    private Activity activity;

    /**
     * Runs once after every test of the class has finished, so the server is stopped only here.
     */
    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
        // setup() takes the activity through create, start and resume, so controller calls receive
        // a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Requests a verification code for the number, then registers with the code SMSSDK.lastCode
     * reports for it, so no code is typed; the password is "pw-" plus the name, e.g. "carol" gives
     * "pw-carol". The returned reply's user field is what the tests pass to saveGlobalInfo.
     */
    public static SignUpResponseBean signUp(String name, String phone) throws Exception {
        // Must come before registering, so that lastCode has a code for this phone to hand back.
        SMSSDK.getVerificationCode("86", phone);
        AtomicReference<Object> ref = new AtomicReference<>();
        RegisterController.registerPhoneSignUp(RegisterParams.getPhoneSignUpParams("+86", phone, name, "pw-" + name,
                SMSSDK.lastCode(phone)), into(ref));
        // await returns once the callback has stored a value; the cast fails the test with a
        // ClassCastException if the reply is anything else.
        return (SignUpResponseBean) await(ref);
    }

    /** Posts a file to the upload host the way the Qiniu form upload does; returns the stored key. */
    public static String upload(String uploadUrl, String token, byte[] file) throws Exception {
        // nanoTime makes each boundary different; the boundary must not occur inside the file
        // bytes, or the body would be cut short there.
        String boundary = "standin" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(uploadUrl).openConnection();
        // setDoOutput(true) makes the connection send a body, which turns the request into a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            // Two parts follow: the token form field, then the file field with filename p.gif;
            // each starts with "--" plus the boundary, and a blank line (two CRLFs) ends its
            // headers.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
                    + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.gif\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(file);
            // The closing delimiter carries "--" on both sides of the boundary; without it the
            // receiver cannot tell the file part has ended.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply; anything but 200 fails the
        // test before the body is read.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[1024];
            // Copies the reply in 1024-byte chunks until read signals the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
        }
        // Only the "key" member of the JSON reply is used; getString throws if it is missing.
        return new JSONObject(body.toString("UTF-8")).getString("key");
    }

    /** A 6x4 GIF header: all the stand-in needs to read the size and type. */
    private static byte[] gif() {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 6, 0, 4, 0, 0, 0, 0, ';'};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followerSeesThePostWithItsLikeAndCommentAndTheAuthorIsNotified() throws Exception {
        SignUpResponseBean alice = signUp("alice", "13800138001");
        SignUpResponseBean bob = signUp("bob", "13800138002");

        // The first user acts while the photo is created, so the photo and the notifications below
        // belong to them.
        RegisterController.saveGlobalInfo(alice.user);
        StoryModel story = new StoryModel();
        story.setComment("first light #sunrise");
        story.setTagList(Collections.singletonList("sea"));
        story.setWidth(1080);
        story.setHeight(720);
        AtomicReference<Object> created = new AtomicReference<>();
        // createPhoto returns a one-entry list; its photo id feeds every later step, and its
        // upload_url and preview_token are kept for the upload at the end.
        PhotoController.createPhoto(story, into(created));
        ResponsePhotoBean response = ((List<ResponsePhotoBean>) await(created)).get(0);
        int photoId = response.photo.id;

        RegisterController.saveGlobalInfo(bob.user);
        AtomicReference<Object> followed = new AtomicReference<>();
        // Now acting as the second user, who follows the author by screen name; the reply's status
        // must be true.
        UserController.followUser("alice", null, 0, null, into(followed));
        assertTrue(((AffirmBean) await(followed)).status);
        AtomicReference<Object> liked = new AtomicReference<>();
        PhotoController.likePhoto(photoId, into(liked));
        // One like from one user, so the count the like reply reports is 1.
        assertEquals(1, ((LikePhotoBean) await(liked)).likes_count);
        AtomicReference<Object> commented = new AtomicReference<>();
        PhotoController.commentPhoto(activity, photoId, "lovely", 0, into(commented));
        // commentPhoto hands back a ready comment card, which must point at the photo just
        // commented on.
        assertEquals(photoId, ((CommentCardEntity) await(commented)).getPhotoId());

        AtomicReference<Object> timeline = new AtomicReference<>();
        // The timeline is read as the follower, so the author's post shows there through the
        // follow; it is the only post, hence get(0).
        TimelineController.getTimelineCurrentCursor(activity, 0, false, into(timeline));
        TimeLineCardEntity card = ((List<TimeLineCardEntity>) await(timeline)).get(0);
        assertEquals(photoId, card.getTimelineBean().id);
        assertEquals("first light #sunrise", card.getTimelineBean().text);
        assertEquals(1080, card.getTimelineBean().width);
        assertEquals(1, card.getTimelineBean().likes_count);
        // is_liked is true because the reader is the user who liked the photo.
        assertTrue(card.getTimelineBean().is_liked);

        AtomicReference<Object> comments = new AtomicReference<>();
        PhotoController.getPhotoComments(activity, photoId, 0, true, into(comments));
        CommentCardEntity comment = ((List<CommentCardEntity>) await(comments)).get(0);
        // The comment card names its writer and carries the text that commentPhoto sent.
        assertEquals("bob", comment.getScreenName());
        assertEquals("lovely", comment.getContent().toString());

        AtomicReference<Object> likes = new AtomicReference<>();
        // The photo's likers list holds just the one user who liked it.
        PhotoController.getPhotoLikes(photoId, 0, true, into(likes));
        assertEquals("bob", ((List<UserCardEntity>) await(likes)).get(0).getScreenName());

        AtomicReference<Object> followers = new AtomicReference<>();
        // Followers are looked up by the author's screen name and must list the follower.
        UserController.getUserFollowers("alice", 0, false, into(followers));
        assertEquals("bob", ((List<UserCardEntity>) await(followers)).get(0).getScreenName());

        AtomicReference<Object> photos = new AtomicReference<>();
        UserController.getUserPhotos("alice", 0, false, 0, into(photos));
        // The author's photo grid must hold the photo created above.
        assertEquals(photoId, ((List<PictureEntity>) await(photos)).get(0).getPhotoId());

        // Back to the author: notification counts belong to the signed-in user, so follow, like
        // and comment each count once.
        RegisterController.saveGlobalInfo(alice.user);
        AtomicReference<Object> count = new AtomicReference<>();
        UserController.getNotificationsCount(into(count));
        NotificationCountBean unread = (NotificationCountBean) await(count);
        assertEquals(1, unread.follow);
        assertEquals(1, unread.like);
        assertEquals(1, unread.comment);
        AtomicReference<Object> notifications = new AtomicReference<>();
        UserController.getNotifications("all", 20, 0, false, activity, into(notifications));
        List<NotificationEntity> list = (List<NotificationEntity>) await(notifications);
        // Exactly the three notifications counted above, all caused by the follower, so the first
        // row names them.
        assertEquals(3, list.size());
        assertEquals("bob", list.get(0).getScreenName());

        AtomicReference<Object> profile = new AtomicReference<>();
        // The author's profile reflects the one follow and the one photo made above.
        UserController.getUser("alice", true, into(profile));
        UserBean me = (UserBean) await(profile);
        assertEquals(1, me.followers_count);
        assertEquals(1, me.photos_count);

        // The preview goes to the upload host named in the create reply, then the photo shows it.
        // Done last: Fresco (which the controllers prefetch URLs through) can't start under
        // Robolectric on SDK 35, so the reads above run while the photo has no URL yet.
        String key = upload(response.upload_url, response.preview_token, gif());
        AtomicReference<Object> done = new AtomicReference<>();
        // The same StoryModel that createPhoto used, so its uuid names the photo created above;
        // the key is what the upload host stored.
        PhotoController.postStoryDone(story.getUuid(), "preview", key, into(done));
        await(done);
        AtomicReference<Object> photo = new AtomicReference<>();
        PhotoController.getPhoto(photoId, into(photo));
        TimelineBean published = (TimelineBean) await(photo);
        // The preview URL is derived from the upload URL by replacing "upload" with "files/" and
        // appending the key; an upload_url ending in "/upload" with key "abc" gives one ending in
        // "/files/abc".
        assertEquals(response.upload_url.replace("upload", "files/") + key, published.preview_url);
        // The comment made earlier is still counted after the preview step.
        assertEquals(1, published.comments_count);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoPutInAnAlbumShowsThereUntilRemoved() throws Exception {
        // A fresh user, so the album and photo below are theirs alone.
        RegisterController.saveGlobalInfo(signUp("carol", "13800138003").user);
        StoryModel story = new StoryModel();
        story.setWidth(1080);
        story.setHeight(720);
        AtomicReference<Object> created = new AtomicReference<>();
        PhotoController.createPhoto(story, into(created));
        int photoId = ((List<ResponsePhotoBean>) await(created)).get(0).photo.id;
        AtomicReference<Object> album = new AtomicReference<>();
        // The empty list means the album invites nobody.
        UserController.uploadNewAlbumInfo(UserParams.getNewAlbumInfoParams("trip", new ArrayList<>()), into(album));
        int albumId = ((AlbumInfoBean) await(album)).id;

        AtomicReference<Object> put = new AtomicReference<>();
        // Puts exactly the one photo into the album and waits for the server to confirm.
        UserController.putToAlbumArray(UserParams.getPutToAlbumParams(albumId, Collections.singletonList(photoId)), into(put));
        await(put);
        AtomicReference<Object> page = new AtomicReference<>();
        UserController.getAlbumPhotos(albumId, 0, false, into(page));
        // The album's first page must show the photo just put in.
        assertEquals(photoId, ((AlbumDetailEntity) await(page)).getPictureEntities().get(0).getPhotoId());

        AtomicReference<Object> removed = new AtomicReference<>();
        // Removal takes the same parameters as putting in: the album id and a one-element photo
        // list.
        UserController.removeFromAlbum(UserParams.getPutToAlbumParams(albumId, Collections.singletonList(photoId)), into(removed));
        await(removed);
        AtomicReference<Object> after = new AtomicReference<>();
        UserController.getAlbumPhotos(albumId, 0, false, into(after));
        // With its only photo removed, the album's page has no pictures at all.
        assertTrue(((AlbumDetailEntity) await(after)).getPictureEntities().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theScanViewPagesLikedPhotosInTheOrderTheyWereLiked() throws Exception {
        RegisterController.saveGlobalInfo(signUp("erin", "13800138005").user);
        List<Integer> ids = new ArrayList<>();
        // Twenty-one photos: one more than the first page of 20 returns, so the second page holds
        // exactly one.
        for (int i = 0; i < 21; i++) {
            StoryModel story = new StoryModel();
            story.setWidth(1080);
            story.setHeight(720);
            AtomicReference<Object> created = new AtomicReference<>();
            PhotoController.createPhoto(story, into(created));
            ids.add(((List<ResponsePhotoBean>) await(created)).get(0).photo.id);
        }
        // Likes go in creation order, so ids.get(0) is the photo liked first.
        for (int photoId : ids) {
            AtomicReference<Object> liked = new AtomicReference<>();
            PhotoController.likePhoto(photoId, into(liked));
            await(liked);
        }

        AtomicReference<Object[]> first = new AtomicReference<>();
        // Cursor 0 asks for the first page; page() keeps the cursor the controller reports
        // alongside the cards.
        UserController.getUserLikesForScanPicture(0, activity, page(first));
        assertEquals(20, ((List<TimeLineCardEntity>) await(first)[0]).size());
        AtomicReference<Object[]> next = new AtomicReference<>();
        // Passing the first page's cursor back fetches the rest; the single card left is the photo
        // liked first, so pages run from the newest like to the oldest.
        UserController.getUserLikesForScanPicture((long) first.get()[1], activity, page(next));
        List<TimeLineCardEntity> rest = (List<TimeLineCardEntity>) await(next)[0];
        assertEquals(1, rest.size());
        assertEquals((int) ids.get(0), rest.get(0).getTimelineBean().id);
    }

    /** The cards and the next cursor of a page. */
    private static IControllerCallback<List<TimeLineCardEntity>> page(AtomicReference<Object[]> ref) {
        return new IControllerCallback<List<TimeLineCardEntity>>() {
            @Override
            public void success(List<TimeLineCardEntity> cards, String response, long cursor, boolean isAllDone) {
                ref.set(new Object[]{cards, cursor});
            }
        };
    }
}
