/*
 * Process-wide singleton from getOkInstance that holds the SDK's shared state. init must come
 * first: it keeps the Activity as context, restores the saved account from SharedPreferences and
 * asks the server for the device id and URLs, which land in initResult, deviceId and payUrl. The
 * account requests (login, register, qresgist and thirdLogin) all build their body from
 * accountBody, send it through rowsRequest and keep the running request in mRequest until an
 * answer clears it. saveLoginAccount and notifyLoginSuccess then store the account and tell the
 * game's listener.
 */
package zty.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.http.ResponseParser;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.OrderverifyListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.orderverIfyHttpCb;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.InitializeResult;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfos;
import zty.sdk.model.UserModelInfo;
import zty.sdk.paeser.InitResultParser;
import zty.sdk.paeser.orderverIfyParser;
import zty.sdk.utils.Util_G;

/**
 * Entry point of the zty SDK: init against the server, account requests, the logged-in account and
 * the payment fields a game sets before PayManager.pay.
 */
public class GameSDK {
    /**
     * SharedPreferences file and key under which saveLoginAccount keeps the account as JSON and
     * init reads it back.
     */
    private static final String PREFS = "zty_sdk";
    private static final String KEY_ACCOUNT = "login_account";

    private static GameSDK instance;

    public static String packageName;
    // true while no payment is running; the payment callbacks set it back when one ends
    public static boolean isEndPay = true;

    public NativeAccountInfor account;//本地保存的账号
    public UserModelInfo info = new UserModelInfo();//界面间传递的值
    public UserInfos userInfo;//登录成功的用户
    public HttpRequest<?> mRequest;//正在进行的登录请求
    public boolean isFirstIn = true;//第一次进入登录要显示公告
    public String noturl;
    /**
     * Replaced by the init answer's log flag as text; for example, a flag of 1 becomes "1".
     */
    public String debug = "0";
    public InitializeResult initResult;

    /**
     * gameId and packetId come from init's arguments. deviceId and payUrl stay null until the init
     * answer arrives, so requests sent earlier carry a null device_id.
     */
    public int gameId;
    public String packetId;
    public String deviceId;
    public String payUrl;
    // 支付参数，由游戏在 PayManager.pay 之前设置
    public int requestAmount;
    public String ProductId;
    public String cpOrderId;
    public int ratio;
    public String coinName;
    public String level;
    public String serverId;

    /**
     * The Activity given to init. prefs and getDeviceCode use it, so both need init to have run.
     */
    private Context context;
    private LoginListener loginListener;//游戏的登录回调
    /**
     * Bound to the main looper so makeToast can be called from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private GameSDK() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized GameSDK getOkInstance() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads the saved account and asks the server at Constants.SERVER_URL for the device id, the
     * URLs and the notice URL. The game hears of each login through listener.
     */
    public void init(Activity activity, int gameId, String packetId, LoginListener listener) {
        // Stored before the preference read and the getDeviceCode call below, which both go
        // through it.
        this.context = activity;
        this.gameId = gameId;
        this.packetId = packetId;
        this.loginListener = listener;
        // With no saved key, the account field keeps whatever it held before.
        String saved = prefs().getString(KEY_ACCOUNT, null);
        if (saved != null) {
            account = JSON.parseObject(saved, NativeAccountInfor.class);
        }
        // The init body sends the platform's ANDROID_ID as device_code; the server's own device id
        // comes back in the answer.
        JSONObject body = new JSONObject();
        body.put("game_id", gameId);
        body.put("packet_id", packetId);
        body.put("device_code", getDeviceCode());
        // The last argument, false, is the showProgress flag that rowsRequest passes in the same
        // place, so init runs without progress.
        new HttpRequest<>(activity, new InitResultParser(), new HttpCallback<InitializeResult>() {
            @Override
            public void onSuccess(InitializeResult result) {
                // A body the parser cannot read arrives as null and is handled as a failure with
                // status 0. On any failure initResult stays null, and later account requests get a
                // null URL.
                if (result == null) {
                    onFailure(0, "init result unreadable");
                    return;
                }
                initResult = result;
                deviceId = result.getDeviceId();
                payUrl = result.getPayServerUrl();
                noturl = result.getNotUrl();
                debug = String.valueOf(result.getOutPutLog());
                Util_G.debug_i("GameSDK", "init: " + result);
            }

            @Override
            public void onFailure(int status, String msg) {
                Util_G.debug_e("GameSDK", "init failed: " + status + " " + msg);
            }
        }, false).execute(Constants.SERVER_URL + "/init.do", body.toString());
    }

    /**
     * Progress is shown only for a login the player started, not an automatic one. The answer goes
     * to the listener given here, not to the one kept by init.
     */
    public void login(String usn, String psd, final LoginListener listener, Activity activity, boolean isAutoLogin) {
        JSONObject body = accountBody();
        body.put("username", usn);
        body.put("password", psd);
        mRequest = rowsRequest(activity, new thirdLoginListener() {
            @Override
            public void thirdLoginSuccess(FBMessage data) {
                listener.onLoginSuccess(toUserInfos(data));
            }

            @Override
            public void thirdLoginFailure(int code, String errorMessage) {
                listener.onFailure(code, errorMessage);
            }
        }, !isAutoLogin);
        // Without an init answer the URL is null and is passed on unchanged.
        mRequest.execute(initResult != null ? initResult.getLoginUrl() : null, body.toString());
    }

