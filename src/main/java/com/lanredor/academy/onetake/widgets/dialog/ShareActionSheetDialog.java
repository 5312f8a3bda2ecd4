/*
 * Builds its sheet in code rather than from a layout: builder() creates a Dialog whose content is
 * a height-capped ScrollView of text rows. Which rows exist is fixed at that moment by the private
 * flag, the video path and the delete flag, so those setters must run before builder(). Each row
 * is kept by key in mRows together with its label, which is how share() greys out a platform row
 * and the ...ViewRever() calls restore it. Platform shares go through ShareSDK with parameters
 * built from the share info, and a static map shared by every instance records which platforms
 * have a share sent. Saving the video waits for the storage permission: the click is parked, and
 * permissionClickView() runs it after the activity gets the permission result.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom sheet with the share targets of one photo or video: Weibo, WeChat, Moments, QQ, a cropped
 * share, saving the video to the phone and (for the owner) deleting it. Each share goes through the
 * platform and its row shows "sharing" until the owner reverts it (wechatViewRever() etc.) once the
 * user is back; clearWechatWeiboQiuQiu drops the pending-share mark of a platform. The owner hears
 * every choice through OnShareSheetItemClickListener.
 */
public class ShareActionSheetDialog {

    public interface OnShareSheetItemClickListener {
        void onShareWeiboConfirmClick();

        void onShareWechatConfirmClick();

        void onShareWechatMomentsConfirmClick();

        void onShareQQConfirmClick();

        void onShareCropClick();

        void onDeleteClick(String photoId);

        void onCloseClick();
    }

    /** The owner of the list is told when the crop dialog opens and closes. */
    public interface OnDialogCropListener {
        void onShareCropShow();

        void onShareCropDismiss();
    }

    /** Progress of turning a video into a shareable/savable file. */
    public interface OnHandlerMp4ToGifListener {
        default void onStart() {
        }

        default void onProgressing(float progress) {
        }

        default void onFinish(String path) {
        }

        default void onFinish(String path, int result) {
        }
    }

    /** Hears the result of a Twitter share. */
    public interface TwitterSharePlatformActionListener extends PlatformActionListener {
    }

    /**
     * Keys both for the rows in mRows and for the pending-share marks; the crop, save, delete and
     * cancel rows use plain keys instead.
     */
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_WECHAT_MOMENTS = "wechatmoments";
    public static final String TYPE_WEIBO = "weibo";
    public static final String TYPE_QQ = "qq";

    /** Platforms with a share sent and not yet come back from. */
    private static final Map<String, Boolean> sPendingShares = new HashMap<>();

    /**
     * Forgets that a share to the platform ("wechat", "wechatmoments", "weibo" or "qq") is pending.
     */
    public static void clearWechatWeiboQiuQiu(String type) {
        // The map is static and shared by every sheet, so all access locks on the map itself.
        synchronized (sPendingShares) {
            sPendingShares.remove(type);
        }
    }

    private static void markPending(String type) {
        synchronized (sPendingShares) {
            // Marking the same platform twice keeps one entry, so one clear forgets it.
            sPendingShares.put(type, Boolean.TRUE);
        }
    }

    private final Activity mActivity;
    private Dialog mDialog;
    private final Map<String, TextView> mRows = new HashMap<>();
    private final Map<String, CharSequence> mRowLabels = new HashMap<>();

    private boolean mIsGiphy;
    private String mText = "";
    private String mScreenName;
    private String mTwitterName;
    private String mWeiboName;
    private String mOtherText = "";
    private String mZhOtherText;
    private String mEnOtherText;
    private String mWebUrl;
    private String mPreviewUrl;
    private String mTitle;
    private int mShareType;
    private int mPhotoId;
    private boolean mCanDelete;
    private boolean mOnlySelfVisible;
    private int mMaxHeight;
    private boolean mFullScreen;
    private List<OfficialTagBean> mOfficialTags = new ArrayList<>();
    private String mVideoFilePath;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mDuration;

