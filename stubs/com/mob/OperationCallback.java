/*
 * Stand-in for MobSDK's OperationCallback: hears the outcome of a stand-in MobSDK operation.
 * No network.
 */
package com.mob;

public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
