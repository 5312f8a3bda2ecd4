/*
 * Header view for a pull-to-refresh frame that shows an arrow, a progress indicator and an
 * optional row with a place name and the weather. It inflates its layout into itself, and the
 * arrow and progress stay invisible until the frame drives them through the PtrUIHandler
 * callbacks. Prepare shows the arrow, begin swaps it for the progress, and complete brings the
 * arrow back. While the user drags, onUIPositionChange flips the arrow when the pull crosses the
 * frame's refresh offset. The location row is filled from the global location manager and the
 * weather icon table on reset, prepare and begin, unless type is TYPE_NO_LOCATION_ADD_WEATHER.
 */
package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.weather.WeatherIcon;
import com.lanredor.academy.onetake.bean.weather.WeatherInstance;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.manager.GlobalTimelineLocationManager;
import com.lanredor.academy.onetake.support.response.BaseReGeocodeResponse;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.LocaleUtil;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.support.utils.TintColorUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 作用：下拉刷新的刷新HeadView
 */
public class PtrOneTakeDefaultHeader extends FrameLayout implements PtrUIHandler {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NO_LOCATION_ADD_WEATHER = 1;
    private View location_layout_rl;
    private RelativeLayout refressh_layout_rl;
    private View mProgressBar;
    private AvenirNextRegularTextView location_label_anrtv, location_weather_anrtv;
    private ImageView mRotateView, location_weather_iv;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    /**
     * Any value other than TYPE_NO_LOCATION_ADD_WEATHER lets tryUpdateLocationAddWeather fill or
     * hide the location row, and that includes the default TYPE_NONE.
     */
    private int type = TYPE_NONE;

    public PtrOneTakeDefaultHeader(Context context) {
        super(context);
        initViews();
    }

