/*
 * Follows a Google Play payment through the SDK with Payer: the order is created at the backend,
 * and the order answer reaches GoogleOrderInfoHttpCb. Play's purchase is then passed to that
 * callback, and the server verifies it. Each case is judged by the events the backend receives and
 * by the latest toast. buy() drives the callback directly, first with the order JSON and then,
 * once the main looper has run the posted work, with one purchase through the callback's
 * PurchasesUpdatedListener.
 */
package zty.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import zty.sdk.game.ZtyHost;
import zty.sdk.google.GoogleOrderManager;
import zty.sdk.http.GoogleOrderInfoHttpCb;
import zty.sdk.model.GgPayOrderInfo;
import zty.sdk.model.GoogleOrderInfo;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private Payer p;

    @After
    public void stop() {
        if (p != null) p.host.stop();
    }

    // the order is created at the server, Play answers unavailable, the payment ends
    @Test
    public void googlePayCreatesOrderThenEndsWhenStoreUnavailable() {
        p = new Payer(6);
        // The event pay() returns carries code 1 and a pay number starting with ZTY, showing the
        // server created the order.
        JSONObject r = p.pay().getJSONObject("event_result");
        assertEquals(1, r.getIntValue("code"));
        assertTrue(r.getString("ag_order_id").startsWith("ZTY"));
        assertEquals(String.valueOf(p.user.getUserId()), r.getString("user_id"));
        p.result("fz_req", 1);
    }

    @Test
    public void refusedOrderToastsAndEndsPayment() {
        p = new Payer(6);
        // An empty product id makes the server refuse the order, which gives fz_resp with code 0
        // and the failure toast.
        p.sdk.ProductId = "";
        p.pay();
        p.result("fz_resp", 0);
        assertEquals("Failed to create order!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungSslBrokenShowsTryAgain() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Overwrites BRAND so the callback sees a samsung device for this SSL broken-pipe failure.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "samsung");
        new GoogleOrderInfoHttpCb(a).onFailure(-1, "SSL write failed: ssl=0x7b1c: I/O error, Broken pipe");
        assertEquals("try again", ShadowToast.getTextOfLatestToast());
    }

    // Play's purchase -> GgPayOrderInfo -> verified by the server with revenue: toast and result reports
    @Test
    public void purchaseVerifiedWithRevenue() throws Exception {
        p = new Payer(6);
        String payNo = p.order();
        String token = "tok" + System.nanoTime();
        GoogleOrderInfoHttpCb cb = buy(payNo, token);
        JSONObject r = p.result("report_fz_result_resp", 1);
        assertEquals(payNo, r.getString("ag_order_id"));
        assertEquals("GPA." + token, p.result("disanfang_fz_resp", 1).getString("third_order_id"));
        // Runs the posted toast before reading it.
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase verified", ShadowToast.getTextOfLatestToast());
        // The callback builds GgPayOrderInfo from Play's purchase: the order id is "GPA." plus the
        // token, alongside the raw purchase data and the signature.
        GgPayOrderInfo g = ReflectionHelpers.getField(cb, "ggPayOrderInfo");
        assertEquals("GPA." + token, g.getOrderId());
        assertEquals(p.purchase(payNo, token), g.getPurchaseData());
        assertEquals("sig", g.getDataSignature());
        assertTrue(GoogleOrderManager.getInstance().isTokenReported(token));
    }

    // revenue "0": verified but no toast or result report; result "0": failure toast and report
    @Test
    public void zeroRevenueIsSilentAndRefusedVerifyFails() throws Exception {
        // The argument is the revenue the verification answer carries, 0 here, where Payer(6)
        // gives revenue 6.
        p = new Payer(0);
        String token = "tok" + System.nanoTime();
        buy(p.order(), token);
        // A zero-revenue success gives no toast or report to wait for, so the test waits on the
        // stored token instead.
        ZtyHost.await(() -> GoogleOrderManager.getInstance().isTokenReported(token));
        assertNull(ShadowToast.getTextOfLatestToast());
        // ZTY0 was never created, so verification is refused; the "b" suffix keeps this token
        // distinct from the first.
        buy("ZTY0", token + "b");
        p.result("report_fz_result_resp", 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Purchase verification failed", ShadowToast.getTextOfLatestToast());
        // Only the refused purchase sent report_fz_result_resp; the zero-revenue one sent none.
        assertEquals(1, p.host.backend.events().stream()
                .filter(e -> "report_fz_result_resp".equals(e.getString("event_id"))).count());
    }

    /** The order answer reaches the callback, then Play hands it the purchase. */
    private GoogleOrderInfoHttpCb buy(String payNo, String token) throws Exception {
        GoogleOrderInfoHttpCb cb = new GoogleOrderInfoHttpCb((Activity) p.sdk.getContext());
        GoogleOrderInfo order = new GoogleOrderInfo();
        // The order JSON carries result "1", the pay number and the SDK's product id, shaped as
        // the server's order answer.
        order.setOrderInfo(new JSONObject().fluentPut("result", "1").fluentPut("pay_no", payNo)
                .fluentPut("product_id", p.sdk.ProductId).toJSONString());
        cb.onSuccess(order);
        // Lets the work the callback posted run before Play's purchase arrives.
        ShadowLooper.idleMainLooper();
        Payer.anonymous(cb, PurchasesUpdatedListener.class).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(p.purchase(payNo, token), "sig")));
        return cb;
    }
}
