/*
 * Single no-argument callback that a caller invokes to signal finished work.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface IComplateCallback {
    void done();
}
