/*
 * Combines a text view and an icon from one layout into a hashtag label, and passes text, size,
 * colour and bold settings on to them. All constructors chain to the three-argument one, so the
 * layout is inflated once per instance. setTextColor applies its colour to the text and, as a
 * colour filter, to the icon, which keeps the two matched.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HashTagTextView extends RelativeLayout {

    private TextView tv;
    private SimpleDraweeView iv;

    public HashTagTextView(Context context) {
        this(context, null);
    }

    public HashTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HashTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.hashtag_content_view, this);

        tv = (TextView) findViewById(R.id.hashtag_tv);
        iv = (SimpleDraweeView) findViewById(R.id.hashtag_iv);
    }

    /**
     * The first argument is passed as the unit parameter of TextView.setTextSize, for example a
     * TypedValue.COMPLEX_UNIT_ constant, and the second as the size in that unit.
     */
    public void setTextSize(int typeface, int size) {
        tv.setTextSize(typeface, size);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public void setTextColor(int color) {
        tv.setTextColor(color);
        iv.setColorFilter(color);
    }

    public void setTextBold() {
        // Bold is faked on the text paint, which thickens the strokes of the current font without
        // changing the typeface.
        tv.getPaint().setFakeBoldText(true);
    }

    public void clearTextBold() {
        tv.getPaint().setFakeBoldText(false);
    }
}
