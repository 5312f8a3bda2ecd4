/*
 * Builds a rectangular gradient drawable that fades a base color from fully transparent to the
 * color's own alpha along a cubic curve, with the opaque side chosen by Gravity flags. Results are
 * memoised in a small LRU cache keyed on the three arguments.
 */
package com.lanredor.academy.onetake.support.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

public class ScrimUtil {
    /**
     * Holds up to 10 drawables. Later requests with the same arguments get a separate copy
     * built from the cached drawable.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

    private ScrimUtil() {
    }

    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int gravity) {
        // Cache key uses the requested stop count, before clamping
        int cacheKey = baseColor * 31 * 31 + numStops * 31 + gravity;
        Drawable cachedGradient = cubicGradientScrimCache.get(cacheKey);
        if (cachedGradient != null) {
            return cachedGradient.getConstantState().newDrawable().mutate();
        }

        // Clamping to at least 2 stops keeps the divisor numStops - 1 above zero in the loop
        // below.
        numStops = Math.max(numStops, 2);

        final PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        int alpha = Color.alpha(baseColor);

        // Stop i sits at x = i/(numStops-1) with opacity x cubed. For example, 3 stops on alpha
        // 255 give alphas 0, 31 and 255, so most of the length stays nearly clear.
        for (int i = 0; i < numStops; i++) {
            float x = i * 1.f / (numStops - 1);
            float opacity = constrain(0, 1, (float) Math.pow(x, 3));

            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }

        float x0, y0, x1, y1;
        // The gradient runs from the transparent first stop at (x0, y0) to the opaque last stop at
        // (x1, y1), so LEFT puts the solid color on the left edge and TOP on the top edge. With
        // center or no gravity on an axis, both ends are 0 on that axis, so the color does not
        // change along it.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: {
                x0 = 1;
                x1 = 0;
                break;
            }
            case Gravity.RIGHT: {
                x0 = 0;
                x1 = 1;
                break;
            }
            default: {
                x0 = 0;
                x1 = 0;
            }
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: {
                y0 = 1;
                y1 = 0;
                break;
            }
            case Gravity.BOTTOM: {
                y0 = 0;
                y1 = 1;
                break;
            }
            default: {
                y0 = 0;
                y1 = 0;
            }
        }
        // Coordinates are fractions that are scaled in resize, so the same drawable fits whatever
        // bounds it is later given.
        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(width * x0, height * y0, width * x1, height * y1,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        // The instance returned here is the one stored in the cache; later hits get new drawables
        // built from its constant state.
        cubicGradientScrimCache.put(cacheKey, paintDrawable);
        return paintDrawable;
    }

    public static float constrain(float min, float max, float amount) {
        return Math.max(min, Math.min(max, amount));
    }
}
