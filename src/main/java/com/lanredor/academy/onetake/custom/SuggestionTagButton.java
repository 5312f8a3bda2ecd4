/*
 * Shows a tappable suggestion tag whose text comes from setText, dimmed to 30 percent opacity once
 * selected. A click marks the tag selected and reports it, but only when a listener is set and the
 * tag is not already selected. A click never clears the selection; only setSelected(false)
 * restores full opacity. Text starting with an ASCII or full-width at sign is drawn in opaque
 * black.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class SuggestionTagButton extends RelativeLayout implements View.OnClickListener {

    private AvenirNextRegularTextView suggestion_tag_button_artv;

    private OnSuggestionTagSelectChangedListener onSuggestionTagSelectChangedListener;
    /**
     * Its own field rather than View's selected state; the isSelected and setSelected overrides
     * read and write only this.
     */
    private boolean isSelected = false;
    private String tagName;

    public SuggestionTagButton(Context context) {
        super(context);
        setUp();
    }

    public SuggestionTagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public SuggestionTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public SuggestionTagButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp();
    }

    private void setUp() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_suggestion_tag_button, this);
        suggestion_tag_button_artv = (AvenirNextRegularTextView) findViewById(R.id.suggestion_tag_button_artv);
        FontsUtil.applyARegularFont(getContext(), suggestion_tag_button_artv);

        // Both values read Build.VERSION.SDK_INT, so the check passes and the starting alpha of 1
        // (unselected) is applied.
        int sdkVersion = Build.VERSION.SDK_INT;
        int sdkVersionCheck = Build.VERSION.SDK_INT;
        if (sdkVersion >= sdkVersionCheck) {
            setTagSelectBackground();
        }

        setOnClickListener(this);
    }

    public void setOnSuggestionTagSelectChangedListener(OnSuggestionTagSelectChangedListener onSuggestionTagSelectChangedListener) {
        this.onSuggestionTagSelectChangedListener = onSuggestionTagSelectChangedListener;
    }

    public void setText(String tagName) {
        this.tagName = tagName;
        // Checks both '@' and the full-width '＠' at the first character; an empty or null name
        // skips the color change.
        if (null != tagName && tagName.length() > 0 && (this.tagName.charAt(0) == '@' || this.tagName.charAt(0) == '＠')) {

            int sdkVersion = Build.VERSION.SDK_INT;
            int sdkVersionCheck = Build.VERSION.SDK_INT;
            if (sdkVersion >= sdkVersionCheck){
                suggestion_tag_button_artv.setTextColor(0xFF000000);
            }
        }

        suggestion_tag_button_artv.setText(tagName);
    }

    /**
     * Opacity marks selection: 0.3 when selected, 1 when not.
     */
    public void setTagSelectBackground() {
        if (isSelected) {
            setAlpha(0.3f);
        } else {
            setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click changes nothing, and a second click on a selected tag is
        // ignored.
        if (null != onSuggestionTagSelectChangedListener && !isSelected) {
            isSelected = true;
            setTagSelectBackground();
            onSuggestionTagSelectChangedListener.onSuggestionTagSelectChanged(SuggestionTagButton.this, tagName, isSelected);
        }
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Does not call super or the listener, so a selection set from code stays silent.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        setTagSelectBackground();
    }

    public interface OnSuggestionTagSelectChangedListener {
        public void onSuggestionTagSelectChanged(SuggestionTagButton suggestionTagButton, String tagName, boolean isSelected);
    }
}
