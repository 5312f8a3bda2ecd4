/*
 * Calls the app's controllers directly against ApiStandIn, with no screens. Setup starts the API,
 * signs alice up and saves her as the global user, and call turns each request that takes a
 * callback into a blocking call that returns its result. The tests cover Discover's editor
 * collections, the filter store with its purchase and download, GIF search and weather lookups,
 * and user recommendations that include Weibo friends. For the download, the test registers itself
 * on the default EventBus, and onEvent records the final progress for it to await.
 */
package com.lanredor.academy.onetake.controller;

import com.lanredor.academy.onetake.apistandin.ApiStandIn;

import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.await;
import static com.lanredor.academy.onetake.controller.PhoneSignUpFlowTest.into;
import static com.lanredor.academy.onetake.controller.PublishFollowLikeCommentFlowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.SharedTestState;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.giphy.GiphyResultBean;
import com.lanredor.academy.onetake.bean.sign.SignUpResponseBean;
import com.lanredor.academy.onetake.bean.store.BuyFilterBean;
import com.lanredor.academy.onetake.bean.store.FilterStoreListBean;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.bean.weather.CurrentCondition;
import com.lanredor.academy.onetake.bean.weather.LocationKey;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.events.FiltersDownloadEvent;
import com.lanredor.academy.onetake.ui.adapter.entities.ArticleEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.sina.weibo.sdk.auth.StandInWeiboAccount;

import de.greenrobot.event.EventBus;

/** What only the server's editors make, read through the app's controllers, filled with the app's own posts. */
@RunWith(RobolectricTestRunner.class)
public class EditorContentTest {

    /**
     * Holds the final download progress, 100 on success or -1 on failure; it stays empty until one
     * of those arrives.
     */
    private final AtomicReference<Object> downloaded = new AtomicReference<>();

    /**
     * EventBus 2 finds this handler by its public onEvent name, so the name and visibility must
     * stay as they are.
     */
    public void onEvent(FiltersDownloadEvent event) {
        // Only the end states are stored, so await returns when the download finishes rather than
        // at its first progress event.
        if (event.getProgress() == 100 || event.getProgress() == -1) downloaded.set(event.getProgress());
    }

    @AfterClass
    public static void stopStandIn() {
        ApiStandIn.stop();
    }

