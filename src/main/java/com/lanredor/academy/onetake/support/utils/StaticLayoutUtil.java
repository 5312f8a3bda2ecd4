/*
 * Builds StaticLayout objects that pre-measure text for a given width, in the look of the feed and
 * notification rows. Every public method ends in build. Each call gets a fresh TextPaint from
 * paint, with its size given in sp and its colour either passed as a value or resolved from a
 * colour resource through App.getResource. Nothing is cached or shared, so each call makes a new
 * paint and a new layout. Null text becomes empty, and a negative width becomes zero.
 */
package com.lanredor.academy.onetake.support.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;

import java.util.Locale;

/**
 * Pre-measured text layouts for the StaticLayoutView rows: default text size, colours and line
 * spacing of the feed and notification screens.
 */
public class StaticLayoutUtil {

    /** Default text size in sp. */
    public static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * Returns the size in sp as a float, not converted to pixels; only paint does that conversion.
     */
    public static float getDefaultTextSize() {
        return DEFAULT_TEXT_SIZE;
    }

    private static TextPaint paint(float textSizeSp, int color) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Converts sp to pixels with the display metrics, so the user's font scale is included; at
        // a scaled density of 3, 14sp gives 42px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                App.getResource().getDisplayMetrics()));
        paint.setColor(color);
        return paint;
    }

    private static int color(int colorRes) {
        // Resolves a colour resource to its ARGB value; an unknown id throws
        // Resources.NotFoundException.
        return App.getResource().getColor(colorRes);
    }

    /**
     * @param spacingAdd extra space between lines in px
     */
    public static StaticLayout build(CharSequence text, TextPaint paint, int width, float spacingAdd, Layout.Alignment alignment) {
        CharSequence source = text == null ? "" : text;
        // StaticLayout rejects a negative width, hence the clamp. The multiplier of 1.0 leaves
        // spacingAdd as the only extra line spacing, and includepad false adds no top or bottom
        // padding for tall glyphs.
        return new StaticLayout(source, paint, Math.max(0, width), alignment, 1.0f, spacingAdd, false);
    }

    public static StaticLayout getDefaultStaticLayout(CharSequence text, int width) {
        return getDefaultStaticLayout(text, width, DEFAULT_TEXT_SIZE);
    }

    public static StaticLayout getDefaultStaticLayout(CharSequence text, int width, int textSizeSp) {
        return build(text, paint(textSizeSp, color(R.color.colorBlack)), width, 0, Layout.Alignment.ALIGN_NORMAL);
    }

    /** Default text with 2dp between lines. */
    public static StaticLayout getSpace2StaticLayout(CharSequence text, int width) {
        // The dp amount is turned into pixels by DensityUtil.dip2px before it reaches build.
        return build(text, paint(DEFAULT_TEXT_SIZE, color(R.color.colorBlack)), width, DensityUtil.dip2px(2), Layout.Alignment.ALIGN_NORMAL);
    }

    /** Default text with 3dp between lines. */
    public static StaticLayout getSpace3StaticLayout(CharSequence text, int width) {
        return build(text, paint(DEFAULT_TEXT_SIZE, color(R.color.colorBlack)), width, DensityUtil.dip2px(3), Layout.Alignment.ALIGN_NORMAL);
    }

    /** Default size in the colour of a colour resource. */
    public static StaticLayout getStaticLayout(CharSequence text, int width, int colorRes) {
        return build(text, paint(DEFAULT_TEXT_SIZE, color(colorRes)), width, 0, Layout.Alignment.ALIGN_NORMAL);
    }

    /** As {@link #getStaticLayout(CharSequence, int, int)} with 2dp between lines. */
    public static StaticLayout getStaticLayoutForSpace2(CharSequence text, int width, int colorRes) {
        return build(text, paint(DEFAULT_TEXT_SIZE, color(colorRes)), width, DensityUtil.dip2px(2), Layout.Alignment.ALIGN_NORMAL);
    }

    /**
     * @param textSizeSp  text size in sp
     * @param color       colour value (not a resource)
     * @param lineSpacing extra space between lines in px
     */
    public static StaticLayout getStaticLayout(CharSequence text, float textSizeSp, int width, int color, float lineSpacing) {
        return build(text, paint(textSizeSp, color), width, lineSpacing, Layout.Alignment.ALIGN_NORMAL);
    }

    public static StaticLayout getColor92StaticLayout(CharSequence text, int width) {
        return getStaticLayout(text, width, R.color.color92);
    }

    public static StaticLayout getColorBlackStaticLayout(CharSequence text, int width) {
        return getStaticLayout(text, width, R.color.colorBlack);
    }

    /** Centred lines in grey, for the badge dialog's description. */
    public static StaticLayout getBadgeDialogStaticLayout(CharSequence text, int width) {
        // Unlike the other builders, this one centres each line within width.
        return build(text, paint(DEFAULT_TEXT_SIZE, color(R.color.color66)), width, DensityUtil.dip2px(2), Layout.Alignment.ALIGN_CENTER);
    }

    /** The "View all N comments" row under a card's comments. */
    public static StaticLayout getCommentMoreStaticLayout(int commentsCount, boolean isAirbnb) {
        return getColor92StaticLayout(getCommentMoreText(commentsCount), App.getHardCodeWidth(isAirbnb));
    }

    public static String getCommentMoreText(int commentsCount) {
        // Locale.US keeps the digits ASCII whatever the device locale; the wording does not vary
        // with the count, so 1 gives "View all 1 comments".
        return String.format(Locale.US, "View all %d comments", commentsCount);
    }
}
