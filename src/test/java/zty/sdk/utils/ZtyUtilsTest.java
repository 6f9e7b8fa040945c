package zty.sdk.utils;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Future;

import zty.sdk.game.GameSDK;

@RunWith(RobolectricTestRunner.class)
public class ZtyUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesRoundTripWithKeyAsIvAndWrongKey() {
        String key = "0123456789abcdef";
        String secret = AES.encrypt(key, "hello 世界");
        assertNotEquals("hello 世界", secret);
        assertEquals("hello 世界", AES.decrypt(key, secret));
        // the key is also the IV: a block encrypted with another IV decrypts differently
        assertNotEquals(secret, AES.encrypt("fedcba9876543210", "hello 世界"));
        assertNotEquals("hello 世界", AES.decrypt("fedcba9876543210", secret));
    }

    @Test
    public void md5Forms() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Rsa.getMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Rsa.getMD5("abc".getBytes()));
        assertEquals("3CD24FB0D6963F7D", Rsa.getMD5_16("abc"));
    }

    @Test
    public void logUtilPrintsOnlyWhenDebugIsOne() {
        GameSDK sdk = GameSDK.getOkInstance();
        String before = sdk.debug, pkg = GameSDK.packageName;
        GameSDK.packageName = "pkg";
        try {
            sdk.debug = "0";
            LogUtil.i("t", "hidden");
            assertTrue(ShadowLog.getLogsForTag("artgame:pkg:t").isEmpty());
            sdk.debug = "1";
            LogUtil.e("t", "shown");
            LogUtil.d("plain");
            assertEquals("shown", ShadowLog.getLogsForTag("artgame:pkg:t").get(0).msg);
            assertEquals("plain", ShadowLog.getLogsForTag("artgame:pkg:LogUtil").get(0).msg);
        } finally {
            sdk.debug = before;
            GameSDK.packageName = pkg;
        }
    }

    @Test
    public void backstageTaskIsOneSharedPool() throws Exception {
        assertSame(BackstageTask.getInstance(), BackstageTask.getInstance());
        Future<String> f = BackstageTask.getInstance().submit(() -> Thread.currentThread().getName());
        assertNotEquals(Thread.currentThread().getName(), f.get());
    }

    @Test
    public void verticalScreenFollowsOrientation() {
        RuntimeEnvironment.setQualifiers("port");
        assertTrue(ScreenUtils.isVerticalScreen(app.getResources()));
        RuntimeEnvironment.setQualifiers("land");
        assertFalse(ScreenUtils.isVerticalScreen(app.getResources()));
    }
}
