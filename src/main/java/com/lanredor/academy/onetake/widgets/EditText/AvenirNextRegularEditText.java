/*
 * Applies the app font once at construction and forwards every selection change to a callback that
 * is set later. It also remembers the hint given to setHintDefault, which getHintDefault still
 * returns after setHint replaces the shown hint.
 */
package com.lanredor.academy.onetake.widgets.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanredor.academy.onetake.support.interfaces.PublishEditTextCallBack;
import com.lanredor.academy.onetake.support.utils.FontsUtil;

/**
 * EditText in Avenir Next Regular. It reports every caret/selection change to an optional
 * PublishEditTextCallBack (used to spot an @mention or #tag being typed).
 */
public class AvenirNextRegularEditText extends EditText {

    private PublishEditTextCallBack mPublishEditTextCallBack;
    private CharSequence mDefaultHint;

    public AvenirNextRegularEditText(Context context) {
        this(context, null);
    }

    public AvenirNextRegularEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle rather than 0 keeps the platform EditText style for views created
        // from code.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AvenirNextRegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview, where the font is not loaded.
        if (!isInEditMode()) {
            FontsUtil.applyARegularFont(context, this);
        }
    }

    public void setPublishEditTextCallBack(PublishEditTextCallBack callBack) {
        mPublishEditTextCallBack = callBack;
    }

    /**
     * Sets the hint shown while the field is empty and keeps it as the default one.
     */
    public void setHintDefault(CharSequence hint) {
        mDefaultHint = hint;
        setHint(hint);
    }

    public CharSequence getHintDefault() {
        return mDefaultHint;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Selection changes can arrive before any callback is set, even during construction, so
        // this null check is needed; selStart equals selEnd for a plain caret.
        if (mPublishEditTextCallBack != null) {
            mPublishEditTextCallBack.execute(selStart, selEnd);
        }
    }
}
