/*
 * Test helper shared by the SDK tests. start points the JVM HTTP proxy at the local backend's port
 * and resets its request log and the calls list. It then builds an activity, initialises
 * Q1PlatformSDK in debug mode and logs out, so each test begins without a session. stop clears the
 * proxy and stops the backend and is meant to follow each start. paths and last read the requests
 * the backend recorded.
 */
package com.q1.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.backend.Q1Backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Starts Q1 on a plain activity against the backend stand-in (debug hosts through the proxy). */
final class Q1Host {
    /**
     * Synchronized so entries added by callbacks on any thread are visible to the test thread;
     * tests store pipe-separated records here and compare them in order.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static Activity start() throws Exception {
        int port = Q1Backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Q1Backend.clearReceived();
        calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setDebug(true);
        assertTrue(Q1PlatformSDK.init(activity));
        // The listener is cleared before logout so a listener left by an earlier test cannot add a
        // "logout" entry to the fresh list.
        Q1PlatformSDK.setQ1SDKListener(null);
        Q1PlatformSDK.logout();
        return activity;
    }

    static void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Q1Backend.stop();
    }

    /** Idles the main looper until done (background requests post their answers there). */
    static void await(Callable<Boolean> done) throws Exception {
        // Fifteen-second deadline; the failure message lists the calls and backend requests so a
        // hang shows how far the flow got.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; calls " + calls + " backend " + Q1Backend.received());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void awaitCalls(final int n) throws Exception {
        await(() -> calls.size() >= n);
    }

    static List<String> paths() {
        List<String> paths = new ArrayList<String>();
        for (Q1Backend.Received r : Q1Backend.received()) {
            paths.add(r.path);
        }
        return paths;
    }

    /**
     * The whole list is scanned, so a later match replaces an earlier one and the latest request
     * for the path is returned; null when none matched.
     */
    static Q1Backend.Received last(String path) {
        Q1Backend.Received found = null;
        for (Q1Backend.Received r : Q1Backend.received()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }
}
