/*
 * Wraps the friend-finding and collection endpoints of AddFriendRequestManager in static methods
 * that turn raw JSON responses into beans or adapter entities and hand them to an
 * IControllerCallback. Each public method sends one request with a RequestCallback. On success it
 * parses the response, builds list entities where needed, starts avatar prefetching through
 * PreDownloadUtil, and calls success with the result, the raw response text, an index and an
 * end-of-data flag. Server errors are passed on through error and network failures through
 * failure, and a parse that yields null is reported as failure with a new empty VolleyError. The
 * class holds no mutable state, so calls are independent, and the subscribe and order posts read
 * the access token and screen name from GlobalHelper when the request body is built.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.collection.DiscoverPromotionsBean;
import com.lanredor.academy.onetake.bean.collection.DoPromotionsBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.discover.CancelPromotionsBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.user.MyFriends;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.params.UserParams;
import com.lanredor.academy.onetake.http.request.AddFriendRequestManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state and every member is static. A null callback is tolerated everywhere
 * because each delivery checks it first; in that case the request still runs and avatar
 * prefetching still happens, but the result is dropped.
 */
public class AddFriendsController {
    /**
     * Log tag; only postToSubscribe and postToUnSubscribe write debug lines with it.
     */
    private static final String TAG = AddFriendsController.class.getSimpleName();

    /**
     * JSON key under which getSaveCollectionsOrderParams sends the ordered id list.
     */
    private static final String PARAMS_COLLECTION_IDS = "ids";
    /**
     * JSON key under which getSubscribeParams sends the collection to subscribe to or leave.
     */
    private static final String PARAMS_COLLECTION_ID = "collection_id";

    /**
     * Loads one page of suggested users for the add-friends list. startIndex is the number of
     * suggestions the caller already shows and drives both the divider flag and the 1-based
     * position of each entity, while page alone is sent to the server. Success is always called
     * with index 0 and a false end flag, so this method never signals that the list is exhausted.
     */
    public static void getAddFriendsRecommend(final int startIndex, final int page, final IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        AddFriendRequestManager.getTimelineSuggestUser(page, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                // parseList receives a lambda that reports a failure to the caller when parseList
                // invokes it; the rest of onSuccess still runs on whatever parseList returns.
                List<UserBean> userBeen = UserBean.parseList(response.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });

                final List<SuggestUserWithSocialEntity> temp = new ArrayList<>();
                // Entities are built only when the parsed list passes TextUtil.isValidate;
                // otherwise the empty temp list is delivered as a success.
                if (TextUtil.isValidate(userBeen)) {
                    for (int i = 0; i < userBeen.size(); i++) {
                        UserBean userBean = userBeen.get(i);
                        boolean needDivider = false;
                        // Only the very first suggestion of the whole list gets a divider: with
                        // startIndex 0 the item at i 0 qualifies, but on a later page with
                        // startIndex 20 no item does.
                        if (startIndex + i == 0) {
                            needDivider = true;
                        }

                        // Position is startIndex + i + 1, so numbering runs from 1 across pages;
                        // startIndex 20 and i 0 give 21. SEARCH_CONTACTS marks these as top-level
                        // suggestion rows, unlike the SEARCH_CONTACTS_DETAIL rows built by
                        // getSuggestListByUser.
                        SuggestUserWithSocialEntity entity = new SuggestUserWithSocialEntity(
                                userBean.id,
                                userBean.avatar,
                                userBean.gender,
                                userBean.is_following,
                                needDivider,
                                userBean.showcase_photos,
                                userBean.screen_name,
                                userBean.signature,
                                SuggestUserType.SEARCH_CONTACTS,
                                userBean.phone_number,
                                userBean.user_rank,
                                startIndex + i + 1,
                                userBean.is_new,
                                userBean.my_fans_count,
                                userBean);

                        temp.add(entity);
                    }

                    // Starts loading every avatar into the bitmap cache before the list is handed
                    // to the caller.
                    if (TextUtil.isValidate(temp)) {
                        for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : temp) {
                            String avatar = suggestUserWithSocialEntity.getAvatarUrl();

                            PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                        }
                    }
                }

