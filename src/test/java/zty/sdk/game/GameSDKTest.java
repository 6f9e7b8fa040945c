/*
 * Checks that a freshly built ZtyHost leaves GameSDK holding the configuration its init received
 * from the backend: a device id, the pay and notice URLs, the login URL in the init result and a
 * debug flag of "0".
 */
package zty.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    private ZtyHost host;

    @After
    public void stop() {
        host.stop();
    }

    // init asks the server at SERVER_URL and keeps device id, URLs and notice URL
    @Test
    public void initKeepsServerConfig() {
        // The constructor already waits for the init answer, so the fields below can be read right
        // away.
        host = new ZtyHost();
        GameSDK sdk = host.sdk;
        assertTrue(sdk.deviceId.startsWith("ztyd"));
        assertEquals(host.backend.url(), sdk.payUrl);
        assertEquals(host.backend.url() + "/notice.html", sdk.noturl);
        assertEquals(host.backend.url() + "/login.do", sdk.initResult.getLoginUrl());
        assertEquals("0", sdk.debug);
    }
}
