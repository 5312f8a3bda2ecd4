/*
 * Requests photos inside a map area and turns them into UI entities for a listener. Both
 * bound-photo entry points unpack a BoundPhotoBean, build the same query string with
 * buildBoundPhotoParams and call LocationPhotoCollectionManager.getLocationPhotoByBound. In
 * onSuccess they read the "result" array, parse it into TimelineBeans and drop any entry with zero
 * width or height. One builds timeline cards and the other builds PictureEntity items, and each
 * prefetches images before reporting a paging value. getPhotoCollectionsByBound builds a
 * bounding-box query, and cancelRequestByTag can cancel requests by tag.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.boundphoto.BoundListBean;
import com.lanredor.academy.onetake.bean.boundphoto.BoundListEntity;
import com.lanredor.academy.onetake.bean.boundphoto.BoundPhotoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.request.LocationPhotoCollectionManager;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPhotoCollectionController {

    /**
     * A null bean is reported as a failure straight away, and no request is sent.
     */
    public static void getLocationPhotoByBound(BoundPhotoBean bean, long page, final IControllerCallback<List<PictureEntity>> iControllerCallback) {
        if(bean == null){
            iControllerCallback.failure(new VolleyError());
            return;
        }

        getLocationPhotoByBound(bean.getLast_photo_id(), bean.getZoom_level(), bean.getCenters(), bean.getCenterIds(), page, bean.getCount(), bean.getLast_photo_lat_lng(), bean.getUserId(), iControllerCallback);
    }

    /**
     * The activity is passed on to TimelineController when each bean is turned into a card.
     */
    public static void getLocationTimelineEntityByBound(Activity activity, BoundPhotoBean bean, long page, final IControllerCallback<List<TimeLineCardEntity>> iControllerCallback) {
        if(bean == null){
            iControllerCallback.failure(new VolleyError());
            return;
        }

        getLocationTimelineEntityByBound(activity, bean.getLast_photo_id(), bean.getZoom_level(), bean.getCenters(), bean.getCenterIds(), page, bean.getCount(), bean.getLast_photo_lat_lng(), bean.getUserId(), iControllerCallback);
    }

    private static void getLocationTimelineEntityByBound(Activity activity, long lastPhotoId, int zoomLevel, List<String> centers, List<String> centerIds,
                                                         long page, int count, String lastPhotoLatLng, long userId, final IControllerCallback<List<TimeLineCardEntity>> iControllerCallback) {
        LocationPhotoCollectionManager.getLocationPhotoByBound(buildBoundPhotoParams(lastPhotoId, zoomLevel, centers, centerIds, page, count, lastPhotoLatLng, userId), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // jsonArray stays null when "result" is missing or is not an array; that is
                // reported as a failure, and nothing further runs.
                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonArray == null){
                    if(iControllerCallback != null){
                        iControllerCallback.failure(new VolleyError());
                    }
                    return;
                }

                // The lambda reports a parse failure to the listener; the list returned here is
                // still checked for null and emptiness below.
                List<TimelineBean> timelineBeans = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if(iControllerCallback != null){
                        iControllerCallback.failure(new VolleyError());
                    }
                });

                if(timelineBeans != null && timelineBeans.size() > 0){
                    // The loop walks backwards so that removing index i does not shift entries not
                    // yet visited. With three beans where index 2 has width 0, index 2 is removed
                    // first, and indexes 0 and 1 keep their positions.
                    for(int i = timelineBeans.size() - 1; i >= 0; i --){
                        TimelineBean bean = timelineBeans.get(i);
                        if(bean.width == 0 || bean.height == 0){
                            timelineBeans.remove(i);
                        }
                    }
                }

                List<TimeLineCardEntity> list = new ArrayList<>();

                // next_page ends as published_at of the last bean in the list, even when that
                // bean's card was rejected. With beans published at 100 and 90 it is 90, and the
                // last-page flag is false. With no beans it stays -1, an empty list is reported,
                // and the flag is true.
                long next_page = -1;
                if(TextUtil.isValidate(timelineBeans)){
                    for(TimelineBean timelineBean : timelineBeans){
                        TimeLineCardEntity timelineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if(TextUtil.isValidate(timelineCardEntity)){
                            list.add(timelineCardEntity);
                        }
                        next_page = timelineBean.published_at;
                    }

                    // Avatars are prefetched for every card first, then long thumbnails only where
                    // the card has a valid URL.
                    for(TimeLineCardEntity entity:list){
                        PreDownloadUtil.prefetchMainToBitmapCache(entity.getAvatarUrl());
                    }

                    for(TimeLineCardEntity entity:list){
                        if( TextUtil.isValidate(entity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache( entity.getLong_thumbnail_url());
                    }
                }

                if(iControllerCallback != null){
                    // The success still carries the whole array text, including the beans that the
                    // size filter dropped.
                    iControllerCallback.success(list, jsonArray.toString(), next_page, next_page == -1 ? true : false);
                }
            }

            @Override
            public void onFailure(VolleyError e) {
                super.onFailure(e);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(e);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }
        });
    }

    /**
     * The paging value reported here is page + 1, and like_cursor only decides the last-page flag.
     */
    private static void getLocationPhotoByBound(long lastPhotoId, int zoomLevel, List<String> centers, List<String> centerIds,
                                                long page, int count, String lastPhotoLatLng, long userId, final IControllerCallback<List<PictureEntity>> iControllerCallback) {
        LocationPhotoCollectionManager.getLocationPhotoByBound(buildBoundPhotoParams(lastPhotoId, zoomLevel, centers, centerIds, page, count, lastPhotoLatLng, userId), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonArray == null){
                    if(iControllerCallback != null){
                        iControllerCallback.failure(new VolleyError());
                    }
                    return;
                }

                // The exception callback reports a failure, but onSuccess goes on with whatever
                // list came back.
                List<TimelineBean> timelineBeans = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if(iControllerCallback != null){
                            iControllerCallback.failure(new VolleyError());
                        }
                    }
                });

                if(timelineBeans != null && timelineBeans.size() > 0){
                    for(int i = timelineBeans.size() - 1; i >= 0; i --){
                        TimelineBean bean = timelineBeans.get(i);
                        if(bean.width == 0 || bean.height == 0){
                            timelineBeans.remove(i);
                        }
                    }
                }

                List<PictureEntity> list = new ArrayList<>();

                // Stays -1 only when no beans are left after filtering, or when the last bean's
                // like_cursor is itself -1; either case marks the result as the last page.
                long last_photo_id = -1;

                for(TimelineBean timelineBean : timelineBeans){
                    // The final argument marks photos whose user_screen_name equals the current
                    // user's screen name from GlobalHelper.
                    list.add(new PictureEntity(timelineBean.id, timelineBean.preview_url,
                            timelineBean.long_thumbnail_url, timelineBean.video_url, timelineBean, timelineBean.user_screen_name,
                            TextUtils.equals(timelineBean.user_screen_name, GlobalHelper.getUserScreenName())));

                    last_photo_id = timelineBean.like_cursor;

                }

                // Only long thumbnails are prefetched here, and there are no avatar prefetches in
                // this path.
                for(PictureEntity entity:list){
                    if( TextUtil.isValidate(entity.getLongThumbnailUrl()))
                        PreDownloadUtil.prefetchMainToBitmapCache( entity.getLongThumbnailUrl());
                }

                if(iControllerCallback != null){
                    // Example: a request for page 3 reports 4 as the next page, whatever
                    // like_cursor held.
                    iControllerCallback.success(list, jsonArray.toString(), page + 1, last_photo_id == -1 ? true : false);
                }
            }

            @Override
            public void onFailure(VolleyError e) {
                super.onFailure(e);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(e);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }
        });
    }

    /**
     * The builder output begins with "&", so the request manager must append it after its own
     * leading parameters. Example: centers ["a","b"] become "&centers=a:b".
     */
    private static String buildBoundPhotoParams(long lastPhotoId, int zoomLevel, List<String> centers, List<String> centerIds,
                                                long page, int count, String lastPhotoLatLng, long userId){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("&last_photo_id=").append(lastPhotoId).append("&centers=");
        for(String center : centers){
            stringBuilder.append(center).append(":");
        }
        // Removes the trailing ":" after the last center; with an empty list it removes the "=" of
        // "&centers=" instead.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("&center_ids=");
        for(String center : centerIds){
            stringBuilder.append(center).append(":");
        }
        // The same trim applies to the center_ids list.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        // Example: lastPhotoId 5, centers ["a"], centerIds ["1","2"], zoom 12, page 0, count 20,
        // lat-lng "x" and user 7 give
        // "&last_photo_id=5&centers=a&center_ids=1:2&zoom_level=12&page=0&count=20&last_photo_lat_lng=x&user_id=7".
        stringBuilder.append("&zoom_level=").append(zoomLevel).append("&page=").append(page).append("&count=").append(count);
        // lastPhotoLatLng is appended as it is, and StringBuilder writes a null one as the text
        // "null".
        stringBuilder.append("&last_photo_lat_lng=").append(lastPhotoLatLng).append("&user_id=").append(userId);

        return stringBuilder.toString();
    }

    /**
     * getPhotoCollectionsByBound is the only request here that is given a tag, and that tag can be
     * passed to this method.
     */
    public static void cancelRequestByTag(String tag){
        LocationPhotoCollectionManager.cancelRequest(tag);
    }

    /**
     * Example: top left (31.2, 121.4), bottom right (31.1, 121.5), zoom "12" and user 7 build
     * "&top_left=31.2,121.4&bottom_right=31.1,121.5&zoom_level=12&user_id=7".
     */
    public static void getPhotoCollectionsByBound(LatLng topLeft, LatLng bottomRight, String zoomLevel, long userId, String tag, final IControllerCallback<List<BoundListEntity>> iControllerCallback) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("&top_left=").append(topLeft.latitude).append(",").append(topLeft.longitude);
        stringBuilder.append("&bottom_right=").append(bottomRight.latitude).append(",").append(bottomRight.longitude);
        stringBuilder.append("&zoom_level=").append(zoomLevel).append("&user_id=").append(String.valueOf(userId));

        LocationPhotoCollectionManager.getPhotoCollectionsByBound(stringBuilder.toString(), tag, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

                JSONArray jsonArray = null;
                try {
                    jsonArray = response.getJSONArray("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonArray == null){
                    if(iControllerCallback != null){
                        iControllerCallback.failure(new VolleyError());
                    }
                    return;
                }

                try {
                    // Gson throws JsonSyntaxException on malformed data, and the catch below turns
                    // that into a failure.
                    List<BoundListBean> boundListBeans = JsonParserUtil.deserializeByJson(jsonArray.toString(), new TypeToken<List<BoundListBean>>(){}.getType());

                    // An empty or null list is reported as a failure, not as an empty success as
                    // the bound-photo methods do.
                    if(TextUtil.isValidate(boundListBeans)){
                        if(iControllerCallback != null){
                            // Entities are only built when there is a listener to receive them.
                            List<BoundListEntity> boundListEntities = new ArrayList<>();
                            for(BoundListBean bean : boundListBeans){
                                BoundListEntity boundListEntity = new BoundListEntity();
                                boundListEntity.setBean(bean);
                                boundListEntities.add(boundListEntity);
                            }
                            // Each bean is wrapped in its own BoundListEntity; 0 and true fill the
                            // paging arguments, because this request is not paged.
                            iControllerCallback.success(boundListEntities, jsonArray.toString(), 0, true);
                        }
                    }else{
                        if(iControllerCallback != null){
                            iControllerCallback.failure(new VolleyError());
                        }
                    }

                } catch (JsonSyntaxException e) {
                    if(iControllerCallback != null){
                        iControllerCallback.failure(new VolleyError());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError e) {
                super.onFailure(e);
                if (iControllerCallback != null) {
                    iControllerCallback.failure(e);
                }
            }

            @Override
            public void error(ErrorBean error) {
                super.error(error);
                if (iControllerCallback != null) {
                    iControllerCallback.error(error);
                }
            }
        });
    }

}