    private OnShareSheetItemClickListener mOnShareSheetItemClickListener;
    private ShareCropDialog.OnShareCropClickListener mOnShareCropClickListener;
    /** A click that waits for the storage permission. */
    private Runnable mPendingPermissionClick;

    public ShareActionSheetDialog(Context context) {
        // The context must be an Activity, since permission requests and isFinishing need one; any
        // other context fails this cast with ClassCastException.
        mActivity = (Activity) context;
    }

    public ShareActionSheetDialog setShareInfo(boolean isGiphy, String text, String screenName, String twitterName,
                                               String weiboName, String otherText, String webUrl, String previewUrl, String title) {
        mIsGiphy = isGiphy;
        // Text and other text are never null after this, which share() relies on when joining
        // them.
        mText = text == null ? "" : text;
        mScreenName = screenName;
        mTwitterName = twitterName;
        mWeiboName = weiboName;
        mOtherText = otherText == null ? "" : otherText;
        mWebUrl = webUrl;
        mPreviewUrl = previewUrl;
        mTitle = title;
        return this;
    }

    /** The media type of the shared item (photo, video, long video...). */
    public ShareActionSheetDialog setShareType(int shareType) {
        mShareType = shareType;
        return this;
    }

    /**
     * Builds the sheet.
     *
     * @param maxHeight       the sheet never grows past this height
     * @param canDelete       shows the delete row (the viewer owns the photo)
     * @param photoId         the photo shared
     * @param onlySelfVisible a private photo is not shared to social platforms
     */
    public ShareActionSheetDialog builder(int maxHeight, boolean canDelete, int photoId, boolean onlySelfVisible) {
        mMaxHeight = maxHeight;
        mCanDelete = canDelete;
        mPhotoId = photoId;
        mOnlySelfVisible = onlySelfVisible;
        // The rows are built here from the flags just set and from mVideoFilePath, so later
        // setters do not add or remove rows.
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildContent());
        mDialog.setCanceledOnTouchOutside(true);
        // A back press or a tap outside cancels the dialog and counts as closing; dismiss() calls
        // do not reach this listener.
        mDialog.setOnCancelListener(dialog -> {
            if (mOnShareSheetItemClickListener != null) {
                mOnShareSheetItemClickListener.onCloseClick();
            }
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            // Anchored to the bottom and stretched to full width; the transparent background
            // leaves only the white rows visible.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ShareActionSheetDialog setZhEnOtherText(String zhText, String enText) {
        mZhOtherText = zhText;
        mEnOtherText = enText;
        return this;
    }

    public ShareActionSheetDialog setOfficialTags(List<OfficialTagBean> officialTags) {
        // A null list becomes an empty one.
        mOfficialTags = officialTags == null ? new ArrayList<OfficialTagBean>() : officialTags;
        return this;
    }

    public ShareActionSheetDialog setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        // The flag reaches the window only when builder() has already created the dialog; before
        // that it is just stored.
        if (mDialog != null && mDialog.getWindow() != null && fullScreen) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return this;
    }

    public ShareActionSheetDialog setVideoFilePath(String videoFilePath) {
        mVideoFilePath = videoFilePath;
        return this;
    }

