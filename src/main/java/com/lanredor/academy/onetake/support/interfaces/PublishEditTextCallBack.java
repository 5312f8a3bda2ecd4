/*
 * Callback given an edit-text position index and a caret position.
 */
package com.lanredor.academy.onetake.support.interfaces;

public interface PublishEditTextCallBack {
    void execute(int lastEditTextPosition, int caretPosition);
}
