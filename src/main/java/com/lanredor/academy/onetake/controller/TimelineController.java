/*
 * Converts timeline, discover, nearby, tag, suggested-user, badge, tag-info and price responses
 * from TimelineRequestManager into display entities for an IControllerCallback. Most feed methods
 * parse the JSON array, drop beans with a zero width or height, and build TimeLineCardEntity
 * cards, mostly through getTimelineCardEntity, which also edits each bean's comment list. They
 * then warm the bitmap cache and report a cursor where -1 means no further page. The banner
 * helpers keep JSON files of closed ids and cached banner data under Config paths, and push state
 * to the TimeLineBannerBean singleton on the main looper.
 */
package com.lanredor.academy.onetake.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.IExceptionCallback;
import com.lanredor.academy.onetake.bean.airbnb.AirbnbBean;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.discover.DiscoverBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.tag.TagNameBean;
import com.lanredor.academy.onetake.bean.timeline.CommentBean;
import com.lanredor.academy.onetake.bean.timeline.SocialSuggestBean;
import com.lanredor.academy.onetake.bean.timeline.TimeLineBannerBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.http.request.RequestCallback;
import com.lanredor.academy.onetake.http.request.TimelineRequestManager;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.database.task.TimelineDbTask;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.enums.SuggestUserType;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FileUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.IntentUtil;
import com.lanredor.academy.onetake.support.utils.LikeUtil;
import com.lanredor.academy.onetake.support.utils.NumberUtil;
import com.lanredor.academy.onetake.support.utils.SpannedUtil;
import com.lanredor.academy.onetake.support.utils.StaticLayoutUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CommentCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.LikeEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserEntity;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A holder of static methods with no fields. Each method either starts a request whose result
 * arrives later through the supplied callback, or runs file work off the calling thread. The only
 * methods that hand back data directly are getTimelineCardEntity, which returns a card, and
 * refreshTimelineCardEntityComment, which changes the card it is given.
 */
public class TimelineController {

