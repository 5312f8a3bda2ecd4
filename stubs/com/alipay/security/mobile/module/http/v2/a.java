/*
 * Stand-in for the Alipay security SDK's log collector interface (module.http.v2.a): receives one
 * collected log record and says whether it was taken. No network.
 */
package com.alipay.security.mobile.module.http.v2;

public interface a {
    boolean logCollect(String log);
}
