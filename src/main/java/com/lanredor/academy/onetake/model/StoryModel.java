/*
 * Collects one story post from the publish screen through the end of its upload. Callers fill
 * fields through setters and send getParams as the create request body. While files upload, they
 * record per-file tokens, percentages, step counts and failure flags, which averagePercent and
 * hadCompleteSuccess read back. Geocoding replies arrive as JSONObject, are kept as text, and are
 * parsed back into nested objects by getParams.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.bean.im.IMVideoTokenBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;
import com.lanredor.academy.onetake.support.response.BasePOIResponse;
import com.lanredor.academy.onetake.support.utils.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One post on its way to the server: what the user wrote and chose on the publish screen, where
 * the media came from, and the upload state. Uploading means one create request (getParams)
 * followed by the video, preview and long thumbnail files for which the server gave a token;
 * steps counts the finished ones out of totalSteps. The model is kept in the pending upload
 * cache and in drafts, so it is Serializable and keeps the geocoding replies as JSON text.
 */
public class StoryModel implements Serializable {

    /**
     * Kept fixed so copies in the upload cache and drafts still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field initializers do not run when a Serializable object is read back, so a cached or
     * drafted post keeps its stored uuid; only refreshUUID replaces it.
     */
    private String uuid = UUID.randomUUID().toString();
    private String timeStamp;

    // what is published
    private String title;
    private String comment;
    private ArrayList<OfficialTagBean> ots;
    private List<String> tagList;
    private List<Integer> albumIds;
    private boolean onlySelfVisiable;
    private int width;
    private int height;
    private int vType;
    private int videoSource;
    private int cameraType;
    private long creation_date;
    private boolean has_audio;
    private boolean hasVideoLocation;
    private String videoInfo;
    private String filterID;
    private String preview_ave_info;
    private BasePOIResponse.LBSPOIModel lbsPOIModel;
    private NewDBLBSDataModel newDBLBSDataModel;
    /**
     * Each reply is kept as JSON text and parsed again in getParams; null means its key is
     * omitted.
     */
    private String recbody;
    private String gzhcnbody;
    private String genbody;
    private String amapbody;
    private String accbody;
    private String latlngradius;

    // sharing
    private boolean shareChatMoment;
    private boolean shareToInstagram;
    private String weiboAccessToken;
    /**
     * Sent only when non-empty, and then always together with twitterAccessTokenSecret.
     */
    private String twitterAccessToken;
    private String twitterAccessTokenSecret;
    private String videoSharePath;
    private String web_url;

    // upload state
    private IMVideoTokenBean imVideoTokenBean;
    /**
     * A null or empty token means that file is not part of the upload, and averagePercent skips
     * its percentage.
     */
    private String videoToken;
    private String previewToken;
    private String longThumbnailToken;
    /**
     * Each is expected from 0 to 1; nothing here clamps them, so other values pass straight into
     * averagePercent.
     */
    private double videoPercentage;
    private double previewPercentage;
    private double longThumbnailPercentage;
    /**
     * hadCompleteSuccess needs totalSteps above 0, so a post with no total set never counts as
     * complete.
     */
    private int steps;
    private int totalSteps;
    /**
     * Not read by hadCompleteSuccess, which looks only at the three per-file flags.
     */
    private boolean failed;
    private boolean videoFailed;
    private boolean previewFailed;
    private boolean longThumbnailFailed;
    private int createPhotoID;
    /**
     * A stored flag set by callers, separate from what hadCompleteSuccess derives.
     */
    private boolean uploadSuc;

    public StoryModel() {
    }