    /**
     * Fetches one page of a user's albums by un_id and page number and builds a 222 card for each
     * surviving album bean. The cursor worked out below only decides the last-page flag: success
     * always receives -1 as its cursor argument. The flag is true when fewer than 10 cards came
     * back, so 7 cards give true and 10 or more give false.
     */
    public static void getUserAlbums(String un_id, int page, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getUserAlbums(un_id, page, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // If parsing throws, the lambda reports a failure to the callback, but onSuccess
                // keeps running afterwards. The code below therefore has to cope with a null or
                // empty list, which the explicit null check and TextUtil.isValidate both do.
                List<TimelineBean> timelineBeanList = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<TimelineBean>>() {
                }.getType(), () -> {
                    // The failure carries a new, empty VolleyError, so the callback gets no server
                    // detail about the bad body.
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    // Walks backwards so that remove(i) only shifts entries already visited; a
                    // forward loop would skip the bean that slides into the removed slot. Beans
                    // with a zero width or height are dropped here and never reach the card list.
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // Album cards are built directly from view type 222 and the raw bean,
                        // bypassing getTimelineCardEntity. No like, comment or layout data is
                        // prepared for them, and their beans' comment lists are not touched.
                        TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(222, timelineBean);
                        result.add(timeLineCardEntity);
                        // Tracks the published_at of the last bean in list order; in this method
                        // it only feeds the size check below.
                        cursor = timelineBean.published_at;
                        if (TextUtil.isValidate(timelineBean.users)) {
                            List<UserBean> userBeanList = timelineBean.users;
                            // Only the first five member avatars are prefetched: a list of 8 users
                            // gives avatarCount 5, and a list of 3 gives 3. Each url gets the
                            // avatar thumbnail size suffix appended by string formatting before it
                            // is queued.
                            final int avatarCount = userBeanList.size() > 5 ? 5 : userBeanList.size();
                            for (int i = 0; i < avatarCount; i++) {
                                UserBean userBean = userBeanList.get(i);
                                String avatarUrl = userBean.avatar;
                                if (TextUtil.isValidate(avatarUrl)) {
                                    PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", avatarUrl, ImageUtil.getAvatarThumbnailsSize()));
                                }
                            }
                        }
                        if (TextUtil.isValidate(timelineBean.photos)) {
                            // At most four photo thumbnails are warmed per album, e.g. 6 photos
                            // give photoCount 4. Each url is the long-thumbnail url with the
                            // long-bitmap size suffix.
                            final int photoCount = timelineBean.photos.size() <= 4 ? timelineBean.photos.size() : 4;
                            for (int i = 0; i < photoCount; i++) {
                                TimelineBean photo = timelineBean.photos.get(i);
                                // When TextUtil.isNull accepts long_thumbnail_url, the raw value
                                // is kept and the isValidate check below skips the prefetch.
                                // Otherwise the long-bitmap size suffix is appended to it.
                                String url = TextUtil.isNull(photo.long_thumbnail_url) ? photo.long_thumbnail_url : String.format("%1$s%2$s", photo.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                if (TextUtil.isValidate(url))
                                    PreDownloadUtil.prefetchMainToBitmapCache(url);
                            }
                        }
                    }
                }
                // Fewer than 10 cards ends the list whatever cursor was reached: 9 cards give -1
                // and so a true last-page flag, while 12 cards keep the last published_at and a
                // false flag.
                cursor = result.size() < 10 ? -1 : cursor;

                // The raw JSON text goes to the callback with the cards, and the last argument is
                // the last-page flag derived from the cursor above.
                if (null != callback)
                    callback.success(result, jsonArray.toString(), -1, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base RequestCallback handling runs first and the error is forwarded
                // afterwards; every request callback in this class keeps that order for both error
                // and onFailure.
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Network failures pass the original VolleyError through unchanged, unlike parse
                // failures, which send an empty one.
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Builds one page of the discover feed for discoverType, starting at cursor_id. Each
     * DiscoverBean becomes a card according to item_type 1 to 5, and any other item type adds no
     * card. Success receives the computed cursor and passes discoverType as its string argument in
     * place of the raw JSON.
     */
    public static void timelineDiscover(int discoverType, long cursor_id, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTimelineDiscover(discoverType, cursor_id, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<DiscoverBean> discoverBeanList = JsonParserUtil.parseList(jsonArray.toString(), new TypeToken<List<DiscoverBean>>() {
                }.getType(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                // A 232 card is inserted once, before the first card of type 1, 2, 3 or 5, and
                // only on the first page, because a non-zero cursor_id starts with hasHeader
                // already true. Type 4 never triggers it, so a first page that opens with a type 4
                // item gets the 232 card after that item.
                boolean hasHeader = cursor_id != 0;
                long cursor = -1;
                if (TextUtil.isValidate(discoverBeanList)) {
                    for (DiscoverBean discoverBean : discoverBeanList) {
                        TimelineBean timelineBean = discoverBean.item;
                        // The continue in case 1 skips the cursor update after the switch. Every
                        // break, including those nested inside case 5, leaves only the switch, so
                        // the cursor still moves past type 5 items that add no card.
                        switch (discoverBean.item_type) {
                            case 1:
                                // A type 1 item with no inner bean adds no card and, through
                                // continue, also leaves the cursor where it was.
                                if (null == timelineBean)
                                    continue;
                                if (!hasHeader) {
                                    result.add(new TimeLineCardEntity(232));
                                    hasHeader = true;
                                }
                                // The type 220 card carries the discover wrapper plus the inner
                                // bean's id, avatar, screen name and video url.
                                TimeLineCardEntity timeLineCardEntity = new TimeLineCardEntity(220, discoverBean, timelineBean, timelineBean.id, timelineBean.user_avatar, timelineBean.user_screen_name, timelineBean.video_url);
                                result.add(timeLineCardEntity);
                                TimelineBean timeline = timeLineCardEntity.getTimelineBean();
                                // Warms the preview image of the card's bean and then, if present,
                                // the avatar url read back from the card.
                                if (TextUtil.isValidate(timeline) && TextUtil.isValidate(timeline.preview_url)) {
                                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timeline.preview_url));
                                }
                                String avatar = timeLineCardEntity.getAvatarUrl();
                                if (TextUtil.isValidate(avatar))
                                    PreDownloadUtil.prefetchMainToBitmapCache(avatar);
                                break;
                            case 2:
                                if (!hasHeader) {
                                    result.add(new TimeLineCardEntity(232));
                                    hasHeader = true;
                                }
                                // Type 212 cards wrap the whole DiscoverBean; the inner bean is
                                // only consulted for prefetching, and only for its first three
                                // photos.
                                result.add(new TimeLineCardEntity(212, discoverBean));
                                if(null != timelineBean && TextUtil.isValidate(timelineBean.photos))
                                {
                                    final int photoCount = timelineBean.photos.size() <= 3 ? timelineBean.photos.size() : 3;
                                    for (int i = 0; i < photoCount; i++) {
                                        TimelineBean photo = timelineBean.photos.get(i);
                                        String url = TextUtil.isNull(photo.long_thumbnail_url) ? photo.long_thumbnail_url : String.format("%1$s%2$s", photo.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                        if (TextUtil.isValidate(url)) PreDownloadUtil.prefetchMainToBitmapCache(url);
                                    }
                                }
                                break;
                            case 3:
                                if (!hasHeader) {
                                    result.add(new TimeLineCardEntity(232));
                                    hasHeader = true;
                                }
                                // Type 3 builds a 222 card just like getUserAlbums, even when the
                                // inner bean is null; the null check that follows only guards the
                                // prefetching.
                                result.add(new TimeLineCardEntity(222, timelineBean));
                                if (null != timelineBean)
                                {
                                    // Same prefetch limits as the album feed: five avatars with
                                    // the avatar size suffix and four long thumbnails with the
                                    // long-bitmap suffix.
                                    if (TextUtil.isValidate(timelineBean.users)) {
                                        List<UserBean> userBeanList = timelineBean.users;
                                        final int avatarCount = userBeanList.size() > 5 ? 5 : userBeanList.size();
                                        for (int i = 0; i < avatarCount; i++) {
                                            UserBean userBean = userBeanList.get(i);
                                            String avatarUrl = userBean.avatar;
                                            if (TextUtil.isValidate(avatarUrl)) {
                                                PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", avatarUrl, ImageUtil.getAvatarThumbnailsSize()));
                                            }
                                        }
                                    }
                                    if (TextUtil.isValidate(timelineBean.photos)) {
                                        final int photoCount = timelineBean.photos.size() <= 4 ? timelineBean.photos.size() : 4;
                                        for (int i = 0; i < photoCount; i++) {
                                            TimelineBean photo = timelineBean.photos.get(i);
                                            String url = TextUtil.isNull(photo.long_thumbnail_url) ? photo.long_thumbnail_url : String.format("%1$s%2$s", photo.long_thumbnail_url, ImageUtil.getLongBitmapSize());
                                            if (TextUtil.isValidate(url))
                                                PreDownloadUtil.prefetchMainToBitmapCache(url);
                                        }
                                    }
                                }
                                break;
                            case 4:
                                // Type 4 adds a 230 card holding only the wrapper, warms nothing
                                // and leaves hasHeader untouched.
                                result.add(new TimeLineCardEntity(230, discoverBean));
                                break;
                            case 5:
                                // item、meta、cover 缺失或封面尺寸为 0 时跳过
                                if (null == timelineBean || null == timelineBean.meta || null == timelineBean.meta.cover || 0 == timelineBean.meta.cover.width_on_discover || 0 == timelineBean.meta.cover.height_on_discover
                                        || 0 == timelineBean.meta.cover.width || 0 == timelineBean.meta.cover.height)
                                    break;
                                // Items whose article_type equals special, ignoring case, go to a
                                // 239 card and can be hidden by the user; every other type 5 item
                                // goes to a 238 card. The check reads discoverBean.item, the same
                                // object as timelineBean.
                                if ("special".equalsIgnoreCase(discoverBean.item.article_type)) {
                                    // Reads the file that saveClosedDiscoverIdToCache writes, once
                                    // for each special item. If item_id, turned into a string, is
                                    // in the JSON list, the break leaves the switch with no card
                                    // added, though the cursor still advances to this item.
                                    String infoContent = FileUtil.readFile(Config.getDiscoverBannerCachePath() + "close_discover_banner_ids", Charset.defaultCharset());
                                    if (!TextUtils.isEmpty(infoContent)) {
                                        //解析成List集合
                                        LogUtil.i("infoinfo", "read infoContent : " + infoContent);
                                        // If parsing leaves idStringList null, for example on
                                        // malformed content, the empty exception callback does
                                        // nothing and the null check below lets the item through.
                                        List<String> idStringList = JsonParserUtil.parseList(infoContent, new TypeToken<ArrayList<String>>() {
                                        }.getType(), new IExceptionCallback() {
                                            @Override
                                            public void doException() {
                                            }
                                        });
                                        if (null != idStringList && idStringList.contains(String.valueOf(discoverBean.item_id)))
                                            break;
                                    }
                                    if (!hasHeader) {
                                        result.add(new TimeLineCardEntity(232));
                                        hasHeader = true;
                                    }
                                    // Lays out the meta title at 80% of the screen width, e.g. a
                                    // width of 1080 gives (int) 864.0 = 864. The card is told
                                    // whether the title needs more than one line at that width.
                                    StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(new SpannableStringBuilder(timelineBean.meta.title), (int) (DensityUtil.getMetricsWidth(App.getContext()) * 0.8f), 25);
                                    // The card is built from the meta cover bean, not the item
                                    // itself, so its id, avatar, screen name and video url all
                                    // come from the cover.
                                    TimeLineCardEntity timeLineCardEntity_Hot = new TimeLineCardEntity(239, discoverBean, timelineBean.meta.cover, timelineBean.meta.cover.id, timelineBean.meta.cover.user_avatar, timelineBean.meta.cover.user_screen_name, timelineBean.meta.cover.video_url, staticLayout.getLineCount() > 1);
                                    if (TextUtil.isValidate(timeLineCardEntity_Hot.getTimelineBean())) {
                                        String url = timeLineCardEntity_Hot.getTimelineBean().preview_url;
                                        // A card bean with vtype 1 is warmed through
                                        // getImageTypeUrl and any other through getPreviewUrl; the
                                        // block after the add then also warms the getPreviewUrl
                                        // form.
                                        boolean isGif = timeLineCardEntity_Hot.getTimelineBean().vtype == 1;
                                        if (TextUtil.isValidate(url))
                                            PreDownloadUtil.prefetchMainToBitmapCache(isGif ? ImageUtil.getImageTypeUrl(url) : ImageUtil.getPreviewUrl(url));
                                    }
                                    result.add(timeLineCardEntity_Hot);
                                    TimelineBean timeline_hot = timeLineCardEntity_Hot.getTimelineBean();
                                    if (TextUtil.isValidate(timeline_hot) && TextUtil.isValidate(timeline_hot.preview_url)) {
                                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timeline_hot.preview_url));
                                    }
                                    String avatar_hot = timeLineCardEntity_Hot.getAvatarUrl();
                                    if (TextUtil.isValidate(avatar_hot))
                                        PreDownloadUtil.prefetchMainToBitmapCache(avatar_hot);
                                } else {
                                    // Non-special type 5 items are never checked against the
                                    // closed-id file. Their layout, flag and prefetching match the
                                    // special branch apart from the vtype choice.
                                    if (!hasHeader) {
                                        result.add(new TimeLineCardEntity(232));
                                        hasHeader = true;
                                    }
                                    StaticLayout staticLayout = StaticLayoutUtil.getDefaultStaticLayout(new SpannableStringBuilder(timelineBean.meta.title), (int) (DensityUtil.getMetricsWidth(App.getContext()) * 0.8f), 25);
                                    TimeLineCardEntity timeLineCardEntity_Hot = new TimeLineCardEntity(238, discoverBean, timelineBean.meta.cover, timelineBean.meta.cover.id, timelineBean.meta.cover.user_avatar, timelineBean.meta.cover.user_screen_name, timelineBean.meta.cover.video_url, staticLayout.getLineCount() > 1);
                                    result.add(timeLineCardEntity_Hot);
                                    TimelineBean timeline_hot = timeLineCardEntity_Hot.getTimelineBean();
                                    if (TextUtil.isValidate(timeline_hot) && TextUtil.isValidate(timeline_hot.preview_url)) {
                                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timeline_hot.preview_url));
                                    }
                                    String avatar_hot = timeLineCardEntity_Hot.getAvatarUrl();
                                    if (TextUtil.isValidate(avatar_hot))
                                        PreDownloadUtil.prefetchMainToBitmapCache(avatar_hot);
                                }
                                break;

                        }
                        // The cursor follows published_at of the last DiscoverBean that reached
                        // this line, which is every item except type 1 items skipped by continue.
                        cursor = discoverBean.published_at;
                    }
                }
                // As in the album feed, fewer than 10 cards ends paging, and any 232 card counts
                // toward those 10, so a first page of 9 items plus the 232 card still has a next
                // page.
                cursor = result.size() < 10 ? -1 : cursor;
                if (null != callback)
                    callback.success(result, String.valueOf(discoverType), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Looks up one tag by its text. The parse-exception lambda is empty, so a parse problem only
     * surfaces when the result is null and the else branch sends a failure.
     */
    public static void getTagInfo(String tag_text, IControllerCallback<TagNameBean> callback) {
        TimelineRequestManager.getTagInfo(tag_text, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                TagNameBean tagNameBean = TagNameBean.parse(result.toString(), () -> {

                });
                if (tagNameBean != null) {
                    if (callback != null) {
                        // A tag result is a single object, so success is final: cursor 0 and the
                        // last-page flag true.
                        callback.success(tagNameBean, result.toString(), 0, true);
                    }
                } else {
                    if (callback != null) {
                        // A null tag bean is reported with a new, empty VolleyError, the same as
                        // the other parse failures in this class.
                        callback.failure(new VolleyError());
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
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Loads a page of the recommended timeline after cursor_id, with isRefresh forwarded to the
     * request. Each surviving bean goes through getTimelineCardEntity, which edits the bean's
     * comment list. The cursor is the published_at of the last surviving bean, or -1 with a true
     * last-page flag when none survive.
     */
    public static void getTimelineCurrentRecomentCursor(Activity activity, long cursor_id, boolean isRefresh, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTimelineCurrentRecomentCursor(cursor_id, isRefresh, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // TimelineBean.parseList reports parse exceptions the same way as
                // JsonParserUtil.parseList, with a generic failure, and processing continues
                // afterwards.
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                // Same backward zero-size filter as the album feed. The list is edited in place,
                // which matters because this same list is written to the database below.
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        // getTimelineCardEntity returns null only for a bean that TextUtil.isNull
                        // rejects; such a bean adds no card but still moves the cursor.
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }

                    // Avatar urls are queued without a validity check, while preview urls in the
                    // next loop are checked on both the bean and the url.
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean) && TextUtil.isValidate(timelineBean.preview_url))
                            PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timelineBean.preview_url));
                    }
                }
                // The callback runs before the database write, so it sees the page before the
                // table is rewritten.
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
                // On the first page only, the stored timeline table is emptied and refilled from
                // this response. The beans stored are the filtered list, already changed by
                // getTimelineCardEntity, so they include any synthetic description comment and the
                // raised comments_count.
                if (cursor_id == 0) {
                    TimelineDbTask.deleteAllTimelineTable();
                    TimelineDbTask.addOrUpdateAllTimelineTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Same flow as the recommended feed, but for the main timeline. Previews are warmed before
     * avatars, an extra pass warms badges, and a zero cursor_id again replaces the stored table
     * after the callback.
     */
    public static void getTimelineCurrentCursor(Activity activity, long cursor_id, boolean isRefresh, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTimelineCurrentCursor(cursor_id, isRefresh, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean) && TextUtil.isValidate(timelineBean.preview_url))
                            PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getPreviewUrl(timelineBean.preview_url));
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    // Each bean with a timeline_badge image url gets that image warmed at two
                    // sizes, the stickers thumbnail size and the avatar thumbnail size, so both
                    // forms are in the cache.
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (null != timelineBean && null != timelineBean.timeline_badge && TextUtil.isValidate(timelineBean.timeline_badge.image_url)) {
                            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", timelineBean.timeline_badge.image_url, ImageUtil.getStickersThumbnailsSize()));
                            PreDownloadUtil.prefetchMainToBitmapCache(String.format("%1$s%2$s", timelineBean.timeline_badge.image_url, ImageUtil.getAvatarThumbnailsSize()));
                        }
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
                if (cursor_id == 0) {
                    TimelineDbTask.deleteAllTimelineTable();
                    TimelineDbTask.addOrUpdateAllTimelineTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Removes in place each bean with a zero width or height, the same rule the fetch methods
     * apply inline but without logging. A null or empty list is left as is, and iterating from the
     * end keeps the indices still to visit valid after each remove.
     */
    private static void remoteInValidData(List<TimelineBean> timelineBeanList) {
        if (null != timelineBeanList && timelineBeanList.size() > 0) {
            for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                TimelineBean timelineBean = timelineBeanList.get(i);
                if (0 == timelineBean.width || 0 == timelineBean.height) {
                    timelineBeanList.remove(i);
                }
            }
        }
    }

    /**
     * Loads a page of nearby popular timeline items for a page number and lat/lon strings. Unlike
     * the main timeline, it warms each card's long thumbnail url instead of the preview, and it
     * never writes to the database.
     */
    public static void getNearByHotTimelineCurrentCursor(Activity activity, int page, String lat, String lon, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getNearByHotTimelineCurrentCursor(page, lat, lon, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    // getLong_thumbnail_url is read from the card built by getTimelineCardEntity;
                    // urls that fail TextUtil.isValidate are skipped.
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                // There is no 10-card threshold here, unlike the album and discover feeds. Paging
                // ends only when a page yields no bean after the zero-size filter, so 3 surviving
                // beans still give the last one's published_at and a false last-page flag.
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * City-chosen popular feed; page and lat/lon are forwarded unchanged, and conversion,
     * prefetching and cursor rules match the nearby popular feed.
     */
    public static void getCityChooseHotTimelineCurrentCursor(Activity activity, int page, String lat, String lon, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getCityChooseHotTimelineCurrentCursor(page, lat, lon, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * City-chosen newest feed, paged by an int cursor_id instead of a page number; processing
     * matches the nearby feeds.
     */
    public static void getCityChooseNewerTimelineCurrentCursor(Activity activity, int cursor_id, String lat, String lon, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getCityChooseNewerTimelineCurrentCursor(cursor_id, lat, lon, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Overload of the nearby popular feed that sends both cursor_id and page; Java picks it by the
     * extra int argument, and its processing matches the page-only version.
     */
    public static void getNearByHotTimelineCurrentCursor(Activity activity, int cursor_id, String lat, String lon, int page, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getNearByHotTimelineCurrentCursor(cursor_id, lat, lon, page, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Nearby newest feed paged by cursor_id alone; the overload below adds a page argument and
     * otherwise behaves the same.
     */
    public static void getNearByNewerTimelineCurrentCursor(Activity activity, int cursor_id, String lat, String lon, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getNearByNewerTimelineCurrentCursor(cursor_id, lat, lon, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Nearby newest feed with both cursor_id and page forwarded to the request; conversion and
     * prefetching match the version without a page.
     */
    public static void getNearByNewerTimelineCurrentCursor(Activity activity, int cursor_id, String lat, String lon, int page, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getNearByNewerTimelineCurrentCursor(cursor_id, lat, lon, page, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursor = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursor, cursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Fetches badges near lat/lng with offset, limit and sort passed through as strings. A list
     * that fails TextUtil.isValidate is treated as a failure rather than an empty success.
     */
    public static void getNeabyBadges(String lat, String lng, String offset, String limit, String sort, IControllerCallback<List<BadgeBean>> callback) {
        TimelineRequestManager.getNearbyBadges(lat, lng, offset, limit, sort, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                List<BadgeBean> list = JsonParserUtil.parseList(result.toString(), new TypeToken<List<BadgeBean>>() {
                }.getType(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (null != callback)
                            callback.failure(new VolleyError());
                    }
                });
                if (TextUtil.isValidate(list)) {
                    for (BadgeBean bean : list) {
                        // Each badge image is warmed in its user-badge thumbnail form before the
                        // callback fires.
                        PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getUserBadgeThumbnailsUrl(bean.image_url));
                    }
                    // The whole list is delivered with cursor -1 and the last-page flag set, so
                    // any further paging through offset and limit is up to the caller.
                    if (null != callback)
                        callback.success(list, result.toString(), -1, true);
                } else {
                    if (null != callback)
                        callback.failure(new VolleyError());
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback)
                    callback.failure(volleyError);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback)
                    callback.error(errorBean);
            }
        });
    }

    /**
     * Fetches nearby recommended photos with an int cursor and a page size. The returned cursor is
     * the last surviving bean's published_at, or -1 with the last-page flag when none survive.
     */
    public static void getNearByNewestThreeRecommendPhotos(Activity activity, String lat, String lng, int cursor, int pageSize, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getNearByNewestThreeRecommendPhotos(lat, lng, cursor, pageSize, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long nextCursor = -1;
                if (null != timelineBeanList && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            timeLineCardEntityList.add(timeLineCardEntity);
                        nextCursor = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(timeLineCardEntityList, jsonArray.toString(), nextCursor, nextCursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback)
                    callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback)
                    callback.failure(volleyError);
            }
        });
    }

    /**
     * Tag popular feed with a double cursor. An int or long argument resolves to the long overload
     * below, because long is the more specific widening target, so this version is reached only
     * with a float or double argument.
     */
    public static void getTagHotTimelineCurrentCursor(Activity activity, String tagId, double cursor, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTagHotTimelineCurrentCursor(tagId, cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursors = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursors = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursors, cursors == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Tag popular feed with a long cursor; apart from the cursor type, processing matches the
     * double version.
     */
    public static void getTagHotTimelineCurrentCursor(Activity activity, String tagId, long cursor, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTagHotTimelineCurrentCursor(tagId, cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursors = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursors = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursors, cursors == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Tag newest feed paged by a long cursor; conversion, prefetching and cursor rules match the
     * tag popular feed.
     */
    public static void getTagNewerTimelineCurrentCursor(Activity activity, String tagId, long cursor, IControllerCallback<List<TimeLineCardEntity>> callback) {
        TimelineRequestManager.getTagNewerTimelineCurrentCursor(tagId, cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<TimeLineCardEntity> result = new ArrayList<>();
                long cursors = -1;
                if (timelineBeanList != null && timelineBeanList.size() > 0) {
                    for (int i = timelineBeanList.size() - 1; i >= 0; i--) {
                        TimelineBean timelineBean = timelineBeanList.get(i);
                        if (timelineBean.width == 0 || timelineBean.height == 0) {
                            LogUtil.d("infoinfo", "timelineBeanList : " + timelineBeanList.get(i).user_screen_name);
                            timelineBeanList.remove(i);
                        }
                    }
                }
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity))
                            result.add(timeLineCardEntity);
                        cursors = timelineBean.published_at;
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }
                    for (TimeLineCardEntity timeLineCardEntity : result) {
                        if (TextUtil.isValidate(timeLineCardEntity.getLong_thumbnail_url()))
                            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getLong_thumbnail_url());
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), cursors, cursors == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }


    /**
     * Fetches suggested users drawn from the user's contacts and weibo friends. The whole result
     * is processed through a main-looper post, so parsing, entity building, prefetching and the
     * success callback all run on the main thread.
     */
    public static void getTimelineSuggestUserWithSocial(IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        TimelineRequestManager.getTimelineSuggestUserWithSocial(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The post makes processing asynchronous even when onSuccess already runs on the
                // main thread; error and failure are forwarded directly, without it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String result = jsonObject.toString();
                        SocialSuggestBean socialSuggestBean = SocialSuggestBean.parse(result, () -> {
                            if (null != callback)
                                callback.failure(new VolleyError());
                        });
                        // entityList stays empty when no valid bean was parsed, and success then
                        // delivers the empty list.
                        List<SuggestUserWithSocialEntity> entityList = new ArrayList<>();
                        if (TextUtil.isValidate(socialSuggestBean)) {
                            // contact and contactee users are merged into one list in that order,
                            // so the first contact entry, or the first contactee when there are no
                            // contacts, is the one marked first.
                            List<UserBean> contactUserBeanList = new ArrayList<>();
                            List<UserBean> weiboUserBeanList = new ArrayList<>();
                            if (TextUtil.isValidate(socialSuggestBean.contact))
                                contactUserBeanList.addAll(socialSuggestBean.contact);
                            if (TextUtil.isValidate(socialSuggestBean.contactee))
                                contactUserBeanList.addAll(socialSuggestBean.contactee);
                            if (TextUtil.isValidate(socialSuggestBean.weibo_friends))
                                weiboUserBeanList.addAll(socialSuggestBean.weibo_friends);

                            // Weibo friends are only turned into entities inside this block, so
                            // they appear only when contactUserBeanList passes
                            // TextUtil.isValidate.
                            if (TextUtil.isValidate(contactUserBeanList)) {
                                int contactUserCount = contactUserBeanList.size();
                                for (int i = 0; i < contactUserCount; i++) {
                                    UserBean userBean = contactUserBeanList.get(i);
                                    // Only index 0 of the merged contact list gets isFirst true.
                                    boolean isFirst = (i == 0);
                                    entityList.add(new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean.gender, userBean.is_following, isFirst, userBean.showcase_photos, userBean.screen_name, userBean.signature, SuggestUserType.PEOPLE_YOU_MAY_KNOW, userBean.phone_number, userBean));
                                }
                                int weiboUserCount = weiboUserBeanList.size();
                                // Each weibo entity gets a suggest-from label built from the
                                // TEXT_SEARCH_WEIBO string, a space and that user's weibo screen
                                // name.
                                String defaultSugest = App.getResource().getString(R.string.TEXT_SEARCH_WEIBO);
                                for (int i = 0; i < weiboUserCount; i++) {
                                    UserBean userBean = weiboUserBeanList.get(i);
                                    boolean isFirst = (i == 0 && contactUserCount == 0);
                                    SuggestUserWithSocialEntity suggestUserWithSocialEntity = new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean.gender, userBean.is_following, isFirst, userBean.showcase_photos, userBean.screen_name, userBean.signature, SuggestUserType.PEOPLE_YOU_MAY_KNOW, userBean.phone_number, userBean);
                                    suggestUserWithSocialEntity.setSuggestFrom(defaultSugest + " " + userBean.weibo_screen_name);
                                    entityList.add(suggestUserWithSocialEntity);
                                }

                                if (TextUtil.isValidate(entityList)) {
                                    for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : entityList) {
                                        PreDownloadUtil.prefetchMainToBitmapCache(suggestUserWithSocialEntity.getAvatarUrl());
                                    }
                                }
                            }
                        }
                        // Success uses a longer overload that also carries the parsed bean's user
                        // field, or null when no bean was parsed. Cursor -1 and a true flag mark
                        // this as a single page.
                        if (null != callback)
                            callback.success(entityList, null, (null != socialSuggestBean ? socialSuggestBean.user : null), jsonObject.toString(), -1, true);
                    }
                });
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Loads a page of popular users after cursor. currentPeopleCount is how many are already
     * shown: it numbers the new ones and marks only the very first user overall. With 20 shown,
     * the first user here gets position 21 and isFirst false; on a first page with 0 shown, index
     * 0 gets position 1 and isFirst true.
     */
    public static void getTimelineSuggestUser(final int currentPeopleCount, long cursor, IControllerCallback<List<SuggestUserWithSocialEntity>> callback) {
        TimelineRequestManager.getTimelineSuggestUser(cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), () -> {
                    if (null != callback) callback.failure(new VolleyError());
                });
                List<SuggestUserWithSocialEntity> result = new ArrayList<>();
                long nextCursor = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (int i = 0; i < userBeanList.size(); i++) {
                        UserBean userBean = userBeanList.get(i);
                        boolean isFirst = (i + currentPeopleCount == 0);
                        SuggestUserWithSocialEntity suggestUserWithSocialEntity = new SuggestUserWithSocialEntity(userBean.id, userBean.avatar, userBean.gender, userBean.is_following, isFirst, userBean.showcase_photos, userBean.screen_name, userBean.signature, SuggestUserType.POPULAR_USERS, userBean.phone_number, userBean.user_rank, currentPeopleCount + i + 1, userBean.is_new, userBean);
                        // The next cursor is the hot_score of the last user in the page; an empty
                        // page leaves -1, which also sets the last-page flag.
                        nextCursor = userBean.hot_score;
                        result.add(suggestUserWithSocialEntity);
                    }

                    if (TextUtil.isValidate(result)) {
                        for (SuggestUserWithSocialEntity suggestUserWithSocialEntity : result) {
                            PreDownloadUtil.prefetchMainToBitmapCache(suggestUserWithSocialEntity.getAvatarUrl());
                        }
                    }
                }
                if (null != callback)
                    callback.success(result, jsonArray.toString(), nextCursor, nextCursor == -1);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback) callback.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback) callback.failure(volleyError);
            }
        });
    }

    /**
     * Recomputes only the comment part of an existing card after the bean's title or text has
     * changed. It applies the same DESC_TO_COMMENT_ID synthetic-comment rule as
     * getTimelineCardEntity, so the two blocks must stay in step. Returns without effect when the
     * card has no bean.
     */
    public static void refreshTimelineCardEntityComment(Activity activity, TimeLineCardEntity entity) {
        TimelineBean timelineBean = entity.getTimelineBean();
        if (null == timelineBean)
            return;
        boolean isAirbnb = timelineBean.video_source == 4;
        if (TextUtil.isNull(timelineBean.title) && TextUtil.isValidate(timelineBean.text)) {
            CommentBean newCommentBean = new CommentBean();
            newCommentBean.id = CommentCardEntity.DESC_TO_COMMENT_ID;
            newCommentBean.photo_id = timelineBean.id;
            newCommentBean.user_id = timelineBean.user_id;
            newCommentBean.comment_to_id = 0;
            newCommentBean.text = timelineBean.text;
            newCommentBean.created_at = timelineBean.created_at;
            newCommentBean.published_at = timelineBean.published_at;
            newCommentBean.user_screen_name = timelineBean.user_screen_name;
            newCommentBean.user_avatar = timelineBean.user_avatar;
            newCommentBean.comment_to_screen_name = "";

            // A null comment list is replaced on the bean itself, so the synthetic comment has a
            // list to go into and later calls see it.
            if (timelineBean.timeline_comments == null) {
                timelineBean.timeline_comments = new ArrayList<>();
            }
            // Replacing leaves comments_count alone, while inserting raises it by one. With
            // comments_count 3, the first call makes it 4 and a second call keeps it at 4.
            if (timelineBean.timeline_comments.size() >= 1 && timelineBean.timeline_comments.get(0).id == CommentCardEntity.DESC_TO_COMMENT_ID) {
                timelineBean.timeline_comments.set(0, newCommentBean);
            } else {
                timelineBean.timeline_comments.add(0, newCommentBean);
                timelineBean.comments_count++;
            }
        } else {
            // When the bean gains a title or loses its text, the synthetic comment at index 0 is
            // dropped and the count lowered. The count is clamped at 0, so a count of 0 never
            // becomes -1.
            if (null != timelineBean.timeline_comments && timelineBean.timeline_comments.size() >= 1 && timelineBean.timeline_comments.get(0).id == CommentCardEntity.DESC_TO_COMMENT_ID) {
                timelineBean.timeline_comments.remove(0);
                timelineBean.comments_count--;
                if (timelineBean.comments_count < 0) {
                    timelineBean.comments_count = 0;
                }
            }
        }

        // The comment entities are built with isTimelineChooseEntity fixed to false, and a list
        // that fails TextUtil.isValidate gives a new empty list. The more-comments layout is
        // rebuilt from comments_count in either case.
        List commentContentList = TextUtil.isValidate(timelineBean.timeline_comments) ? SpannedUtil.getCommentEntityList(activity, timelineBean.timeline_comments, timelineBean.comments_count, false, isAirbnb) : new ArrayList<>();
        StaticLayout moreLayout = StaticLayoutUtil.getCommentMoreStaticLayout(timelineBean.comments_count, isAirbnb);
        // Only the card's comment entities and more layout are replaced; its like and album data
        // stay as they were.
        entity.setCommentEntityList(commentContentList);
        entity.setMoreLayout(moreLayout);
    }

    /**
     * Builds a full timeline card from one bean: album line, like line, comment entities and
     * more-comments layout. It changes the bean as it goes: it adds, replaces or removes the
     * synthetic description comment, adjusts comments_count, and runs the bean's geo and time
     * parsers. Returns null only when TextUtil.isNull rejects the bean.
     */
    public static TimeLineCardEntity getTimelineCardEntity(Activity activity, TimelineBean timelineBean, boolean isTimelineChooseEntity) {
        if (TextUtil.isNull(timelineBean))
            return null;
        boolean isAirbnb = timelineBean.video_source == 4;
        // The isAirbnb flag, set when video_source is 4, picks the width from App.getHardCodeWidth
        // used for both the album and like layouts, so the two lines wrap at the same width.
        List<AlbumInfoBean> albumInfoBeanList = timelineBean.albums;
        Spannable albumSpannable = null;
        StaticLayout albumStaticLayout = null;
        // The album text and its layout are only built when albums pass TextUtil.isValidate;
        // otherwise both stay null and the card is given a null album layout.
        if (TextUtil.isValidate(albumInfoBeanList)) {
            albumSpannable = SpannedUtil.getAlbumName(activity, albumInfoBeanList);
            albumStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(albumSpannable, App.getHardCodeWidth(isAirbnb));
        }
        Spannable likeSpannable = null;
        StaticLayout likeStaticLayout = null;
        // Liker entities are built from timeline_likes in both branches, so the LikeEntity keeps
        // them even when the text shows only a count.
        List<UserEntity> userEntityList = LikeUtil.getUserEntityList(timelineBean.timeline_likes);
        boolean hasMoreLike = false;
        // Above four likes the line becomes count text: formatNumber(likes_count) followed by the
        // TEXT_COUNT_LIKES string, with a click that opens the interaction screen for this bean.
        // So likes_count 5 takes this branch, while 4 falls to LikeUtil.getLikeContent on the
        // liker entities.
        if (timelineBean.likes_count > 4) {
            hasMoreLike = true;
            String userCountLen = App.getResource().getString(R.string.TEXT_COUNT_LIKES);
            String likeText = NumberUtil.formatNumber(timelineBean.likes_count) + userCountLen;
            // The click lambda captures activity and the bean, so the span holds both for as long
            // as the span itself is held.
            likeSpannable = SpannedUtil.getMoreLike(likeText, (v) -> {
                IntentUtil.toInteractionActivity(activity, 0, timelineBean);
            });
        } else {
            likeSpannable = LikeUtil.getLikeContent(activity, userEntityList);
        }
        likeStaticLayout = StaticLayoutUtil.getDefaultStaticLayout(likeSpannable, App.getHardCodeWidth(isAirbnb));
        // LikeEntity bundles the liker entities, the chosen text, its layout, likes_count and
        // whether the count form was used.
        LikeEntity likeEntity = new LikeEntity(userEntityList, likeSpannable, likeStaticLayout, timelineBean.likes_count, hasMoreLike);

        // A bean with no title but with text shows that text as a synthetic first comment with id
        // DESC_TO_COMMENT_ID. The id marks it, so a repeat call replaces it in place instead of inserting a
        // second copy and counting it twice.
        if (TextUtil.isNull(timelineBean.title) && TextUtil.isValidate(timelineBean.text)) {
            CommentBean newCommentBean = new CommentBean();
            newCommentBean.id = CommentCardEntity.DESC_TO_COMMENT_ID;
            newCommentBean.photo_id = timelineBean.id;
            newCommentBean.user_id = timelineBean.user_id;
            // The synthetic comment copies the bean's author, text and times, belongs to the
            // bean's photo id, and replies to nobody: comment_to_id 0 and an empty target name.
            newCommentBean.comment_to_id = 0;
            newCommentBean.text = timelineBean.text;
            newCommentBean.created_at = timelineBean.created_at;
            newCommentBean.published_at = timelineBean.published_at;
            newCommentBean.user_screen_name = timelineBean.user_screen_name;
            newCommentBean.user_avatar = timelineBean.user_avatar;
            newCommentBean.comment_to_screen_name = "";

            if (timelineBean.timeline_comments == null) {
                timelineBean.timeline_comments = new ArrayList<>();
            }
            if (timelineBean.timeline_comments.size() >= 1 && timelineBean.timeline_comments.get(0).id == CommentCardEntity.DESC_TO_COMMENT_ID) {
                timelineBean.timeline_comments.set(0, newCommentBean);
            } else {
                // Inserting counts the description as a comment, so the more-comments layout sees
                // the server's count plus one.
                timelineBean.timeline_comments.add(0, newCommentBean);
                timelineBean.comments_count++;
            }
        } else {
            if (null != timelineBean.timeline_comments && timelineBean.timeline_comments.size() >= 1 && timelineBean.timeline_comments.get(0).id == CommentCardEntity.DESC_TO_COMMENT_ID) {
                timelineBean.timeline_comments.remove(0);
                timelineBean.comments_count--;
                if (timelineBean.comments_count < 0) {
                    timelineBean.comments_count = 0;
                }
            }
        }

        // isTimelineChooseEntity is passed only to SpannedUtil.getCommentEntityList, and only when
        // the comment list passes TextUtil.isValidate.
        List commentEntityList = TextUtil.isValidate(timelineBean.timeline_comments) ? SpannedUtil.getCommentEntityList(activity, timelineBean.timeline_comments, timelineBean.comments_count, isTimelineChooseEntity, isAirbnb) : new ArrayList<>();
        StaticLayout moreLayout = StaticLayoutUtil.getCommentMoreStaticLayout(timelineBean.comments_count, isAirbnb);
        // getDBLBSDataModel and getNewDBLBSDataModel are called for their effect on the bean and
        // their return values are discarded. parseUserTime likewise prepares the bean before it is
        // wrapped in the card.
        if (TextUtil.isValidate(timelineBean.geo_json)) {
            timelineBean.getDBLBSDataModel();
        }
        if (TextUtil.isValidate(timelineBean.geo_new)) {
            timelineBean.getNewDBLBSDataModel();
        }
        timelineBean.parseUserTime();
        return new TimeLineCardEntity(timelineBean, timelineBean.id, timelineBean.user_avatar, timelineBean.user_screen_name, timelineBean.video_url, likeEntity, timelineBean.unmodified, timelineBean.is_liked, commentEntityList, 0, albumStaticLayout, moreLayout, timelineBean.user_gender, isAirbnb);
    }


    /**
     * Adds un_id to the JSON list of closed discover ids, the list timelineDiscover reads to hide
     * special type 5 items. The work runs on a pool thread at priority 9. An id already present
     * causes no write, and an empty file or content that does not parse to a list is replaced by a
     * new list holding only un_id. An id rejected by TextUtil.isNull is ignored before any thread
     * work.
     */
    public static void saveClosedDiscoverIdToCache(final String un_id) {
        if (TextUtil.isNull(un_id))
            return;
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                // The file holds a JSON array of id strings and is read with the platform's
                // default charset.
                String infoContent = FileUtil.readFile(Config.getDiscoverBannerCachePath() + "close_discover_banner_ids", Charset.defaultCharset());
                if (!TextUtils.isEmpty(infoContent)) {
                    //解析成List集合
                    List<String> idStringList = JsonParserUtil.parseList(infoContent, new TypeToken<ArrayList<String>>() {
                    }.getType(), new IExceptionCallback() {
                        @Override
                        public void doException() {
                        }
                    });
                    if (null != idStringList) {
                        for (String idString : idStringList) {
                            // The early return leaves the file untouched when the id is already
                            // stored.
                            if (un_id.equals(idString))
                                return;
                        }
                        // The new id is appended and the whole list is serialized back, replacing
                        // the file's content.
                        idStringList.add(un_id);
                        FileUtil.writeInfoToFile(Config.getDiscoverBannerCachePath() + "close_discover_banner_ids", JsonParserUtil.serializeToJson(idStringList));
                        return;
                    }
                }

                // Reached when the file is empty or missing, or when parsing yields no list; any
                // earlier content is overwritten with this one-id list.
                List<String> idStringList = new ArrayList<String>();
                idStringList.add(un_id);
                FileUtil.writeInfoToFile(Config.getDiscoverBannerCachePath() + "close_discover_banner_ids", JsonParserUtil.serializeToJson(idStringList));
            }
        });
    }

    /**
     * Same read-append-write as the discover version, but on the close_banner_ids file under the
     * timeline banner path, which the banner loaders check against uniq_id. The in-memory banner
     * is first marked deleted on the main looper, before the file is touched, so the flag is set
     * even when the id was already stored.
     */
    public static void saveClosedBannerIdToCache(final String un_id) {
        if (TextUtil.isNull(un_id))
            return;
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TimeLineBannerBean.getInstance().setIsDeleted(true);
                    }
                });
                String infoContent = FileUtil.readFile(Config.getTimelineBannerCachePath() + "close_banner_ids", Charset.defaultCharset());
                if (!TextUtils.isEmpty(infoContent)) {
                    //解析成List集合
                    List<String> idStringList = JsonParserUtil.parseList(infoContent, new TypeToken<ArrayList<String>>() {
                    }.getType(), new IExceptionCallback() {
                        @Override
                        public void doException() {
                        }
                    });
                    if (null != idStringList) {
                        for (String idString : idStringList) {
                            if (un_id.equals(idString))
                                return;
                        }
                        idStringList.add(un_id);
                        FileUtil.writeInfoToFile(Config.getTimelineBannerCachePath() + "close_banner_ids", JsonParserUtil.serializeToJson(idStringList));
                        return;
                    }
                }

                List<String> idStringList = new ArrayList<String>();
                idStringList.add(un_id);
                FileUtil.writeInfoToFile(Config.getTimelineBannerCachePath() + "close_banner_ids", JsonParserUtil.serializeToJson(idStringList));
            }
        });
    }

    /**
     * Passes un_id and the raw callback straight to changeTimeLineDescriptionOrPrivacy; no parsing
     * or entity building happens here.
     */
    public static void changePrivacyState(String un_id, RequestCallback callback) {
        TimelineRequestManager.changeTimeLineDescriptionOrPrivacy(un_id, callback);
    }

    /**
     * Deletes the closed discover id file on a pool thread, so special discover items closed
     * earlier are no longer filtered on the next discover load.
     */
    public static void clearClosedDiscoverBannerIdFromCache() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                FileUtil.deleteFile(Config.getDiscoverBannerCachePath() + "close_discover_banner_ids");
            }
        });
    }

    /**
     * Clears the banner's deleted flag on the main looper, then deletes the closed banner id file
     * on the pool thread; this undoes saveClosedBannerIdToCache.
     */
    public static void clearClosedBannerIdFromCache() {
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TimeLineBannerBean.getInstance().setIsDeleted(false);
                    }
                });
                FileUtil.deleteFile(Config.getTimelineBannerCachePath() + "close_banner_ids");
            }
        });
    }

    /**
     * Refreshes the timeline banner from the network and mirrors it to the timeline_banner_data
     * file. A non-empty banner is saved and set on the singleton; an empty banner deletes the file
     * and clears the singleton; a bean that fails to parse deletes only the file. Errors and
     * failures change nothing, so any cached banner stays in place.
     */
    private static void getTimelinBanngerDataFromNet() {
        TimelineRequestManager.getNewTimelineBanner(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Parse failures are only logged here; the resulting null bean is handled by the
                // final else.
                TimeLineBannerBean timeLineBannerBean = JsonParserUtil.parse(result.toString(), TimeLineBannerBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        LogUtil.i("infoinfo", "timelinebanner parse fail");
                    }
                });
                if (null != timeLineBannerBean) {
                    // TimeLineBannerBean.isEmpty decides whether there is a banner to keep at all.
                    if (!timeLineBannerBean.isEmpty()) {
                        String infoContent = FileUtil.readFile(Config.getTimelineBannerCachePath() + "close_banner_ids", Charset.defaultCharset());
                        if (!TextUtils.isEmpty(infoContent)) {
                            //解析成List集合
                            LogUtil.i("infoinfo", "read infoContent : " + infoContent);
                            List<String> idStringList = JsonParserUtil.parseList(infoContent, new TypeToken<ArrayList<String>>() {
                            }.getType(), new IExceptionCallback() {
                                @Override
                                public void doException() {
                                }
                            });
                            if (null != idStringList) {
                                // The closed list holds strings, and uniq_id is looked up in it
                                // with contains.
                                if (idStringList.contains(timeLineBannerBean.uniq_id)) {
                                    // Posted to the same main looper as setData below, and posts
                                    // run in order, so the deleted flag is set before the new data
                                    // is applied.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TimeLineBannerBean.getInstance().setIsDeleted(true);
                                        }
                                    });
                                }
                            }
                        }
                        // 存入本地
                        FileUtil.writeInfoToFile(Config.getTimelineBannerCachePath() + "timeline_banner_data", JsonParserUtil.serializeToJson(timeLineBannerBean));
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TimeLineBannerBean.getInstance().setData(timeLineBannerBean);
                            }
                        });
                    } else {
                        // An empty banner from the server removes both the cached file and the
                        // singleton's data, so no banner is left in either place.
                        FileUtil.deleteFile(Config.getTimelineBannerCachePath() + "timeline_banner_data");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TimeLineBannerBean.getInstance().clearData();
                            }
                        });
                    }
                } else {
                    // A parse failure removes the cached file but leaves the singleton's current
                    // data as it was.
                    FileUtil.deleteFile(Config.getTimelineBannerCachePath() + "timeline_banner_data");
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
            }
        });
    }

    /**
     * Loads the banner in two steps on a new thread. First, the cached file, if it parses to a
     * non-empty banner, is set on the singleton after the closed-id check. Then a network refresh
     * starts that can replace or clear it.
     */
    public static void getTimelineBannerData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading and parsing the file happen on this background thread; only the
                // singleton updates are posted to the main looper.
                String fileInfoContent = FileUtil.readFile(Config.getTimelineBannerCachePath() + "timeline_banner_data", Charset.defaultCharset());
                if (!TextUtils.isEmpty(fileInfoContent)) {
                    // A cached file that fails to parse is only logged, and the network refresh
                    // below still runs.
                    TimeLineBannerBean timeLineBannerBean = JsonParserUtil.parse(fileInfoContent.toString(), TimeLineBannerBean.class, new IExceptionCallback() {
                        @Override
                        public void doException() {
                            LogUtil.i("infoinfo", "timelinebanner parse fail from local");
                        }
                    });
                    if (null != timeLineBannerBean && !timeLineBannerBean.isEmpty()) {
                        // 已关闭的 banner id 列表
                        String idsContent = FileUtil.readFile(Config.getTimelineBannerCachePath() + "close_banner_ids", Charset.defaultCharset());
                        // idStringList stays null when the file is missing, empty or fails to
                        // parse, and then no deleted flag is posted.
                        List<String> idStringList = null;
                        if (!TextUtils.isEmpty(idsContent)) {
                            idStringList = JsonParserUtil.parseList(idsContent, new TypeToken<ArrayList<String>>() {
                            }.getType(), new IExceptionCallback() {
                                @Override
                                public void doException() {
                                }
                            });
                        }
                        if (null != idStringList) {
                            if (idStringList.contains(timeLineBannerBean.uniq_id)) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TimeLineBannerBean.getInstance().setIsDeleted(true);
                                    }
                                });
                            }
                        }
                        // 设置数据
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                TimeLineBannerBean.getInstance().setData(timeLineBannerBean);
                            }
                        });
                    }
                }
                // Runs whether or not a cache existed, so a first launch with no file still gets
                // the banner from the network.
                getTimelinBanngerDataFromNet();
            }
        }).start();
    }

    /**
     * Fetches a price for a room and a check-in/check-out range. Success needs a bean with
     * metadata, a price histogram and an average_price above 0; a zero or negative average, or any
     * missing part, is reported as a failure.
     */
    public static void getAirbnnPrice(String checkin, String checkout, String room_id, IControllerCallback<AirbnbBean> callback) {
        TimelineRequestManager.getAirbnbPrice(checkin, checkout, room_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AirbnbBean airbnbBean = JsonParserUtil.parse(jsonObject.toString(), AirbnbBean.class, new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (null != callback)
                            callback.failure(new VolleyError());
                    }
                });
                if (null != airbnbBean && null != airbnbBean.metadata && null != airbnbBean.metadata.price_histogram && airbnbBean.metadata.price_histogram.average_price > 0) {
                    if (null != callback)
                        callback.success(airbnbBean, jsonObject.toString(), -1, true);
                } else {
                    if (null != callback)
                        callback.failure(new VolleyError());
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback)
                    callback.failure(volleyError);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback)
                    callback.error(errorBean);
            }
        });
    }

    /**
     * Requests sample urls by cursor and page size; network failures and server errors are
     * forwarded to the callback when it is set.
     */
    public static void getSampleUrls(int cursor, int pageSize, IControllerCallback<TimelineBean> callback) {
        TimelineRequestManager.getSampleUrls(cursor, pageSize, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (null != callback)
                    callback.failure(volleyError);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (null != callback)
                    callback.error(errorBean);
            }
        });
    }
    
    /**
     * Passes un_id and the raw callback straight to changeVideoDescribe, without parsing or entity
     * building.
     */
    public static void changeVideoDescribe(String un_id, RequestCallback callback) {
        TimelineRequestManager.changeVideoDescribe(un_id, callback);
    }
}
