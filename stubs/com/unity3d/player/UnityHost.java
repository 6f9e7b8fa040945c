// Stands in for the Unity engine host. Under Robolectric (the Android host here) it starts the
// app (YZApplication, MainActivity) with the Q1 backend stand-in, then plays the Unity side from a
// calls file: each line "MethodName arg1 arg2 ..." calls that public MainActivity method as
// AndroidJavaObject.Call does (by name and argument count, each argument converted to the
// parameter's type; an Activity/Context parameter gets UnityPlayer.currentActivity, as the Unity
// script passes it); "package.Class.method ..." calls a static method, as AndroidJavaClass.CallStatic. It prints each return value; UnityPlayer prints every UnitySendMessage.
// Like Android, it also drives a finishing activity to its end and starts what the app launches.
// With "zty-example" as its argument it runs zty.example.ZtyExample.run() instead.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.CalneZo.cm.CalneZo;
import com.DRALATIA.Activity.MainActivity;
import com.q1.backend.Q1Backend;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.internal.task.AsyncTask;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private static final String ARG = "unityhost.arg";

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: UnityHost <calls file> | zty-example");
            System.exit(2);
        }
        // Robolectric loads this class again in its sandbox, so the argument goes by property.
        System.setProperty(ARG, args[0]);
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<MainActivity> controller;

    @Test
    public void play() throws Exception {
        String arg = System.getProperty(ARG);
        if ("zty-example".equals(arg)) {
            Class.forName("zty.example.ZtyExample").getMethod("run").invoke(null);
            settle();
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get(arg), StandardCharsets.UTF_8);
        int port = Q1Backend.start();
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            Q1PlatformSDK.setDebug(true);
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("host: application " + app.getClass().getName()
                    + ", Q1 backend on 127.0.0.1:" + port);
            // Android creates the service on bindService; Robolectric needs its binder handed in.
            CalneZo service = Robolectric.buildService(CalneZo.class).create().get();
            IBinder binder = service.onBind(new Intent(app, CalneZo.class));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalneZo.class), binder);

            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    System.out.println("= " + call(controller.get(), line));
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("! " + cause);
                }
                settle();
                followActivity(app);
            }
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } finally {
            Q1Backend.stop();
        }
    }

    private void start(Intent intent) {
        System.out.println("host: start " + intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Android reports the memory available; Robolectric's default is 0, so give the machine's.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = machineMemAvailable();
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Likewise StatFs of the external storage (Robolectric's folder on this machine's disk).
        File disk = Environment.getExternalStorageDirectory();
        disk.mkdirs();
        ShadowStatFs.registerStats(disk.getPath(), blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()),
                blocks(disk.getUsableSpace()));
        settle();
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /** MemAvailable of /proc/meminfo in bytes, or 0. */
    private static long machineMemAvailable() {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                if (line.startsWith("MemAvailable:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
                }
            }
        } catch (Exception e) {
            System.out.println("host: no /proc/meminfo: " + e);
        }
        return 0;
    }

    /** Android's part after a call: a finishing activity is stopped, an activity started is shown. */
    private void followActivity(Application app) {
        MainActivity activity = controller.get();
        if (activity.isFinishing() && !activity.isDestroyed()) {
            System.out.println("host: MainActivity finishing");
            controller.pause().stop().destroy();
            settle();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            start(next);
        }
    }

    /**
     * Runs the main looper until nothing has reached Unity for a while and the Q1 SDK has no
     * request in flight (answers may come from other threads), within 10 s.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 700) {
            shadowOf(Looper.getMainLooper()).idle();
            ThreadPoolExecutor q1 = (ThreadPoolExecutor) AsyncTask.EXECUTOR;
            if (!UnityPlayer.takeMessages().isEmpty() || q1.getActiveCount() > 0 || !q1.getQueue().isEmpty()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Calls the public method named by the line's first word, as Unity's AndroidJavaObject.Call. */
    static Object call(Object target, String line) throws Exception {
        String[] words = line.split("\\s+");
        String name = words[0];
        int count = words.length - 1;
        Class<?> type = target.getClass();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            // "package.Class.method": a static method, as AndroidJavaClass.CallStatic.
            type = Class.forName(name.substring(0, dot));
            name = name.substring(dot + 1);
            target = null;
        }
        Method best = null;
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            int given = countGiven(m);
            // An exact count wins; otherwise the overload taking most arguments, whose last
            // argument then takes the rest of the line (e.g. JSON with spaces).
            if (given == count) {
                best = m;
                break;
            }
            if (given > 0 && given < count && (best == null || given > countGiven(best))) {
                best = m;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException(name + " with " + count + " argument(s)");
        }
        String[] args = line.split("\\s+", countGiven(best) + 1);
        Class<?>[] types = best.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 1;
        for (int i = 0; i < types.length; i++) {
            values[i] = isActivity(types[i]) ? UnityPlayer.currentActivity : convert(types[i], args[next++]);
        }
        Object result = best.invoke(target, values);
        return best.getReturnType() == void.class ? "(void)" : String.valueOf(result);
    }

    private static int countGiven(Method m) {
        int given = 0;
        for (Class<?> p : m.getParameterTypes()) {
            if (!isActivity(p)) given++;
        }
        return given;
    }

    private static boolean isActivity(Class<?> type) {
        return Activity.class.isAssignableFrom(type) || type == Context.class;
    }

    /** "" stands for the empty string and null for null; a String[] is written a,b,c. */
    private static Object convert(Class<?> type, String text) {
        if ("null".equals(text) && !type.isPrimitive()) return null;
        if (type == String.class) return "\"\"".equals(text) ? "" : text;
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
        if (type == float.class || type == Float.class) return Float.parseFloat(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == byte.class || type == Byte.class) return Byte.parseByte(text);
        if (type == String[].class) return "\"\"".equals(text) ? new String[0] : text.split(",");
        throw new IllegalArgumentException("cannot pass " + text + " as " + type.getSimpleName());
    }
}
