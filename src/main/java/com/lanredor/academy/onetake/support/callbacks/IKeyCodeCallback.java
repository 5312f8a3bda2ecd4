/*
 * Callback with one method, run when the enter key is handled.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface IKeyCodeCallback {
    void KEYCODE_ENTER();

}