    public ShareActionSheetDialog setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
        return this;
    }

    public ShareActionSheetDialog setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
        return this;
    }

    /** Length of the video in ms. */
    public ShareActionSheetDialog setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public ShareActionSheetDialog setOnShareSheetItemClickListener(OnShareSheetItemClickListener listener) {
        mOnShareSheetItemClickListener = listener;
        return this;
    }

    public ShareActionSheetDialog setOnShareCropClickListener(ShareCropDialog.OnShareCropClickListener listener) {
        mOnShareCropClickListener = listener;
        return this;
    }

    private View buildContent() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);

        if (!mOnlySelfVisible) {
            // A private photo gets neither the platform rows nor the crop row.
            addRow(list, TYPE_WEIBO, mActivity.getString(R.string.SOCIAL_WEIBO), v -> share(TYPE_WEIBO));
            addRow(list, TYPE_WECHAT, mActivity.getString(R.string.SOCIAL_WECHAT), v -> share(TYPE_WECHAT));
            addRow(list, TYPE_WECHAT_MOMENTS, mActivity.getString(R.string.SOCIAL_MOMENTS), v -> share(TYPE_WECHAT_MOMENTS));
            addRow(list, TYPE_QQ, "QQ", v -> share(TYPE_QQ));
            addRow(list, "crop", mActivity.getString(R.string.TEXT_SHARE_TO_FRIENDS), v -> {
                if (mOnShareSheetItemClickListener != null) {
                    mOnShareSheetItemClickListener.onShareCropClick();
                }
                // The sheet closes before the crop dialog opens, so only one of them is shown.
                dismiss();
                new ShareCropDialog(mActivity, mPreviewUrl, mIsGiphy).setOnShareCropClickListener(mOnShareCropClickListener).show();
            });
        }
        if (!TextUtils.isEmpty(mVideoFilePath)) {
            // Saving needs write access to shared storage, so it runs through the permission
            // check.
            addRow(list, "save", mActivity.getString(R.string.BUTTON_SAVE_TO_PHONE), v -> runWithStoragePermission(this::saveVideoToPhone));
        }
        if (mCanDelete) {
            addRow(list, "delete", mActivity.getString(R.string.BUTTON_DELETE), v -> {
                // The sheet is dismissed before the listener hears the id, which is passed as
                // text, so photo 42 arrives as "42".
                dismiss();
                if (mOnShareSheetItemClickListener != null) {
                    mOnShareSheetItemClickListener.onDeleteClick(String.valueOf(mPhotoId));
                }
            });
        }
        addRow(list, "cancel", mActivity.getString(R.string.BUTTON_CANCEL), v -> {
            dismiss();
            if (mOnShareSheetItemClickListener != null) {
                mOnShareSheetItemClickListener.onCloseClick();
            }
        });

        ScrollView scroll = new ScrollView(mActivity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A positive max height turns the height spec into AT_MOST that size, so a long
                // list scrolls instead of growing; 0 leaves the parent's spec unchanged.
                if (mMaxHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        scroll.addView(list);
        // Adds 8 dp of top padding, which is 24 px at density 3.
        scroll.setPadding(0, (int) (8 * density), 0, 0);
        scroll.setBackgroundColor(Color.WHITE);
        return scroll;
    }

    private void addRow(LinearLayout list, String key, CharSequence label, View.OnClickListener listener) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        TextView row = new TextView(mActivity);
        row.setText(label);
        row.setTextSize(16);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setOnClickListener(listener);
        // Each row is 52 dp high, which is 156 px at density 3.
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));
        mRows.put(key, row);
        // The label is kept so setRowSharing can put it back.
        mRowLabels.put(key, label);
    }

    /** Sends the item to a platform and marks the share as pending until the owner reverts it. */
    private void share(String type) {
        Platform.ShareParams params = new Platform.ShareParams();
        String text = mText;
        String other = mOtherText;
        if (!TextUtils.isEmpty(other)) {
            // Example: text "Nice shot" and other text "#city" give "Nice shot #city"; with empty
            // text, only "#city" is sent.
            text = TextUtils.isEmpty(text) ? other : text + " " + other;
        }
        // With no title, the screen name is used.
        params.setTitle(TextUtils.isEmpty(mTitle) ? mScreenName : mTitle);
        params.setText(text);
        // With a web link the share is a web page; otherwise it is a plain image.
        if (!TextUtils.isEmpty(mWebUrl)) {
            params.setUrl(mWebUrl);
            params.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            params.setShareType(Platform.SHARE_IMAGE);
        }
        if (!TextUtils.isEmpty(mPreviewUrl)) {
            // A value starting with "http" is sent as a remote image, and anything else as a local
            // file path.
            if (mPreviewUrl.startsWith("http")) {
                params.setImageUrl(mPreviewUrl);
            } else {
                params.setImagePath(mPreviewUrl);
            }
        }
        String platformName;
        switch (type) {
            case TYPE_WEIBO:
                platformName = SinaWeibo.NAME;
                break;
            case TYPE_WECHAT:
                platformName = Wechat.NAME;
                break;
            case TYPE_WECHAT_MOMENTS:
                platformName = WechatMoments.NAME;
                break;
            default:
                // Any key not matched above, including TYPE_QQ, goes to the platform named "QQ".
                platformName = "QQ";
                break;
        }
        // The mark and the greyed row come before the platform call, so the row stays disabled
        // even when no platform is found.
        markPending(type);
        setRowSharing(type, true);
        Platform platform = ShareSDK.getPlatform(platformName);
        // When no platform is returned nothing is shared, yet the listener below is still told of
        // the click.
        if (platform != null) {
            platform.share(params);
        }
        if (mOnShareSheetItemClickListener != null) {
            switch (type) {
                case TYPE_WEIBO:
                    mOnShareSheetItemClickListener.onShareWeiboConfirmClick();
                    break;
                case TYPE_WECHAT:
                    mOnShareSheetItemClickListener.onShareWechatConfirmClick();
                    break;
                case TYPE_WECHAT_MOMENTS:
                    mOnShareSheetItemClickListener.onShareWechatMomentsConfirmClick();
                    break;
                default:
                    mOnShareSheetItemClickListener.onShareQQConfirmClick();
                    break;
            }
        }
    }

    private void setRowSharing(String key, boolean sharing) {
        TextView row = mRows.get(key);
        // Keys without a row, such as a platform hidden for a private photo, are ignored.
        if (row == null) {
            return;
        }
        // While sharing, the row cannot be tapped again and is drawn at 30% opacity; reverting
        // restores both.
        row.setEnabled(!sharing);
        row.setAlpha(sharing ? 0.3f : 1f);
        row.setText(mRowLabels.get(key));
    }

    public void wechatViewRever() {
        // The owner calls this when the user is back from the share; the pending mark is cleared
        // separately through clearWechatWeiboQiuQiu.
        setRowSharing(TYPE_WECHAT, false);
    }

    public void wechatMomentsViewRever() {
        setRowSharing(TYPE_WECHAT_MOMENTS, false);
    }

    public void weiboViewRever() {
        setRowSharing(TYPE_WEIBO, false);
    }

    public void qqViewRever() {
        setRowSharing(TYPE_QQ, false);
    }

    private void runWithStoragePermission(Runnable action) {
        // If the permission is already granted, the action runs at once and any older parked click
        // is dropped.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mPendingPermissionClick = null;
            action.run();
        } else {
            // Only one click is parked, and a newer one replaces it; request code 0 is what the
            // activity sees in its permission result.
            mPendingPermissionClick = action;
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Runs the click that was waiting for the storage permission, once it is granted.
     */
    public void permissionClickView() {
        Runnable pending = mPendingPermissionClick;
        // The click is cleared before it runs, so a second call does nothing; if the permission is
        // still not granted, the parked click is dropped.
        mPendingPermissionClick = null;
        if (pending != null && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pending.run();
        }
    }

    private void saveVideoToPhone() {
        File source = new File(mVideoFilePath);
        // A missing source file, a folder that cannot be created or a failed copy each end the
        // save silently and leave the sheet open.
        if (!source.exists()) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Example: photo 42 gives onetake_42.mp4; with no positive id, the current time in ms is
        // used instead, and an existing file of that name is overwritten.
        File target = new File(dir, "onetake_" + (mPhotoId > 0 ? mPhotoId : System.currentTimeMillis()) + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 64 KiB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return;
        }
        // The media scanner is told about the new file so that galleries list it.
        MediaScannerConnection.scanFile(mActivity, new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        // The sheet is dismissed and the success message shown only after the copy and the scan
        // request.
        dismiss();
        AppMessage.makeSuccessText(mActivity, mActivity.getString(R.string.ALERT_GIF_SAVED)).show();
    }

    public void show() {
        if (mDialog == null) {
            // When shown without builder(), the sheet gets defaults: no height cap, no delete row
            // and all share rows.
            builder(0, false, mPhotoId, false);
        }
        // Showing is skipped when the activity is finishing.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public boolean dialogIsShow() {
        // Same as isShow().
        return isShow();
    }
}
