/*
 * Loads image urls into Fresco drawee views and prefetches urls ahead of display. Both load
 * overloads end in the three-argument one, which builds a controller through AppPhotoConfig with
 * the given listener. Prefetching goes through PreDownloadUtil.
 */
package com.lanredor.academy.onetake.support.image;

import android.text.TextUtils;

import com.lanredor.academy.onetake.fresco.PreDownloadUtil;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageHelper {

    public static void setImageViewUrl(SimpleDraweeView simpleDraweeView, String imageUrl) {
        // Default listener: it calls the base onFailure first, then logs the failure message.
        setImageViewUrl(simpleDraweeView, imageUrl, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                LogUtil.d("slim", "fail msg:" + throwable.getMessage());
            }
        });
    }

    public static void setImageViewUrl(SimpleDraweeView simpleDraweeView, String imageUrl, BaseControllerListener<ImageInfo> maximumSidelistener) {
        // A null view, or a null or empty url, returns without touching the view, so any image
        // already shown stays.
        if (simpleDraweeView == null)
            return;
        if (TextUtils.isEmpty(imageUrl))
            return;
        simpleDraweeView.setController(AppPhotoConfig.getMainPhotoConfig(imageUrl, simpleDraweeView, maximumSidelistener));
    }

    //使用fresco下载
    public static void preloadImageByFresco(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return;
        PreDownloadUtil.prefetchMainToBitmapCache(imageUrl);
    }

}
