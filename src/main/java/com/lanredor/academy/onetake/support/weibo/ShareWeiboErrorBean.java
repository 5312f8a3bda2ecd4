/*
 * Plain holder for an error reply's code, message and request text.
 */
package com.lanredor.academy.onetake.support.weibo;

public class ShareWeiboErrorBean {
    public int error_code;
    public String error;
    public String request;
}
