// Stand-in for ByteDance's com.ss.android.common.applog.TeaAgent (Toutiao app log): keeps the
// config it was started with and the resume/pause events it is told; nothing is sent.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {

    private static TeaConfig config;
    private static final List<String> events = new ArrayList<>();

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        Log.d("TeaAgent", "init " + teaConfig);
    }

    public static TeaConfig getConfig() {
        return config;
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        Log.d("TeaAgent", event);
    }

    /** The events kept so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
