package com.lanredor.academy.onetake.support.callbacks;

/**
 * Class used to make callback when Asynchronous request data
 */
public abstract class DBControllerCallback<T> {
    /**
     * Request successfully end
     * @param t the query data list or the created object
     * @param count the numbers of data that request
     * @param success whether a successful request
     */
    abstract public void success(T t, long count, boolean success);
}
