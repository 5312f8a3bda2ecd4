/*
 * Cycles through a list of image URLs using two Fresco drawee views. ivBg keeps the previous image
 * while ivTop is reset to alpha 0 and given the next one. setUrls must run before loadNextUrl,
 * since both loaders index into the stored list, and currentIndex wraps to 0 after the last entry.
 * Every URL has "-300" appended before it reaches AppPhotoConfig, so "a.jpg" is requested as
 * "a.jpg-300".
 */
package com.lanredor.academy.onetake.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.onetake.support.utils.AnimationUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UrlsImageView extends FrameLayout {

    private SimpleDraweeView ivBg;
    private SimpleDraweeView ivTop;
    private BaseControllerListener mControllerListener;
    private List<String> mUrls;
    private int currentIndex;

    public UrlsImageView(Context context) {
        this(context, null);
    }

    public UrlsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The int is applied directly as a background color on the bottom drawee.
     */
    public void setBgString(int bgString){
        ivBg.setBackgroundColor(bgString);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.content_urls_image, this);
        ivBg = (SimpleDraweeView) findViewById(R.id.iv_bottom);
        ivTop = (SimpleDraweeView) findViewById(R.id.iv_top);
        mControllerListener = new BaseControllerListener();
    }

    public void setUrls(List<String> urls) {
        mUrls = urls;
        currentIndex = 0;
        loadUrl();
    }

    public void loadNextUrl() {
        // With a single URL the top view already shows it, so the view keeps it without reloading.
        if(mUrls.size() == 1) return;
        // Moves the current image onto the background view first, so it stays visible beneath
        // while the top view restarts from alpha 0.
        ivBg.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s",mUrls.get(currentIndex),"-300"), ivBg, mControllerListener));
        // Pre-increments, then wraps: with three URLs, index 2 becomes 3 and resets to 0.
        if (++currentIndex >= mUrls.size()) currentIndex = 0;
        loadUrl();
    }

    public void loadUrl(){
        // Alpha is zeroed before the new controller is set, and AnimationUtil.alphaAnimate is then
        // asked to take it to 1f.
        ivTop.setAlpha(0f);
        ivTop.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s",mUrls.get(currentIndex),"-300"), ivTop, mControllerListener));
        AnimationUtil.alphaAnimate(ivTop,1f,400,null);
    }

}
