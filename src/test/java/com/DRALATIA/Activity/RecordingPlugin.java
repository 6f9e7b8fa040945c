/*
 * Test implementation of IYZPlugins that MainActivity loads when the meta-data names it. Each
 * interface method goes through rec, which appends a call string and a copy of its map at the same
 * index, then returns the static answer. Because calls and maps stay aligned, map(prefix) can find
 * the map of the newest matching call. The constructor publishes each new instance in last, which
 * lets tests reach the plug-in that MainActivity created.
 */
package com.DRALATIA.Activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A plug-in named in the meta-data: records each call with a copy of its map; answers {@link #answer}. */
public class RecordingPlugin implements IYZPlugins {
    /**
     * Overwritten by each construction, so it points at the plug-in from the most recent start.
     */
    static RecordingPlugin last;
    /**
     * Static, so a test can change it between calls on an already running activity.
     */
    static boolean answer;
    final List<String> calls = new ArrayList<>();
    final List<Map<String, Object>> maps = new ArrayList<>();
    /**
     * The callback from the most recent CheckPermission, kept so that a test can invoke it later.
     */
    MainActivity.PermissionCallback permission;

    public RecordingPlugin() { last = this; }

    private boolean rec(String call, Map<String, Object> map) {
        calls.add(call);
        // Copied so that later changes by the caller cannot alter the record; a null map stays
        // null, which keeps the indexes aligned with calls.
        maps.add(map == null ? null : new HashMap<>(map));
        return answer;
    }

    /** The map of the last call starting with prefix. */
    Map<String, Object> map(String prefix) {
        // The search runs from the end, so the newest match wins, and null means no match.
        // Matching uses startsWith, so EventReport 1 would also match EventReport 13.
        for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).startsWith(prefix)) return maps.get(i);
        return null;
    }

    public void Init(Activity activity) { rec("Init", null); }
    public void Init(boolean use2G3G) { rec("Init " + use2G3G, null); }
    public boolean Login() { return rec("Login", null); }
    public boolean Logout() { return rec("Logout", null); }
    public boolean Pay(Map<String, Object> map) { return rec("Pay", map); }
    public void AppendEvent(byte action, String sType, String[] params, String sMsg) {
        rec("AppendEvent " + action + " " + sType + " " + Arrays.toString(params) + " " + sMsg, null);
    }
    public void EventReport(int action, Map<String, Object> map) { rec("EventReport " + action, map); }
    public boolean CheckPermission(MainActivity.PermissionCallback callback) { permission = callback; return rec("CheckPermission", null); }
    public boolean isCheckPermission(String permission) { return rec("isCheckPermission " + permission, null); }
    public void LifeCycle(LifeCycleAction action, Map<String, Object> map) { rec("LifeCycle " + action, map); }
}