                if (callback != null) {
                    // The raw response text travels with the entities, and the index is fixed at 0
                    // rather than derived from startIndex.
                    callback.success(temp, response.toString(), 0, false);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The super call runs RequestCallback's own handling before the error is
                // forwarded; every handler in this class keeps that order.
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                // Network failures reach the caller through the same failure path that the parsing
                // methods below use for a null parse result.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Fetches the user's Weibo contacts in one request, with the token put into the parameters by
     * UserParams. The result is a flat list in which each group that has entries is preceded by a
     * header entity: first the people the user follows, then the people following the user.
     */
    public static void getMyFriendsWeiBo(String weiBoToken, final IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        String timeLineParams = UserParams.getWeiBoTokenParams(weiBoToken);
        AddFriendRequestManager.getMyFriendsList(timeLineParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Gson maps the whole response onto MyFriends; groups absent from the response
                // stay null and are left to the isValidate checks below.
                MyFriends myFriends = new Gson().fromJson(response.toString(), MyFriends.class);
                List<SuggestUserWithSocialEntity> temp = new ArrayList();
                if (TextUtil.isValidate(myFriends.weibo_you_know)) {
                    // The three-argument constructor makes a header row carrying only a label. It
                    // is added only together with its group, so a group without entries leaves no
                    // heading behind.
                    temp.add(new SuggestUserWithSocialEntity(true, false, App.getContext().getString(R.string.LABEL_FIND_FRIENDS_PEOPLE_YOU_FOLLOW)));
                    temp.addAll(getSuggestListByUser(myFriends.weibo_you_know));
                }

                if (TextUtil.isValidate(myFriends.weibo_know_you)) {
                    temp.add(new SuggestUserWithSocialEntity(true, false, App.getContext().getString(R.string.LABEL_FIND_FRIENDS_PEOPLE_FOLLOW_YOU)));
                    temp.addAll(getSuggestListByUser(myFriends.weibo_know_you));
                }

                // The prefetch loop walks the combined list, so header rows pass through it as
                // well as user rows.
                if (TextUtil.isValidate(temp)) {
                    for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : temp) {
                        String avatar = suggestUserWithSocialEntity.getAvatarUrl();

                        PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                    }
                }

                if (callback != null) {
                    // This list is not paged: every response is delivered with index 0 and the end
                    // flag false.
                    callback.success(temp, response.toString(), 0, false);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Loads one page of phone contacts the user may know. userCount is the offset given to
     * UserParams for the request and is echoed back unchanged as the index of success, not
     * advanced by the number of users received.
     */
    public static void getMyFriendsYouKnow(int userCount, final IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        final int nextIndex = userCount;
        String timeLineParams = UserParams.getPhoneYouKnowTokenParams(nextIndex);
        AddFriendRequestManager.getMyFriendsList(timeLineParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                MyFriends myFriends = new Gson().fromJson(response.toString(), MyFriends.class);
                List<SuggestUserWithSocialEntity> temp = new ArrayList();
                if (TextUtil.isValidate(myFriends.phone_you_know)) {
                    // A single header row leads the list when the page has users, so the delivered
                    // list holds one more entry than phone_you_know.
                    temp.add(new SuggestUserWithSocialEntity(true, false, App.getContext().getString(R.string.LABEL_FIND_FRIENDS_PEOPLE_YOU_KNOW)));
                    temp.addAll(getSuggestListByUser(myFriends.phone_you_know));
                }

                if (TextUtil.isValidate(temp)) {
                    for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : temp) {
                        String avatar = suggestUserWithSocialEntity.getAvatarUrl();

                        PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                    }
                }

                //count 不足20代表判断全部返回
                if (TextUtil.isValidate(myFriends.phone_you_know)) {
                    // The end flag counts only phone_you_know, not the header row: 13 users give
                    // true and 20 give false. A page with no users is delivered with false, so an
                    // empty page carries no end signal.
                    if (myFriends.phone_you_know.size() < 20) {
                        if (callback != null) {
                            callback.success(temp, response.toString(), nextIndex, true);
                        }
                    } else {
                        if (callback != null) {
                            callback.success(temp, response.toString(), nextIndex, false);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.success(temp, response.toString(), nextIndex, false);
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Mirrors getMyFriendsYouKnow with the same offset echo, header row and end-of-data rule, but
     * reads phone_know_you and uses its own label and parameter builder.
     */
    public static void getMyFriendsKnowYou(int userCount, final IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        final int nextIndex = userCount;
        String timeLineParams = UserParams.getPhoneKnowYouTokenParams(nextIndex);
        AddFriendRequestManager.getMyFriendsList(timeLineParams, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                MyFriends myFriends = new Gson().fromJson(response.toString(), MyFriends.class);
                List<SuggestUserWithSocialEntity> temp = new ArrayList();
                if (TextUtil.isValidate(myFriends.phone_know_you)) {
                    temp.add(new SuggestUserWithSocialEntity(true, false, App.getContext().getString(R.string.LABEL_FIND_FRIENDS_PEOPLE_KNOW_YOU)));
                    temp.addAll(getSuggestListByUser(myFriends.phone_know_you));
                }

                if (TextUtil.isValidate(temp)) {
                    for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : temp) {
                        String avatar = suggestUserWithSocialEntity.getAvatarUrl();

                        PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                    }
                }

                //count 不足20代表判断全部返回
                if (TextUtil.isValidate(myFriends.phone_know_you)) {
                    // Same rule as above: fewer than 20 entries in phone_know_you give true, 20 or
                    // more give false, and an empty page gives false.
                    if (myFriends.phone_know_you.size() < 20) {
                        if (callback != null) {
                            callback.success(temp, response.toString(), nextIndex, true);
                        }
                    } else {
                        if (callback != null) {
                            callback.success(temp, response.toString(), nextIndex, false);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.success(temp, response.toString(), nextIndex, false);
                    }
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Converts one group of UserBean into rows typed SEARCH_CONTACTS_DETAIL, with no divider and
     * no position or fans count, keeping the group's order. The list must not be null; both
     * callers pass only lists that already passed TextUtil.isValidate.
     */
    private static List<SuggestUserWithSocialEntity> getSuggestListByUser(final List<UserBean> userBeen) {
        List<SuggestUserWithSocialEntity> list = new ArrayList();
        for (int i = 0; i < userBeen.size(); i++) {
            UserBean userBean = userBeen.get(i);

            list.add(new SuggestUserWithSocialEntity(
                    userBean.id,
                    userBean.avatar,
                    userBean.gender,
                    userBean.is_following,
                    false,
                    userBean.showcase_photos,
                    userBean.screen_name,
                    userBean.signature,
                    SuggestUserType.SEARCH_CONTACTS_DETAIL,
                    userBean.phone_number,
                    userBean.user_rank,
                    userBean.is_new,
                    userBean));
        }

        return list;
    }

    /**
     * Loads the collections offered for following and wraps each in a CollectionEntity for the
     * adapter. The index reported is always 0, and the end flag depends on how many collections
     * arrive.
     */
    public static void getWorthFollowCollections(final int nextIndex, final IControllerCallback<List<CollectionEntity>> callback) {
        AddFriendRequestManager.getCollections(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                List<CollectionBean> collectionBeen = CollectionBean.arrayCollectionBeanFromData(response.toString());

                // A null result from the parser is reported as a failure with a new empty
                // VolleyError instead of an empty list.
                if (collectionBeen == null) {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                } else {
                    int length = collectionBeen.size();
                    List<CollectionEntity> collectionEntities = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        CollectionBean collectionBean = collectionBeen.get(i);

                        // 258: adapter type of a followable collection item
                        CollectionEntity collectionEntity = new CollectionEntity(258, collectionBean);

                        collectionEntities.add(collectionEntity);
                    }

                    if (callback != null) {
                        // length < 20 marks the last page: 7 collections give true, 20 give false,
                        // and an empty array gives true.
                        callback.success(collectionEntities, response.toString(), 0, length < 20);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Subscribes the user to one collection. The body is the JSON string from getSubscribeParams,
     * and the reply is handed back unparsed with index 0 and the end flag true.
     */
    public static void postToSubscribe(final int collection_id, final IControllerCallback<JSONObject> callback) {
        AddFriendRequestManager.postToSubscribe(getSubscribeParams(collection_id), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "postToSubscribe : " + response.toString());

                if (callback != null) {
                    callback.success(response, response.toString(), 0, true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Works like postToSubscribe but goes to the unsubscribe endpoint with an identical body, so
     * it too depends on the token and screen name current at call time.
     */
    public static void postToUnSubscribe(final int collection_id, final IControllerCallback<JSONObject> callback) {
        AddFriendRequestManager.postToUnsubscribe(getSubscribeParams(collection_id), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d(TAG, "postToUnSubscribe : " + response.toString());

                if (callback != null) {
                    callback.success(response, response.toString(), 0, true);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Fetches the editor's collections for the discover page and delivers the parsed list whole,
     * with index 0 and the end flag true.
     */
    public static void getDiscoverEditorCollections(final IControllerCallback<List<EditorCollectionBean>> callback) {

        AddFriendRequestManager.getDiscoverEditorCollections(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                List<EditorCollectionBean> editorCollectionBeen = EditorCollectionBean.arrayEditorCollectionBeanFromData(response.toString());

                // Only a null parse result becomes a failure; an empty list is still delivered as
                // a success.
                if (editorCollectionBeen != null) {
                    if (callback != null) {
                        callback.success(editorCollectionBeen, response.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Fetches promotion info for the given info_type and parses it into a DiscoverPromotionsBean;
     * a null parse is turned into a failure with an empty VolleyError.
     */
    public static void getDiscoverPromotionsInfo(String info_type, final IControllerCallback<DiscoverPromotionsBean> callback) {
        AddFriendRequestManager.getDiscoverPromotionsInfo(info_type, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                DiscoverPromotionsBean promotionsBean = DiscoverPromotionsBean.objectFromData(response.toString());

                if (promotionsBean != null) {
                    if (callback != null) {
                        callback.success(promotionsBean, response.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Sends the cancel request for info_type and delivers the reply parsed as a
     * CancelPromotionsBean; a null parse is reported as a failure.
     */
    public static void promotionsCancelGet(String info_type, final IControllerCallback<CancelPromotionsBean> callback) {
        AddFriendRequestManager.promotionsCancelGet(info_type, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                CancelPromotionsBean cancelPromotionsBean = CancelPromotionsBean.objectFromData(response.toString());

                if (cancelPromotionsBean != null) {
                    if (callback != null) {
                        callback.success(cancelPromotionsBean, response.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Sends the promotion action for info_type and returns the reply as a DoPromotionsBean, with
     * the same null-to-failure rule as the two methods above.
     */
    public static void doPromotionsOpt(String info_type, final IControllerCallback<DoPromotionsBean> callback) {
        AddFriendRequestManager.doPromotionsOpt(info_type, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                DoPromotionsBean doPromotionsBean = DoPromotionsBean.objectFromData(response.toString());

                if (doPromotionsBean != null) {
                    if (callback != null) {
                        callback.success(doPromotionsBean, response.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Builds the subscribe and unsubscribe body as a JSON object string holding the collection id
     * plus the current user's access token and screen name, read from GlobalHelper on each call.
     * For collection 42 the body holds collection_id 42 next to the two user fields; key order in
     * the output is not guaranteed because the values come from a HashMap.
     */
    private static String getSubscribeParams(int collection_id) {
        Map params = new HashMap();
        params.put(PARAMS_COLLECTION_ID, collection_id);
        params.put(UrlHelper.access_token_str, GlobalHelper.getUserAccessToken());
        params.put(UrlHelper.screen_name_str, GlobalHelper.getUserScreenName());

        return new JSONObject(params).toString();
    }

    /**
     * Fetches the discover collections and delivers the parsed beans directly, whereas
     * getWorthFollowCollections wraps each bean in a CollectionEntity.
     */
    public static void getDiscoverCollections(final IControllerCallback<List<CollectionBean>> callback) {

        AddFriendRequestManager.getDiscoverCollections(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                List<CollectionBean> collectionBeen = CollectionBean.arrayCollectionBeanFromData(response.toString());

                if (collectionBeen != null) {
                    if (callback != null) {
                        callback.success(collectionBeen, response.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Loads one collection with its photos. collectionId, createTime and ifOrderDesc go to the
     * request unchanged, while content_type is not sent and is only echoed back through the
     * five-argument success.
     */
    public static void getCollectionDetail(final int content_type, int collectionId, long createTime, boolean ifOrderDesc, final IControllerCallback<CollectionBean> callback) {

        AddFriendRequestManager.getCollectionDetail(collectionId, createTime, ifOrderDesc, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                CollectionBean collectionBean = CollectionBean.objectFromData(response.toString());

                if (collectionBean != null) {
                    if (callback != null) {
                        // The end flag is TextUtil.isNull(collectionBean.getPhotos()), so the
                        // photo list decides whether more remain, not a page-size count.
                        callback.success(collectionBean, response.toString(), 0, TextUtil.isNull(collectionBean.getPhotos()), content_type);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Loads one page of users for a collection's detail screen and wraps each as a timeline card,
     * echoing content_type back through success as getCollectionDetail does. page and ifRecommend
     * go to the request unchanged.
     */
    public static void getCollectionDetailUsers(final int content_type, int collectionId, int page, boolean ifRecommend, final IControllerCallback<List<TimeLineCardEntity>> callback) {

        AddFriendRequestManager.getCollectionDetailUsers(collectionId, page, ifRecommend, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                // No failure handler is given to parseList here; a null result is handled by the
                // check below.
                List<UserBean> userBeen = UserBean.parseList(response.toString(), null);

                if (userBeen != null) {
                    List<SuggestUserWithSocialEntity> temp = new ArrayList<>();
                    List<TimeLineCardEntity> timeLineCardEntities = new ArrayList<>();
                    if (TextUtil.isValidate(userBeen)) {
                        for (int i = 0; i < userBeen.size(); i++) {
                            UserBean userBean = userBeen.get(i);

                            // Position is i + 1 and restarts on every page because page is not
                            // part of it, so the first user of any page gets 1.
                            SuggestUserWithSocialEntity entity = new SuggestUserWithSocialEntity(
                                    userBean.id,
                                    userBean.avatar,
                                    userBean.gender,
                                    userBean.is_following,
                                    false,
                                    userBean.showcase_photos,
                                    userBean.screen_name,
                                    userBean.signature,
                                    SuggestUserType.COLLECTION_DETAIL_USER,
                                    userBean.phone_number,
                                    userBean.user_rank,
                                    i + 1,
                                    userBean.is_new,
                                    userBean.my_fans_count,
                                    userBean);
                            temp.add(entity);

                            // 264: card type of a suggested user in the collection detail
                            TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(264);
                            // Each card holds the same entity that went into temp, so the prefetch
                            // below covers exactly the avatars the cards show.
                            timeLineCardEntity.setSuggestUserWithSocialEntity(entity);
                            timeLineCardEntities.add(timeLineCardEntity);
                        }

                        if (TextUtil.isValidate(temp)) {
                            for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : temp) {
                                String avatar = suggestUserWithSocialEntity.getAvatarUrl();

                                PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                            }
                        }
                    }

                    if (callback != null) {
                        // The end flag is true only when the page produced no cards; a short but
                        // non-empty page still reports that more can be loaded.
                        callback.success(timeLineCardEntities, response.toString(), 0, timeLineCardEntities.size() == 0, content_type);
                    }
                } else {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);

                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }
        });
    }

    /**
     * Saves the user's chosen order of collections; the ids are sent in list order and the reply
     * is delivered unparsed with index 0 and the end flag true.
     */
    public static void postCollectionsOrder(List<Integer> ids, final IControllerCallback<JSONObject> callback) {
        AddFriendRequestManager.postCollectionsOrder(getSaveCollectionsOrderParams(ids),
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (callback != null) {
                            callback.success(response, response.toString(), 0, true);
                        }

                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);

                        if (callback != null) {
                            callback.failure(error);
                        }
                    }

                    @Override
                    public void error(ErrorBean errorBean) {
                        super.error(errorBean);

                        if (callback != null) {
                            callback.error(errorBean);
                        }
                    }
                });
    }

    /**
     * Puts the id list under ids with the current token and screen name. org.json wraps the List
     * as a JSON array, so the list 3, 1, 2 is sent as the array [3,1,2] in that order.
     */
    private static String getSaveCollectionsOrderParams(List<Integer> ids) {
        Map params = new HashMap();
        params.put(PARAMS_COLLECTION_IDS, ids);
        params.put(UrlHelper.access_token_str, GlobalHelper.getUserAccessToken());
        params.put(UrlHelper.screen_name_str, GlobalHelper.getUserScreenName());

        return new JSONObject(params).toString();
    }
}
