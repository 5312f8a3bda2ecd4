/*
 * Holds an error response's code, request, message and URI as public fields.
 */
package com.lanredor.academy.onetake.bean;

public class WeiboErrorBean {

    public int error_code;
    public String request;
    public String error;
    public String error_uri;
}
