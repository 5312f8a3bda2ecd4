/*
 * A text tab label built by inflating a layout with an image view, which setUp hides, and a text
 * view. getLayoutWidth estimates the pixel width from the measured text, adding padding unless
 * video mode is set, and setVideo also zeroes the text's margins. Selection state changes only
 * fake-bold and colour.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.DensityUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TextTabButton extends LinearLayout {

    private SimpleDraweeView add_remove_tag_button_sdv;
    private AvenirNextRegularTextView add_remove_tag_button_artv;
    /**
     * Chooses between the padded width and the bare text width in getLayoutWidth.
     */
    private boolean isVideo;


    public TextTabButton(Context context) {
        this(context, null);
    }

    public TextTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {

        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);
        add_remove_tag_button_sdv = (SimpleDraweeView) findViewById(R.id.add_remove_tag_button_sdv);
        add_remove_tag_button_artv = (AvenirNextRegularTextView) findViewById(R.id.add_remove_tag_button_artv);
        FontsUtil.applyARegularFont(getContext(), add_remove_tag_button_artv);
        add_remove_tag_button_artv.setTextColor(getResources().getColor(R.color.color92));

        add_remove_tag_button_sdv.setVisibility(GONE);

        // The cast requires the text view's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) add_remove_tag_button_artv.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(5.0f);
        add_remove_tag_button_artv.setLayoutParams(layoutParams);
    }

    public int getLayoutWidth() {

        // Only the text is measured, and margins are not counted. For example, if dp2px(2) is 4
        // and dp2px(3) is 6, text 40 px wide gives 50, or 40 in video mode.
        int textWidth = (int) add_remove_tag_button_artv.getPaint().measureText((String) add_remove_tag_button_artv.getText());

        if (isVideo)
            return textWidth;
        else
            return dp2px(2) + textWidth + dp2px(3);

    }

    private int dp2px(int dpValue) {
        return DensityUtil.dip2px(dpValue);
    }

    public void setText(String tabName) {
        add_remove_tag_button_artv.setText(tabName);
    }

    public void setTextColor(int color) {
        add_remove_tag_button_artv.setTextColor(color);
    }

    public void setTextBold(boolean isBold) {
        // The bold effect comes from the Paint's fake-bold flag, not from a bold typeface.
        if (isBold) {
            add_remove_tag_button_artv.getPaint().setFakeBoldText(true);
        } else {
            add_remove_tag_button_artv.getPaint().setFakeBoldText(false);
        }
    }

    public void setIsSelected(boolean isSelectedTab, int textColor) {
        // Both branches apply the same colour, so only the bold flag depends on selection.
        if (isSelectedTab) {
            setTextBold(true);
            setTextColor(textColor);
        } else {
            setTextBold(false);
            setTextColor(textColor);
        }
    }

    public void setVideo(boolean video) {
        isVideo = video;
        // Turning video mode off does not restore the margins.
        if (isVideo)
            clearLeftAndRightMargin();
    }

    public void clearLeftAndRightMargin() {
        // Zeroes both margins, including the 5 dp left margin that setUp applies.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) add_remove_tag_button_artv.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
    }

    public boolean isVideo() {
        return isVideo;
    }

}
