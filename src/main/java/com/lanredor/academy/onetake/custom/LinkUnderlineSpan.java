/*
 * Makes a clickable, underlined span in a fixed colour that forwards clicks to an optional
 * listener. It also stores a start and end for callers to read.
 */
package com.lanredor.academy.onetake.custom;

import android.text.TextPaint;
import android.view.View;

/**
 * Clickable, underlined part of a text in the given colour; it knows the range it was set on.
 */
public class LinkUnderlineSpan extends TouchableSpan {

    private final int mColor;
    private final int mStart;
    private final int mEnd;
    private final View.OnClickListener mListener;

    public LinkUnderlineSpan(int color, int start, int end, View.OnClickListener listener) {
        mColor = color;
        // The range is stored as given and is not checked against where the span is actually set.
        mStart = start;
        mEnd = end;
        mListener = listener;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(true);
    }
}
