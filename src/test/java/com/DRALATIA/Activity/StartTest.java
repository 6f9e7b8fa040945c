/*
 * Robolectric tests of MainActivity's start-up and lifecycle. They check which application and
 * plug-in classes are wired in, what Unity is told on init and when the splash view is removed.
 * They also cover how lifecycle events reach the plug-in, U8SDK and TeaAgent, and how Restart
 * relaunches the activity. Each test drives the activity through the ActivityController from
 * Host.start and inspects shadows, fields read by reflection and RecordingPlugin's recorded calls.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.CalneZo.cm.CalneZo;
import com.q1.sdk.Q1PlatformSDK;
import com.ss.android.common.applog.TeaAgent;
import com.u8.sdk.U8SDK;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * True while any registered receiver listens for ACTION_BATTERY_CHANGED, which lets tests
     * follow that receiver across pause and resume.
     */
    private static boolean batteryReceiverRegistered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)) return true;
        }
        return false;
    }

    // No plug-in configured; the app starts, Unity gets OnInitSuc.
    @Test
    public void appStartsWithSimplePluginsAndUnityGetsInit() throws Exception {
        ActivityController<MainActivity> c = start(false);
        MainActivity a = c.get();
        assertTrue(app() instanceof YZApplication);
        // With no plug-in named in the meta-data, the simple implementations sit in the private
        // fields.
        assertTrue(ReflectionHelpers.getField(app(), "m_yzApplication") instanceof SimpleApplication);
        assertTrue(ReflectionHelpers.getStaticField(MainActivity.class, "m_yzPlugins") instanceof SimplePluginsUser);
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a));
        // unity() idles the main looper first, so the message posted at start has been delivered.
        assertTrue(unity().contains("_GameManager(Clone) OnInitSuc "));
        assertNotNull(a.myView.getParent());
        assertTrue(batteryReceiverRegistered());
        // No setRegion call has been made, so this is the region set during start-up.
        assertEquals(2, Q1PlatformSDK.getRegion());
        assertTrue(U8SDK.getInstance().getHooks().containsAll(List.of("onAppAttachBaseContext", "onAppCreate", "onStart", "onResume")));
        // Without a plug-in: the Q1 path does not hold the hide back; Unity's thread may ask twice.
        View splash = a.myView;
        // Both calls come from a non-main thread, and the removal only lands once the main looper
        // is idled; the second call must not fail after the first has removed the view.
        Thread unity = new Thread(() -> { a.onHideSplash(); a.onHideSplash(); });
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(splash.getParent());
    }

    // A plug-in that handles permissions holds the hide back until its callback.
    @Test
    public void splashHidesOnlyAfterPermissionCallback() {
        // The plug-in accepts the permission check, and its callback is kept but not yet invoked.
        MainActivity a = start(true, true).get();
        View splash = a.myView;
        a.onHideSplash();
        // The hide request is noted in canHide, but the view stays attached.
        assertTrue(a.canHide);
        assertNotNull(splash.getParent());
        // Invoking the saved callback sets hasPermission; after idling, the view is removed and
        // myView is cleared.
        RecordingPlugin.last.permission.callBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.hasPermission);
        assertNull(splash.getParent());
        assertNull(a.myView);
    }

    // With a plug-in named in the meta-data (Init, onCreate with the Intent) and a "tt_" radid
    // (Toutiao); the lifecycle.
    @Test
    public void pluginToutiaoAndLifecycle() throws Exception {
        meta("q1_radid", "tt_test");
        ActivityController<MainActivity> c = start(true);
        MainActivity a = c.get();
        RecordingPlugin p = RecordingPlugin.last;
        assertSame(p, ReflectionHelpers.getStaticField(MainActivity.class, "m_yzPlugins"));
        // Init(Activity) is the plug-in's first recorded call, and onCreate hands over the very
        // Intent the activity holds.
        assertEquals("Init", p.calls.get(0));
        assertSame(a.getIntent(), p.map("LifeCycle onCreate").get("Intent"));
        assertEquals("yuanzhengshouyou", TeaAgent.getConfig().appName);
        assertEquals(152027, TeaAgent.getConfig().aid);
        U8SDK u8 = U8SDK.getInstance();
        // The TeaAgent event count is taken before pause, so the event at that index must be
        // onPause.
        int tea = TeaAgent.getEvents().size();
        c.pause();
        // Pause unregisters the battery receiver and drops the memory timer, and resume restores
        // both.
        assertFalse(batteryReceiverRegistered());
        assertNull(ReflectionHelpers.getField(a, "m_MemoryTimer"));
        assertEquals("onPause", TeaAgent.getEvents().get(tea));
        c.resume();
        assertTrue(batteryReceiverRegistered());
        assertNotNull(ReflectionHelpers.getField(a, "m_MemoryTimer"));
        Intent i = new Intent("x");
        c.newIntent(i);
        assertSame(i, p.map("LifeCycle onNewIntent").get("Intent"));
        a.onActivityResult(7, 1, null);
        // Each forwarded callback is checked by a single key of its map.
        assertEquals(1, p.map("LifeCycle onActivityResult").get("resultCode"));
        a.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(5, p.map("LifeCycle onRequestPermissionsResult").get("requestCode"));
        c.windowFocusChanged(true);
        assertEquals(true, p.map("LifeCycle onWindowFocusChanged").get("hasFocus"));
        // After a full cycle down to destroy, onDestroy must be the last recorded call, with an
        // empty map.
        c.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(p.map("LifeCycle onDestroy").isEmpty());
        assertEquals("LifeCycle onDestroy", p.calls.get(p.calls.size() - 1));
        // U8SDK must have seen every forwarded hook, with onActivityResult carrying its request
        // and result codes.
        assertTrue(u8.getHooks().containsAll(List.of("onNewIntent", "onActivityResult 7 1", "onRequestPermissionResult 5", "onRestart", "onStop", "onDestroy")));
    }

    @Test
    public void restartBindsServiceAndStartsLauncherOnceOnStop() {
        Application app = app();
        CalneZo service = Robolectric.buildService(CalneZo.class).create().get();
        // Binding to CalneZo is answered with the service's own binder, so bindService succeeds
        // under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalneZo.class),
                service.onBind(new Intent(app, CalneZo.class)));
        ActivityController<MainActivity> c = start(false);
        MainActivity a = c.get();
        a.Restart(a);
        // Restart posts work to the main looper, and only after idling is the activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        c.pause().stop();
        // The first stop after Restart launches MainActivity again.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        c.start().stop();
        // A second stop starts nothing, so the relaunch happens only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
