/*
 * Checks the network layer on its own, using a JDK HttpServer on a random local port as the HTTP
 * proxy, so every built host reaches it and the request line holds the full URL. setUp inits the
 * SDK first because URL building depends on its debug and region settings. tearDown stops the
 * server and resets debug. The tests cover URLs for every request type, post retry counts, empty
 * results from failed gets, ResponseParser defaults and how TaskFactory routes results to
 * callbacks.
 */
package com.q1.sdk.internal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.q1.YZSY.R;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.internal.task.TaskCallback;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the Q1 SDK's network layer: Endpoints, HttpExecutor, ResponseParser, TaskFactory. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    private HttpServer server;
    private final List<String> got = new ArrayList<String>();
    /**
     * status and reply are written on the test thread and read on the server's handler thread,
     * hence volatile.
     */
    private volatile int status;
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        Q1PlatformSDK.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Records each request, then answers with whatever reply and status hold at that moment,
        // so a test can change them between calls.
        server.createContext("/", ex -> {
            synchronized (got) {
                got.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            byte[] body = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Q1PlatformSDK.setDebug(false);
    }

    // group of each type: 0 appdata, 1 login, 2 pay, 3 GooglePlay check, 4 OneStore check, 5 passport
    private static final int[] TYPES = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 32, 33, 34, 35};
    /**
     * TYPES, GROUP and PATH are parallel and must stay the same length and order; type 2, for
     * example, maps to group 1, so its URL is the login base plus MUserLogOnV2.
     */
    private static final int[] GROUP = {1, 5, 5, 5, 5, 5, 1, 0, 0, 0, 5, 5, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 2, 3, 4, 1, 2, 5, 5, 5};
    private static final String[] PATH = {"MUserLogOnV2", "MRegisterVerifyCodeV2", "MRegisterByPWDCheck", "MSetPasswordAIVerifyCode",
            "MForgotPasswordV2", "MUserRegisterV2", "MCheckUserV2", "AppLog/AddAppStartLog", "AppLog/AddAppLoginLog",
            "AppLog/AddAppUserLevelLog", "MRegisterByPWD", "MRealNameAuthent", "AddAppPayLog", "MGetConfigData",
            "MCheckUserNameExists", "MSetPasswordAICheck", "MSetPasswordAI", "MBindPhoneVerifyCode", "MBindPhone",
            "MBindEmailVerifyCode", "MBindEmail", "MSetPassword", "MGJUserLogOn", "payment/MOrderAdd", "PayOrderConfirm",
            "PayOrderConfirm", "MGJUserBind", "CallBack/MyCardOrderResult", "MUserBindAIVerifyCode", "MUserBindAICheck", "MUserBindAI"};
    private static final String[] RELEASE = {"https://appdata.sdk-backend.example/api/", "https://login-hk.sdk-backend.example/mapi.asmx/",
            "https://pay-yy.sdk-backend.example/", "https://paycheck-hk.sdk-backend.example/api/GooglePlay/",
            "https://paycheck-hk.sdk-backend.example/api/OneStore/", "https://passport.sdk-backend.example/mapi.asmx/"};
    private static final String[] RELEASE_EA = {"https://appdata-ea.sdk-backend.example.com/api/", "https://login-ea.sdk-backend.example.com/mapi.asmx/",
            "https://pay-ea.sdk-backend.example.com/", "https://paycheck-ea.sdk-backend.example.com/api/GooglePlay/",
            "https://paycheck-ea.sdk-backend.example.com/api/OneStore/", "https://passport-ea.sdk-backend.example.com/mapi.asmx/"};
    private static final String[] DEBUG = {"http://appdata.4g.sdk-backend.example:800/api/", "http://login.4g.sdk-backend.example:800/mapi.asmx/",
            "http://pay.yy.4g.sdk-backend.example:800/", "http://api-paycheck.4g.sdk-backend.example:800/api/GooglePlay/",
            "http://api-paycheck.4g.sdk-backend.example:800/api/OneStore/", "http://passport.4g.sdk-backend.example:800/mapi.asmx/"};
    private static final String[] DEBUG_EA = {"http://appdata-ea.4g.sdk-backend.example:800/api/", "http://login-ea.4g.sdk-backend.example:800/mapi.asmx/",
            "http://pay-ea.yy.4g.sdk-backend.example:800/", "http://paycheck-ea.4g.sdk-backend.example:800/api/GooglePlay/",
            "http://paycheck-ea.4g.sdk-backend.example:800/api/OneStore/", "http://passport-ea.4g.sdk-backend.example:800/mapi.asmx/"};

    /**
     * Sets debug and region first, then checks each type's URL is its group's base followed by its
     * path.
     */
    private static void assertUrls(boolean debug, int region, String[] hosts) {
        Q1PlatformSDK.setDebug(debug);
        Q1PlatformSDK.setRegion(region);
        for (int i = 0; i < TYPES.length; i++) {
            assertEquals(hosts[GROUP[i]] + PATH[i], Endpoints.buildRequestUrl(TYPES[i]));
        }
    }

    @Test
    public void endpointsForEveryTypeDebugReleaseAndRegion() {
        assertUrls(false, 0, RELEASE);
        assertUrls(false, 1, RELEASE_EA);
        assertUrls(true, 1, DEBUG_EA);
        assertUrls(true, 0, DEBUG);
        // Settings are static, so returning to release region 0 checks that switching back
        // restores the first mapping.
        assertUrls(false, 0, RELEASE);
    }

    /**
     * Returns how many requests one post made; type 9 sits at index 7 of TYPES, so it goes to the
     * appdata host under AppLog/AddAppStartLog.
     */
    private int posts(String answer, int code) {
        reply = answer;
        status = code;
        got.clear();
        HttpExecutor.post(9, new HashMap<String, Object>());
        return got.size();
    }

    @Test
    public void postTriesThreeTimesUntilSuccessAndGetGivesEmptyOnFailure() {
        Q1PlatformSDK.setDebug(true);
        // Code 1 with status 200 succeeds after one request; code 0, a missing code or status 500
        // count as failures and are tried three times in all.
        assertEquals(1, posts("{\"code\":1}", 200));
        assertEquals(3, posts("{\"code\":0}", 200));
        assertEquals(3, posts("{}", 200));
        assertEquals(3, posts("{\"code\":1}", 500));
        assertEquals("POST http://appdata.4g.sdk-backend.example:800/api/AppLog/AddAppStartLog", got.get(0));

        reply = "{\"code\":1,\"user\":7}";
        status = 200;
        got.clear();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("a", "b");
        // get appends its parameters and sdk_version to the query; a 404 status or a body that is
        // not JSON gives an empty JSONObject.
        assertEquals(7, HttpExecutor.get(2, params).optInt("user"));
        assertTrue(got.get(0), got.get(0).matches("GET http://login\\.4g\\.sdk-backend\\.example:800/mapi\\.asmx/MUserLogOnV2\\?.*sdk_version=1\\.0\\.0&.*"));
        status = 404;
        assertEquals(0, HttpExecutor.get(2, params).length());
        status = 200;
        reply = "not json";
        assertEquals(0, HttpExecutor.get(2, params).length());
    }

    @Test
    public void responseParserDefaults() throws Exception {
        JSONObject empty = new JSONObject();
        // getCode falls back to -9 when code is missing or not a number; istry 2 is false while
        // the string "1" is true, and getNonKid parses a string but throws NumberFormatException
        // when the key is absent.
        assertEquals(-9, ResponseParser.getCode(empty));
        assertEquals(-9, ResponseParser.getCode(new JSONObject("{\"code\":\"x\"}")));
        assertEquals("", ResponseParser.getOpenInfo(empty));
        assertFalse(ResponseParser.isTry(new JSONObject("{\"istry\":2}")));
        assertTrue(ResponseParser.isTry(new JSONObject("{\"istry\":\"1\"}")));
        assertEquals(3, ResponseParser.getNonKid(new JSONObject("{\"non_kid\":\"3\"}")));
        try {
            ResponseParser.getNonKid(empty);
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void taskFactorySortsByCodeOnTheCallbacksExecutor() throws Exception {
        final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<String>());
        ResponseListener listener = new ResponseListener() {
            public void onSuccess(JSONObject r) { seen.add("ok " + r.optInt("user") + " " + Thread.currentThread().getName()); }
            public void onError(int code, int messageId) { seen.add(code + " " + messageId); }
        };
        TaskCallback direct = new TaskCallback() {
            // The executor runs each callback on a new thread named "cb", so the thread name shows
            // the work left the calling thread.
            public Executor getExecutor() { return r -> { Thread t = new Thread(r, "cb"); t.start(); }; }
            public void onProcess() { seen.add("process " + Thread.currentThread().getName()); }
        };
        // Code 1 gives onSuccess with the body; -2 and, for type 25, 5 give onError with their
        // message ids; a missing code gives -9; a null listener gets nothing; runCallback calls
        // onProcess.
        TaskFactory.parseCallback(new JSONObject("{\"code\":1,\"user\":7}"), 2, listener, direct).get();
        TaskFactory.parseCallback(new JSONObject("{\"code\":-2}"), 2, listener, direct).get();
        TaskFactory.parseCallback(new JSONObject("{\"code\":5}"), 25, listener, direct).get();
        TaskFactory.parseCallback(new JSONObject(), 10, listener, direct).get();
        TaskFactory.parseCallback(new JSONObject("{\"code\":1}"), 2, null, direct).get();
        TaskFactory.runCallback(direct).get();
        long end = System.currentTimeMillis() + 5000;
        // Entries arrive from separate threads, so the test polls for up to five seconds before
        // checking them.
        while (seen.size() < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("ok 7 cb", seen.get(0));
        assertEquals("-2 " + R.string.q1_msg_session_expired, seen.get(1));
        assertEquals("5 " + R.string.q1_msg_order_failed, seen.get(2));
        assertEquals("-9 " + R.string.q1_msg_no_answer, seen.get(3));
        assertEquals("process cb", seen.get(4));
        // Exactly five entries shows the parse with a null listener added nothing.
        assertEquals(5, seen.size());
    }
}
