/*
 * Tests CommonUtil's event reporting against a ZtyBackend. After a full init, reportEvent sends an
 * AppEvent with the device id, SDK version, game id and platform. Its event_result holds the order
 * ids, the flag and the user id, and reportPatchOrder sends its count as the flag. With no GameSDK
 * instance, reportEvent sends nothing, while reportEvent1 still reaches SERVER_URL with game id
 * 101 and no device id.
 */
package zty.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import zty.backend.ZtyBackend;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.game.ZtyHost;
import zty.sdk.model.AppEvent.EventType;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private ZtyBackend backend;

    @After
    public void stop() {
        backend.stop();
    }

    // reportEvent posts the AppEvent JSON to the init's report URL, with the user and orders
    @Test
    public void reportEventSendsAppEventJson() {
        Payer p = new Payer(6);
        // Kept so stop() can end the backend this test used.
        backend = p.host.backend;
        CommonUtil.reportEvent(p.sdk.getContext(), 1, EventType.REPORT_FZ_RESULT_REQ, p.sdk, "ZTY1", "GPA.1", "f");
        JSONObject e = p.event("report_fz_result_req");
        assertEquals(p.sdk.deviceId, e.getString("device_id"));
        assertEquals(Constants.SDK_VERSION, e.getString("sdk_version"));
        assertEquals(107, e.getIntValue("game_id"));
        assertEquals(1, e.getIntValue("platform"));
        JSONObject r = e.getJSONObject("event_result");
        assertEquals(JSON.parseObject("{\"ag_order_id\":\"ZTY1\",\"code\":1,\"flag\":\"f\",\"third_order_id\":\"GPA.1\","
                + "\"user_id\":\"" + p.user.getUserId() + "\"}"), r);
        CommonUtil.reportPatchOrder(p.sdk.getContext(), 3, EventType.EXIST_PATCH_ORDER);
        assertEquals("3", p.result("exist_patch_order", 1).getString("flag"));
    }

    // before init reportEvent is dropped; reportEvent1 goes to SERVER_URL with the app's game id
    @Test
    public void beforeInitOnlyReportEvent1IsSent() {
        backend = ZtyBackend.start();
        Constants.SERVER_URL = backend.url();
        // Clearing the singleton leaves CommonUtil with no GameSDK to read from.
        ReflectionHelpers.setStaticField(GameSDK.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        CommonUtil.reportEvent(app, 1, EventType.SHOW_LOGIN_PAGE, null, null, null, null);
        CommonUtil.reportEvent1(app, 0, EventType.PERMISSION_RESP, null, null, null, "android.permission.READ_PHONE_STATE");
        // Waits for the first event; the size check at the end then shows that reportEvent added
        // nothing.
        ZtyHost.await(() -> !backend.events().isEmpty());
        JSONObject e = backend.events().get(0);
        assertEquals("permission_resp", e.getString("event_id"));
        // This differs from the 107 given to init in the other test, so the value does not come
        // from a GameSDK.
        assertEquals(101, e.getIntValue("game_id"));
        assertNull(e.getString("device_id"));
        assertEquals("android.permission.READ_PHONE_STATE", e.getJSONObject("event_result").getString("flag"));
        assertEquals(0, e.getJSONObject("event_result").getIntValue("code"));
        assertEquals(1, backend.events().size());
    }
}
