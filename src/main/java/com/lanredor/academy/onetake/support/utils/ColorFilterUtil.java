/*
 * Builds touch listeners that give press feedback by changing a view's alpha or background, or
 * that report the start of a drag, plus helpers that tint ImageViews and drawables. Each listener
 * keeps its gesture state in its own fields, so one instance follows one gesture at a time. The
 * consume flag is returned unchanged from every onTouch call and decides whether the view's own
 * touch handling still runs.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.lanredor.academy.onetake.support.callbacks.IComplateCallback;

/**
 * Touch feedback listeners and colour filters for views and drawables.
 */
public class ColorFilterUtil {

    public static final float PRESSED_ALPHA = 0.5f;
    public static final float NORMAL_ALPHA = 1.0f;
    public static final int LIGHT_GRAY = 0xFFCCCCCC;
    /**
     * Black at alpha 0x1A, roughly ten percent opacity, shown as the whole background while
     * pressed.
     */
    public static final int PRESSED_BACKGROUND = 0x1A000000;

    /**
     * Dims the view while it is pressed. The listener does not consume the touch.
     */
    public static View.OnTouchListener TouchFocusChange() {
        return TouchFocusChange(false);
    }

    /**
     * @param consume value returned from onTouch
     */
    public static View.OnTouchListener TouchFocusChange(boolean consume) {
        return TouchFocusChange(consume, PRESSED_ALPHA, NORMAL_ALPHA);
    }

    public static View.OnTouchListener TouchFocusChange(final boolean consume, final float pressedAlpha, final float normalAlpha) {
        // Only alpha changes, so layout is untouched; MOVE events keep the dimmed state until UP
        // or CANCEL.
        return (v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(pressedAlpha);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(normalAlpha);
                    break;
                default:
                    break;
            }
            // With consume false, Android delivers the rest of the gesture only if the view itself
            // takes ACTION_DOWN (for example when it is clickable); otherwise ACTION_UP never
            // arrives and the view stays at pressedAlpha.
            return consume;
        };
    }

    /**
     * Shows a light pressed background while pressed and restores the view's own background after.
     */
    public static View.OnTouchListener TouchFocusBackGroundChange() {
        return TouchFocusBackGroundChange(false);
    }

    public static View.OnTouchListener TouchFocusBackGroundChange(final boolean consume) {
        return TouchFocusBackGroundChange(null, consume);
    }

    /**
     * As {@link #TouchFocusBackGroundChange(boolean)}, but the pressed background is shown on the
     * target view (the touched view itself when target is null).
     */
    public static View.OnTouchListener TouchFocusBackGroundChange(final View target, final boolean consume) {
        return new View.OnTouchListener() {
            // Background saved at the first ACTION_DOWN and put back at UP or CANCEL; it lives in
            // the listener, so one instance set on several views shares it.
            private Drawable original;
            private boolean pressed;

            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                View v = target != null ? target : touched;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed guard keeps a repeated DOWN from saving the pressed
                        // ColorDrawable as the original.
                        if (!pressed) {
                            original = v.getBackground();
                            pressed = true;
                        }
                        v.setBackground(new ColorDrawable(PRESSED_BACKGROUND));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressed) {
                            v.setBackground(original);
                            pressed = false;
                        }
                        break;
                    default:
                        break;
                }
                return consume;
            }
        };
    }

    /**
     * Calls the callback once per gesture as soon as the finger moves farther than the touch slop.
     */
    public static View.OnTouchListener TouchScrollChange(final IComplateCallback callback) {
        return TouchScrollChange(null, callback);
    }

    public static View.OnTouchListener TouchScrollChange(final Context context, final IComplateCallback callback) {
        return new View.OnTouchListener() {
            private float downX;
            private float downY;
            // Set once the callback has run for the current gesture; cleared on every ACTION_DOWN.
            private boolean fired;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        fired = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The slop is read on each MOVE from the given context, or the view's own
                        // when none was given; with a scaled slop of 24px, a move of 25px on
                        // either axis fires the callback.
                        int slop = ViewConfiguration.get(context != null ? context : v.getContext()).getScaledTouchSlop();
                        if (!fired && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                            fired = true;
                            if (callback != null) callback.done();
                        }
                        break;
                    default:
                        break;
                }
                // Always false, so the view's own scrolling or clicking still gets the touch.
                return false;
            }
        };
    }

    public static void setDrawableColorFilterLightgray(ImageView imageView) {
        // SRC_ATOP paints the gray only over the image's non-transparent pixels, so the shape
        // stays and its colours turn gray.
        if (imageView != null) imageView.setColorFilter(LIGHT_GRAY, PorterDuff.Mode.SRC_ATOP);
    }

    public static void drawableClearColorFilter(ImageView imageView) {
        if (imageView != null) imageView.clearColorFilter();
    }

    /**
     * Applies a lighting filter: colours are multiplied by mul, then add is added.
     */
    public static void setDrawable(Drawable drawable, int mul, int add) {
        // Each channel becomes c * mul / 255 + add, capped at 255, with the alpha bytes of mul and
        // add ignored; mul 0x808080 and add 0 turn a red of 200 into about 100.
        if (drawable != null) drawable.setColorFilter(new LightingColorFilter(mul, add));
    }
}
