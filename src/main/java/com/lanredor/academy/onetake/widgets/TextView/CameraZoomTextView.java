/*
 * Wraps one text view, inflated from a layout, that shows a camera zoom value and reads it back.
 * setZoomTextDisplay writes any object as its string form. getZoomText parses the shown text back
 * to a float and accepts a comma as the decimal separator.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.TextUtil;

public class CameraZoomTextView extends RelativeLayout {


    AvenirNextRegularTextView camera_zoom_tv;

    /**
     * This constructor inflates the layout without attributes.
     */
    public CameraZoomTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public CameraZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public CameraZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }


    private void initView(Context context, AttributeSet attrs) {

        // With attachToRoot set to true, inflate returns this layout itself, so the lookup below
        // searches the children it just added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_camera_zoom, this, true);
        camera_zoom_tv = (AvenirNextRegularTextView) view.findViewById(R.id.camera_zoom_tv);
    }

    public void setZoomTextDisplay(Object str) {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // throwing.
        camera_zoom_tv.setText("" + str);
    }

    public float getZoomText() {
        String text = camera_zoom_tv.getText().toString().trim();
        // A comma decimal such as "1,5" becomes "1.5" so that Float can parse it.
        if (TextUtil.isValidate(text) && text.contains(",")) {
            text = text.replace(",", ".");
        }
        // Float.valueOf throws NumberFormatException for empty or non-numeric text, and the result
        // is unboxed to the float return type.
        return Float.valueOf(text);
    }


}
