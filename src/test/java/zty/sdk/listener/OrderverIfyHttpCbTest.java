/*
 * Tests order verification through GameSDK.verifyOrder and orderverIfyHttpCb, which report to an
 * OrderverifyListener; here the listener records each answer in answers as
 * success|revenue|currency or as "fail". The server verifies an order it created and refuses an
 * unknown pay number. A transport failure or a body that is not JSON schedules a retry on the
 * callback's handler one minute later, except when the order is flagged as missed.
 */
package zty.sdk.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zty.sdk.game.ZtyHost;
import zty.sdk.utils.Payer;

@RunWith(RobolectricTestRunner.class)
public class OrderverIfyHttpCbTest {
    private Payer p;
    private final List<String> answers = new ArrayList<>();
    private final OrderverifyListener listener = new OrderverifyListener() {
        public void onOrderverifySuccess(String success, String revenue, String currency) {
            answers.add(success + "|" + revenue + "|" + currency);
        }

        public void onFailure(int errcode, String event) {
            answers.add("fail");
        }
    };

    @After
    public void stop() {
        p.host.stop();
    }

    // the server verifies an order it created (result "1" with revenue and currency); others fail
    @Test
    public void verifyOrderAnswersFromServer() {
        p = new Payer(6);
        String payNo = p.order();
        Context c = p.sdk.getContext();
        p.sdk.verifyOrder(p.purchase(payNo, "t1"), "sig", payNo, false, listener, c);
        ZtyHost.await(() -> answers.size() == 1);
        // "ZTY0" was never created at the server, so its verification fails; the true argument
        // marks it as a missed order.
        p.sdk.verifyOrder(p.purchase("ZTY0", "t2"), "sig", "ZTY0", true, listener, c);
        ZtyHost.await(() -> answers.size() == 2);
        assertEquals(Arrays.asList("购买成功|6|USD", "fail"), answers);
    }

    @Test
    public void transportFailureRetriedAfterOneMinuteUnlessMissedOrder() {
        p = new Payer(6);
        String payNo = p.order();
        String data = p.purchase(payNo, "t3");
        orderverIfyHttpCb live = new orderverIfyHttpCb(data, "sig", payNo, false, listener, p.sdk.getContext());
        orderverIfyHttpCb missed = new orderverIfyHttpCb(data, "sig", payNo, true, listener, p.sdk.getContext());
        // Both callbacks get the same transport failure, but only the one built with false should
        // post message 0 to its handler.
        live.onFailure(-1, "Connection refused");
        missed.onFailure(-1, "Connection refused");
        assertFalse(((Handler) ReflectionHelpers.getField(missed, "handler")).hasMessages(0));
        // At 59 s the retry is still pending; one more second delivers it, and the repeated
        // request succeeds against the running backend.
        ZtyHost.idle(59);
        assertTrue(((Handler) ReflectionHelpers.getField(live, "handler")).hasMessages(0));
        ZtyHost.idle(1);
        ZtyHost.await(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList("购买成功|6|USD"), answers);
        // a body that is not JSON is retried the same way
        live.onSuccess("<html>Bad Gateway</html>");
        assertTrue(((Handler) ReflectionHelpers.getField(live, "handler")).hasMessages(0));
    }
}
