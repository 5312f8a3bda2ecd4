/*
 * Prefetches images for scrolling list screens, so that rows a user is about to reach are already
 * in Fresco's decoded-bitmap cache or, for one kind of photo, in Glide's download cache. Each
 * windowed method takes the current position and a list, then prefetches up to three items after
 * the position and either one or three items before it. Most public entry points post their work
 * to one shared background HandlerThread, so those jobs run one at a time in the order they were
 * posted. The filter-cover and video-edit methods run on the caller's thread instead. Apart from
 * video-edit frames and the Glide photo download, every URL ends up in prefetchMainToBitmapCache,
 * sometimes after a size suffix is appended.
 */
package com.lanredor.academy.onetake.fresco;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.collection.CollectionBean;
import com.lanredor.academy.onetake.bean.collection.EditorCollectionBean;
import com.lanredor.academy.onetake.bean.store.FilterShortInfo;
import com.lanredor.academy.onetake.bean.store.SingleFiltersDetailsBean;
import com.lanredor.academy.onetake.bean.timeline.TimelineBean;
import com.lanredor.academy.onetake.glide.CacheKeyGlideUrl;
import com.lanredor.academy.onetake.glide.VideoListGlideModule;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.ImageUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.CollectionEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.SuggestUserWithSocialEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditViewHolder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.List;

// 列表多图预下载
public class PreDownloadUtil {

    /**
     * The single background thread that runs every posted preload job. It is started once in the
     * static block and nothing in this class quits it, so all queued jobs share it for the life of
     * the class.
     */
    private static final HandlerThread sThread = new HandlerThread("PreDownThread");
    /**
     * Bound to sThread's looper, so each post queues a Runnable on that thread, and jobs run in
     * the order they were posted.
     */
    private static final Handler mHandler;

    static {
        // Start must come before getLooper: for a thread that has not been started,
        // HandlerThread.getLooper returns null, and after start it blocks until the looper is
        // ready.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    // 预加载单张图片到内存缓存
    public static void prefetchMainToBitmapCache(String url) {
        // Invalid URLs, as judged by TextUtil.isValidate, are skipped. Otherwise Fresco is asked
        // to fetch and decode the full-size image into its bitmap memory cache, using the default
        // disk cache and the application context as caller context. The returned result is not
        // observed, so a failed prefetch goes unnoticed here.
        if (TextUtil.isValidate(url)) {
            Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .build(), App.getContext());
        }
    }

