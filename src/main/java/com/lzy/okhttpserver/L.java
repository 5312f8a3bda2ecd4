/*
 * Gates Android logging behind one static switch: each of the five level methods passes its
 * message to the matching Log call, under the shared tag, only while debug is true.
 */
package com.lzy.okhttpserver;

import android.util.Log;

public class L {

    public static boolean debug = false;//设置true,即控制台显示日志,否则不显示
    public static String tag = "OkHttpUtils";

    public static void v(String string) {
        if (debug) {
            Log.v(tag, string);
        }
    }

    public static void d(String string) {
        if (debug) {
            Log.d(tag, string);
        }
    }

    public static void i(String string) {
        if (debug) {
            Log.i(tag, string);
        }
    }

    public static void w(String string) {
        if (debug) {
            Log.w(tag, string);
        }
    }

    public static void e(String string) {
        if (debug) {
            Log.e(tag, string);
        }
    }

}
