package zty.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.game.ZtyHost;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfos;

/** A game with a logged-in player and its payment fields set, on ZtyHost's backend stand-in. */
public class Payer {
    public final ZtyHost host = new ZtyHost();
    public final GameSDK sdk = host.sdk;
    public UserInfos user;

    public Payer(int amount) {
        String usn = "payer" + System.nanoTime() % 100000;
        sdk.register(usn, "secret1", "", new RegisterListener() {
            public void onRegisterSuccess(UserInfos u) { user = u; }
            public void onFailure(int code, String msg) { throw new AssertionError(msg); }
        }, (android.app.Activity) sdk.getContext(), true);
        ZtyHost.await(() -> user != null);
        sdk.account = new NativeAccountInfor();
        sdk.account.setUsn(usn);
        sdk.notifyLoginSuccess(user.getUserId(), user.getSign());
        sdk.requestAmount = amount;
        sdk.ProductId = "gem_60";
        sdk.cpOrderId = "cp" + System.nanoTime();
        sdk.ratio = 10;
        sdk.coinName = "gem";
        sdk.level = "3";
        sdk.serverId = "s1";
    }

    /** Pays as a game does and waits until the payment ends; returns the fz_resp event. */
    public JSONObject pay() {
        GameSDK.isEndPay = false;
        PayManager.pay(PayManager.PAYWAY_GOOGLE, sdk);
        ZtyHost.await(() -> GameSDK.isEndPay);
        return event("fz_resp");
    }

    /** Pays and returns the pay_no of the order the server created. */
    public String order() {
        return pay().getJSONObject("event_result").getString("ag_order_id");
    }

    /** The anonymous class of outer that implements type, made for that outer object. */
    @SuppressWarnings("unchecked")
    public static <T> T anonymous(Object outer, Class<T> type) {
        for (int i = 1; i < 20; i++) {
            try {
                Class<?> c = Class.forName(outer.getClass().getName() + "$" + i);
                if (type.isAssignableFrom(c)) {
                    java.lang.reflect.Constructor<?> k = c.getDeclaredConstructors()[0];
                    k.setAccessible(true);
                    return (T) k.newInstance(outer);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Waits for the latest event report with this id. */
    public JSONObject event(String id) {
        JSONObject[] e = new JSONObject[1];
        ZtyHost.await(() -> {
            for (JSONObject o : host.backend.events()) if (id.equals(o.getString("event_id"))) e[0] = o;
            return e[0] != null;
        });
        return e[0];
    }

    public JSONObject result(String id, int code) {
        JSONObject r = event(id).getJSONObject("event_result");
        assertEquals(code, r.getIntValue("code"));
        return r;
    }

    /** Play's purchase JSON for an order of this SDK. */
    public String purchase(String payNo, String token) {
        return new JSONObject(true).fluentPut("orderId", "GPA." + token).fluentPut("packageName", "com.q1.YZSY")
                .fluentPut("productId", sdk.ProductId).fluentPut("purchaseTime", 1700000000000L)
                .fluentPut("purchaseState", 0).fluentPut("purchaseToken", token)
                .fluentPut("obfuscatedAccountId", sdk.gameId + "-" + sdk.account.getUsn())
                .fluentPut("obfuscatedProfileId", payNo).toJSONString();
    }
}