    public PtrOneTakeDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrOneTakeDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        buildAnimation();
        // Passing this as the root attaches the layout to this view, so the lookups below find the
        // inflated children. The animations are built first because they depend on no view.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.component_ptr_ontake_default_header, this);
        mRotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        TintColorUtil.tintDrawable(getContext(), mRotateView, R.color.colorDate);
        mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        location_layout_rl = header.findViewById(R.id.location_layout_rl);
        refressh_layout_rl = (RelativeLayout) header.findViewById(R.id.refressh_layout_rl);
        location_label_anrtv = (AvenirNextRegularTextView) header.findViewById(R.id.location_label_anrtv);
        location_weather_iv = (ImageView) header.findViewById(R.id.location_weather_iv);
        location_weather_anrtv = (AvenirNextRegularTextView) header.findViewById(R.id.location_weather_anrtv);
        // Arrow and progress start INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        resetView();
    }

    public void setType(int type) {
        this.type = type;
        // The cast requires refressh_layout_rl to sit in a RelativeLayout. Turning the row off
        // also removes the 10 dip gap below the refresh area.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) refressh_layout_rl.getLayoutParams();
        if (type != TYPE_NO_LOCATION_ADD_WEATHER) {
            lParams.bottomMargin = DensityUtil.dip2px(10);
            location_layout_rl.setVisibility(View.VISIBLE);
        } else {
            lParams.bottomMargin = 0;
            location_layout_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setType(int), this leaves the bottom margin as it is. It tints the arrow with
     * colorResId only when the location row is turned off.
     */
    public void setType(int type, int colorResId) {
        this.type = type;
        if (type != TYPE_NO_LOCATION_ADD_WEATHER) {
            location_layout_rl.setVisibility(View.VISIBLE);
        } else {
            location_layout_rl.setVisibility(View.GONE);
            TintColorUtil.tintDrawable(getContext(), this.mRotateView, colorResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void buildAnimation() {
        // Both rotations pivot on the arrow's centre, run for 150 ms at constant speed and keep
        // their end angle through fillAfter. The flip ends at 180 degrees and the reverse ends at
        // 0.
        mFlipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(150);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(150);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideRotateView();
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void hideRotateView() {
        // Clearing the animation drops any angle held by fillAfter, so the next time the arrow is
        // shown it points its unrotated way.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(ViewGroup frame) {
        resetView();
        tryUpdateLocationAddWeather();
    }

    @Override
    public void onUIRefreshPrepare(ViewGroup frame) {
        tryUpdateLocationAddWeather();
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(ViewGroup frame) {

        hideRotateView();
        mProgressBar.setVisibility(View.VISIBLE);
        tryUpdateLocationAddWeather();
    }

    @Override
    public void onUIRefreshComplete(
            ViewGroup frame) {
        // When the refresh ends the arrow reappears unrotated and the progress is hidden, ready
        // for the next pull.
        hideRotateView();
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
    }

    public boolean tryUpdateLocationAddWeather() {
        // Returns true only when type allows the row and all of these hold: there is a geocode
        // result, the preview string passes TextUtil.isValidate, a temperature and an icon id are
        // present, and the id is positive and in the icon map. When the row is allowed, every
        // other path hides it. TYPE_NO_LOCATION_ADD_WEATHER returns false and leaves visibility as
        // it is.
        if (type != TYPE_NO_LOCATION_ADD_WEATHER) {
            LogUtil.d("xiaoluo", "tryUpdateLocationAddWeather");
            GlobalTimelineLocationManager instance = GlobalTimelineLocationManager.getInstance();
            BaseReGeocodeResponse.LBSReGeocodeResult reGeocodeResult = instance.getLBSReGeocodeResult();
            if (reGeocodeResult != null) {
                String location_str = reGeocodeResult.getPreviewStr();
                Float waether_temp = instance.getWeatherTemp();
                Integer weather_type = instance.getWeatherIconID();
                if (TextUtil.isValidate(location_str) && weather_type != null && waether_temp != null) {
                    location_label_anrtv.setText(location_str);
                    float temp = waether_temp;
                    int iconId = weather_type;
                    if (iconId > 0 && WeatherInstance.getInstance(getContext()).mIcons.containsKey(iconId)) {
                        WeatherIcon weatherIcon = WeatherInstance.getInstance(getContext()).mIcons.get(iconId);
                        location_weather_iv.setImageResource(weatherIcon.resourceId);
                        TintColorUtil.tintDrawable(getContext(), location_weather_iv, R.color.colorDate);
                        String weatherLabel = LocaleUtil.isChinese() ? weatherIcon.DisplayTextCN : weatherIcon.DisplayTextEN;

                        // With label "Sunny" and a temperature of 23.6, Math.round gives 24 and
                        // the text is "Sunny 24" plus the suffix. When TextUtil.isNull reports the
                        // label, the separating space stays and the text starts " 24".
                        location_weather_anrtv.setText(String.format("%1$s %2$s", TextUtil.isNull(weatherLabel) ? "" : weatherLabel, Math.round(temp) + "\u00baC"));
                        location_layout_rl.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        location_layout_rl.setVisibility(View.GONE);
                        return false;
                    }
                } else {
                    location_layout_rl.setVisibility(View.GONE);
                    return false;
                }
            } else {
                location_layout_rl.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onUIPositionChange(ViewGroup frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // A frame that is not a PtrFrameLayout gives no refresh offset, so it gets no arrow
        // animation.
        if (frame instanceof PtrFrameLayout) {
            final int mOffsetToRefresh = ((PtrFrameLayout) frame).getOffsetToRefresh();
            final int currentPos = ptrIndicator.getCurrentPosY();
            final int lastPos = ptrIndicator.getLastPosY();
            // The arrow animates only on the move that crosses getOffsetToRefresh, while under
            // touch with status 2. For example, with offset 100, last 105 and current 98, it plays
            // the reverse flip back to 0 degrees. Landing exactly on the offset matches neither
            // branch: last 95 and current 100 does nothing, and the next move to 103 flips because
            // last equals the offset.
            if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
                if (isUnderTouch && status == 2) {
                    if (mRotateView != null) {
                        mRotateView.clearAnimation();
                        mRotateView.startAnimation(mReverseFlipAnimation);
                    }
                }
            } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
                if (isUnderTouch && status == 2) {
                    if (mRotateView != null) {
                        mRotateView.clearAnimation();
                        mRotateView.startAnimation(mFlipAnimation);
                    }
                }
            }
        }
    }
}
