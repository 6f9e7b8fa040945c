/*
 * Thin wrappers over android.util.Log: debug logs under the fixed tag "GameSDK", the other two
 * under the caller's tag.
 */
package zty.sdk.utils;

import android.util.Log;

/**
 * The SDK's debug log lines.
 */
public class Util_G {

    private static final String TAG = "GameSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug_i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug_e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
