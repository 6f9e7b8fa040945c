/*
 * Decides whether the device has a notched screen by checking the lowercased Build.MANUFACTURER
 * against vendor names in a fixed order. The first vendor whose name the string contains gets its
 * own probe; unknown vendors return false. Most probes reach vendor or hidden system classes
 * through reflection, log or swallow any failure, and then answer false. The OPPO probe asks
 * PackageManager for a system feature instead. OnePlus is decided from a hard-coded list of model
 * names.
 */
package com.DRALATIA.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕刘海区域机型判断
 */
public class NotchUtil {

    // SMARTISAN机型的特性标识
    public static final int SMARTISAN_NOTCH = 1;
    public static final String TAG = "NotchUtil";

    // VIVO机型的特性标识
    public static final int VIVO_NOTCH = 32;

    /**
     * Throws IllegalArgumentException when Build.MANUFACTURER is null or empty, rather than
     * returning false.
     */
    public static boolean isNotchScreen(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer))
            throw new IllegalArgumentException("manufacturer can't be false");
        // Lowercasing lets a value such as "HUAWEI" or "Xiaomi" match the lowercase names below.
        manufacturer = manufacturer.toLowerCase();
        if (manufacturer.contains("huawei")) {
            return huaweiNotchCheck(activity);
        } else if (manufacturer.contains("xiaomi")) {
            return xiaomiNotchCheck(activity);
        } else if (manufacturer.contains("oppo")) {
            return oppoNotchCheck(activity);
        } else if (manufacturer.contains("vivo")) {
            return vivoNotchCheck(activity);
        } else if (manufacturer.contains("smartisan")) {
            return smartisanNotchCheck(activity);
        } else if (manufacturer.contains("lenovo")) {
            return lenovoNotchCheck();
        } else if (manufacturer.contains("oneplus")) {
            return oneplusNotchCheck();
        } else {
            return false;
        }
    }


    /**
     * Only exact, case-sensitive matches on these two model strings count; any other OnePlus model
     * returns false.
     */
    private static boolean oneplusNotchCheck() {
        String model = Build.MODEL;
        if ("ONEPLUS A6000".equals(model) || "ONEPLUS A6010".equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * Calls the static hasNotchInScreen method; passing the Class object as the receiver is
     * harmless because a static invoke ignores it. Returning from finally yields ret, still false,
     * whenever anything above throws.
     */
    private static boolean huaweiNotchCheck(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Reads the hidden system property ro.miui.notch through SystemProperties.getInt with default
     * 0; only the value 1 counts as a notch, and any reflection failure is silently ignored.
     */
    private static boolean xiaomiNotchCheck(Context context) {
        boolean result = false;
        ClassLoader classLoader = context.getClassLoader();
        try {
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            Method getInt = SystemProperties.getMethod("getInt", String.class,int.class);
            if ((int)getInt.invoke(SystemProperties,"ro.miui.notch",0)==1)
            {
                result = true;
            }

        } catch (Exception e) {

        }
        return result;
    }

    private static boolean oppoNotchCheck(Context context) {
        // No reflection is needed here, and no try/catch, because hasSystemFeature simply returns
        // false when the feature is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Asks FtFeature.isFeatureSupport with VIVO_NOTCH; as with Huawei, any exception is logged and
     * the finally block returns false.
     */
    private static boolean vivoNotchCheck(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVoio ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVoio NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVoio Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Same pattern as the vivo probe, but calls DisplayUtilsSmt.isFeatureSupport with
     * SMARTISAN_NOTCH.
     */
    private static boolean smartisanNotchCheck(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class DisplayUtilsSmt = cl.loadClass("smartisanos.api.DisplayUtilsSmt");
            Method get = DisplayUtilsSmt.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(DisplayUtilsSmt, SMARTISAN_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtSMARTISAN ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtSMARTISAN NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtSMARTISAN Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断LENOVO设备是否是刘海屏
     *
     * @return true if 刘海屏手机;else no 刘海屏手机;否则false
     */
    private static boolean lenovoNotchCheck() {
        boolean hasNotch = false;
        try {
            // Any failure, from a missing class or field to a failed instantiation, leaves hasNotch
            // false.
            Class<?> notchClass = Class.forName("com.android.internal.R$bool");
            // An instance is created so field.get has an object to read from.
            Object obj = notchClass.newInstance();
            Field field = notchClass.getField("config_screen_has_notch");
            hasNotch = (boolean) field.get(obj);
        } catch (Exception ignored) {
        }
        return hasNotch;
    }
}