    /**
     * Same prefetch as above, but with ResizeOptions. Fresco uses these as a hint to downsample
     * while decoding, so the cached bitmap is sized toward width by height rather than kept at
     * full resolution.
     */
    public static void prefetchMainToBitmapCache2(String url, int width, int height) {
        if (TextUtil.isValidate(url)) {
            Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .build(), App.getContext());
        }
    }

    /**
     * 预加载视频剪辑图片
     *
     * @param position          图片在列表的index
     * @param preloadingImage   列表
     * @param videoEditHelper   视频剪辑帮助类
     */
    public static void preLoadVideoEditImage(int position, List<VideoEditImageEntity> preloadingImage, VideoEditViewHolder.VideoEditHolderHelper<VideoEditImageEntity> videoEditHelper) {

        // Runs synchronously on the caller's thread and looks three items each way. Example:
        // position 5 in a list of 7 gives next index 6 (the end of 9 is clamped to 7), then
        // previous indices 4, 3 and 2 (the end is 1).
        int preFix = 3;

        if (preloadingImage == null) return;

        int listSize = preloadingImage.size();

        // Precondition shared by every windowed method in this class: position must lie between -1
        // and the list size. Below -1 the forward loop starts at a negative index, and above the
        // size preIndex is past the end; in both cases get throws IndexOutOfBoundsException. A
        // size of 0 with position 0 loads nothing.
        int nextIndex = position + 1;
        int preIndex = position - 1;

        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;

            if (nextEndIndex > listSize) nextEndIndex = listSize;

            for (int index = nextIndex; index < nextEndIndex; index++) {
                VideoEditImageEntity nextItem = preloadingImage.get(index);
                if (nextItem == null) continue;

                // Only items whose view type is 274 are handed to the helper. Rows of other types
                // are skipped, but they still use up a place in the three-item window.
                if (nextItem.getViewType() != 274) {
                    continue;
                }

                // This method only picks which frames to warm. The helper does the loading from
                // the item's long-video model and frame time.
                videoEditHelper.preloadBitmap(nextItem.getLongVideosModel(), nextItem.getImageTime(), null);
            }
        }

        if (preIndex >= 0) {
            // Clamping at -1 lets the backward loop stop after index 0. Example: position 1 gives
            // preIndex 0 and preEndIndex -3, which is clamped to -1, so only index 0 is loaded.
            int preEndIndex = preIndex - preFix;
            if (preEndIndex < -1) preEndIndex = -1;

            for (int index = preIndex; index > preEndIndex; index--) {
                VideoEditImageEntity preItem = preloadingImage.get(index);
                if (preItem == null) continue;

                if (preItem.getViewType() != 274) {
                    continue;
                }

                videoEditHelper.preloadBitmap(preItem.getLongVideosModel(), preItem.getImageTime(), null);
            }
        }
    }

    /**
     * 滤镜封面预下载
     */
    public static void preLoadSource(int position, List<SingleFiltersDetailsBean> filtersDetailsBeans) {

        // Runs on the caller's thread, not the preload thread. It looks three covers ahead but
        // only one behind. Example: position 2 in a list of 10 prefetches indices 3, 4 and 5, then
        // index 1.
        int preFix = 3;

        if (filtersDetailsBeans == null) return;

        int listSize = filtersDetailsBeans.size();

        int nextIndex = position + 1;
        int preIndex = position - 1;

        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;

            if (nextEndIndex > listSize) nextEndIndex = listSize;

            for (int index = nextIndex; index < nextEndIndex; index++) {
                SingleFiltersDetailsBean nextItem = filtersDetailsBeans.get(index);
                if (nextItem == null) continue;

                FilterShortInfo filterShortInfo = nextItem.getMeta();
                if (filterShortInfo == null) continue;

                // The raw cover URL is mapped through ImageUtil.getFilterStoreUrl before the
                // prefetch. Items with no meta, or whose mapped URL is invalid, are skipped
                // without ending the loop.
                String filterStorebgUrl = ImageUtil.getFilterStoreUrl(filterShortInfo.getCover_url());

                if (TextUtil.isValidate(filterStorebgUrl)) {

                    prefetchMainToBitmapCache(filterStorebgUrl);
                }
            }
        }

        if (preIndex >= 0) {
            // With preEndIndex set to preIndex - 1, the backward loop runs exactly once, for
            // preIndex only. The posted list methods below use the same one-behind window.
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) preEndIndex = -1;

            for (int index = preIndex; index > preEndIndex; index--) {
                SingleFiltersDetailsBean preItem = filtersDetailsBeans.get(index);
                if (preItem == null) continue;

                FilterShortInfo filterShortInfo = preItem.getMeta();
                if (filterShortInfo == null) continue;

                String filterStorebgUrl = ImageUtil.getFilterStoreUrl(filterShortInfo.getCover_url());
                if (TextUtil.isValidate(filterStorebgUrl)) {
                    prefetchMainToBitmapCache(filterStorebgUrl);
                }
            }
        }
    }


    /**
     * Prefetches a card's long thumbnail at the URL exactly as the entity returns it, with no size
     * suffix, and logs it. It returns early when the card has no TimelineBean, even though the URL
     * itself comes from the entity.
     */
    private static void preLoadLongThumbnail(TimeLineCardEntity entity) {
        if (entity == null) {
            return;
        }
        TimelineBean timelineBean = entity.getTimelineBean();
        if (timelineBean == null) {
            return;
        }
        String long_thumbnail_url = entity.getLong_thumbnail_url();

        if (!TextUtils.isEmpty(long_thumbnail_url)) {

            PreDownloadUtil.prefetchMainToBitmapCache(long_thumbnail_url);
            LogUtil.d("preLoad", String.format("long_thumbnail_url : %s ", long_thumbnail_url));
        }
    }

    /**
     * Appends ImageUtil's collection big-thumbnail size suffix to the bean's long thumbnail URL.
     * "%1$s%2$s" is plain concatenation, so a URL "u" and a suffix "s" give "us". A null bean or
     * an empty URL does nothing.
     */
    private static void preloadBigLongThumbnail(TimelineBean timelineBean) {
        if (timelineBean == null) {
            return;
        }
        String long_thumbnail_url = timelineBean.long_thumbnail_url;
        if (!TextUtils.isEmpty(long_thumbnail_url)) {
            String bigUrl = String.format("%1$s%2$s", long_thumbnail_url, ImageUtil.getCollectionBigThumbnailsSize());
            PreDownloadUtil.prefetchMainToBitmapCache(bigUrl);
            LogUtil.d("preLoad", String.format("big_long_thumbnail_url : %s ", bigUrl));
        }
    }

    /**
     * Same as preloadBigLongThumbnail, but it appends getLongBitmapSize instead and does not log.
     * Java picks this overload for a TimelineBean argument and the one above for a
     * TimeLineCardEntity, so the argument's static type decides which URL form is fetched.
     */
    private static void preLoadLongThumbnail(TimelineBean mTimlineBean) {
        if (mTimlineBean == null) {
            return;
        }
        String long_thumbnail_url = mTimlineBean.long_thumbnail_url;
        if (!TextUtils.isEmpty(long_thumbnail_url)) {
            String bigUrl = String.format("%1$s%2$s", long_thumbnail_url, ImageUtil.getLongBitmapSize());
            PreDownloadUtil.prefetchMainToBitmapCache(bigUrl);
        }
    }

    /**
     * Not windowed: it walks every card in the list. For each one it prefetches every valid roll
     * URL of every photo in its editor collection, then the collection's promote URL, so the
     * number of requests grows with cards times photos times roll URLs.
     */
    private static void preLoadCollectionEditor(List<TimeLineCardEntity> editorCollectionList) {

        if (!TextUtil.isValidate(editorCollectionList)) return;

        for (TimeLineCardEntity timeLineCardEntity : editorCollectionList) {

            // Cards without an editor collection are skipped entirely, so the bean read again
            // further down is never null when it is reached.
            if (timeLineCardEntity == null || timeLineCardEntity.getEditCollectionBean() == null) continue;

            List<TimelineBean> timelineBeans = timeLineCardEntity.getEditCollectionBean().getPhotos();
            if (TextUtil.isValidate(timelineBeans)) {
                for (int index = 0; index < timelineBeans.size(); index++) {

                    TimelineBean timelineBean = timelineBeans.get(index);
                    if (timelineBean == null) continue;

                    List<String> urls = timelineBean.roll_urls;
                    if (TextUtil.isValidate(urls)) {
                        for (String url : urls) {
                            if (TextUtil.isValidate(url)) {
                                // Each roll URL gets the literal suffix "-300" appended before the
                                // prefetch. Invalid entries are skipped one by one.
                                prefetchMainToBitmapCache(String.format("%1$s%2$s", url, "-300"));
                            }
                        }
                    }
                }
            }

            EditorCollectionBean editorCollectionBean = timeLineCardEntity.getEditCollectionBean();
            if (TextUtil.isValidate(editorCollectionBean)) {
                String promote_url = editorCollectionBean.getPromote_url();
                if (TextUtil.isValidate(promote_url)) {
                    PreDownloadUtil.prefetchMainToBitmapCache(promote_url);
                }
            }
        }
    }

    /**
     * For a card that is not a long-image card, prefetches its preview image and the author
     * avatar, and also the photo through Glide unless vtype is 2. Without a TimelineBean nothing
     * is fetched at all.
     */
    private static void preLoadVideoPhotoAvatorSource(TimeLineCardEntity timeLineCardEntity, Activity activity) {
        if (timeLineCardEntity == null) {
            return;
        }
        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
        if (timelineBean == null) {
            return;
        }
        if (TextUtil.isValidate(timelineBean.preview_url)) {

            // vtype 1 sends the preview URL through ImageUtil.getImageTypeUrl; any other vtype
            // sends it through getPreviewUrl.
            boolean isLive = timeLineCardEntity.getTimelineBean().vtype == 1;

            //原图
            String sourceImageUrl = isLive ? ImageUtil.getImageTypeUrl(timelineBean.preview_url) : ImageUtil.getPreviewUrl(timelineBean.preview_url);

            PreDownloadUtil.prefetchMainToBitmapCache(sourceImageUrl);
        }
        // The avatar URL is prefetched as given, without any transformation.
        if (TextUtil.isValidate(timeLineCardEntity.getAvatarUrl())) {
            PreDownloadUtil.prefetchMainToBitmapCache(timeLineCardEntity.getAvatarUrl());
        }
        if (TextUtil.isValidate(timeLineCardEntity.getPhotoUrl()) && timelineBean.vtype != 2) {

            // Downloads the photo as a File into Glide's disk cache instead of decoding it.
            // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the full-size file is
            // kept. The request uses the OkHttp loader from VideoListGlideModule, with the URL
            // wrapped in CacheKeyGlideUrl.
            Glide.with(activity).using(VideoListGlideModule.getOkHttpUrlLoader(), InputStream.class)
                    .load(new CacheKeyGlideUrl(timeLineCardEntity.getPhotoUrl())).as(File.class)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

        }
    }

    /**
     * Returns quietly on a null list; otherwise it queues the windowed prefetch and returns at
     * once. The job reads the list when it runs, not when it is posted, so changes made to the
     * list in between affect which indices exist and what gets fetched.
     */
    public static void preLoadDiscoverCollectionsThumbnailsSource(int position, List<CollectionBean> collectionBeanList) {
        if (collectionBeanList == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoadDiscoverCollectionsThumbnails(position, collectionBeanList);
            }
        });
    }

    /**
     * For each collection in the window, only one photo is prefetched: the first of recent_photos
     * when that list is valid, otherwise the first of photos. Example: position 0 in a list of 2
     * gives next index 1 only, and there is no previous item.
     */
    private static void preLoadDiscoverCollectionsThumbnails(int position, List<CollectionBean> collectionBeanList) {
        int preFix = 3;
        int listSize = collectionBeanList.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {
                CollectionBean collectionBean = collectionBeanList.get(index);
                if (collectionBean == null) {
                    continue;
                }
                List<TimelineBean> recent_photos = collectionBean.getRecent_photos();
                if (TextUtil.isValidate(recent_photos)) {
                    // The first element may be null; preloadBigLongThumbnail returns on null, so
                    // that collection just loads nothing.
                    preloadBigLongThumbnail(recent_photos.get(0));
                } else {
                    List<TimelineBean> photos = collectionBean.getPhotos();
                    if (TextUtil.isValidate(photos)) {
                        preloadBigLongThumbnail(photos.get(0));
                    }
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
            }
        }
        // Same one-behind window: only preIndex is visited.
        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {

                CollectionBean collectionBean = collectionBeanList.get(index);
                if (collectionBean == null) {
                    continue;
                }
                List<TimelineBean> recent_photos = collectionBean.getRecent_photos();
                if (TextUtil.isValidate(recent_photos)) {
                    preloadBigLongThumbnail(recent_photos.get(0));
                } else {
                    List<TimelineBean> photos = collectionBean.getPhotos();
                    if (TextUtil.isValidate(photos)) {
                        preloadBigLongThumbnail(photos.get(0));
                    }
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
            }
        }
    }

    /**
     * 专辑长缩略图预下载
     */
    public static void preLoadCollectionsLongThumbnailsSource(int position, List<TimelineBean> timelineBeanList) {
        // Same posting pattern as the discover-collections entry point, but for a flat list of
        // photos. Nothing is queued for a null list.
        if (timelineBeanList == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoadCollectionsLongThumbnails(position, timelineBeanList);
            }
        });
    }

    /**
     * Window is three ahead and one behind, and each non-null bean gets its big long thumbnail. It
     * is also called directly from preLoadCollection, which already runs on the preload thread.
     */
    private static void preLoadCollectionsLongThumbnails(int position, List<TimelineBean> timelineBeanList) {
        int preFix = 3;
        int listSize = timelineBeanList.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {
                TimelineBean timelineBean = timelineBeanList.get(index);
                if (timelineBean == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
                preloadBigLongThumbnail(timelineBean);
            }
        }
        // Backward pass covers only the item just before position.
        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {

                TimelineBean timelineBean = timelineBeanList.get(index);
                if (timelineBean == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
                preloadBigLongThumbnail(timelineBean);
            }
        }
    }

    // * 我的 tab 滑动
    public static void preLoadMeTabSource(int position, List<PictureEntity> pictureEntities, Activity mActivity) {
        // A null list or Activity means nothing is queued.
        if (pictureEntities == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoadMeTab(position, pictureEntities, mActivity);
            }
        });
    }

    /**
     * Each picture's TimelineBean goes through the TimelineBean overload of preLoadLongThumbnail,
     * so the long-bitmap size suffix is used. A null bean is ignored there.
     */
    private static void preLoadMeTab(int position, List<PictureEntity> pictureEntities, Activity mActivity) {
        int preFix = 3;
        int listSize = pictureEntities.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {
                PictureEntity pictureEntity = pictureEntities.get(index);
                if (pictureEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
                TimelineBean entityTimelineBean = pictureEntity.getTimelineBean();
                preLoadLongThumbnail(entityTimelineBean);
            }
        }
        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {

                PictureEntity pictureEntity = pictureEntities.get(index);
                if (pictureEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
                TimelineBean entityTimelineBean = pictureEntity.getTimelineBean();
                preLoadLongThumbnail(entityTimelineBean);
            }
        }
    }

    // * 用户分类 timelineType 滑动
    public static void preLoadUserRankSourceTimelineType(int position, List<TimeLineCardEntity> timeLineCardEntities, Activity mActivity) {
        // Posts preloadUserRankTimelineType for timeline cards that each may carry a suggested
        // user. Nothing is queued if the list or Activity is null.
        if (timeLineCardEntities == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preloadUserRankTimelineType(position, timeLineCardEntities, mActivity);
            }
        });
    }

    // * 用户分类 滑动
    public static void preLoadUserRankSource(int position, List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, Activity mActivity) {
        // Same as the entry point above, but for a list that holds suggested users directly.
        if (suggestUserWithSocialEntities == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoadUserRank(position, suggestUserWithSocialEntities, mActivity);
            }
        });
    }

    /**
     * The window is three cards ahead and one behind. Within each card, every photo in the
     * suggested user's timeline list is prefetched, so one card can start many requests. Cards
     * without a suggested user are skipped.
     */
    private static void preloadUserRankTimelineType(int position, List<TimeLineCardEntity> timeLineCardEntities, Activity mActivity) {
        int preFix = 3;
        int listSize = timeLineCardEntities.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {

                TimeLineCardEntity timeLineCardEntity = timeLineCardEntities.get(index);
                if (timeLineCardEntity == null) {
                    continue;
                }
                SuggestUserWithSocialEntity suggestUserWithSocialEntity = timeLineCardEntity.getSuggestUserWithSocialEntity();
                if (suggestUserWithSocialEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
                // Photos go through the long-bitmap overload. A null list skips the card, and null
                // beans inside it are ignored by the callee.
                List<TimelineBean> timelineBeanList = suggestUserWithSocialEntity.getTimelineBeanList();
                if (timelineBeanList != null) {
                    for (TimelineBean entityTimelineBean : timelineBeanList) {
                        preLoadLongThumbnail(entityTimelineBean);
                    }
                }
            }
        }
        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {
                TimeLineCardEntity timeLineCardEntity = timeLineCardEntities.get(index);
                if (timeLineCardEntity == null) {
                    continue;
                }
                SuggestUserWithSocialEntity suggestUserWithSocialEntity = timeLineCardEntity.getSuggestUserWithSocialEntity();
                if (suggestUserWithSocialEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
                List<TimelineBean> timelineBeanList = suggestUserWithSocialEntity.getTimelineBeanList();
                if (timelineBeanList != null) {
                    for (TimelineBean entityTimelineBean : timelineBeanList) {
                        preLoadLongThumbnail(entityTimelineBean);
                    }
                }
            }
        }
    }

    /**
     * Same walk as preloadUserRankTimelineType, except that list elements are the suggested users
     * themselves rather than cards wrapping them.
     */
    private static void preLoadUserRank(int position, List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, Activity mActivity) {
        int preFix = 3;
        int listSize = suggestUserWithSocialEntities.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {

                SuggestUserWithSocialEntity suggestUserWithSocialEntity = suggestUserWithSocialEntities.get(index);
                if (suggestUserWithSocialEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
                List<TimelineBean> timelineBeanList = suggestUserWithSocialEntity.getTimelineBeanList();
                if (timelineBeanList != null) {
                    for (TimelineBean entityTimelineBean : timelineBeanList) {
                        preLoadLongThumbnail(entityTimelineBean);
                    }
                }
            }
        }
        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {

                SuggestUserWithSocialEntity suggestUserWithSocialEntity = suggestUserWithSocialEntities.get(index);
                if (suggestUserWithSocialEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
                List<TimelineBean> timelineBeanList = suggestUserWithSocialEntity.getTimelineBeanList();
                if (timelineBeanList != null) {
                    for (TimelineBean entityTimelineBean : timelineBeanList) {
                        preLoadLongThumbnail(entityTimelineBean);
                    }
                }
            }
        }
    }

    /**
     * Queues one pass over the whole list with no position window. Only a null list stops it from
     * being queued.
     */
    public static void preLoadEditorCollections(List<TimeLineCardEntity> editorCollectionList) {

        if (editorCollectionList == null) return;

        if (mHandler == null) return;

        // The lambda posts the same kind of Runnable as the anonymous classes used by the other
        // entry points.
        mHandler.post(() -> {

            preLoadCollectionEditor(editorCollectionList);
        });
    }

    // 预下载 值得关注的专辑
    public static void preLoadWorthFollowCollections(int position, List<CollectionEntity> collectionEntity) {

        // Queues a windowed prefetch of collection covers and their recent photos for the given
        // position.
        if (collectionEntity == null) return;

        if (mHandler == null) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoadCollection(position, collectionEntity);
            }
        });
    }

    /**
     * For each collection in the window of three ahead and one behind, prefetches the cover
     * through ImageUtil.getAvatorUrl, then its recent photos. Entries with no CollectionBean are
     * skipped.
     */
    private static void preLoadCollection(int position, List<CollectionEntity> collectionEntity) {

        int preFix = 3;

        int listSize = collectionEntity.size();

        int nextIndex = position + 1;
        int preIndex = position - 1;

        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;

            if (nextEndIndex > listSize) nextEndIndex = listSize;

            for (int index = nextIndex; index < nextEndIndex; index++) {
                CollectionEntity nextItem = collectionEntity.get(index);
                if (nextItem == null) continue;

                CollectionBean collectionBean = nextItem.getCollectionBean();
                if (collectionBean == null) continue;

                LogUtil.d("preLoad", String.format("next index : %s ", index));

                if (TextUtil.isValidate(collectionBean.getCover())) {
                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatorUrl(collectionBean.getCover()));
                }

                List<TimelineBean> timelineBeans = collectionBean.getRecent_photos();

                if (TextUtil.isValidate(timelineBeans)) {
                    // Runs inline on the current preload thread. Passing position 0 starts the
                    // nested forward window at index 1, so recent photos at indices 1 to 3 are
                    // prefetched. Index 0 falls in neither window, because the nested preIndex is
                    // -1.
                    preLoadCollectionsLongThumbnails(0, timelineBeans);
                }

            }
        }

        if (preIndex >= 0) {
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) preEndIndex = -1;

            for (int index = preIndex; index > preEndIndex; index--) {

                CollectionEntity preItem = collectionEntity.get(index);
                if (preItem == null) continue;

                CollectionBean collectionBean = preItem.getCollectionBean();
                if (collectionBean == null) continue;

                LogUtil.d("preLoad", String.format("pre index : %s ", index));

                if (TextUtil.isValidate(collectionBean.getCover())) {
                    PreDownloadUtil.prefetchMainToBitmapCache(ImageUtil.getAvatorUrl(collectionBean.getCover()));
                }
                List<TimelineBean> timelineBeans = collectionBean.getRecent_photos();

                if (TextUtil.isValidate(timelineBeans)) {
                    // Same nested call for the item just before position, with the same effect of
                    // loading indices 1 to 3.
                    preLoadCollectionsLongThumbnails(0, timelineBeans);
                }
            }
        }
    }

    /**
     * Main feed entry point: it returns without queuing on a null list or Activity. Note that
     * preLoad takes the list first and the position second, unlike the other helpers.
     */
    public static void preLoadSource(int position, List<TimeLineCardEntity> timeLineCardEntities, Activity mActivity) {
        if (timeLineCardEntities == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                preLoad(timeLineCardEntities, position, mActivity);
            }
        });

    }

    /**
     * The window is three ahead and one behind. Cards of view type 4 get only their long thumbnail
     * from the entity; every other card takes the preview, avatar and Glide path. Example:
     * position 4 in a list of 6 visits index 5, then index 3.
     */
    private static void preLoad(List<TimeLineCardEntity> timeLineCardEntities, int position, Activity mActivity) {
        int preFix = 3;
        int listSize = timeLineCardEntities.size();
        int nextIndex = position + 1;
        int preIndex = position - 1;
        if (nextIndex < listSize) {
            int nextEndIndex = nextIndex + preFix;
            if (nextEndIndex > listSize) {
                nextEndIndex = listSize;
            }
            for (int index = nextIndex; index < nextEndIndex; index++) {

                TimeLineCardEntity timeLineCardEntity = timeLineCardEntities.get(index);
                if (timeLineCardEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("next index : %s ", index));
                // 4: 长图卡片
                if (timeLineCardEntity.getViewType() == 4) {
                    preLoadLongThumbnail(timeLineCardEntity);
                } else {
                    preLoadVideoPhotoAvatorSource(timeLineCardEntity, mActivity);
                }

            }
        }
        if (preIndex >= 0) {
            // Backward pass covers only preIndex, using the same type switch as the forward loop.
            int preEndIndex = preIndex - 1;
            if (preEndIndex < -1) {
                preEndIndex = -1;
            }
            for (int index = preIndex; index > preEndIndex; index--) {

                TimeLineCardEntity timeLineCardEntity = timeLineCardEntities.get(index);
                if (timeLineCardEntity == null) {
                    continue;
                }
                LogUtil.d("preLoad", String.format("pre index : %s ", index));
                if (timeLineCardEntity.getViewType() == 4) {
                    preLoadLongThumbnail(timeLineCardEntity);
                } else {
                    preLoadVideoPhotoAvatorSource(timeLineCardEntity, mActivity);
                }
            }
        }
    }
}
