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

    // a transport failure, or no init answer, reaches LoginUitlFrag as "网络错误": "network error" toast, LoginFrag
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

        host.restart(); // init against the dead port gets no answer: requests fail the same way
        ShadowToast.reset();
        LoginActivity b = host.open();
        idle(2);
        awaitScreen(b, LoginFrag.class);
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        click(b, "txt_account_mgt");
        click(b, "liny_002");
        click(b, "btn_change_psd");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
    }
}
