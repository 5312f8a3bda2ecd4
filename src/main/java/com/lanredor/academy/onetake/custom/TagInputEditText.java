/*
 * Turns typing in an inner EditText into tag events for one OnTagInputChangedListener, inside a
 * LinearLayout that also holds an image view. Hardware key presses (delete, enter, space) go
 * through the key listener, and other text goes through onTextChanged, which reacts to spaces,
 * newlines, '#' and multi-character inserts. When a tag is committed, the field is usually
 * cleared. The isOnlyGetDelete flag switches the view into a mode where only delete is reported
 * and inserted text is cut back off. The public focus and cursor helpers toggle focusability,
 * focus, cursor visibility and selection of the inner EditText, and onTouch turns them back on.
 * Each callback fires only when a listener is set.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.utils.FontsUtil;
import com.lanredor.academy.onetake.support.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class TagInputEditText extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, View.OnTouchListener {


    private SimpleDraweeView tag_input_image_sdv;
    private EditText tag_input_et;

    /**
     * The Enter key commits text only up to this length, and longer text turns the alert colour in
     * onTextChanged.
     */
    public static final int MaxInputTextCount = 500;

    private OnTagInputChangedListener onTagInputChangedListener;
    /**
     * Besides limiting reports to delete, this flag makes the key listener consume every key and
     * strips any inserted text, and afterTextChanged then skips refocusing.
     */
    private boolean isOnlyGetDelete = false;//只获取删除事件，
    /**
     * Set only around the setText that trims input in delete-only mode, so the nested
     * onTextChanged call does not trim again.
     */
    private boolean isCuttingInput = false;

    public boolean inputImageIsVisible() {
        return tag_input_image_sdv.getVisibility() == VISIBLE;
    }

    public void showInputImage() {
        tag_input_image_sdv.setVisibility(VISIBLE);
    }

    public void hideInputImage() {
    }

    /**
     * The width is in pixels and is written into the existing layout params, which the inflated
     * layout supplies.
     */
    public void setInnerEditTextWidth(int width) {
        ViewGroup.LayoutParams layoutParams = tag_input_et.getLayoutParams();
        layoutParams.width = width;
        tag_input_et.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 until the EditText has been laid out.
     */
    public int getInnerEditWidth() {
        return tag_input_et.getWidth();
    }


    /**
     * All four constructors run setUp, so the child views exist before any other method uses them.
     */
    public TagInputEditText(Context context) {
        super(context);
        setUp();
    }

    public TagInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public TagInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public TagInputEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp();
    }

    public boolean isOnlyGetDelete() {
        return isOnlyGetDelete;
    }

    public void setOnlyGetDelete(boolean onlyGetDelete) {
        isOnlyGetDelete = onlyGetDelete;
    }

    private void setUp() {
        // The layout is inflated into this view, and the fields below are looked up by id from it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_tag_input, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        tag_input_image_sdv = (SimpleDraweeView) findViewById(R.id.tag_input_image_sdv);
        tag_input_et = (EditText) findViewById(R.id.tag_input_et);
        FontsUtil.applyARegularFont(getContext(), tag_input_et);
        //监听删除、回车和空格按键
        tag_input_et.setOnKeyListener((v, keyCode, event) -> {

            // In delete-only mode, every key is consumed by returning true, so no typed key
            // reaches the field.
            if (isOnlyGetDelete) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (null != onTagInputChangedListener) {
                        onTagInputChangedListener.onTagInputDeleteChanged(TagInputEditText.this);
                    }
                }
                return true;
            }
            LogUtil.d("TagInputEditText", String.format("keycode : %s ", keyCode));
            // Delete on an empty field is reported, for example so the previous tag can be
            // removed. It falls through and returns false when no listener is set, letting the
            // EditText handle it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (tag_input_et.getText().length() == 0) {
                    if (null != onTagInputChangedListener) {
                        onTagInputChangedListener.onTagInputDeleteChanged(TagInputEditText.this);
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Non-empty text at most 500 characters long is committed and cleared. At 501
                // characters the alert is sent and the text stays.
                if (tag_input_et.getText().length() != 0 && null != onTagInputChangedListener) {
                    if (tag_input_et.getText().length() <= MaxInputTextCount) {
                        onTagInputChangedListener.onTagInputEnterChanged(TagInputEditText.this, tag_input_et.getText().toString());
                        tag_input_et.setText("");
                    } else {
                        onTagInputChangedListener.onTagInputTextCountAlert(TagInputEditText.this);
                    }
                    return true;
                }
                // Enter with an empty field or no listener still clears the field and is consumed,
                // so no newline is inserted.
                tag_input_et.setText("");
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                // Space commits the current text even when it is empty, but only when a listener
                // is set.
                if (null != onTagInputChangedListener) {
                    onTagInputChangedListener.onTagInputEnterChanged(TagInputEditText.this, tag_input_et.getText().toString());
                    tag_input_et.setText("");
                    return true;
                }
            }
            return false;
        });

        tag_input_et.setOnFocusChangeListener(this);
        tag_input_et.addTextChangedListener(this);
        tag_input_et.setOnTouchListener(this);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        LogUtil.d("TagInputEditText", String.format("onTextChanged s : %s, start : %s , before : %s , count : %s ", s, start, before, count));

        String strWaitForDealAfterChangedTextContent = s.toString();

        // Delete-only mode keeps only the text before the insertion point. For example, typing "c"
        // at the end of "ab" gives start 2, so the field is reset to "ab".
        if (isOnlyGetDelete) {
            if (count > 0 && !isCuttingInput) {
                String text = strWaitForDealAfterChangedTextContent.substring(0, start);
                isCuttingInput = true;
                // This setText re-enters onTextChanged, and the isCuttingInput flag makes that
                // nested call skip trimming.
                tag_input_et.setText(text);
                isCuttingInput = false;
            }
            hideCursor();
            return;
        }

        // The colour is re-checked on every change, so the alert callback fires again for each
        // edit while the text is over 500 characters.
        if (tag_input_et.getText().length() <= MaxInputTextCount) {
            tag_input_et.setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            if (null != onTagInputChangedListener) {
                onTagInputChangedListener.onTagInputTextCountAlert(TagInputEditText.this);
            }
            tag_input_et.setTextColor(getResources().getColor(R.color.colorAlert));
        }

        // A count of 1 means one character was inserted at start, and that character decides
        // whether a tag is committed.
        if (count == 1) {
            String strChangedText = strWaitForDealAfterChangedTextContent.substring(start, start + 1);
            // ASCII space, ideographic space and newline each commit the text after it passes
            // through StringUtil.clearContentSpaceAndEnter.
            if (" ".equals(strChangedText) || "　".equals(strChangedText) || "\n".equals(strChangedText)) {
                if (null != onTagInputChangedListener) {
                    String strFix = StringUtil.clearContentSpaceAndEnter(tag_input_et.getText().toString());
                    // If the listener reports the tag limit as reached, the text stays in the
                    // field instead of being committed.
                    boolean isMoreThanTagsMaxNum = onTagInputChangedListener.isMoreThanTagsMaxNum();
                    if (isMoreThanTagsMaxNum) {
                        tag_input_et.setText(strFix);
                        onTagInputChangedListener.onTagsNumMoreThanMaxNum(this, strFix);
                    } else {
                        // The field is cleared before the commit callback, and that setText runs
                        // onTextChanged again with a count of 0.
                        tag_input_et.setText("");
                        onTagInputChangedListener.onTagInputEnterChanged(TagInputEditText.this, strFix);
                    }
                }
            } else if ("#".equals(strChangedText) || "＃".equals(strChangedText)) {
                if (null != onTagInputChangedListener) {
                    // The whole field is discarded, not only the '#' or full-width '＃'.
                    tag_input_et.setText("");
                    onTagInputChangedListener.onAddDefaultTagImageButton(this);
                }

            } else if (!TextUtils.isEmpty(strWaitForDealAfterChangedTextContent)) {
                if (null != onTagInputChangedListener) {
                    onTagInputChangedListener.onAddDefaultTagImageButton(this);
                }
            }
        } else if (count > 1) {
            // The check looks at the whole text, not just the inserted part. The cursor is then
            // moved to the end because setText resets the selection.
            if (strWaitForDealAfterChangedTextContent.contains(" ") || strWaitForDealAfterChangedTextContent.contains("　") || strWaitForDealAfterChangedTextContent.contains("\n")) {
                String strFixDoubleSpace = StringUtil.clearContentSpaceAndEnter(strWaitForDealAfterChangedTextContent);
                tag_input_et.setText(strFixDoubleSpace);
                tag_input_et.setSelection(tag_input_et.getText().length());
            } else if (!TextUtils.isEmpty(strWaitForDealAfterChangedTextContent)) {
                if (null != onTagInputChangedListener) {
                    onTagInputChangedListener.onAddDefaultTagImageButton(this);
                }
            }
        }

        if (null != onTagInputChangedListener) {
            // Receives the text captured when this call began, not any text set above. Nested
            // calls triggered by setText report their own text first.
            onTagInputChangedListener.onReMeasureEditTextViewWidth(this, strWaitForDealAfterChangedTextContent);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.d("TagInputEditText", String.format("beforeTextChanged s : %s , start : %s , after : %s , count : %s ", s, start, after, count));
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.d("TagInputEditText", String.format("afterTextChanged s : %s ", s.toString()));

        if (!isOnlyGetDelete) {
            // Outside delete-only mode, every edit refocuses the field and moves the cursor to the
            // end.
            setEditTextFocusInput();
        }

        if (null != onTagInputChangedListener)
            onTagInputChangedListener.onTagInputingChanged(TagInputEditText.this);
    }

    public void setOnTagInputChangedListener(OnTagInputChangedListener onTagInputChangedListener) {
        this.onTagInputChangedListener = onTagInputChangedListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != onTagInputChangedListener) {
            // The current text is passed along with the new focus state.
            onTagInputChangedListener.onTagInputFocusChanged(TagInputEditText.this, hasFocus, tag_input_et.getText().toString());
        }
    }

    public void onHideInputChanged() {
        if (null != onTagInputChangedListener) {
            onTagInputChangedListener.onHideInputChanged(TagInputEditText.this, tag_input_et.getText().toString());
        }
    }

    /**
     * Returns 0 for empty text, and otherwise the pixel width from the EditText's own Paint.
     */
    public float measureContentWidth() {
        String content = tag_input_et.getText().toString();
        if (TextUtils.isEmpty(content))
            return 0;
        else
            return tag_input_et.getPaint().measureText(content);
    }

    public void setEditTextFocusInput() {
        tag_input_et.requestFocus();
        tag_input_et.setFocusableInTouchMode(true);
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    public void handlerEditTextFocusInput() {
        // A non-empty field gets focus through showCursor, which also shows the image. An empty
        // field loses focus and its cursor.
        if (tag_input_et.length() > 0) {
            showCursor();
        } else {
            tag_input_et.setFocusable(false);
            tag_input_et.clearFocus();
            tag_input_et.setCursorVisible(false);
        }
    }

    /**
     * Unlike clearEditTextText, this also drops focus and stops the field from taking focus.
     */
    public void clearEditTextFocusAndText() {
        tag_input_et.getText().clear();
        tag_input_et.setFocusable(false);
        tag_input_et.clearFocus();
        tag_input_et.setCursorVisible(false);
    }

    public void clearEditTextFocus() {
        tag_input_et.setFocusable(false);
        tag_input_et.clearFocus();
        tag_input_et.setCursorVisible(false);
    }

    public void setEditTextText(String tagName) {

        // This text goes through onTextChanged, so the listener callbacks fire for it as for typed
        // text.
        tag_input_et.setText(tagName);
        tag_input_et.requestFocus();
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());

    }

    /**
     * Empties the field but keeps it focused with a visible cursor.
     */
    public void clearEditTextText() {
        tag_input_et.getText().clear();
        tag_input_et.requestFocus();
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    public boolean isEditTextFocused() {
        return tag_input_et.isFocused();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On release, focusability is restored, since clearEditTextFocus and similar methods
        // switch it off.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tag_input_et.setFocusableInTouchMode(true);
            tag_input_et.setFocusable(true);
            tag_input_et.setCursorVisible(true);
            if (null != onTagInputChangedListener) {
                onTagInputChangedListener.onEditTextTouch(this);
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false;
    }

    /**
     * Delete-only mode calls this on every text change, which keeps the image hidden there.
     */
    public void hideCursor() {
        tag_input_et.setCursorVisible(false);
        tag_input_image_sdv.setVisibility(GONE);
    }

    public void showCursor() {
        tag_input_image_sdv.setVisibility(VISIBLE);
        tag_input_et.requestFocus();
        tag_input_et.setFocusable(true);
        tag_input_et.setCursorVisible(true);
        tag_input_et.setSelection(tag_input_et.length());
    }

    public String getEditTextTagName() {
        return tag_input_et.getText().toString();
    }

    /**
     * Receives every event this view reports.
     */
    public interface OnTagInputChangedListener {
        void onAddDefaultTagImageButton(TagInputEditText tagInputEditText);

        void onTagsNumMoreThanMaxNum(TagInputEditText tagInputEditText, String strTagName);

        /**
         * Queried when a space or newline is typed. A true result keeps the text in the field and
         * triggers onTagsNumMoreThanMaxNum.
         */
        boolean isMoreThanTagsMaxNum();

        void onTagInputDeleteChanged(TagInputEditText tagInputEditText);

        void onTagInputEnterChanged(TagInputEditText tagInputEditText, String strTagName);

        void onTagInputingChanged(TagInputEditText tagInputEditText);

        void onTagInputFocusChanged(TagInputEditText tagInputEditText, boolean isFocused, String strTagName);

        void onHideInputChanged(TagInputEditText tagInputEditText, String strTagName);

        void onReMeasureEditTextViewWidth(TagInputEditText tagInputEditText, String strTagName);

        void onEditTextTouch(TagInputEditText tagInputEditText);

        void onTagInputTextCountAlert(TagInputEditText tagInputEditText);

    }


}
