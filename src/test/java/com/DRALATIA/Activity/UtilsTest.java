/*
 * Checks the Utils helpers under Robolectric: reading manifest meta-data by key and read mode, the
 * battery intent filter, the timestamp, MD5 digests and resource ids looked up by name, including
 * null, absent and out-of-range inputs.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void utils() {
        meta("toutiaoinfo", "demo;123");
        metaData().putInt("level", 7);
        // The third argument picks how the value is read: with 1 a missing key gives "0" and with
        // 0 it gives null, while 2 gives null even for a key that exists.
        assertEquals("demo;123", Utils.getMetaValue(app(), "toutiaoinfo", 0));
        assertEquals("7", Utils.getMetaValue(app(), "level", 1));
        assertEquals("0", Utils.getMetaValue(app(), "absent", 1));
        assertNull(Utils.getMetaValue(app(), "absent", 0));
        assertNull(Utils.getMetaValue(app(), "toutiaoinfo", 2));
        assertNull(Utils.getMetaValue(null, "toutiaoinfo", 0));
        assertNull(Utils.getMetaValue(app(), null, 0));
        assertTrue(Utils.getFilter().hasAction(Intent.ACTION_BATTERY_CHANGED));
        long now = Long.parseLong(Utils.getNowTimeStamp());
        // The timestamp is in seconds, so it is compared with currentTimeMillis divided by 1000,
        // allowing one second in case a second boundary passes between the two reads.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - now) <= 1);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.getMD5("abc"));
        assertEquals("", Utils.getMD5(null));
        assertEquals(com.q1.YZSY.R.layout.splash, Utils.getLayout("splash", app()));
        assertEquals(com.q1.YZSY.R.string.app_name, Utils.getString("app_name", app()));
        // Each lookup kind gives 0 for an unknown name instead of throwing.
        assertEquals(0, Utils.getLayout("absent", app()));
        assertEquals(0, Utils.getId("absent", app()));
        assertEquals(0, Utils.getStyle("absent", app()));
        assertEquals(0, Utils.getDrawable("absent", app()));
        assertEquals(0, Utils.getColor("absent", app()));
    }
}
