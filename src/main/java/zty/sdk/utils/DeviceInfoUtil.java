package zty.sdk.utils;

import android.content.Context;

/**
 * Facts about the device and the app the SDK runs in.
 */
public class DeviceInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
