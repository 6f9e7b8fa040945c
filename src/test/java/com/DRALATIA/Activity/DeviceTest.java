/*
 * Robolectric tests of the device facts MainActivity reports: serial, free disk, IP, MAC,
 * brightness, battery level, total memory with its low-memory warning, and notch detection. Each
 * test starts an activity through Host's start, sets Android state through Robolectric shadows,
 * and checks the activity's answers against it.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void deviceFactsForUnity() {
        MainActivity a = start(false).get();
        assertEquals(Build.SERIAL, a.GetSerial());
        // Registers 100 total, 20 free and 10 available blocks. The expected value uses the 10, so
        // GetDiskByte must count available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, a.GetDiskByte());
        String ip = a.GetIpAddress();
        // The IP is either empty or a dotted quad outside 127.x; && binds tighter than ||. On
        // failure the message shows the IP.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
        // Compared with whatever the shadowed WifiManager reports, not with a fixed address.
        assertEquals(wifi.getConnectionInfo().getMacAddress(), a.getMac());
        a.setScreenBrightness(77);
        assertEquals(77, a.getScreenBrightness());
    }

    /**
     * A null level or scale leaves that extra out, to exercise the activity's defaults. Idling the
     * main looper makes the receiver handle the broadcast before the caller asserts.
     */
    private static void battery(MainActivity a, Integer level, Integer scale) {
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        if (level != null) i.putExtra(BatteryManager.EXTRA_LEVEL, level);
        if (scale != null) i.putExtra(BatteryManager.EXTRA_SCALE, scale);
        a.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryLevelIsMinusTwoUntilBroadcastThenLevelOverScale() {
        MainActivity a = start(false).get();
        assertEquals(-2f, a.getBatteryLevel(), 0);
        battery(a, 45, 100);
        assertEquals(0.45f, a.getBatteryLevel(), 1e-6);
        battery(a, 3, null);
        // With no scale, 3 / 1 = 3; with no level, -1 / 50 = -0.02. Both fit defaults of -1 for
        // level and 1 for scale.
        assertEquals(3f, a.getBatteryLevel(), 0);
        battery(a, null, 50);
        assertEquals(-1f / 50, a.getBatteryLevel(), 1e-6);
    }

    private static void availMem(MainActivity a, long bytes) {
        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = bytes;
        shadowOf(am).setMemoryInfo(mi);
    }

    // Total memory is the digits of /proc/meminfo's first line in KiB; the timer (10 s after
    // resume) warns Unity below 0.2 of it.
    @Test
    public void memoryWarningBelowOneFifth() throws Exception {
        MainActivity low = start(false).get();
        long total = low.getTotalMemory();
        String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
        // A first line "MemTotal: 8000000 kB" keeps the digits 8000000, and 8000000 × 1024 bytes
        // is expected. The file is read from the host running the test.
        assertEquals(Long.parseLong(first.replaceAll("\\D", "")) * 1024, total);
        // A tenth of total gives a ratio of 0.1, below the 0.2 limit.
        availMem(low, total / 10);
        boolean warned = false;
        // Activities left by earlier tests warn too (Robolectric reports 0 available), so look for ours.
        for (long end = System.currentTimeMillis() + 15000; !warned && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (String m : unity("ReceivedMemoryWarning")) {
                // The last space-separated token is the ratio; only one near our 0.1 counts as
                // this activity's warning.
                warned |= Math.abs(Float.parseFloat(m.substring(m.lastIndexOf(' ') + 1)) - 0.1f) < 1e-3;
            }
        }
        assertTrue(warned);
    }

    @Test
    public void notchByCodeAndManufacturer() {
        MainActivity a = start(false).get();
        shadowOf(a.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // With the feature set, only code 95 of the three gives true.
        assertTrue(a.hasNotchInScreen(95));
        assertFalse(a.hasNotchInScreen(114));
        assertFalse(a.hasNotchInScreen(1));
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(NotchUtil.isNotchScreen(a));
        ShadowBuild.setManufacturer("OnePlus");
        // For OnePlus the model decides: A6000 is a notch screen, A5000 is not.
        ShadowBuild.setModel("ONEPLUS A6000");
        assertTrue(NotchUtil.isNotchScreen(a));
        ShadowBuild.setModel("ONEPLUS A5000");
        assertFalse(NotchUtil.isNotchScreen(a));
        // These makers answer false even though the OPPO feature set earlier is still registered.
        for (String maker : new String[]{"HUAWEI", "Xiaomi", "vivo", "smartisan", "LENOVO", "samsung"}) {
            ShadowBuild.setManufacturer(maker);
            assertFalse(maker, NotchUtil.isNotchScreen(a));
        }
        ShadowBuild.setManufacturer("");
        // An empty manufacturer is expected to throw rather than answer false.
        assertThrows(IllegalArgumentException.class, () -> NotchUtil.isNotchScreen(a));
    }
}
