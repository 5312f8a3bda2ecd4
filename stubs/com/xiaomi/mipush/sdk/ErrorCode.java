/*
 * Stand-in for the MiPush SDK's ErrorCode: result codes of push commands. No network.
 */
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_SERVICE_UNAVAILABLE = 70000001;
}
