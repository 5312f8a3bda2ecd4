/*
 * Callback that GetSoftWindowEditText calls when back is released.
 */
package com.lanredor.academy.onetake.widgets.EditText;

public interface IWindowCallback {
    void done();
}
