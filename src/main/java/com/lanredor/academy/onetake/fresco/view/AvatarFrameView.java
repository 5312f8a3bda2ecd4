/*
 * Avatar view that loads one image through Fresco's pipeline and draws it as a strip of square
 * frames, one frame at a time, clipped to a circle by default. load cancels any earlier request,
 * remembers the requested uri and copies the decoded bitmap into mStrip; results for older uris
 * are dropped by comparing with mLoadingUri. Frame stepping is a self-reposting Runnable driven by
 * mAnimating, which survives reloads and detach so the loop resumes when a new strip arrives or
 * the view is attached again. Every load ends in exactly one finishLoading call, which records the
 * result and tells the listener.
 */
package com.lanredor.academy.onetake.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.global.Constants;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Avatar view for the animated avatars: the image is a strip of square frames (stacked
 * vertically, or side by side), shown one frame at a time and stepped by startFrameAnim. Without
 * an image it shows the placeholder for the user's gender (0 female, otherwise male). The avatar
 * is clipped to a circle unless the 4-argument setImageUrl asks for a square.
 */
public class AvatarFrameView extends ImageView {

    /** Time per frame; the strips hold one frame per 0.1 s of video. */
    public static final long FRAME_DURATION_MS = 100;

    public interface OnLoadingCompleteListener {
        void onLoadingComplete(boolean success);
    }

    private String mUrl;
    /**
     * Uri of the newest load; callbacks carrying any other uri are stale and ignored.
     */
    private String mLoadingUri;
    private int mGender = Constants.male;
    /**
     * Fallback draw size in pixels for when the view has not been laid out yet.
     */
    private float mSize;
    private boolean mCircle = true;

    private Bitmap mStrip;
    /**
     * Frames in mStrip, at least 1; it is 1 whenever the placeholder is shown.
     */
    private int mFrameCount = 1;
    private int mFrameIndex = 0;
    /**
     * Whether stepping is wanted; stays true across reloads and detach, cleared only by
     * stopFrameAnim.
     */
    private boolean mAnimating;

    /**
     * The pipeline request of the current load; closed when a new load starts.
     */
    private DataSource<CloseableReference<CloseableImage>> mDataSource;
    private OnLoadingCompleteListener mOnLoadingCompleteListener;
    /** Result of the last finished load, or null while loading or before any load. */
    private Boolean mLastResult;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path mClipPath = new Path();
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();

