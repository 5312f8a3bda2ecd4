/*
 * Draws a bitmap stretched to the view's size in one of two modes: square mode draws a plain
 * scaled copy, and the default mode clips the copy to a rounded rectangle and draws a
 * GradientDrawable border over it. The setImageBitmap variants store the bitmap and invalidate the
 * view. onDraw then copies the view size into shared fields, which the draw helpers use as their
 * target size. Each draw builds new bitmaps and recycles only the ones it created, never the
 * bitmap it was given.
 */
package com.lanredor.academy.onetake.widgets.imageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class RoundImageView extends View {
    private Bitmap imageBitmap;
    /**
     * Corner radius in pixels. onDraw rewrites it on every pass, and drawSqueraRoundPhoto reads
     * it.
     */
    private float RoundRadius;
    private GradientDrawable mBordoerGradientDrawable;
    private boolean isSqure = false;
    private boolean isHasBorderLine = false;
    /**
     * View size captured at the start of each onDraw. The draw helpers scale to these values, so
     * calling them before any draw has run uses zero sizes.
     */
    private int SqueraWidth,SqueraHeight;
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public void setUp() {
        mBordoerGradientDrawable = new GradientDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap == null) {
            return;
        }
        SqueraWidth = getWidth();
        SqueraHeight = getHeight();
        // dip2px(0) gives (int)(0 * density + 0.5) = 0, so the corners come out square at any
        // density.
        RoundRadius = dip2px(0);

        if (!isSqure) {
            // The stroke is set or cleared here on every draw to follow the border flag.
            if (isHasBorderLine) {
                // The stroke width is density based: at density 3.0, dip2px(2) gives (int)6.5 = 6
                // pixels.
                mBordoerGradientDrawable.setStroke(dip2px(2), getContext().getResources().getColor(R.color.colorWhite));
            } else {
                mBordoerGradientDrawable.setStroke(0, 0);
            }
            mBordoerGradientDrawable.setCornerRadius(RoundRadius);
            mBordoerGradientDrawable.setBounds(0, 0, SqueraWidth, SqueraHeight);
        }
        Bitmap squeraPhoto;
        if (isSqure){
            squeraPhoto = drawSqueraPhoto(imageBitmap);
        } else {
            squeraPhoto = drawSqueraRoundPhoto(imageBitmap);
        }
        if (squeraPhoto != null) {
            // The composed bitmap is made for this draw only, so it is recycled right after
            // drawing unless square mode returned the stored bitmap itself.
            canvas.drawBitmap(squeraPhoto, 0, 0, null);
            if (squeraPhoto != imageBitmap) {
                squeraPhoto.recycle();
            }
        }
        if (!isSqure) {
            // The border is drawn after the photo so the stroke lies on top of its edges.
            mBordoerGradientDrawable.draw(canvas);
        }
    }
    /**
     * Returns the bitmap scaled to the last measured view size. The result may be the input
     * itself, which onDraw checks before recycling.
     */
    public Bitmap drawSqueraPhoto(Bitmap bitmap){
        if (bitmap == null){
            return null;
        }
        Bitmap mSqueraPhoto = squareScaleBitmap(bitmap, SqueraWidth, SqueraHeight);
        return mSqueraPhoto;
    }


    /**
     * Scales the bitmap to the view size, then paints a rounded rectangle, filled through a shader
     * of that copy, onto a new ARGB_8888 bitmap. Drawing the copy again with SRC_IN keeps its
     * pixels only where the rectangle left coverage, which trims the corners.
     */
    public Bitmap drawSqueraRoundPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap mSqueraPhoto = squareScaleBitmap(bitmap, SqueraWidth, SqueraHeight);
        Bitmap output = Bitmap.createBitmap(mSqueraPhoto.getWidth(), mSqueraPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final BitmapShader bitmapShader = new BitmapShader(mSqueraPhoto, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(new Matrix());

        final Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setShader(bitmapShader);

        // Clears the output to fully transparent so that SRC_IN finds no coverage outside the
        // rounded rectangle.
        canvas.drawARGB(0, 0, 0, 0);
        final RectF rectF = new RectF(0, 0, SqueraWidth, SqueraHeight);
        canvas.drawRoundRect(rectF, RoundRadius, RoundRadius, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect rect = new Rect(0, 0, mSqueraPhoto.getWidth(), mSqueraPhoto.getHeight());
        canvas.drawBitmap(mSqueraPhoto, rect, rect, mPaint);
        // createBitmap can return its source when no scaling is needed, so only a distinct scaled
        // copy is recycled here.
        if (mSqueraPhoto != bitmap) {
            mSqueraPhoto.recycle();
        }
        return output;
    }

    public void setHasBorderLine(boolean hasBorderLine) {
        isHasBorderLine = hasBorderLine;
        invalidate();
    }

    /**
     * Sets the border flag without its own invalidate. The setImageBitmap call below invalidates
     * the view for both changes.
     */
    public void setImageBitmap(Bitmap bitmap, boolean isHasBorder) {
        isHasBorderLine = isHasBorder;
        setImageBitmap(bitmap);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        invalidate();
    }

    /**
     * Switches the view to square mode, which skips both the rounding and the border. No member of
     * this class sets the flag back to false.
     */
    public void setImageBitmapWithSqure(Bitmap bitmap){
        isSqure = true;
        setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }
    /**
     * Scales width and height independently, so the aspect ratio is not kept: a 200x100 bitmap
     * drawn into a 100x100 view gets factors 0.5 and 1.0.
     */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float target_width, float target_height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(target_width / bitmap.getWidth(), target_height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    /**
     * Uses the system display metrics, not the view's context. Adding 0.5 before truncating rounds
     * positive results to the nearest pixel: 2dp at density 1.5 is 3.0 + 0.5 = 3.5, which
     * truncates to 3.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
