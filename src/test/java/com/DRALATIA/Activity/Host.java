package com.DRALATIA.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.q1.backend.Q1Backend;
import com.q1.sdk.Q1PlatformSDK;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Plays Android's and Unity's part for the tests, as the README's start does. */
final class Host {
    static Application app() { return RuntimeEnvironment.getApplication(); }

    /** The manifest's meta-data, to change. */
    static Bundle metaData() {
        android.content.pm.ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        return info.metaData;
    }

    static void meta(String key, String value) { metaData().putString(key, value); }

    /** Starts MainActivity, with RecordingPlugin configured as the plug-in when plugin is set. */
    static ActivityController<MainActivity> start(boolean plugin) {
        return start(plugin, false);
    }

    /** As above, the plug-in answering each call with answer. */
    static ActivityController<MainActivity> start(boolean plugin, boolean answer) {
        if (plugin) {
            meta("PLUGIN_TYPE_EX", RecordingPlugin.class.getName());
            PluginFactory.getInstance().loadPluginInfo(app());
        }
        RecordingPlugin.answer = answer;
        UnityPlayer.takeMessages();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static List<String> unity() {
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.takeMessages();
    }

    /** The messages Unity has received for method (others are dropped). */
    static List<String> unity(String method) {
        List<String> found = new ArrayList<>();
        for (String m : unity()) if (m.contains(" " + method + " ")) found.add(m);
        return found;
    }

    static String await(String method) throws InterruptedException {
        return await(method, 10000);
    }

    /** Waits up to ms for Unity to receive method; returns "object method msg", or null. */
    static String await(String method, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            for (String m : unity()) if (m.contains(" " + method + " ")) return m;
            Thread.sleep(20);
        }
        return null;
    }

    /** Starts the Q1 backend stand-in and points the Q1 SDK at it, as the start does. */
    static void q1Backend() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Q1Backend.start()));
        Q1PlatformSDK.setDebug(true);
    }

    static void stopQ1Backend() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Q1Backend.stop();
    }
}
