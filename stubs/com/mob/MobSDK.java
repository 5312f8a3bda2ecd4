/*
 * Stand-in for MobSDK: init keeps the application context and keys for the ShareSDK and SMSSDK
 * stand-ins; the privacy-policy consent is recorded (in memory and in the app's preferences when a
 * context is known) and the callback completes on the main thread. No network.
 */
package com.mob;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static final String PREFS = "mob_sdk_standin";
    private static final String KEY_GRANTED = "policy_granted";

    private static volatile Context context;
    private static volatile String appKey;
    private static volatile Boolean policyGranted;

    public static void init(Context ctx, String key, String secret) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        policyGranted = granted;
        Context ctx = context;
        if (ctx != null) {
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_GRANTED, granted).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });
    }

    /** The recorded consent: true, false, or null when none was submitted. */
    public static Boolean getPolicyGrantResult() {
        Boolean granted = policyGranted;
        Context ctx = context;
        if (granted == null && ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.contains(KEY_GRANTED)) {
                granted = prefs.getBoolean(KEY_GRANTED, false);
            }
        }
        return granted;
    }
}