    public void register(String usn, String psd, String email, final RegisterListener listener, Activity activity, boolean isAuto) {
        JSONObject body = accountBody();
        body.put("username", usn);
        body.put("password", psd);
        body.put("email", email);
        // When the upgrade flag is set, account must already hold the quick account, as its user
        // id is read here.
        if (info.isNeedUpgrade()) { // AccountMgtFrag's upgrade: the quick account takes the chosen name
            body.put("account_id", account.getUserid());
        }
        mRequest = rowsRequest(activity, new thirdLoginListener() {
            @Override
            public void thirdLoginSuccess(FBMessage data) {
                // Cleared only on success, so an upgrade retried after a failure still sends
                // account_id.
                info.setNeedUpgrade(false);
                listener.onRegisterSuccess(toUserInfos(data));
            }

            @Override
            public void thirdLoginFailure(int code, String errorMessage) {
                listener.onFailure(code, errorMessage);
            }
        }, !isAuto);
        mRequest.execute(initResult != null ? initResult.getRegisterUrl() : null, body.toString());
    }

    /**
     * 快速注册：服务器生成账号和密码
     */
    public void qresgist(thirdLoginListener listener, Activity activity) {
        // Quick register always shows progress and sends only the game, packet and device ids.
        mRequest = rowsRequest(activity, listener, true);
        mRequest.execute(initResult != null ? initResult.getServerUrl() + "/quickRegister.do" : null, accountBody().toString());
    }

    public void thirdLogin(String id, String type, String thirdName, thirdLoginListener listener, Activity activity) {
        JSONObject body = accountBody();
        body.put("third_id", id);
        body.put("third_type", type);
        body.put("third_name", thirdName);
        mRequest = rowsRequest(activity, listener, true);
        mRequest.execute(initResult != null ? initResult.getServerUrl() + "/thirdLogin.do" : null, body.toString());
    }

    /**
     * Account request: the row on success, the server's message on refusal, "网络错误" when it is not reached.
     */
    private HttpRequest<FBMessage> rowsRequest(Activity activity, final thirdLoginListener listener, boolean showProgress) {
        return new HttpRequest<>(activity, new RowsParser(), new HttpCallback<FBMessage>() {
            @Override
            public void onSuccess(FBMessage msg) {
                // Both callbacks clear mRequest first, so once an answer is in there is no current
                // request.
                mRequest = null;
                // A ret of false gives code 0 with the server's msg. An unreadable body (null from
                // RowsParser) gives code 0 and an empty message.
                if (msg != null && msg.isRet()) {
                    listener.thirdLoginSuccess(msg);
                } else {
                    listener.thirdLoginFailure(0, msg != null ? msg.getMsg() : "");
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                mRequest = null;
                // The transport status is passed on, but the message is replaced by a fixed one.
                listener.thirdLoginFailure(status, "网络错误");
            }
        }, showProgress);
    }

    /**
     * Keeps the account as the current one and in preferences, so the next start logs in with it.
     */
    public void saveLoginAccount(NativeAccountInfor accountInfor) {
        // The in-memory account changes at once; apply writes the preference in the background.
        account = accountInfor;
        prefs().edit().putString(KEY_ACCOUNT, JSON.toJSONString(accountInfor)).apply();
    }

    public void notifyLoginSuccess(int userId, String sign) {
        userInfo = new UserInfos();
        userInfo.setUserId(userId);
        userInfo.setSign(sign);
        if (account != null) {
            userInfo.setLoginAccount(account.getUsn());
        }
        // Before init no listener is kept, and the game is not told.
        if (loginListener != null) {
            loginListener.onLoginSuccess(userInfo);
        }
    }

    public void verifyOrder(String purchaseData, String signature, String pay_no, boolean isMissOrder,
                            OrderverifyListener listener, Context context) {
        JSONObject body = new JSONObject();
        body.put("purchaseData", purchaseData);
        body.put("signature", signature);
        body.put("pay_no", pay_no);
        body.put("game_id", gameId);
        body.put("device_id", deviceId);
        body.put("is_miss_order", isMissOrder);
        // payUrl comes from the init answer, so verification expects init to have succeeded. The
        // callback is built with the same purchase fields that go into the body.
        new HttpRequest<>(context, new orderverIfyParser(),
                new orderverIfyHttpCb(purchaseData, signature, pay_no, isMissOrder, listener, context), false)
                .execute(payUrl + "/GooglePayOrder/verifyOrder.do", body.toString());
    }

    public void makeToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A toast posted before init has no context and is dropped.
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * n 位随机数字
     */
    public static String getNo(int n) {
        // Each digit is drawn from 0 to 9 on its own and leading zeros stay; for example, n = 4
        // can give "0371". An n of 0 or less gives an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private JSONObject accountBody() {
        JSONObject body = new JSONObject();
        body.put("game_id", gameId);
        body.put("packet_id", packetId);
        body.put("device_id", deviceId);
        return body;
    }

    private String getDeviceCode() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static UserInfos toUserInfos(FBMessage msg) {
        // The rows part is written back to JSON text and parsed again into UserInfos.
        return JSON.parseObject(msg.getRows().toString(), UserInfos.class);
    }

    /**
     * Account answers: {"ret":true|false,"msg":"...","rows":{account row}}
     */
    private static class RowsParser implements ResponseParser<FBMessage> {
        @Override
        public FBMessage getResponse(String data) {
            try {
                // Any parse error yields null, which rowsRequest's onSuccess treats as a refusal
                // with an empty message.
                return JSON.parseObject(data, FBMessage.class);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
