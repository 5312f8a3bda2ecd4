/*
 * Single-method callback with no arguments or result, so a lambda can implement it.
 */
package com.lanredor.academy.onetake.bean;

public interface IExceptionCallback {
    void doException();
}
