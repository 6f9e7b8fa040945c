/*
 * Holds the game's Q1 settings in static fields shared by the whole process. load fills every
 * field from the manifest meta-data in one pass, and each getter returns what the last load or
 * setRadidAndRsid left. Every value goes through text, so a number that aapt stored as an int
 * reads the same as one written as a string, and number then parses the numeric ones.
 */
package com.q1.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's Q1 settings, read by load from the manifest's application meta-data. Numbers may be
 * written there plainly (aapt then stores them as ints). Until load, the texts are "" and the
 * numbers 0.
 */
public class AppConfig {
    /**
     * The meta-data names that load looks up. A key missing from the manifest reads as "" for text
     * and 0 for numbers.
     */
    public static final String KEY_APP_ID = "q1_appid";
    public static final String KEY_APP_KEY = "q1_appkey";
    public static final String KEY_PID = "q1_pid";
    public static final String KEY_PUID = "q1_puid";
    public static final String KEY_RECOMMENDER = "q1_recommender";
    public static final String KEY_RADID = "q1_radid";
    public static final String KEY_RSID = "q1_rsid";
    public static final String KEY_TA_SERVER_URL = "q1_ta_server_url";
    public static final String KEY_TA_APP_ID = "q1_ta_appid";

    private static String appId = "";
    private static String appKey = "";
    private static int pid;
    private static int puid;
    private static int recommender;
    private static String radid = "";
    private static String rsid = "";
    private static String taServerUrl = "";
    private static String taAppId = "";

    public static void load(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the application declares no meta-data. An empty Bundle makes every
        // key read as missing instead.
        Bundle meta = info.metaData != null ? info.metaData : new Bundle();
        appId = text(meta, KEY_APP_ID);
        appKey = text(meta, KEY_APP_KEY);
        // Only pid, puid and recommender are parsed as ints; the other settings stay text.
        pid = number(meta, KEY_PID);
        puid = number(meta, KEY_PUID);
        recommender = number(meta, KEY_RECOMMENDER);
        radid = text(meta, KEY_RADID);
        rsid = text(meta, KEY_RSID);
        taServerUrl = text(meta, KEY_TA_SERVER_URL);
        taAppId = text(meta, KEY_TA_APP_ID);
        Logger.debug("AppConfig appId:" + appId + " pid:" + pid + " puid:" + puid + " radid:" + radid + " rsid:" + rsid);
    }

    private static String text(Bundle meta, String key) {
        if (!meta.containsKey(key)) {
            return "";
        }
        // getString returns null when the stored value is not a String, such as a plain number
        // aapt kept as an int. getInt then gives that number, so q1_pid written as 1001 reads as
        // "1001". A value of any other type, such as a boolean or a float, makes getInt return 0
        // and reads as "0".
        String value = meta.getString(key);
        return value != null ? value : String.valueOf(meta.getInt(key));
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    private static int number(Bundle meta, String key) {
        try {
            // The text is trimmed first, so " 42 " gives 42. "", "4.5" and anything beyond the int
            // range throw and read as 0.
            return Integer.parseInt(text(meta, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String appId() {
        return appId;
    }

    public static String appKey() {
        return appKey;
    }

    public static int pid() {
        return pid;
    }

    public static int puid() {
        return puid;
    }

    public static int recommender() {
        return recommender;
    }

    public static String radid() {
        return radid;
    }

    public static String rsid() {
        return rsid;
    }

    /**
     * Replaces the manifest's values until the next load. Null reads as "".
     */
    public static void setRadidAndRsid(String newRadid, String newRsid) {
        radid = newRadid == null ? "" : newRadid;
        rsid = newRsid == null ? "" : newRsid;
    }

    public static String taServerUrl() {
        return taServerUrl;
    }

    public static String taAppId() {
        return taAppId;
    }
}