    @Before
    public void startStandIn() throws Exception {
        SharedTestState.startApiStandIn();
        // saveGlobalInfo makes alice the user the controllers act for.
        RegisterController.saveGlobalInfo(signUp("alice", "13800138001").user);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(java.util.function.Consumer<IControllerCallback<T>> request) throws Exception {
        AtomicReference<Object> ref = new AtomicReference<>();
        request.accept(into(ref));
        return (T) await(ref);
    }

    /**
     * Posts a clip: no vType is set, and a single byte is uploaded with the video token and
     * reported as video.
     */
    private static int post(String text) throws Exception {
        StoryModel story = new StoryModel();
        story.setComment(text);
        story.setWidth(1080);
        story.setHeight(720);
        List<com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean> created = call(cb -> PhotoController.createPhoto(story, cb));
        String clip = PublishFollowLikeCommentFlowTest.upload(created.get(0).upload_url, created.get(0).video_token, new byte[]{0});
        // T is given explicitly because no result is assigned from which it could be inferred.
        EditorContentTest.<org.json.JSONObject>call(cb -> PhotoController.postStoryDone(story.getUuid(), "video", clip, cb));
        return created.get(0).photo.id;
    }

    @Test
    public void discoverHoldsTheEditorsCollectionArticleAndTagCardOfThePosts() throws Exception {
        // Two posts share the tag, and latest is posted second.
        int first = post("morning #sunrise");
        int latest = post("harbour #sunrise");

        List<EditorCollectionBean> editors = call(AddFriendsController::getDiscoverEditorCollections);
        // The first editor collection lists the newest post first; the second is the tag's
        // collection, holding both posts.
        assertEquals(2, editors.size());
        assertEquals(latest, editors.get(0).getPhotos().get(0).id);
        assertEquals("Sunrise", editors.get(1).getTitle());
        assertEquals(2, editors.get(1).getPhoto_count());

        List<TimeLineCardEntity> feed = call(cb -> TimelineController.timelineDiscover(0, 0, cb));
        List<Integer> types = new ArrayList<>();
        for (TimeLineCardEntity card : feed) types.add(card.getViewType());
        // Five cards in this order of view types: the third card holds the tag item and the fifth
        // the earlier post.
        assertEquals(java.util.Arrays.asList(232, 238, 212, 220, 220), types);
        assertEquals("sunrise", feed.get(2).getDiscoverBean().item.name);
        assertEquals(first, feed.get(4).getTimelineBean().id);

        // The second card's discover item carries the id of the article that is read here.
        ArrayList<ArticleEntity> article = call(cb -> UserController.getArtticleById(feed.get(1).getDiscoverBean().item.article_id, cb));
        assertEquals(2 + 2 + 2, article.size());

        AtomicReference<CollectionBean> detail = new AtomicReference<>();
        // The detail of the tag collection puts the newer post first, so its second photo is the
        // earlier one.
        AddFriendsController.getCollectionDetail(0, editors.get(1).getId(), 0, true, new IControllerCallback<CollectionBean>() {
            @Override
            public void success(CollectionBean bean, String s, long l, boolean b, int type) {
                detail.set(bean);
            }
        });
        assertEquals(first, await(detail).getPhotos().get(1).id);
    }

    @Test
    public void aFreeFilterGroupDownloadsIntoTheEditorAndAPaidOneIsRefused() throws Exception {
        // The store's first group must be free, with price 0, and its second is the one the
        // purchase refuses.
        FilterStoreListBean store = call(cb -> FilterStoreController.getFilterStoreListData(0, cb));
        SingleFiltersDetailsBean free = store.getFilters().get(0);
        SingleFiltersDetailsBean paid = store.getFilters().get(1);
        assertEquals(0, free.getMeta().getPrice());

        BuyFilterBean refused = call(cb -> FilterStoreController.buySingleFilter(paid.getFilters_id(), cb));
        assertEquals(0, refused.getPurchased());
        // A refused purchase still answers through success, with purchased 0 and an error code in
        // the bean.
        assertEquals(1006, refused.getError().getError_code());

        BuyFilterBean bought = call(cb -> FilterStoreController.buySingleFilter(free.getFilters_id(), cb));
        assertEquals(1, bought.getPurchased());
        // Registered only around the download, so onEvent sees just its progress events.
        EventBus.getDefault().register(this);
        // The zip url returned by the purchase is copied onto the group before downloading it.
        free.setZip_url(bought.getZip_url());
        FilterStoreController.downloadFilters(free, 0, 1);
        // Fails if the download ended with -1.
        assertEquals(100, await(downloaded));
        EventBus.getDefault().unregister(this);
        // Once downloaded, the group's filters are in App.mFilterMap by name, tagged with the
        // group's id and with their filter loaded.
        assertEquals(free.getFilters_id(), App.mFilterMap.get("Mist Soft").filter_id);
        assertNotNull(App.mFilterMap.get("Mist Deep").filter);
    }

    @Test
    public void gifSearchMatchesTheWordsAndWeatherComesFromTheNearestPlace() throws Exception {
        GiphyResultBean cats = call(cb -> GiphyLibiaryRequestConstroller.getGiphySearchResults(false, "cat", 0, cb));
        GiphyResultBean rain = call(cb -> GiphyLibiaryRequestConstroller.getGiphySearchResults(false, "rain", 0, cb));
        assertEquals(2, cats.data.size());
        assertEquals(1, rain.data.size());
        // Different words must return different GIFs.
        assertFalse(cats.data.get(0).id.equals(rain.data.get(0).id));

        // Coordinates are sent as one "lat,long" string; two places far apart must resolve to
        // different location keys.
        LocationKey beijing = call(cb -> WeatherControl.getLocationKey("39.95,116.3", cb));
        LocationKey tokyo = call(cb -> WeatherControl.getLocationKey("35.6,139.7", cb));
        assertNotEquals(beijing.Key, tokyo.Key);
        CurrentCondition there = call(cb -> WeatherControl.getCurrentCondition(tokyo.Key, cb));
        CurrentCondition here = call(cb -> WeatherControl.getCurrentCondition(beijing.Key, cb));
        // Each key returns its own conditions: a metric temperature of 17 in the one, icon 1 in
        // the other.
        assertEquals(17.0f, there.Temperature.Metric.Value, 0.01f);
        assertEquals(1, here.WeatherIcon);
    }

    @Test
    public void otherUsersAreRecommendedRankedAndFoundAmongWeiboFriends() throws Exception {
        // bob and carol are signed up after alice, and dave last, who is saved as the global user,
        // so the lists below are read as dave.
        signUp("bob", "13800138002");
        // carol's account is bound to a Weibo account the stand-in Weibo account follows
        EditorContentTest.<SignUpResponseBean>call(cb -> RegisterController.registerWeiboSignUp(RegisterParams.getWeiboSignUpParams("5000000002", "t", "carol", 0), cb));
        RegisterController.saveGlobalInfo(signUp("dave", "13800138004").user);

        List<SuggestUserWithSocialEntity> recommended = call(cb -> AddFriendsController.getAddFriendsRecommend(0, 1, cb));
        // Three users are recommended to dave, and the ranked list holds four.
        assertEquals(3, recommended.size());
        List<SuggestUserWithSocialEntity> rank = call(cb -> TimelineController.getTimelineSuggestUser(0, -1, cb));
        assertEquals(4, rank.size());
        // A token from the Weibo SDK's account class lets getMyFriendsWeiBo read that account's
        // friends, of whom carol must be the second entry.
        String token = StandInWeiboAccount.issueToken().getToken();
        List<SuggestUserWithSocialEntity> weibo = call(cb -> AddFriendsController.getMyFriendsWeiBo(token, cb));
        assertEquals("carol", weibo.get(1).getScreenName());
    }
}
