/*
 * Makes a ClickableSpan-style part of text that forwards clicks to an optional listener. It always
 * draws without underline and sets bold every time. A colour is applied only when one was given.
 */
package com.lanredor.academy.onetake.custom;

import android.text.TextPaint;
import android.view.View;

/**
 * Clickable part of a text (a user name, a tag, a link) without underline. It can colour the text
 * and make it bold; without a colour the text keeps the colour of its other spans.
 */
public class LinkSpan extends TouchableSpan {

    private final View.OnClickListener mListener;
    private final int mColor;
    /**
     * This flag marks whether a colour was given, since 0 is itself a valid colour (transparent)
     * and cannot serve as "none".
     */
    private final boolean mHasColor;
    private final boolean mBold;

    public LinkSpan(View.OnClickListener listener) {
        mListener = listener;
        mColor = 0;
        mHasColor = false;
        mBold = false;
    }

    public LinkSpan(View.OnClickListener listener, int color, boolean bold) {
        mListener = listener;
        mColor = color;
        mHasColor = true;
        mBold = bold;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mHasColor) {
            ds.setColor(mColor);
        }
        // Bold is set on every draw, so false actively turns off fake bold from earlier spans.
        ds.setFakeBoldText(mBold);
        ds.setUnderlineText(false);
    }
}