    /**
     * Steps one frame and reposts itself every FRAME_DURATION_MS; the loop ends once stepping is
     * stopped, the strip is gone or it has a single frame.
     */
    private final Runnable mFrameStep = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating || mStrip == null || mFrameCount <= 1) return;
            // Wraps to the first frame: with 15 frames, index 14 goes to 0.
            mFrameIndex = (mFrameIndex + 1) % mFrameCount;
            invalidate();
            postDelayed(this, FRAME_DURATION_MS);
        }
    };

    public AvatarFrameView(Context context) {
        super(context);
    }

    public AvatarFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads url as a circular avatar. A null or empty url shows the gender placeholder. size is
     * the avatar's diameter in pixels, used when the view has no size yet.
     */
    public void setImageUrl(String url, int gender, float size) {
        setImageUrl(url, gender, size, true);
    }

    public void setImageUrl(String url, int gender, float size, boolean circle) {
        mUrl = url;
        mCircle = circle;
        // The size is truncated to whole pixels here, while setImageUrlForNet passes it unrounded.
        load(url, gender, (int) size);
    }

    /**
     * Shows the just-recorded local strip while the view reports the network url from getUrl;
     * falls back to the url when the local file is gone.
     */
    public void setImageUrlForNet(String url, int gender, float size, String localPath) {
        mUrl = url;
        mCircle = true;
        // The local file is used only if it still exists; otherwise the network url is loaded.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // Turns the file path into a uri the pipeline can fetch.
            load("file://" + localPath, gender, size);
        } else {
            load(url, gender, size);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The listener hears once per load; when the last load has already finished it is told at
     * once.
     */
    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        mOnLoadingCompleteListener = listener;
        // A result of the last load is replayed at once, so a listener set after loading finished
        // still hears it.
        if (listener != null && mLastResult != null) {
            listener.onLoadingComplete(mLastResult);
        }
    }

    public void startFrameAnim() {
        // Removing first keeps repeated starts from running two loops, which would step two frames
        // per period.
        removeCallbacks(mFrameStep);
        mAnimating = true;
        if (mStrip != null && mFrameCount > 1) {
            // With no strip yet nothing is posted; setStrip starts the loop later because
            // mAnimating is already true.
            postDelayed(mFrameStep, FRAME_DURATION_MS);
        }
    }

    public void stopFrameAnim() {
        mAnimating = false;
        removeCallbacks(mFrameStep);
        // Stopping always goes back to the first frame.
        mFrameIndex = 0;
        invalidate();
    }

    public boolean isFrameAnimRunning() {
        return mAnimating;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    private void load(String uri, int gender, float size) {
        mGender = gender;
        mSize = size;
        // Closing the old request comes before the new uri is set, so a slow earlier load cannot
        // overwrite the new one.
        closeDataSource();
        mLoadingUri = uri;
        // Null marks the load as in progress, so setOnLoadingCompleteListener replays nothing
        // until it ends.
        mLastResult = null;
        // Stepping pauses during the load; mAnimating is kept so setStrip can resume it.
        removeCallbacks(mFrameStep);
        if (TextUtils.isEmpty(uri)) {
            showPlaceholder();
            // An empty uri finishes synchronously as a failure.
            finishLoading(false);
            return;
        }
        final String requested = uri;
        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setAutoRotateEnabled(true)
                    .build();
            // The view itself is passed as the caller context of the request.
            mDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        } catch (RuntimeException e) {
            // the pipeline is not initialised or the uri is unusable
            showPlaceholder();
            finishLoading(false);
            return;
        }
        // A strip from an earlier load stays on screen until the new one arrives; the placeholder
        // is shown only when nothing is loaded.
        if (mStrip == null) showPlaceholder();
        final DataSource<CloseableReference<CloseableImage>> dataSource = mDataSource;
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Only the final result counts, and only when it belongs to the newest load.
                if (!dataSource.isFinished() || !requested.equals(mLoadingUri)) return;
                // the pipeline owns its bitmap and recycles it when the reference closes
                Bitmap copy = bitmap == null ? null
                        : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                if (copy == null) {
                    showPlaceholder();
                    finishLoading(false);
                } else {
                    setStrip(copy);
                    finishLoading(true);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                if (!requested.equals(mLoadingUri)) return;
                showPlaceholder();
                finishLoading(false);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void finishLoading(boolean success) {
        mLastResult = success;
        if (mOnLoadingCompleteListener != null) {
            mOnLoadingCompleteListener.onLoadingComplete(success);
        }
    }

    private void closeDataSource() {
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
    }

    private void showPlaceholder() {
        // Clearing the strip makes onDraw fall back to the ImageView's own drawing of the
        // placeholder drawable.
        mStrip = null;
        mFrameCount = 1;
        mFrameIndex = 0;
        setImageResource(mGender == Constants.female ? R.drawable.icon_80_avatar_female : R.drawable.icon_80_avatar_male);
    }

    private void setStrip(Bitmap strip) {
        mStrip = strip;
        int w = strip.getWidth();
        int h = strip.getHeight();
        // square frames: a 200x3000 strip holds 15 frames
        if (h >= w) {
            // A leftover part of a frame is ignored: 200x3100 also gives 15 frames; a 3000x200
            // wide strip gives 15 side by side.
            mFrameCount = w > 0 ? Math.max(1, h / w) : 1;
        } else {
            mFrameCount = h > 0 ? Math.max(1, w / h) : 1;
        }
        mFrameIndex = 0;
        setImageBitmap(strip);
        // Restarts stepping when startFrameAnim was called before this strip arrived.
        if (mAnimating && mFrameCount > 1) {
            removeCallbacks(mFrameStep);
            postDelayed(mFrameStep, FRAME_DURATION_MS);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrip == null || mStrip.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        int w = mStrip.getWidth();
        int h = mStrip.getHeight();
        if (h >= w) {
            // A single-frame image uses its full height, e.g. 200x300; otherwise frame 3 of a
            // 200-wide strip is rows 600 to 800.
            int side = mFrameCount > 1 ? w : h;
            mSrc.set(0, mFrameIndex * w, w, mFrameIndex * w + side);
        } else {
            // Wide strip: frame i spans columns i*h to i*h+h.
            mSrc.set(mFrameIndex * h, 0, mFrameIndex * h + h, h);
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Before layout getWidth and getHeight are 0, so the destination falls back to the size
        // passed to setImageUrl.
        float right = getWidth() > 0 ? getWidth() - getPaddingRight() : left + mSize;
        float bottom = getHeight() > 0 ? getHeight() - getPaddingBottom() : top + mSize;
        mDst.set(left, top, right, bottom);
        // Save and restore keep the circle clip from affecting anything drawn after this view.
        int save = canvas.save();
        if (mCircle) {
            mClipPath.reset();
            float radius = Math.min(mDst.width(), mDst.height()) / 2f;
            mClipPath.addCircle(mDst.centerX(), mDst.centerY(), radius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        canvas.drawBitmap(mStrip, mSrc, mDst, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the posted step is removed; mAnimating stays so onAttachedToWindow can resume.
        removeCallbacks(mFrameStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes stepping after reattachment if it was running when detached.
        if (mAnimating && mStrip != null && mFrameCount > 1) {
            removeCallbacks(mFrameStep);
            postDelayed(mFrameStep, FRAME_DURATION_MS);
        }
    }
}