    /**
     * A new id, for sending the same post again as a new upload.
     */
    public void refreshUUID() {
        // getParams reads uuid on each call, so the next create body carries the new id.
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Upload progress 0..100: the average of the files that have a token, each 0..1.
     */
    public double averagePercent() {
        double sum = 0;
        int count = 0;
        // A file without a token is left out of the average instead of pulling it down as 0.
        if (TextUtil.isValidate(videoToken)) {
            sum += videoPercentage;
            count++;
        }
        if (TextUtil.isValidate(previewToken)) {
            sum += previewPercentage;
            count++;
        }
        if (TextUtil.isValidate(longThumbnailToken)) {
            sum += longThumbnailPercentage;
            count++;
        }
        if (count == 0) {
            // With no tokens there is nothing to average, so the step count alone decides between
            // 100 and 0.
            return hadCompleteSuccess() ? 100 : 0;
        }
        // For example, video 0.5 and preview 1.0 with no long thumbnail token give (0.5 + 1.0) / 2
        // * 100 = 75.
        return sum / count * 100;
    }

    /**
     * True once all steps are done and no file failed.
     */
    public boolean hadCompleteSuccess() {
        // Steps 3 of 3 with previewFailed set gives false; steps 4 of 3 still counts as done
        // because the test is >=.
        return totalSteps > 0 && steps >= totalSteps && !videoFailed && !previewFailed && !longThumbnailFailed;
    }

    private static void putJson(JSONObject object, String key, String json) throws JSONException {
        // Null or empty text leaves the key out. Text that is not a JSON object throws, which ends
        // getParams's try block, so every later key is missing as well.
        if (TextUtil.isValidate(json)) {
            // The text is parsed again on every call, so repeated getParams calls build the same
            // nested objects.
            object.put(key, new JSONObject(json));
        }
    }

    /**
     * The body of the create request.
     */
    public String getParams() {
        JSONObject object = new JSONObject();
        try {
            // Read at call time rather than stored, so a cached post is sent with the current
            // login.
            object.put("access_token", GlobalHelper.getUserAccessToken());
            object.put("screen_name", GlobalHelper.getUserScreenName());
            object.put("uuid", uuid);
            // title and text are always present, as empty strings when unset.
            object.put("title", title == null ? "" : title);
            object.put("text", comment == null ? "" : comment);
            object.put("width", width);
            object.put("height", height);
            object.put("vtype", vType);
            object.put("video_source", videoSource);
            object.put("camera_type", cameraType);
            object.put("creation_date", creation_date);
            object.put("has_audio", has_audio);
            object.put("has_video_location", hasVideoLocation);
            object.put("only_self_visible", onlySelfVisiable);
            // videoInfo, filterID, preview_ave_info and latlngradius are sent only when
            // TextUtil.isValidate accepts them; otherwise their keys are absent.
            if (TextUtil.isValidate(videoInfo)) {
                object.put("video_info", videoInfo);
            }
            if (TextUtil.isValidate(filterID)) {
                object.put("filter_id", filterID);
            }
            if (TextUtil.isValidate(preview_ave_info)) {
                object.put("preview_ave_info", preview_ave_info);
            }
            if (ots != null) {
                // Lists and beans go through JsonParserUtil and are parsed again, so they nest as
                // JSON arrays and objects rather than quoted strings.
                object.put("ots", new JSONArray(JsonParserUtil.serializeToJson(ots)));
            }
            if (tagList != null) {
                // The array is built from the list's elements as they are at this call.
                object.put("tags", new JSONArray(tagList));
            }
            if (albumIds != null) {
                object.put("album_ids", new JSONArray(albumIds));
            }
            // Reads the field rather than getNewDBLBSDataModel, so no empty location is created
            // here, and geo_new is sent only when one was made or set.
            if (newDBLBSDataModel != null) {
                object.put("geo_new", new JSONObject(JsonParserUtil.serializeToJson(newDBLBSDataModel)));
            }
            if (lbsPOIModel != null) {
                object.put("poi", new JSONObject(JsonParserUtil.serializeToJson(lbsPOIModel)));
            }
            putJson(object, "recbody", recbody);
            putJson(object, "gzhcnbody", gzhcnbody);
            putJson(object, "genbody", genbody);
            putJson(object, "amapbody", amapbody);
            putJson(object, "accbody", accbody);
            if (TextUtil.isValidate(latlngradius)) {
                object.put("latlngradius", latlngradius);
            }
            if (TextUtil.isValidate(weiboAccessToken)) {
                object.put("weibo_access_token", weiboAccessToken);
            }
            if (TextUtil.isValidate(twitterAccessToken)) {
                object.put("twitter_access_token", twitterAccessToken);
                object.put("twitter_access_token_secret", twitterAccessTokenSecret);
            }
        } catch (JSONException e) {
            // only malformed stored replies land here; they are left out
        }
        // Returned even after an exception, holding only the keys put before it.
        return object.toString();
    }

    private static String text(JSONObject object) {
        // A null object gives null, so passing null clears a stored reply and getParams omits its
        // key.
        return object == null ? null : object.toString();
    }

    public void setRecbody(JSONObject recbody) {
        this.recbody = text(recbody);
    }

    public void setGzhcnbody(JSONObject gzhcnbody) {
        this.gzhcnbody = text(gzhcnbody);
    }

    public void setGenbody(JSONObject genbody) {
        this.genbody = text(genbody);
    }

    public void setAmapbody(JSONObject amapbody) {
        this.amapbody = text(amapbody);
    }

    public void setAccbody(JSONObject accbody) {
        this.accbody = text(accbody);
    }

    public void clearAccbody() {
        this.accbody = null;
    }

    public void setLatlngradius(String latlngradius) {
        this.latlngradius = latlngradius;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<OfficialTagBean> getOts() {
        // Returns the stored list itself, so changes a caller makes to it appear in the next
        // getParams.
        return ots;
    }

    public void setOts(ArrayList<OfficialTagBean> ots) {
        this.ots = ots;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<Integer> getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(List<Integer> albumIds) {
        this.albumIds = albumIds;
    }

    public boolean isOnlySelfVisiable() {
        return onlySelfVisiable;
    }

    public void setOnlySelfVisiable(boolean onlySelfVisiable) {
        this.onlySelfVisiable = onlySelfVisiable;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    /**
     * 4 Airbnb, 5 a reopened draft; otherwise where the media came from (0 camera, 1 album ...).
     */
    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * The source of a new post is where its media came from; the media type is kept as vType.
     */
    public void setVideoSource(int dataFrom, int dataType) {
        // Sets both fields; the one-argument overload leaves vType as it was.
        this.videoSource = dataFrom;
        this.vType = dataType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public void setHas_audio(boolean has_audio) {
        this.has_audio = has_audio;
    }

    public void setHasVideoLocation(boolean hasVideoLocation) {
        this.hasVideoLocation = hasVideoLocation;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
    }

    public void setPreview_ave_info(String preview_ave_info) {
        this.preview_ave_info = preview_ave_info;
    }

    public BasePOIResponse.LBSPOIModel getLbsPOIModel() {
        return lbsPOIModel;
    }

    public void setLbsPOIModel(BasePOIResponse.LBSPOIModel lbsPOIModel) {
        this.lbsPOIModel = lbsPOIModel;
    }

    /**
     * The story's location data; an empty one is made when there is none (no place or fix yet, or
     * dropped with the location row), as the publish screen fills it in place.
     */
    public NewDBLBSDataModel getNewDBLBSDataModel() {
        // The created model stays in the field, so callers can fill the returned object in place
        // without a null check.
        if (newDBLBSDataModel == null) newDBLBSDataModel = new NewDBLBSDataModel();
        return newDBLBSDataModel;
    }

    public void setNewDBLBSDataModel(NewDBLBSDataModel newDBLBSDataModel) {
        this.newDBLBSDataModel = newDBLBSDataModel;
    }

    public boolean isShareChatMoment() {
        return shareChatMoment;
    }

    public void setShareChatMoment(boolean shareChatMoment) {
        this.shareChatMoment = shareChatMoment;
    }

    public boolean isShareToInstagram() {
        return shareToInstagram;
    }

    public void setShareToInstagram(boolean shareToInstagram) {
        this.shareToInstagram = shareToInstagram;
    }

    public void setWeiboAccessToken(String weiboAccessToken) {
        this.weiboAccessToken = weiboAccessToken;
    }

    public void setTwitterAccessToken(String twitterAccessToken) {
        this.twitterAccessToken = twitterAccessToken;
    }

    public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
        this.twitterAccessTokenSecret = twitterAccessTokenSecret;
    }

    public String getVideoSharePath() {
        return videoSharePath;
    }

    public void setVideoSharePath(String videoSharePath) {
        this.videoSharePath = videoSharePath;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public IMVideoTokenBean getIMVideoTokenBean() {
        return imVideoTokenBean;
    }

    public void setIMVideoTokenBean(IMVideoTokenBean imVideoTokenBean) {
        this.imVideoTokenBean = imVideoTokenBean;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getPreviewToken() {
        return previewToken;
    }

    public void setPreviewToken(String previewToken) {
        this.previewToken = previewToken;
    }

    public String getLongThumbnailToken() {
        return longThumbnailToken;
    }

    public void setLongThumbnailToken(String longThumbnailToken) {
        this.longThumbnailToken = longThumbnailToken;
    }

    public double getVideoPercentage() {
        return videoPercentage;
    }

    public void setVideoPercentage(double videoPercentage) {
        this.videoPercentage = videoPercentage;
    }

    public double getPreviewPercentage() {
        return previewPercentage;
    }

    public void setPreviewPercentage(double previewPercentage) {
        this.previewPercentage = previewPercentage;
    }

    public double getLongThumbnailPercentage() {
        return longThumbnailPercentage;
    }

    public void setLongThumbnailPercentage(double longThumbnailPercentage) {
        this.longThumbnailPercentage = longThumbnailPercentage;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        // Steps are counted by callers; nothing here caps them at totalSteps.
        this.steps = steps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setVideoFailed(boolean videoFailed) {
        this.videoFailed = videoFailed;
    }

    public void setPreviewFailed(boolean previewFailed) {
        this.previewFailed = previewFailed;
    }

    public void setLongThumbnailFailed(boolean longThumbnailFailed) {
        this.longThumbnailFailed = longThumbnailFailed;
    }

    public int getCreatePhotoID() {
        return createPhotoID;
    }

    public void setCreatePhotoID(int createPhotoID) {
        this.createPhotoID = createPhotoID;
    }

    public boolean isUploadSuc() {
        return uploadSuc;
    }

    public void setUploadSuc(boolean uploadSuc) {
        this.uploadSuc = uploadSuc;
    }
}
