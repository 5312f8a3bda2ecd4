/*
 * Callback carrying one boolean flag for a nested scroll event.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface INestedCallback {
    void nestedScroll(boolean b);
}
