/*
 * Single-method callback for asking the owner to load the next batch.
 */
package com.lanredor.academy.onetake.widgets.loading;

public interface OnLoadNextListener {
    void onLoadNext();
}
