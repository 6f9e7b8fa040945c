/*
 * Tests GooglePayPatch and GoogleOrderManager. An entry in Play's purchase history becomes a
 * single verified patch-order report, and the reported token is still known to a new
 * GoogleOrderManager. An unavailable store leaves the patcher ready to build another billing
 * client. Payer supplies a host with a backend, an order created there and purchase data for that
 * order. The history listener is called directly instead of through Play, and restarted() builds
 * GoogleOrderManager through its private constructor so stored tokens are read back as a new
 * process would read them.
 */
package zty.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import zty.sdk.game.Constants;
import zty.sdk.game.ZtyHost;
import zty.sdk.model.AppEvent;
import zty.sdk.utils.CommonUtil;
import zty.sdk.utils.Payer;
import zty.sdk.utils.Rsa;
import zty.sdk.utils.TcardStorage;

@RunWith(RobolectricTestRunner.class)
public class GooglePayPatchTest {
    private Payer p;

    @After
    public void stop() {
        if (p != null) p.host.stop();
    }

    // a purchase found in Play's history is verified once as a patch order, and its token is
    // kept in the file so a restarted app does not report it again
    @Test
    public void missedPurchaseReportedOnceAcrossRestart() throws Exception {
        p = new Payer(6);
        String payNo = p.order();
        // nanoTime makes the token unique, so it cannot match a token already stored.
        String token = "tok" + System.nanoTime();
        GooglePayPatch patch = GooglePayPatch.getInstance();
        patch.start(RuntimeEnvironment.getApplication());
        // Gets the patch's history listener as that interface, so the test can feed it an answer
        // directly.
        PurchaseHistoryResponseListener history = Payer.anonymous(patch, PurchaseHistoryResponseListener.class);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        List<PurchaseHistoryRecord> list = Collections.singletonList(new PurchaseHistoryRecord(p.purchase(payNo, token), "sig"));
        history.onPurchaseHistoryResponse(ok, list);
        // The verify answer for the patch order is reported with code 1, carrying the pay number
        // and "GPA." plus the token as the third-party id.
        JSONObject r = p.result("patch_order_resp", 1);
        assertEquals(payNo, r.getString("ag_order_id"));
        assertEquals("GPA." + token, r.getString("third_order_id"));
        p.event("patch_order_req");
        // The token is stored asynchronously, so the test waits before reading it back through a
        // fresh manager.
        ZtyHost.await(() -> GoogleOrderManager.getInstance().isTokenReported(token));
        assertTrue(restarted().isTokenReported(token));
        // The second delivery of the same history must not send another patch_order_req; the test
        // waits for exist_patch_order before counting those events.
        history.onPurchaseHistoryResponse(ok, list);
        CommonUtil.reportPatchOrder(p.sdk.getContext(), 1, AppEvent.EventType.EXIST_PATCH_ORDER);
        p.event("exist_patch_order");
        assertEquals(1, p.host.backend.events().stream()
                .filter(e -> "patch_order_req".equals(e.getString("event_id"))).count());
    }

    // Play unavailable: no poll is scheduled, and the next start builds a new client
    @Test
    public void startRetriesWhenStoreUnavailable() {
        p = new Payer(6);
        GooglePayPatch patch = GooglePayPatch.getInstance();
        // With the store unavailable, isRun stays false and no poll is scheduled.
        patch.start(RuntimeEnvironment.getApplication());
        Object first = ReflectionHelpers.getField(patch, "billingClient");
        assertFalse(ReflectionHelpers.getField(patch, "isRun"));
        patch.start(RuntimeEnvironment.getApplication());
        assertNotSame(first, ReflectionHelpers.getField(patch, "billingClient"));
    }

    @Test
    public void tokenStoredOnceAsMd5() throws Exception {
        // Starts with no token file, so the stored string holds only this test's entries.
        new File(Environment.getExternalStorageDirectory(), Constants.order_file_name).delete();
        GoogleOrderManager m = restarted();
        m.addToken("a1");
        m.addToken("b2");
        m.addToken("a1");
        // A repeated token is not added again, and each token is kept as its MD5, joined by commas
        // in the order added.
        assertEquals(Rsa.getMD5("a1") + "," + Rsa.getMD5("b2"), TcardStorage.readData(Constants.order_file_name));
        assertFalse(restarted().isTokenReported("c3"));
    }

    private static GoogleOrderManager restarted() throws Exception {
        Constructor<GoogleOrderManager> c = GoogleOrderManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
