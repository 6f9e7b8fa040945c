package zty.sdk.http;

import static org.junit.Assert.assertEquals;
import static zty.sdk.game.ZtyHost.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.LoginFrag;
import zty.sdk.game.ZtyHost;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    // a transport failure reaches LoginUitlFrag as "网络错误": "network error" toast, LoginFrag
    @Test
    public void unreachableServerIsNetworkError() {
        ZtyHost host = new ZtyHost();
        finish(host.open());
        host.stop();
        LoginActivity a = host.open();
        idle(2);
        awaitScreen(a, LoginFrag.class);
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.logins.size());
    }
}
