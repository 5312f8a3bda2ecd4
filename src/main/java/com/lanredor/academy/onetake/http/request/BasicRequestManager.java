/*
 * Holds the single RequestManager, created at class load, that the request classes share.
 */
package com.lanredor.academy.onetake.http.request;

public class BasicRequestManager {

    protected static RequestManager mRequestManager = new RequestManager();

}
