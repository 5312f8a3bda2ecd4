/*
 * Builds ShareSDK share parameters for a web page card, a video or an image, and sends them
 * through one private helper that looks up the target platform by name. Each public method fills a
 * fresh ShareParams with the share type and content, then calls share. share either attaches the
 * listener and starts the share or, when the platform is not registered, reports an error to the
 * listener directly.
 */
package com.lanredor.academy.onetake.support.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Sharing a story to WeChat and Instagram through the sharing platforms.
 */
public class ShareUtils {

    /** A web page card (title, description, thumbnail) to a WeChat chat. */
    public static void shareLinkToWechat(Context context, String title, String text, String url, Bitmap thumb, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        // A null thumbnail leaves the card without an image rather than failing.
        if (thumb != null) params.setImageData(thumb);
        share(Wechat.NAME, params, listener);
    }

    /** A web page card to WeChat Moments, where only the title is shown. */
    public static void shareWebPageToWechatMoments(Context context, String title, String url, Bitmap thumb, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        // The text gets the same value as the title; no separate description is passed for this
        // target.
        params.setText(title);
        params.setUrl(url);
        if (thumb != null) params.setImageData(thumb);
        share(WechatMoments.NAME, params, listener);
    }

    /**
     * Shares a local video file by path; the listener hears the platform's result.
     */
    public static void shareVideoToInstagram(Activity activity, String videoPath, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_VIDEO);
        params.setFilePath(videoPath);
        share(Instagram.NAME, params, listener);
    }

    /**
     * Shares a local image by path with no listener, so the caller learns nothing of the outcome,
     * not even that the platform is missing.
     */
    public static void shareImageToInstagram(Activity activity, String imagePath) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(imagePath);
        share(Instagram.NAME, params, null);
    }

    /**
     * The listener is attached before share is called, so no result can arrive before it is in
     * place.
     */
    private static void share(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            // A missing platform is reported through onError with a null platform and
            // ACTION_SHARE, so a listener must not assume the platform argument is non-null.
            if (listener != null) listener.onError(null, Platform.ACTION_SHARE, new IllegalStateException("no platform " + platformName));
            return;
        }
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
