/*
 * Hosts one text line, inflated from a layout and bound by ButterKnife, and offers setters for its
 * text, colour and visibility. It also stores an isOffLimit flag that only callers read or write.
 * Every size change of the view is reported as the new width and height to an OnMeasureCallback,
 * if one is registered. The callback has to be set before the size it should see, because earlier
 * sizes are not replayed.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;

public class PublishTextLineView extends FrameLayout {

    private boolean isOffLimit = false;

    /**
     * ButterKnife.inject in init fills this field, so it is null until the layout has been
     * inflated.
     */
    @InjectView(R.id.line_tv)
    AvenirNextRegularTextView tv;

    private OnMeasureCallback callback;

    public PublishTextLineView(Context context) {
        this(context, null);
    }

    public PublishTextLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishTextLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_publish_textline, this);
        // Injection has to come after inflation because it finds line_tv among the children that
        // were just added.
        ButterKnife.inject(this);
    }

    public void setTvText(String text) {
        tv.setText(text);
    }

    public void setTvVisibility(int visibility) {
        // Visibility is changed only when it differs, which avoids a redundant setVisibility call
        // and any layout pass it could request.
        if (tv.getVisibility() != visibility) {
            tv.setVisibility(visibility);
        }
    }

    public void setTvColor(int color) {
        tv.setTextColor(color);
    }

    public void setOffLimit(boolean isOffLimit) {
        this.isOffLimit = isOffLimit;
    }

    public boolean isOffLimit() {
        return isOffLimit;
    }

    public int getTvVisibility() {
        return tv.getVisibility();
    }

    /**
     * Despite the method name, this is called from onSizeChanged and not from onMeasure, so it
     * fires only when the size actually changes.
     */
    public interface OnMeasureCallback {
        void onMeasure(int width, int height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a callback the new size is dropped and is not kept for later.
        if (callback != null)
            callback.onMeasure(w, h);
    }


    public void setOnMeasure(OnMeasureCallback callback) {
        this.callback = callback;
    }
}
