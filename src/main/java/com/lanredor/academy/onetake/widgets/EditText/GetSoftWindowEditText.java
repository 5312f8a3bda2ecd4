/*
 * An edit text that catches the back key before the input method handles it. When back is
 * released, it notifies an optional IWindowCallback and consumes the event, so the release goes no
 * further.
 */
package com.lanredor.academy.onetake.widgets.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class GetSoftWindowEditText extends AvenirNextRegularEditText {
    private IWindowCallback mIWindowCallback;

    public GetSoftWindowEditText(Context context) {
        super(context);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs, int ds){
        super(context, attrs, ds);
    }

    public void setIWindowCallback(IWindowCallback iWindowCallback) {
        this.mIWindowCallback = iWindowCallback;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mIWindowCallback != null) {
                mIWindowCallback.done();
            }
            // The release is consumed even when no callback is set. The press, and every other
            // key, still goes to the superclass.
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean isInEditMode(){
        return true;
    }
}
