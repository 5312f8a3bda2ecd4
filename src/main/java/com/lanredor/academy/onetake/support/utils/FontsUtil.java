/*
 * Loads typefaces from the app's assets and keeps each in a static map keyed by asset path, so
 * every later request for that font reuses one Typeface. The apply helpers walk a view tree and
 * set the typeface on each TextView they meet. The named getters are shortcuts for fixed asset
 * paths.
 */
package com.lanredor.academy.onetake.support.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Avenir Next typefaces, loaded once from assets/fonts and shared.
 */
public class FontsUtil {

    public static final String REGULAR = "fonts/AvenirNext-Regular.ttf";
    public static final String MEDIUM = "fonts/AvenirNext-Medium.ttf";
    public static final String BOLD = "fonts/AvenirNext-Bold.ttf";
    public static final String ULTRA_LIGHT = "fonts/AvenirNext-UltraLight.ttf";
    public static final String CONDENSED_REGULAR = "fonts/AvenirNextCondensed-Regular.ttf";
    public static final String CONDENSED_MEDIUM = "fonts/AvenirNextCondensed-Medium.ttf";
    public static final String CONDENSED_DEMI_BOLD = "fonts/AvenirNextCondensed-DemiBold.ttf";

    /**
     * Guarded by synchronizing on the map itself; entries are only ever added, so a loaded
     * typeface lives as long as the process.
     */
    private static final Map<String, Typeface> sCache = new HashMap<>();

    /**
     * The typeface at an asset path; Typeface.DEFAULT when the asset cannot be read.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        // Loading happens inside the lock so two threads asking for the same font do not each read
        // the asset.
        synchronized (sCache) {
            Typeface typeface = sCache.get(assetPath);
            if (typeface == null) {
                try {
                    // The application context is used so the cache holds no activity; with a null
                    // context App.getContext() is used, which the condensed getters below rely on.
                    Context ctx = context != null ? context.getApplicationContext() : App.getContext();
                    typeface = Typeface.createFromAsset(ctx.getAssets(), assetPath);
                } catch (RuntimeException e) {
                    // A failed load returns the default without caching it, so the next call tries
                    // the asset again.
                    return Typeface.DEFAULT;
                }
                sCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /** Sets Avenir Next Regular on the view, or on every TextView inside it. */
    public static void applyARegularFont(Context context, View root) {
        applyFont(root, getTypeface(context, REGULAR));
    }

    /** Sets Avenir Next Medium on the view, or on every TextView inside it. */
    public static void applyAMediumFont(Context context, View root) {
        applyFont(root, getTypeface(context, MEDIUM));
    }

    public static void applyFont(View root, Typeface typeface) {
        // TextView is checked before ViewGroup, so subclasses such as Button get the font, while a
        // group's children are visited depth first.
        if (root instanceof TextView) {
            ((TextView) root).setTypeface(typeface);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Despite the name, this only returns the typeface; the caller must set it on a view.
     */
    public static Typeface setAvenirNextCondensedDemiBoldTypeFace(Context context) {
        return getTypeface(context, CONDENSED_DEMI_BOLD);
    }

    public static Typeface setAvenirNextCondensedMediumTypeFace() {
        return getTypeface(null, CONDENSED_MEDIUM);
    }

    public static Typeface setAveNextCondensedRegularTypeFace() {
        return getTypeface(null, CONDENSED_REGULAR);
    }
}
