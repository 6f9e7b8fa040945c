package com.q1.sdk.internal;

import android.util.Log;

/**
 * The SDK's logcat output, silent until setLogcat(true) (Q1PlatformSDK.setLogcat) turns it on.
 * Errors are always written.
 */
public class Logger {
    public static final String TAG = "Q1SDK";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
