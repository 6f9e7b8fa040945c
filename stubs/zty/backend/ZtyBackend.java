// Stand-in for the game's zty server (Constants.SERVER_URL and the URLs its init answer gives):
// a small HTTP server on 127.0.0.1 with a free port that keeps accounts, orders and received event
// reports in memory and answers each request from the request's own values.
package zty.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ZtyBackend {
    private static final int MAX_TRIES = 4;

    private final HttpServer server;
    private final String base;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Random random = new Random();
    private final String publicKey;
    private int nextId = 10001;

    private static class Account {
        int id;
        String usn, psd, email, thirdKey, thirdName;
        int isAuto, wrongTries;
        String needUpgrade = "false";
    }

    private ZtyBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk";
        publicKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        server.createContext("/sdk", this::handle);
        server.start();
    }

    public static ZtyBackend start() {
        try {
            return new ZtyBackend();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value for Constants.SERVER_URL. */
    public String url() {
        return base;
    }

    /** Event reports received so far, oldest first. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/sdk".length());
        byte[] in = ex.getRequestBody().readAllBytes();
        String answer;
        String type = "application/json;charset=UTF-8";
        if (path.endsWith(".html")) {
            answer = "<html><body>" + path + "</body></html>";
            type = "text/html;charset=UTF-8";
        } else {
            JSONObject req;
            try {
                req = JSON.parseObject(new String(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                req = null;
            }
            if (req == null) {
                send(ex, 400, "{\"ret\":false,\"msg\":\"网络错误\"}", type);
                return;
            }
            JSONObject out = answer(path, req);
            if (out == null) {
                send(ex, 404, "{}", type);
                return;
            }
            answer = out.toJSONString();
        }
        send(ex, 200, answer, type);
    }

    private void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject req) {
        switch (path) {
            case "/init.do": return init(req);
            case "/login.do": return login(req);
            case "/register.do": return register(req);
            case "/quickRegister.do": return quickRegister(req);
            case "/thirdLogin.do": return thirdLogin(req);
            case "/changePassword.do": return changePassword(req);
            case "/GooglePayOrder/createOrder.do": return createOrder(req);
            case "/GooglePayOrder/verifyOrder.do": return verifyOrder(req);
            case "/event/report":
                events.add(req);
                return new JSONObject().fluentPut("ret", true);
            default: return null;
        }
    }

    private JSONObject init(JSONObject req) {
        JSONObject o = new JSONObject();
        o.put("device_id", "ztyd" + md5(req.getString("device_code") + req.getString("game_id")).substring(0, 16));
        o.put("serverurl", base);
        o.put("changepassword_url", base + "/changePassword.do");
        o.put("register_url", base + "/register.do");
        o.put("login_url", base + "/login.do");
        o.put("pay_server_url", base);
        o.put("currency_unit", "USD");
        o.put("noturl", base + "/notice.html");
        o.put("exiturl", base + "/exit.html");
        o.put("report_url", base + "/event/report");
        o.put("report_log", 1);
        o.put("outputlog", 0);
        o.put("configValid", 1);
        o.put("loginCache", 1);
        return o;
    }

    private JSONObject login(JSONObject req) {
        Account a = accounts.get(req.getString("username"));
        if (a == null) {
            return fail("账号不存在，请确认是否输入正确账号");
        }
        if (a.wrongTries >= MAX_TRIES) {
            return fail("账号已被锁住");
        }
        if (!a.psd.equals(req.getString("password"))) {
            a.wrongTries++;
            if (a.wrongTries >= MAX_TRIES) {
                return fail("账号已被锁住");
            }
            return fail("密码错误，您还可以输入" + (MAX_TRIES - a.wrongTries) + "次");
        }
        a.wrongTries = 0;
        return ok(a, req);
    }

    private JSONObject register(JSONObject req) {
        String usn = req.getString("username");
        String psd = req.getString("password");
        String email = req.getString("email");
        if (usn == null || !usn.matches("[A-Za-z0-9_]*")) {
            return fail("不能包含特殊字符或中文！");
        }
        if (usn.length() < 6 || usn.length() > 20 || psd == null || psd.length() < 6) {
            return fail("非法账号");
        }
        if (accounts.containsKey(usn)) {
            return fail("账号已被注册");
        }
        if (email != null && !email.isEmpty()) {
            for (Account other : accounts.values()) {
                if (email.equals(other.email)) {
                    return fail("该账号已存在！");
                }
            }
        }
        Account a = create(usn, psd);
        a.email = email;
        // an upgrade names the quick account: it goes, and the chosen account takes its id
        String quick = req.getString("account_id");
        if (accounts.values().removeIf(q -> "true".equals(q.needUpgrade) && String.valueOf(q.id).equals(quick))) {
            a.id = Integer.parseInt(quick);
        }
        return ok(a, req);
    }

    private JSONObject quickRegister(JSONObject req) {
        String usn;
        do {
            usn = "uj" + digits(9);
        } while (accounts.containsKey(usn));
        Account a = create(usn, digits(8));
        a.isAuto = 1;
        a.needUpgrade = "true";
        return ok(a, req);
    }

    private JSONObject thirdLogin(JSONObject req) {
        String id = req.getString("third_id");
        String type = req.getString("third_type");
        if (id == null || id.isEmpty() || type == null || type.isEmpty()) {
            return fail("非法账号");
        }
        String key = type + ":" + id;
        for (Account a : accounts.values()) {
            if (key.equals(a.thirdKey)) {
                return ok(a, req);
            }
        }
        Account a = create(type + "_" + id, digits(8));
        a.thirdKey = key;
        a.thirdName = req.getString("third_name");
        return ok(a, req);
    }

    private JSONObject changePassword(JSONObject req) {
        Account a = accounts.get(req.getString("username"));
        String newPsd = req.getString("new_password");
        if (a == null) {
            return fail("账号不存在，请确认是否输入正确账号");
        }
        if (!a.psd.equals(req.getString("password"))) {
            return fail("密码错误");
        }
        if (newPsd == null || newPsd.length() < 6) {
            return fail("新密码不能少于6位");
        }
        a.psd = newPsd;
        return new JSONObject().fluentPut("ret", true).fluentPut("msg", "修改成功");
    }

    private JSONObject createOrder(JSONObject req) {
        String msign = md5(text(req, "coin_name") + text(req, "cp_order_id") + text(req, "device_id")
                + text(req, "packet_id") + text(req, "level") + text(req, "server_id") + "googlepay");
        String productId = req.getString("product_id");
        if (productId == null || productId.isEmpty() || !msign.equalsIgnoreCase(req.getString("msign"))
                || !accounts.containsKey(req.getString("username"))) {
            return new JSONObject().fluentPut("result", "0").fluentPut("msg", "Failed to create order!");
        }
        String payNo = "ZTY" + System.currentTimeMillis() + digits(4);
        JSONObject order = new JSONObject();
        order.put("pay_no", payNo);
        order.put("product_id", productId);
        order.put("amount", text(req, "amount"));
        order.put("username", req.getString("username"));
        orders.put(payNo, order);
        return new JSONObject().fluentPut("result", "1").fluentPut("pay_no", payNo)
                .fluentPut("product_id", productId).fluentPut("sign", md5(payNo + productId + order.getString("amount")))
                .fluentPut("publicKey", publicKey);
    }

    private JSONObject verifyOrder(JSONObject req) {
        JSONObject order = orders.get(req.getString("pay_no"));
        JSONObject out = new JSONObject();
        if (order == null) {
            return out.fluentPut("result", "0").fluentPut("versifyResult", "订单不存在");
        }
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(req.getString("purchaseData"));
        } catch (Exception e) {
            purchase = null;
        }
        String signature = req.getString("signature");
        if (purchase == null || !order.getString("product_id").equals(purchase.getString("productId"))
                || signature == null || signature.isEmpty()) {
            return out.fluentPut("result", "0").fluentPut("versifyResult", "验证失败");
        }
        return out.fluentPut("result", "1").fluentPut("national_amount", order.getString("amount"))
                .fluentPut("currency_flag", "USD").fluentPut("versifyResult", "购买成功");
    }

    private Account create(String usn, String psd) {
        Account a = new Account();
        a.id = nextId++;
        a.usn = usn;
        a.psd = psd;
        accounts.put(usn, a);
        return a;
    }

    private JSONObject ok(Account a, JSONObject req) {
        JSONObject row = new JSONObject();
        row.put("ACCOUNT_ID", String.valueOf(a.id));
        row.put("LOGIN_ACCOUNT", a.usn);
        row.put("pass", a.psd);
        row.put("sign", md5(a.id + a.usn + text(req, "game_id")));
        row.put("isAuto", a.isAuto);
        row.put("bindstatus", a.email != null && !a.email.isEmpty() ? "1" : "0");
        row.put("needUpgrade", a.needUpgrade);
        row.put("viplevel", 0);
        row.put("punm", "");
        row.put("thirUserName", a.thirdName);
        return new JSONObject().fluentPut("ret", true).fluentPut("msg", "").fluentPut("rows", row);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("ret", false).fluentPut("msg", msg);
    }

    private static String text(JSONObject req, String key) {
        return String.valueOf(req.get(key));
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
