/*
 * Static helpers that need only a Context or plain values. They read manifest meta-data, build a
 * battery-change IntentFilter, give a seconds timestamp, hash strings to lowercase MD5 hex, and
 * look up resource ids by name and type.
 */
package com.DRALATIA.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.Locale;

public class Utils
{
    /**
     * 获取AndroidManifest中meta 中的值
     * 0    string
     * 1    int
     */
    public static String getMetaValue(Context context, String metaKey, int type)
    {
        // A null context or key gives null, as does a missing package, missing meta-data or a type
        // other than 0 or 1.
        if (context == null || metaKey == null)
        {
            return null;
        }
        String metaValue = null;
        try
        {
            ApplicationInfo appInfo = null;
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null)
            {
                Bundle metaData = appInfo.metaData;
                if (metaData != null)
                {
                    if (type == 0)
                    {
                        metaValue = metaData.getString(metaKey);
                    }
                    else
                    if (type == 1)
                    {
                        // Bundle.getInt returns 0 for a missing or non-int key, so this branch
                        // gives "0" rather than null.
                        metaValue = "" + metaData.getInt(metaKey);
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }

        return metaValue;
    }

    /**
     * 获取Intent
     */
    public static IntentFilter getFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        return iFilter;
    }

    /**
     * 获取NowTimeStamp
     */
    public static String getNowTimeStamp() {
        // Integer division truncates milliseconds to whole seconds, e.g. 1700000000999 ms becomes
        // "1700000000".
        long time = System.currentTimeMillis()/1000;//获取系统时间的10位的时间戳
        return String.valueOf(time);
    }

    public static String getMD5(String str) {
        String  MD5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Any failure, including a null input, leaves MD5Str empty, so the method returns ""
            // instead of throwing.
            byte[] bytes = md5.digest(str.getBytes("utf-8"));
            MD5Str = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytesToHex uppercases its output, so this lowercase pass decides the final case.
        return MD5Str.toLowerCase(Locale.getDefault());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // A Java byte is signed; adding 256 maps e.g. -1 to 255, which becomes "ff".
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            // Pads single hex digits so each byte gives two characters, e.g. 5 becomes "05" and a
            // 16-byte digest becomes 32 characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.getDefault());
    }

    public static int getId(String key,Context context) {
        return get(key,"id",context);
    }

    public static int getStyle(String key,Context context) {
        return get(key,"style",context);
    }

    public static int getString(String key,Context context) {
        return get(key,"string",context);
    }

    public static int getLayout(String key,Context context) {
        return get(key,"layout",context);
    }

    public static int getDrawable(String key,Context context) {
        return get(key,"drawable",context);
    }

    public static int getColor(String key,Context context) {
        return get(key,"color",context);
    }

    private static int get(String key,String type,Context context) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package.
        return context.getResources().getIdentifier(key,type,context.getPackageName());
    }
}
