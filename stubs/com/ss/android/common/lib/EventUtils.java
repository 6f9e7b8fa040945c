// Stand-in for ByteDance's com.ss.android.common.lib.EventUtils: keeps each purchase and register
// event it is told; nothing is sent.
package com.ss.android.common.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {

    private static final List<String> events = new ArrayList<>();

    public static void setPurchase(String contentType, String contentName, String contentId,
                                   int contentNumber, String paymentChannel, String currency,
                                   boolean isSuccess, int currencyAmount) {
        record("purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }

    public static void setRegister(String method, boolean isSuccess) {
        record("register " + method + " " + isSuccess);
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.d("EventUtils", event);
    }

    /** The events kept so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
