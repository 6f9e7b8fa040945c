// Stand-in for Firebase Performance's com.google.firebase.perf.metrics.AppStartTrace: keeps the
// time each launcher-activity stage was reported; nothing is sent.
package com.google.firebase.perf.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppStartTrace {

    private static final Map<String, Long> times = new LinkedHashMap<>();

    private static synchronized void mark(String stage, String activityName) {
        times.put(activityName + " " + stage, System.currentTimeMillis());
    }

    public static void setLauncherActivityOnCreateTime(String activityName) {
        mark("onCreate", activityName);
    }

    public static void setLauncherActivityOnStartTime(String activityName) {
        mark("onStart", activityName);
    }

    public static void setLauncherActivityOnResumeTime(String activityName) {
        mark("onResume", activityName);
    }

    public static synchronized Map<String, Long> getTimes() {
        return new LinkedHashMap<>(times);
    }
}
