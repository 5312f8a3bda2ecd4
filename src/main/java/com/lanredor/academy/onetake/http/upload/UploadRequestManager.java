/*
 * Uploads a story's media files to cloud storage through the Qiniu SDK and keeps two encrypted
 * caches: stories whose upload is pending and stories that finished. A story normally goes through
 * saveCache, which stores it in the pending list and drops its draft. Then requestCreatePhoto asks
 * the server for one upload token per file and sets up the step counters. Next uploadCanvasPack
 * checks that the local files exist and starts one background upload per token through
 * uploadCanvasPackFile. Each finished file reports its key to the server, adds a step and calls
 * checkUpLoadIsComplete, which removes the story from the pending cache once it reports complete.
 * The IM variants send only the video and preview, and uploadAvatarFile is a separate static path
 * for avatars.
 */
package com.lanredor.academy.onetake.http.upload;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.Config;
import com.lanredor.academy.onetake.bean.IMSessionVideoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.im.IMVideoTokenBean;
import com.lanredor.academy.onetake.bean.photo.BadgeBean;
import com.lanredor.academy.onetake.bean.photo.PhotoBean;
import com.lanredor.academy.onetake.bean.photo.ResponsePhotoBean;
import com.lanredor.academy.onetake.bean.user.UserAvatarBean;
import com.lanredor.academy.onetake.controller.IMController;
import com.lanredor.academy.onetake.controller.PhotoController;
import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.model.BadgeModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.support.callbacks.IControllerCallback;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.DataCacheManager;
import com.lanredor.academy.onetake.support.manager.DraftBoxManager;
import com.lanredor.academy.onetake.support.thread.PriorityRunnable;
import com.lanredor.academy.onetake.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.onetake.support.utils.MovieFileUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadRequestManager {
    public static final boolean DEBUG = true;
    public static final String TAG = UploadRequestManager.class.getSimpleName();
    public static final int Code200 = 200;
    public static final int Code220 = 220;
    public static final int Code400 = 400;
    public static final int Code401 = 401;
    public static final int Code413 = 413;
    public static final int Code579 = 579;
    public static final int Code599 = 599;
    public static final int Code614 = 614;
    /**
     * Parallel to StatusCodeText: the text at index i belongs to the code at index i, so both
     * arrays must keep the same order and length.
     */
    public static int[] StatusCodes = {
            Code200,
            Code220,
            Code400,
            Code401,
            Code413,
            Code579,
            Code599,
            Code614
    };
    public static final String[] StatusCodeText = {
            "上传成功。",
            "Fork服务器转发失败",
            "请求报文格式错误，报文构造不正确或者没有完整发送。",
            "上传凭证无效。",
            "上传内容长度大于 fsizeLimit 中指定的长度限制。",
            "回调业务服务器失败。",
            "服务端操作失败。(如遇此错误，请将完整错误信息（包括所有HTTP响应头部）通过邮件发送给我们。)",
            "目标资源已存在。",
    };
    /**
     * Filled once at class load by the static block below, pairing each status code with its text,
     * e.g. 401 maps to the fourth text.
     */
    public static Map<Integer, String> StatusCodeMsg = new HashMap<>();

    static {
        // The loop is bounded by StatusCodes.length, so a text array shorter than the code array
        // would throw during class initialisation.
        for (int i = 0, len = StatusCodes.length; i < len; ++i)
            StatusCodeMsg.put(StatusCodes[i], StatusCodeText[i]);
    }

    // 上传缓存
    public static final String UploadCacheName = "UploadCache";
    /**
     * Cache key for the finished-upload list; UploadCacheName above keys the pending list, and
     * each list is rewritten under its key after every change.
     */
    public static final String UploadSucCacheName = "UploadSucCache";
    /**
     * Pending uploads: added by saveCache and removed by checkIsComplete, checkIsRemovePack or
     * removePack.
     */
    private List<StoryModel> mStoryModelList = new ArrayList<>();
    /**
     * Finished uploads: added by saveSucCache, removed by removeSucPack.
     */
    private List<StoryModel> mStoryUpLoadSucModelList = new ArrayList<>();

    /**
     * Restores both lists from the encrypted cache. A cached object that is not a List throws
     * ClassCastException on the cast, and that cache entry is deleted so the next start does not
     * fail the same way.
     */
    public UploadRequestManager() {
        List<StoryModel> storyModels = null;

        try {
            // The generic cast only checks that the object is a List; the element type is not
            // checked until the elements are used.
            storyModels = (List<StoryModel>) DataCacheManager.getEncryptedCacheData(UploadCacheName);
        } catch (ClassCastException e) {
            // storyModels stays null here, so the else branch below starts an empty list.
            DataCacheManager.deleteCache(UploadCacheName);
        }
        if (TextUtil.isValidate(storyModels)) {
            for (StoryModel model : storyModels) {
                // Every restored pending model is flagged failed before it enters the list, the
                // same state requestCreatePhoto's failure paths set.
                model.setFailed(true);
                LogUtil.d(TAG, "canvasPackManager:getUUID:" + model.getUuid());
                mStoryModelList.add(model);
            }
        } else {
            mStoryModelList = new ArrayList<>();
        }

        try {
            storyModels = (List<StoryModel>) DataCacheManager.getEncryptedCacheData(UploadSucCacheName);
        } catch (ClassCastException e) {
            // Must reset to null: after a failed cast storyModels would still hold the pending
            // list from the first load, and that list would be copied into the finished list.
            storyModels = null;
            DataCacheManager.deleteCache(UploadSucCacheName);
        }
        if (TextUtil.isValidate(storyModels)) {
            mStoryUpLoadSucModelList.addAll(storyModels);
        } else {
            mStoryUpLoadSucModelList = new ArrayList<>();
        }
    }

    /**
     * Chooses which token, percentage and failed flag a file upload uses, and which type string is
     * sent to the server when the file is done.
     */
    enum UploadType {
        UPLOAD_TYPE_VIDEO, UPLOAD_TYPE_PREVIEW, UPLOAD_TYPE_LONG_THUMBNAIL
    }

    /**
     * Stores the model as pending, and drops its draft, before the server request, so a failure
     * later still leaves it in the pending cache. An invalid model does nothing and the callback
     * is not called.
     */
    public void uploadPhotoPack(StoryModel model, final IUploadStoryModelCallback callback) {
        if (TextUtil.isValidate(model)) {
            saveCache(model);
            // 请求创建Photo
            requestCreatePhoto(model, callback);
        }
    }

    /**
     * Synchronized on this manager, as is saveCache, so the two list rewrites do not interleave.
     * Duplicates are matched by timestamp, not by object identity.
     */
    public synchronized void saveSucCache(StoryModel model) {
        // 上传缓存
        boolean isExist = false;
        for (StoryModel tempModel : mStoryUpLoadSucModelList) {
            // A model whose timestamp is already present is not added again, but the list is still
            // rewritten and the draft is still deleted.
            if (tempModel.getTimeStamp().equals(model.getTimeStamp())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mStoryUpLoadSucModelList.add(model);
        }

        if (mStoryUpLoadSucModelList.size() == 0) {
            DataCacheManager.deleteCache(UploadSucCacheName);
        } else {
            DataCacheManager.setEncryptedCacheData(mStoryUpLoadSucModelList, UploadSucCacheName);
        }

        //删除草稿
        if (model != null && model.getvType() != 2) {
            // Drafts are deleted by timestamp for every vType except 2, whose drafts stay in the
            // draft box.
            String timeStamp = model.getTimeStamp();
            DraftBoxManager.getInstance().deleteDraftWithTimeStamp(timeStamp);
        }
    }

    /**
     * Same steps as saveSucCache but on the pending list and the UploadCacheName key; matching is
     * by timestamp.
     */
    public synchronized void saveCache(StoryModel model) {
        // 上传缓存
        boolean isExist = false;
        for (StoryModel tempModel : mStoryModelList) {
            // Skips adding a model whose timestamp is already pending, so calling uploadPhotoPack
            // again for the same story keeps a single entry.
            if (tempModel.getTimeStamp().equals(model.getTimeStamp())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mStoryModelList.add(model);
        }

        if (mStoryModelList.size() == 0) {
            DataCacheManager.deleteCache(UploadCacheName);
        } else {
            DataCacheManager.setEncryptedCacheData(mStoryModelList, UploadCacheName);
        }

        //删除草稿
        if (model != null && model.getvType() != 2) {
            // Runs even when the model was already present, so the draft is removed on every save
            // of a model whose vType is not 2.
            String timeStamp = model.getTimeStamp();
            DraftBoxManager.getInstance().deleteDraftWithTimeStamp(timeStamp);
        }
    }

    /**
     * Repeats the create-photo request without writing the pending cache; the tokens, step
     * counters and percentages are all reset again in requestCreatePhoto's success handler.
     */
    public void retryUpload(StoryModel model, IUploadStoryModelCallback callback) {
        if (TextUtil.isValidate(model)) {
            // 请求创建Photo
            requestCreatePhoto(model, callback);
        }
    }

    /**
     * Calls uploadStart before the server request. On success it reads the tokens from the first
     * response item, resets the progress state, starts a badge fetch and starts the file uploads.
     * On failure or error it flags the model failed and forwards it to the callback.
     */
    public void requestCreatePhoto(StoryModel canvasPack, final IUploadStoryModelCallback callback) {
        LogUtil.d(TAG, "requestCreatePhoto");
        if (null != callback) {
            callback.uploadStart();
        }
        PhotoController.createPhoto(canvasPack, new IControllerCallback<List<ResponsePhotoBean>>() {
            @Override
            public void success(List<ResponsePhotoBean> responsePhotoBeen, String response, long cursor, boolean isAllDone) {
                LogUtil.d(TAG, "requestCreatePhoto:success");
                if (TextUtil.isValidate(responsePhotoBeen)) {
                    LogUtil.d(TAG, "requestCreatePhoto:success:1");
                    // Only the first item of the response list is used; any further items are
                    // ignored.
                    ResponsePhotoBean responsePhotoBean = responsePhotoBeen.get(0);
                    // If none of the three tokens is set there is nothing to upload: tokenIsEmpty
                    // is reported and the model is not flagged failed.
                    if (TextUtils.isEmpty(responsePhotoBean.video_token) && TextUtils.isEmpty(responsePhotoBean.preview_token) && TextUtils.isEmpty(responsePhotoBean.long_thumbnail_token)) {
                        if (callback != null) {
                            callback.tokenIsEmpty();
                        }
                        return;
                    }
                    // Step counting: steps starts at 1 for the create call and totalSteps at 4,
                    // one for the create call and one per file. Each empty token below subtracts
                    // one, e.g. video and preview tokens with no long-thumbnail token gives 4 - 1
                    // = 3.
                    canvasPack.setSteps(1);
                    if (canvasPack.getvType() == 0) {
                        canvasPack.setTotalSteps(4);
                    } else {
                        canvasPack.setTotalSteps(4);
                    }
                    // Percentages are reset because the progress handler in uploadCanvasPackFile
                    // only ever raises them; without this a retry would start from the previous
                    // attempt's values.
                    canvasPack.setVideoPercentage(0.0D);
                    if (TextUtils.isEmpty(responsePhotoBean.video_token)) {
                        canvasPack.setTotalSteps(canvasPack.getTotalSteps() - 1);
                        // Clears the token so that a token kept from an earlier attempt is not
                        // used for this file.
                        canvasPack.setVideoToken("");
                    } else {
                        canvasPack.setVideoToken(responsePhotoBean.video_token);
                    }
                    canvasPack.setPreviewPercentage(0.0D);
                    if (TextUtils.isEmpty(responsePhotoBean.preview_token)) {
                        canvasPack.setTotalSteps(canvasPack.getTotalSteps() - 1);
                        canvasPack.setPreviewToken("");
                    } else {
                        canvasPack.setPreviewToken(responsePhotoBean.preview_token);
                    }
                    canvasPack.setLongThumbnailPercentage(0.0D);
                    if (TextUtils.isEmpty(responsePhotoBean.long_thumbnail_token)) {
                        canvasPack.setTotalSteps(canvasPack.getTotalSteps() - 1);
                        canvasPack.setLongThumbnailToken("");
                    } else {
                        canvasPack.setLongThumbnailToken(responsePhotoBean.long_thumbnail_token);
                    }
                    PhotoBean bean = responsePhotoBean.photo;
                    if (null != bean) {
                        // The photo id is only replaced when the response carries a photo;
                        // otherwise the model keeps its previous id, which removePack and
                        // removeSucPack match on.
                        canvasPack.setCreatePhotoID(bean.id);
                    }

                    // The badge request runs alongside the upload and its result does not affect
                    // it. Its failure and error handlers only call the base class.
                    PhotoController.getMedalPhoto(canvasPack.getCreatePhotoID(), new IControllerCallback<BadgeBean>() {
                        @Override
                        public void failure(VolleyError error) {
                            super.failure(error);
                        }

                        @Override
                        public void error(ErrorBean errBean) {
                            super.error(errBean);
                        }

                        @Override
                        public void success(BadgeBean badgeBean, String response, long cursor, boolean isAllDone) {
                            super.success(badgeBean, response, cursor, isAllDone);
                            if(null!=badgeBean){
                                // A badge without an image URL is dropped. Otherwise its image is
                                // prefetched and the badge is stored in BadgeModel with isUser 0
                                // and needToGone 1.
                                if(!"".equals(badgeBean.image_url)&&null!=badgeBean.image_url){
                                    PreDownloadUtil.prefetchMainToBitmapCache(badgeBean.image_url);
                                    badgeBean.isUser = 0;
                                    badgeBean.needToGone = 1;
                                    BadgeModel.getInstance().setBadgeBean(badgeBean);
                                }
                            }
                        }
                    });

                    // Uploads start as soon as the badge request is issued, without waiting for
                    // its answer.
                    uploadCanvasPack(canvasPack, responsePhotoBean.upload_url, callback);
                } else {
                    LogUtil.d(TAG, "requestCreatePhoto:success:2");
                    if (null != callback) {
                        // An empty response list is reported as a failure with a VolleyError that
                        // carries no detail; unlike the failure and error paths below, the model
                        // is not flagged failed here.
                        callback.failure(new VolleyError(), canvasPack);
                    }
                }
            }

            @Override
            public void failure(VolleyError error) {
                super.failure(error);
                LogUtil.d(TAG, "requestCreatePhoto:failure");
                // Flagging the model failed lets callers tell it apart from uploads still in
                // progress; the callback gets the same model object.
                canvasPack.setFailed(true);
                if (null != callback) {
                    callback.failure(error, canvasPack);
                }
            }

            @Override
            public void error(ErrorBean errBean) {
                super.error(errBean);
                LogUtil.d(TAG, "requestCreatePhoto:error");
                canvasPack.setFailed(true);
                if (null != callback) {
                    callback.error(errBean, canvasPack);
                }
            }
        });
    }

    /**
     * 使用IM会话视频中保存的文件路径重新上传视频和预览图
     */
    public void uploadIMCanvasPackForRetry(IMSessionVideoBean imvVdeoBean, final StoryModel canvasPack, String uploadUrl, final IUploadStoryModelCallback callback) {
        // IM uploads have two steps: the start step plus one file, or three if both tokens are
        // set. Percentages are not reset here.
        canvasPack.setSteps(1);
        canvasPack.setTotalSteps(TextUtil.isValidate(canvasPack.getVideoToken()) && TextUtil.isValidate(canvasPack.getPreviewToken()) ? 3 : 2);

        // Paths come from the IM session bean, not from the story timestamp as in
        // uploadIMCanvasPack, so files recorded for that session can be sent again.
        String videoPath = imvVdeoBean.getVideo_url();
        File videoFile = new File(videoPath);

        String previewPath = imvVdeoBean.getPreview_url();
        File previewFile = new File(previewPath);

        LogUtil.d("tester01","videoPath = " + videoPath + "previewPath = " + previewPath);

        // Both files must exist even when only one token is set; if either is missing, dataError
        // is reported once and nothing is uploaded.
        if (videoFile.exists() && previewFile.exists()) {
            if (TextUtil.isValidate(canvasPack.getVideoToken())) {
                LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid());
                uploadCanvasPackFile(videoFile, UploadType.UPLOAD_TYPE_VIDEO, canvasPack, uploadUrl, callback);
            }

            if (TextUtil.isValidate(canvasPack.getPreviewToken())) {
                LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid());
                uploadCanvasPackFile(previewFile, UploadType.UPLOAD_TYPE_PREVIEW, canvasPack, uploadUrl, callback);
            }

        } else {
            LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid() + ", videoFile exists:" + videoFile.exists());
            LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid() + ", previewFile exists:" + previewFile.exists());
            if (null != callback) {
                callback.dataError(canvasPack);
            }
        }
    }

    /**
     * IM upload using file paths derived from the story timestamp; only the video and preview are
     * sent, never the long thumbnail.
     */
    public void uploadIMCanvasPack(final StoryModel canvasPack, String uploadUrl, final IUploadStoryModelCallback callback) {
        canvasPack.setSteps(1);
        canvasPack.setTotalSteps(TextUtil.isValidate(canvasPack.getVideoToken()) && TextUtil.isValidate(canvasPack.getPreviewToken()) ? 3 : 2);

        String videoPath = MovieFileUtil.getOutputMediaFile(canvasPack.getTimeStamp());
        File videoFile = new File(videoPath);

        String previewPath = MovieFileUtil.getJPGFilePathWithIndex(canvasPack.getTimeStamp(), 0);
        File previewFile = new File(previewPath);

        // Same rule as the retry path: both files must exist or nothing is uploaded and dataError
        // is reported once.
        if (videoFile.exists() && previewFile.exists()) {
            if (TextUtil.isValidate(canvasPack.getVideoToken())) {
                LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid());
                uploadCanvasPackFile(videoFile, UploadType.UPLOAD_TYPE_VIDEO, canvasPack, uploadUrl, callback);
            }

            if (TextUtil.isValidate(canvasPack.getPreviewToken())) {
                LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid());
                uploadCanvasPackFile(previewFile, UploadType.UPLOAD_TYPE_PREVIEW, canvasPack, uploadUrl, callback);
            }

        } else {
            LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid() + ", videoFile exists:" + videoFile.exists());
            LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid() + ", previewFile exists:" + previewFile.exists());
            if (null != callback) {
                callback.dataError(canvasPack);
            }
        }
    }

    /**
     * vType 0 and 2 need the video, preview and long thumbnail files; any other vType needs only
     * the preview and long thumbnail. Each file with a token starts its own background upload, so
     * these uploads run concurrently.
     */
    public void uploadCanvasPack(final StoryModel canvasPack, String uploadUrl, final IUploadStoryModelCallback callback) {
        LogUtil.d(TAG, "uploadCanvasPack:canvasPack.getUUID():" + canvasPack.getUuid());
        if (canvasPack.getvType() == 0 || canvasPack.getvType() == 2) {
            String videoPath = MovieFileUtil.getOutputMediaFile(canvasPack.getTimeStamp());
            File videoFile = new File(videoPath);

            String previewPath = MovieFileUtil.getJPGFilePathWithIndex(canvasPack.getTimeStamp(), 0);
            File previewFile = new File(previewPath);

            String longThumbnailPath = MovieFileUtil.getLongThumbnailFilePath(canvasPack.getTimeStamp());
            File longThumbnailFile = new File(longThumbnailPath);

            // All three files must exist even if a token is empty; one missing file reports
            // dataError once and starts no upload.
            if (videoFile.exists() && previewFile.exists() && longThumbnailFile.exists()) {
                if (TextUtil.isValidate(canvasPack.getVideoToken())) {
                    LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid());
                    uploadCanvasPackFile(videoFile, UploadType.UPLOAD_TYPE_VIDEO, canvasPack, uploadUrl, callback);
                }

                if (TextUtil.isValidate(canvasPack.getPreviewToken())) {
                    LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid());
                    uploadCanvasPackFile(previewFile, UploadType.UPLOAD_TYPE_PREVIEW, canvasPack, uploadUrl, callback);
                }

                if (TextUtil.isValidate(canvasPack.getLongThumbnailToken())) {
                    LogUtil.d(TAG, "uploadCanvasPack:getLongThumbnailToken:storyModel.getUUID():" + canvasPack.getUuid());
                    uploadCanvasPackFile(longThumbnailFile, UploadType.UPLOAD_TYPE_LONG_THUMBNAIL, canvasPack, uploadUrl, callback);
                }
            } else {
                LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid() + ", videoFile exists:" + videoFile.exists());
                LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid() + ", previewFile exists:" + previewFile.exists());
                LogUtil.d(TAG, "uploadCanvasPack:getLongThumbnailToken:storyModel.getUUID():" + canvasPack.getUuid() + ", longThumbnailFile exists:" + longThumbnailFile.exists());
                if (null != callback) {
                    callback.dataError(canvasPack);
                }
            }
        } else {
            // 其他类型只上传预览图和长缩略图
            String previewPath = MovieFileUtil.getJPGFilePathWithIndex(canvasPack.getTimeStamp(), 0);
            File previewFile = new File(previewPath);

            String longThumbnailPath = MovieFileUtil.getLongThumbnailFilePath(canvasPack.getTimeStamp());
            File longThumbnailFile = new File(longThumbnailPath);

            // Without a video the check covers only the preview and long thumbnail, and any video
            // token is ignored.
            if (previewFile.exists() && longThumbnailFile.exists()) {
                if (TextUtil.isValidate(canvasPack.getPreviewToken())) {
                    LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid());
                    uploadCanvasPackFile(previewFile, UploadType.UPLOAD_TYPE_PREVIEW, canvasPack, uploadUrl, callback);
                }

                if (TextUtil.isValidate(canvasPack.getLongThumbnailToken())) {
                    LogUtil.d(TAG, "uploadCanvasPack:getLongThumbnailToken:storyModel.getUUID():" + canvasPack.getUuid());
                    uploadCanvasPackFile(longThumbnailFile, UploadType.UPLOAD_TYPE_LONG_THUMBNAIL, canvasPack, uploadUrl, callback);
                }
            } else {
                LogUtil.d(TAG, "uploadCanvasPack:getVideoToken:storyModel.getUUID():" + canvasPack.getUuid() + ", videoFile exists:");
                LogUtil.d(TAG, "uploadCanvasPack:getPreviewToken:storyModel.getUUID():" + canvasPack.getUuid() + ", previewFile exists:" + previewFile.exists());
                LogUtil.d(TAG, "uploadCanvasPack:getLongThumbnailToken:storyModel.getUUID():" + canvasPack.getUuid() + ", longThumbnailFile exists:" + longThumbnailFile.exists());
                if (null != callback) {
                    callback.dataError(canvasPack);
                }
            }
        }
    }

    /**
     * Checks the file on the calling thread, then queues the upload on the shared priority pool.
     * When the upload finishes, the completion handler reports the file to the server, adds a step
     * and checks whether the whole story is complete.
     */
    public void uploadCanvasPackFile(final File file, final UploadType uploadType, final StoryModel canvasPack, final String uploadUrl, final IUploadStoryModelCallback callback) {
        LogUtil.d(TAG, "uploadCanvasPackFile:canvasPack.getUUID():" + canvasPack.getUuid() + ", uploadType:" + uploadType.name());
        // A missing file reports dataError and returns before any work is queued, so no progress
        // or completion callback follows.
        if (null == file || !file.exists()) {
            LogUtil.d(TAG, "uploadCanvasPackFile:dataError:canvasPack.getUUID():" + canvasPack.getUuid() + ", uploadType:" + uploadType.name());
            if (null != callback) {
                callback.dataError(canvasPack);
            }
            return;
        }

        PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
            @Override
            public void run() {
                String uploadToken = null;
                // The token is read when the task runs, not when it is queued, so it is the
                // model's current token for this file type at that moment.
                switch (uploadType) {
                    case UPLOAD_TYPE_VIDEO:
                        uploadToken = canvasPack.getVideoToken();
                        break;
                    case UPLOAD_TYPE_PREVIEW:
                        uploadToken = canvasPack.getPreviewToken();
                        break;
                    case UPLOAD_TYPE_LONG_THUMBNAIL:
                        uploadToken = canvasPack.getLongThumbnailToken();
                        break;
                }

                // The per-request upload URL first, the configured upload host as its backup.
                Configuration config = new Configuration.Builder()
                        .zone(uploadZone(uploadUrl))
                        .build();
                // A new UploadManager is built for each file, each with its own zone built from
                // uploadUrl.
                UploadManager uploadManager = new UploadManager(config);
                // No key is passed to put; the key the storage service returns in the response's
                // "key" field is what is reported to the server afterwards.
                uploadManager.put(file, null, uploadToken,
                        (key, info, obj) -> {
                            // A failed transfer goes straight to callback.failure with a generic
                            // error; the step count and the failed flags are left unchanged.
                            if (!info.isOK()) {
                                callback.failure(new VolleyError(), canvasPack);
                            } else {
                                switch (uploadType) {
                                    case UPLOAD_TYPE_VIDEO:
                                        // IM stories, which carry an IMVideoTokenBean, count the
                                        // step at once and notify IMController without waiting for
                                        // its answer. Other stories count the step only after
                                        // postStoryDone succeeds.
                                        if (canvasPack.getIMVideoTokenBean() != null) {
                                            canvasPack.setSteps(canvasPack.getSteps() + 1);
                                            // info.isOK() is true on this branch, so this sets
                                            // videoFailed to false.
                                            canvasPack.setVideoFailed(!info.isOK());

                                            IMVideoTokenBean.IMVideoBean video = canvasPack.getIMVideoTokenBean().video;
                                            if (video != null) {
                                                // A null callback is passed, so the result of this
                                                // notice is not observed and does not affect
                                                // completion.
                                                IMController.postVideoUploadDownRequest("video", obj.optString("key"), video.id, null);
                                            }
                                            // 判断是否上传成功
                                            checkUpLoadIsComplete(key,info,obj,canvasPack,uploadType,callback);
                                        } else {
                                            // If postStoryDone fails, the model is marked failed
                                            // and the failure is reported.
                                            PhotoController.postStoryDone(canvasPack.getUuid(), "video", obj.optString("key"), new IControllerCallback<JSONObject>() {
                                                @Override
                                                public void success(JSONObject jsonObject, String response, long cursor, boolean isAllDone) {
                                                    super.success(jsonObject, response, cursor, isAllDone);
                                                    // The step is counted only after the server confirms
                                                    // the file, so a postStoryDone failure leaves steps
                                                    // short of totalSteps.
                                                    canvasPack.setSteps(canvasPack.getSteps() + 1);
                                                    canvasPack.setVideoFailed(!info.isOK());
                                                    // 判断是否上传成功
                                                    checkUpLoadIsComplete(key,info,jsonObject,canvasPack,uploadType,callback);
                                                }

                                                @Override
                                                public void failure(VolleyError error) {
                                                    super.failure(error);
                                                    canvasPack.setVideoFailed(true);
                                                    canvasPack.setFailed(true);
                                                    if (null != callback) {
                                                        callback.failure(error, canvasPack);
                                                    }
                                                }

                                                @Override
                                                public void error(ErrorBean errBean) {
                                                    super.error(errBean);
                                                    canvasPack.setVideoFailed(true);
                                                    canvasPack.setFailed(true);
                                                    if (null != callback) {
                                                        callback.error(errBean, canvasPack);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case UPLOAD_TYPE_PREVIEW:
                                        // Same split as the video branch: IM stories count the
                                        // step and notify IMController at once, and other stories
                                        // wait for postStoryDone.
                                        if (canvasPack.getIMVideoTokenBean() != null) {
                                            canvasPack.setSteps(canvasPack.getSteps() + 1);
                                            canvasPack.setPreviewFailed(!info.isOK());
                                            IMVideoTokenBean.IMVideoBean video = canvasPack.getIMVideoTokenBean().video;
                                            if (video != null) {
                                                IMController.postVideoUploadDownRequest("preview", obj.optString("key"), video.id, null);
                                            }
                                            // 判断是否上传成功
                                            checkUpLoadIsComplete(key,info,obj,canvasPack,uploadType,callback);
                                        } else {
                                            PhotoController.postStoryDone(canvasPack.getUuid(), "preview", obj.optString("key"), new IControllerCallback<JSONObject>() {
                                                @Override
                                                public void success(JSONObject jsonObject, String response, long cursor, boolean isAllDone) {
                                                    super.success(jsonObject, response, cursor, isAllDone);
                                                    // As in the video branch, the step is added after
                                                    // the server confirms, and previewFailed becomes
                                                    // false because info.isOK() held.
                                                    canvasPack.setSteps(canvasPack.getSteps() + 1);
                                                    canvasPack.setPreviewFailed(!info.isOK());
                                                    // 判断是否上传成功
                                                    checkUpLoadIsComplete(key,info,jsonObject,canvasPack,uploadType,callback);
                                                }

                                                @Override
                                                public void failure(VolleyError error) {
                                                    super.failure(error);
                                                    canvasPack.setPreviewFailed(true);
                                                    canvasPack.setFailed(true);
                                                    if (null != callback) {
                                                        callback.failure(error, canvasPack);
                                                    }
                                                }

                                                @Override
                                                public void error(ErrorBean errBean) {
                                                    super.error(errBean);
                                                    canvasPack.setPreviewFailed(true);
                                                    canvasPack.setFailed(true);
                                                    if (null != callback) {
                                                        callback.error(errBean, canvasPack);
                                                    }
                                                }
                                            });
                                        }
                                        break;
                                    case UPLOAD_TYPE_LONG_THUMBNAIL:
                                        // The long thumbnail has no IM branch; it is always
                                        // reported through postStoryDone, and IM uploads never
                                        // queue it.
                                        PhotoController.postStoryDone(canvasPack.getUuid(), "long_thumbnail", obj.optString("key"), new IControllerCallback<JSONObject>() {
                                            @Override
                                            public void success(JSONObject jsonObject, String response, long cursor, boolean isAllDone) {
                                                super.success(jsonObject, response, cursor, isAllDone);
                                                // For the long thumbnail, the step is added after
                                                // the server confirms, and longThumbnailFailed
                                                // becomes false because info.isOK() held.
                                                canvasPack.setSteps(canvasPack.getSteps() + 1);
                                                canvasPack.setLongThumbnailFailed(!info.isOK());
                                                // 判断是否上传成功
                                                checkUpLoadIsComplete(key,info,jsonObject,canvasPack,uploadType,callback);
                                            }

                                            @Override
                                            public void failure(VolleyError error) {
                                                super.failure(error);
                                                canvasPack.setLongThumbnailFailed(true);
                                                canvasPack.setFailed(true);
                                                if (null != callback) {
                                                    callback.failure(error, canvasPack);
                                                }
                                            }

                                            @Override
                                            public void error(ErrorBean errBean) {
                                                super.error(errBean);
                                                canvasPack.setLongThumbnailFailed(true);
                                                canvasPack.setFailed(true);
                                                if (null != callback) {
                                                    callback.error(errBean, canvasPack);
                                                }
                                            }
                                        });
                                        break;
                                }
                                // Logged right after the server request is issued, before
                                // postStoryDone answers, so the average shown here may not include
                                // this file's step.
                                LogUtil.d(TAG, "uploadCanvasPackFile:complete:canvasPack.getUUID():" + canvasPack.getUuid() + ", uploadType:" + uploadType.name() + ", responseInfo.isOK():" + info.isOK());

                                LogUtil.d("tester02", "storyModel.averagePercent : " + canvasPack.averagePercent());
                            }
                        }, new UploadOptions(null, null, false,
                                (k, percent) -> {
                                    // Each report keeps the larger of the stored and reported
                                    // percent, so an out-of-order report cannot move progress
                                    // back, e.g. stored 0.6 and reported 0.4 keeps 0.6.
                                    switch (uploadType) {
                                        case UPLOAD_TYPE_VIDEO:
                                            canvasPack.setVideoPercentage(percent > canvasPack.getVideoPercentage() ? percent : canvasPack.getVideoPercentage());
                                            break;
                                        case UPLOAD_TYPE_PREVIEW:
                                            canvasPack.setPreviewPercentage(percent > canvasPack.getPreviewPercentage() ? percent : canvasPack.getPreviewPercentage());
                                            break;
                                        case UPLOAD_TYPE_LONG_THUMBNAIL:
                                            canvasPack.setLongThumbnailPercentage(percent > canvasPack.getLongThumbnailPercentage() ? percent : canvasPack.getLongThumbnailPercentage());
                                            break;
                                    }
                                    LogUtil.d(TAG, "uploadCanvasPackFile:complete:canvasPack.getUUID():" + canvasPack.getUuid() + ", uploadType:" + uploadType.name() + ", percent:" + percent + ", getVideoPercentage:" + canvasPack.getVideoPercentage() + ", getLongThumbnailPercentage:" + canvasPack.getLongThumbnailPercentage() + ", getPreviewPercentage:" + canvasPack.getPreviewPercentage() + ", averagePercent:" + canvasPack.averagePercent());
                                    if (null != callback) {
                                        // Every progress report calls the callback, with the
                                        // file's key and the whole model, so the listener can use
                                        // averagePercent.
                                        callback.progress(k, canvasPack);
                                    }
                                }, null));

            }
        });
    }

    /**
     * Called once per confirmed file. The story counts as complete if checkIsComplete says so or
     * averagePercent() is exactly 100. Because || short-circuits, averagePercent is only checked
     * when checkIsComplete returns false.
     */
    final void checkUpLoadIsComplete(String key,ResponseInfo info,JSONObject obj,StoryModel canvasPack,UploadType uploadType,final IUploadStoryModelCallback callback){
        if (checkIsComplete(canvasPack) || canvasPack.averagePercent() == 100) {
            // 上传完成
            LogUtil.d(TAG, "uploadCanvasPackFile:complete:canvasPack.getUUID():" + canvasPack.getUuid() + ", uploadType:" + uploadType.name());
            // 如果检测到所有文件已上传至七牛服务器，则从缓存中剔除试图缓存
            checkIsRemovePack(canvasPack);
            // complete and inviteUserEvaluate are both called only when a callback is given; the
            // cache removal above runs either way.
            if (null != callback) {
                callback.complete(key, info, obj, canvasPack);
                callback.inviteUserEvaluate();
            }
        }
    }

    /**
     * Not a pure check: when the model reports complete success it is also removed from the
     * pending list and the cache is rewritten, or deleted when the list is empty.
     */
    public boolean checkIsComplete(StoryModel storyModel) {
        if (storyModel.hadCompleteSuccess()) {
            // List.remove matches by equals and removes only the first matching entry.
            mStoryModelList.remove(storyModel);
            if (mStoryModelList.size() == 0) {
                DataCacheManager.deleteCache(UploadCacheName);
            } else {
                DataCacheManager.setEncryptedCacheData(mStoryModelList, UploadCacheName);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the model from the pending list. The cache is deleted when the list ends up empty
     * and rewritten only if something was actually removed.
     */
    public void checkIsRemovePack(StoryModel storyModel) {
        if (null == mStoryModelList) return;
        boolean remove = mStoryModelList.remove(storyModel);
        if (mStoryModelList.size() == 0) {
            DataCacheManager.deleteCache(UploadCacheName);
        } else if (remove) {
            DataCacheManager.setEncryptedCacheData(mStoryModelList, UploadCacheName);
        }
    }

    /**
     * Removes the finished entries that match the given model's photo id, plus every entry whose
     * id is 0, e.g. ids [0, 15, 22] with model id 15 leaves only 22.
     */
    public void removeSucPack(StoryModel storyModel, IRemoveCanvasPackCallback callback) {
        List<StoryModel> currentSuc = new ArrayList<>();
        for (StoryModel model : mStoryUpLoadSucModelList) {
            if (model.getCreatePhotoID() == 0) {
                currentSuc.add(model);
            } else if (model.getCreatePhotoID() == storyModel.getCreatePhotoID()) {
                currentSuc.add(model);
            }
        }
        // removeAll matches by equals, so any other entry equal to a collected one is removed too.
        mStoryUpLoadSucModelList.removeAll(currentSuc);
        if (mStoryUpLoadSucModelList.size() == 0) {
            DataCacheManager.deleteCache(UploadSucCacheName);
        } else {
            DataCacheManager.setEncryptedCacheData(mStoryUpLoadSucModelList, UploadSucCacheName);
        }
        // The callback runs after the cache has been rewritten or deleted.
        if (null != callback)
            callback.doSomething();
    }

    /**
     * Same rule as removeSucPack but on the pending list: entries with the model's photo id and
     * entries with id 0 are removed.
     */
    public void removePack(StoryModel storyModel, IRemoveCanvasPackCallback callback) {
        List<StoryModel> currentFailed = new ArrayList<>();
        for (StoryModel model : mStoryModelList) {
            if (model.getCreatePhotoID() == 0) {
                currentFailed.add(model);
            } else if (model.getCreatePhotoID() == storyModel.getCreatePhotoID()) {
                currentFailed.add(model);
            }
        }
        // Removal happens in a second loop because removing from mStoryModelList inside the
        // for-each above would throw ConcurrentModificationException.
        for (StoryModel model : currentFailed) {
            mStoryModelList.remove(model);
        }

        if (mStoryModelList.size() == 0) {
            DataCacheManager.deleteCache(UploadCacheName);
        } else {
            DataCacheManager.setEncryptedCacheData(mStoryModelList, UploadCacheName);
        }
        if (null != callback)
            callback.doSomething();
    }

    /**
     * Returns the live list, not a copy: changes made by a caller alter this manager's state but
     * reach the cache only on its next rewrite.
     */
    public List<StoryModel> getStoryModelList() {
        return mStoryModelList;
    }

    /**
     * Also the live finished list; the same rule applies as for getStoryModelList.
     */
    public List<StoryModel> getStoryUpLoadSucModelList() {
        return mStoryUpLoadSucModelList;
    }

    /**
     * Upload hosts: the given upload URL (skipped when empty), then Config's upload URL. FixedZone
     * takes hosts without the scheme and adds "http://" itself.
     */
    private static Zone uploadZone(String uploadUrl) {
        String backup = Config.getUploadUrl().replaceFirst("^https?://", "");
        // With no per-request URL, the zone has a single host, the configured one.
        if (TextUtil.isNull(uploadUrl)) return new FixedZone(new String[]{backup});
        // The per-request host comes first, with its scheme stripped the same way, and the
        // configured host follows as the second entry.
        return new FixedZone(new String[]{uploadUrl.replaceFirst("^https?://", ""), backup});
    }

    /**
     * A null avatar returns without calling the callback. A null or empty upload_url leaves only the
     * configured upload host.
     */
    public static void uploadAvatarFile(final File file, final UserAvatarBean avatar, final IUploadCallback callback) {

        // A null avatar returns at once, so the callback gets neither success nor failure.
        if (null == avatar) return;
        String token = avatar.getAvatar_token();
        // The zone comes from uploadZone, so the avatar's own upload URL is tried before the
        // configured host.
        Configuration config = new Configuration.Builder()
                .zone(uploadZone(avatar.upload_url))
                .build();
        UploadManager manager = new UploadManager(config);
        manager.put(file, null, token,
                (key, info, obj) -> {
                    // Success needs both isOK() and status 200; any other result, including an OK
                    // response with another code, goes to failure with the response info.
                    if (info.isOK())
                        if (info.statusCode == Code200)
                            callback.success(key, info, obj);
                        else
                            callback.failure(info);
                    else
                        callback.failure(info);
                },
                new UploadOptions(null, null, false,
                        (k, p) -> callback.progress(k, p), null)
        );
    }
}
