/*
 * Saves and reads the user's region id in the app's private "q1SdkData" preferences under
 * "q1_region_name". Reads fall back to 0, meaning no region, on absence or any error.
 */
package com.q1.sdk.internal.network;

import android.content.Context;

import com.q1.sdk.internal.SdkCore;

public class RegionStore {
    public static int getRegion() {
        try {
            return SdkCore.getInstance().getContext().getSharedPreferences("q1SdkData", Context.MODE_PRIVATE).getInt("q1_region_name", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveRegion(int regionId) {
        return SdkCore.getInstance().getContext().getSharedPreferences("q1SdkData", Context.MODE_PRIVATE).edit().putInt("q1_region_name", regionId).commit();
    }
}
