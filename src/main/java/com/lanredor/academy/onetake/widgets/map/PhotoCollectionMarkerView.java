/*
 * A marker tile with a count label and an image. It can be filled with a background color and a
 * picture loaded by Glide, then drawn into a Bitmap. setPreviewUrl notifies an optional listener
 * once the picture is set, so a caller can wait for it before calling convertViewToBitmap. Both
 * preview setters return early when the host Activity is already destroyed.
 */
package com.lanredor.academy.onetake.widgets.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PhotoCollectionMarkerView extends RelativeLayout {

    TextView mTvCount;

    ImageView mIv;
    private OnUrlLoadFinish onUrlLoadFinish;

    public PhotoCollectionMarkerView(Context context) {
        this(context, null);
    }

    public PhotoCollectionMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoCollectionMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_photo_collection_marker, this);
        ButterKnife.inject(this);
    }

    public void setImgCount(String countStr) {
        mTvCount.setText(countStr);
    }

    public void setPreviewInfo(String count, String color) {
        // The destroyed check applies only when the context is an Activity; any other context goes
        // straight on.
        if(getContext()instanceof Activity){

            if(((Activity)getContext()).isDestroyed()){
                return;
            }


        }
        mTvCount.setText(count);
        ViewUtil.setViewBgColor(mIv, color);
    }

    public void setImageViewDrable(GlideDrawable drawable) {
        mIv.setImageDrawable(drawable);
    }

    public void setPreviewUrl(String color, String url) {

        if(getContext()instanceof Activity){

            if(((Activity)getContext()).isDestroyed()){
                return;
            }


        }

        ViewUtil.setViewBgColor(mIv, color);
        // The suffix "-400" is appended to the url text as given; for example, base/a.jpg becomes
        // base/a.jpg-400.
        Glide.with(getContext())
                .load(String.format("%1$s%2$s", url, "-400"))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mIv.setImageDrawable(resource);

                        if (onUrlLoadFinish != null) {
                            onUrlLoadFinish.onFinish();
                        }
                    }
                });
    }

    public void setOnUrlLoadFinish(OnUrlLoadFinish onUrlLoadFinish) {
        this.onUrlLoadFinish = onUrlLoadFinish;
    }

    public interface OnUrlLoadFinish {
        void onFinish();
    }

    /**
     * Measures with unspecified specs so the view takes its content size, lays it out at the
     * origin, and rebuilds the cache. The old cache is destroyed first so an earlier image is not
     * returned.
     */
    public Bitmap convertViewToBitmap() {

        this.destroyDrawingCache();
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        buildDrawingCache();

        return getDrawingCache();
    }
}
