/*
 * Fetches official tags and the photos under them through one RequestManager, parsing each reply
 * with JsonParserUtil. The EXIF request answers no callback: it fills the MscvModel singleton and
 * tells the screens through OfficialTagListEvent codes on the default EventBus. The other requests
 * hand parsed beans to an IControllerCallback, sending server errors to error and Volley or parse
 * failures to failure. Photo lists go through searchPhotos, which turns each TimelineBean into a
 * card with TimelineController. It also works out the cursor and whether the last page was
 * reached.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.NewTagTopicBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.RequestManager;
import com.lanredor.academy.onetake.model.MscvModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.events.OfficialTagListEvent;
import com.lanredor.academy.onetake.support.helper.UrlHelper;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Official tags: the tags recognised for a picture from its EXIF data, the recommended tag
 * categories, a tag's topic header and the photos under an official tag.
 */
public class MSCVController {

    private static final String TAG = "MSCVController";
    private static final RequestManager sRequestManager = new RequestManager();
    /**
     * Built once and shared by every tag list parse, since the List<OfficialTagBean> type never
     * changes.
     */
    private static final Type TAG_LIST_TYPE = new TypeToken<List<OfficialTagBean>>() {
    }.getType();

    /** Photos per page of an official tag; the "new 3" request asks for the three newest. */
    private static final int PAGE_SIZE = 10;

    /**
     * Sends the picture's EXIF data; the reply's "mscv_tags", "exif_tags", "promote_tags" and
     * "net_tags" go into MscvModel, and OfficialTagListEvent 1 (recognised tags) and 4 (net tags)
     * tell the screens. A failed request posts -1.
     */
    public static void postExifGetOfficialTag(JSONObject exifObject) {
        // A null EXIF object is sent as a null body instead of throwing on toString.
        String body = exifObject == null ? null : exifObject.toString();
        // The reply is a single JSON object holding all four tag arrays.
        sRequestManager.sendPostObjectRequest(UrlHelper.official_tag_exif_path_post(), body, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                MscvModel model = MscvModel.getInstance();
                // The whole reply is kept as well as the four parsed lists.
                model.setMscvResultObject(result);
                // All the lists are set before either event is posted, so a screen that reads
                // MscvModel on event 1 or 4 already sees all four.
                model.setMscvRecTagList(tagList(result, "mscv_tags"));
                model.setExifTagsList(tagList(result, "exif_tags"));
                model.setPromoteTagsList(tagList(result, "promote_tags"));
                model.setNetTagBeanArrayList(tagList(result, "net_tags"));
                EventBus.getDefault().post(new OfficialTagListEvent(1));
                EventBus.getDefault().post(new OfficialTagListEvent(4));
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // Both a server error and a request failure post -1, so the screens cannot tell
                // them apart through this event.
                EventBus.getDefault().post(new OfficialTagListEvent(-1));
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                EventBus.getDefault().post(new OfficialTagListEvent(-1));
            }
        });
    }

    private static List<OfficialTagBean> tagList(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        // A missing or non-array key gives an empty list, and so does a malformed array, which is
        // only logged; this method therefore never hands the model null.
        if (array == null) return new ArrayList<>();
        List<OfficialTagBean> list = JsonParserUtil.parseList(array.toString(), TAG_LIST_TYPE,
                () -> LogUtil.e(TAG, "bad " + key));
        return list == null ? new ArrayList<>() : list;
    }

    public static void getRecommendCategories(int type, final IControllerCallback<List<OfficialTagBean>> callback) {
        sRequestManager.sendGetArrayRequest(UrlHelper.official_tag_categories_path_get(type), new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                // A parse failure calls failure and returns null, so success is skipped; the
                // caller hears exactly one of the two.
                List<OfficialTagBean> list = JsonParserUtil.parseList(result.toString(), TAG_LIST_TYPE, () -> {
                    if (callback != null) callback.failure(new VolleyError());
                });
                if (list != null && callback != null) {
                    callback.success(list, result.toString(), 0, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }

    public static void getNewTagTopic(String tag, String type, String zh, String en, final IControllerCallback<NewTagTopicBean> callback) {
        // The topic header is one JSON object parsed into NewTagTopicBean; parsing and callback
        // handling follow the same pattern as the category list.
        sRequestManager.sendGetObjectRequest(UrlHelper.official_tag_topic_path_get(tag, type, zh, en), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                NewTagTopicBean bean = JsonParserUtil.parse(result.toString(), NewTagTopicBean.class, () -> {
                    if (callback != null) callback.failure(new VolleyError());
                });
                if (bean != null && callback != null) {
                    callback.success(bean, result.toString(), 0, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }

    /** The hottest photos under an official tag, page by page. */
    public static void searchOfficialTagsHotPhotos(Activity activity, String tag, String type, int page, IControllerCallback<List<TimeLineCardEntity>> callback) {
        // Pages hold PAGE_SIZE photos; searchPhotos compares the reply size against it to decide
        // whether this was the last page.
        searchPhotos(activity, UrlHelper.official_tag_photos_path_get(tag, type, "hot", page, PAGE_SIZE), PAGE_SIZE, callback);
    }

    /** The newest photos under an official tag, page by page. */
    public static void searchOfficialTagsNewPhotos(Activity activity, String tag, String type, int page, IControllerCallback<List<TimeLineCardEntity>> callback) {
        searchPhotos(activity, UrlHelper.official_tag_photos_path_get(tag, type, "new", page, PAGE_SIZE), PAGE_SIZE, callback);
    }

    /** The three newest photos under an official tag, shown big at the top of the tag screen. */
    public static void searchOfficialTagsNew3Photos(Activity activity, String tag, String type, IControllerCallback<List<TimeLineCardEntity>> callback) {
        // This is always page 1 with size 3, so isAllDone is true whenever fewer than three photos
        // come back.
        searchPhotos(activity, UrlHelper.official_tag_photos_path_get(tag, type, "new", 1, 3), 3, callback);
    }

    /** Cards for the photos of a reply; isAllDone when fewer than a page came back. */
    private static void searchPhotos(final Activity activity, String url, final int pageSize, final IControllerCallback<List<TimeLineCardEntity>> callback) {
        sRequestManager.sendGetArrayRequest(url, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> beans = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (TextUtil.isValidate(beans)) {
                    for (TimelineBean bean : beans) {
                        // Photos without a size cannot be laid out as cards.
                        if (bean == null || bean.width == 0 || bean.height == 0) continue;
                        TimeLineCardEntity entity = TimelineController.getTimelineCardEntity(activity, bean, false);
                        // A photo for which no card could be made is left out of the result.
                        if (entity != null) result.add(entity);
                        // The cursor follows every photo with a size, whether or not it got a
                        // card. After the loop it holds published_at of the last such photo; with
                        // none it stays -1.
                        cursor = bean.published_at;
                    }
                }
                if (callback != null) {
                    // isAllDone compares the raw reply count, taken before any photo was skipped,
                    // with pageSize. 10 photos on a page of 10 means more may follow, and 7 means
                    // the end. A reply that did not parse counts as the end.
                    callback.success(result, jsonArray.toString(), cursor, beans == null || beans.size() < pageSize);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // Server errors go to error and Volley failures to failure, each after
                // RequestCallback's own handling in super.
                super.error(errorBean);
                if (callback != null) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) callback.failure(volleyError);
            }
        });
    }
}
