/*
 * Pull-to-refresh header for an album list. On construction it inflates a layout into itself,
 * sizes the inner album_alpha_rl block to the full screen width and a fifth of the screen height,
 * and forces a transparent background. Callers then resize or fade that block through the public
 * setters, while the refresh frame drives the PtrUIHandler callbacks. Only the reset callback does
 * any work here: it logs a line.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 图片列表的headView
 */

public class AlbumHeadView extends RelativeLayout implements PtrUIHandler {

    /**
     * Half-turn rotations about the view's centre, 0 to 180 and -180 to 0, each 150 ms, linear and
     * held at the end frame; built once in init.
     */
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    // 用来控制透明度
    private RelativeLayout albumHeadLayout;


    public AlbumHeadView(Context context) {
        this(context, null);
    }

    public AlbumHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs during construction and albumHeadLayout is
     * set before any setter can be called.
     */
    public AlbumHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Sets the block's height to height plus yDiff, truncated toward zero: 384 and 12.7 give 396.
     * The sum is not clamped.
     */
    public void setAlbumHeadViewHeight(int height, float yDiff) {
        ViewGroup.LayoutParams layoutParams = albumHeadLayout.getLayoutParams();
        layoutParams.height = (int) (height + yDiff);

        albumHeadLayout.setLayoutParams(layoutParams);

    }

    public void setAlbumHeadViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = albumHeadLayout.getLayoutParams();
        layoutParams.height = height;
        albumHeadLayout.setLayoutParams(layoutParams);
    }

    /**
     * The value goes straight to View.setAlpha, where 0 is fully transparent and 1 is opaque.
     */
    public void setALbumHeadViewAlpha(float yDiff) {
        albumHeadLayout.setAlpha(yDiff);
    }

    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(150);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(150);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void init(Context context, AttributeSet attrs) {
        buildAnimation();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // the lookup below searches inside it.
        View headView = inflater.inflate(R.layout.head_album, this);

        albumHeadLayout = (RelativeLayout) headView.findViewById(R.id.album_alpha_rl);
        ViewGroup.LayoutParams layoutParams = albumHeadLayout.getLayoutParams();
        int widthPixels = getMetricsWidth(context);
        // The height is 20% of the screen height in pixels, truncated: a display 1920 px tall
        // gives 384.
        int measureHeight = (int) (getMetricsHeight(context) * 0.2f);
        layoutParams.height = measureHeight;
        layoutParams.width = widthPixels;


        albumHeadLayout.setLayoutParams(layoutParams);

        setBackgroundColor(0x00000000);

        resetView();

    }

    /**
     * The argument is ignored; the background is always set fully transparent.
     */
    @Override
    public void setBackgroundColor(int pressedColor) {
        super.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Returns 0 for a null context instead of throwing; otherwise returns the display width in
     * pixels from the context's resources.
     */
    public static int getMetricsWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        return dm2.widthPixels;
    }

    public static int getMetricsHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        return dm2.heightPixels;
    }

    private void resetView() {
        hideRotateView();
    }


    /**
     * Runs when the frame returns to its initial state: the rotate view is reset, then the
     * location-weather hook runs, which only logs and returns false.
     */
    @Override
    public void onUIReset(ViewGroup frame) {
        resetView();
        tryUpdateLocationAddWeather();
    }

    public boolean tryUpdateLocationAddWeather(){
        Log.d("AlbumHead","tryUpdateLocationAddWeather");

        return false;
    }

    @Override
    public void onUIRefreshPrepare(ViewGroup frame) {
    }

    @Override
    public void onUIRefreshBegin(ViewGroup frame) {

    }

    @Override
    public void onUIPositionChange(ViewGroup in, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {


        // Position data is read only when the frame is a PtrAlbumFrameLayout.
        if (in instanceof PtrAlbumFrameLayout) {
            int offsetToRefresh = ((PtrAlbumFrameLayout) in).getOffsetToRefresh();


            int currentPosY = mPtrIndicator.getCurrentPosY();
            int lastPosY = mPtrIndicator.getLastPosY();
        }
    }

    @Override
    public void onUIRefreshComplete(ViewGroup frame) {


    }

    private void hideRotateView() {

    }
}
