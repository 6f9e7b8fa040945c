/*
 * Shows a waiting screen that, after a short delay, automatically registers a new account or logs
 * in with saved credentials, then opens the welcome screen on success or a login or registration
 * screen on failure. onActivityCreated runs quickRegist (which fills credentials and the
 * type/isAuto flags from sdk.info), then init and show, which read those flags. show either opens
 * a notice dialog or calls beginLogin. beginLogin posts a delayed message, and handleMessage then
 * calls doLogin, which picks welRegister, welQusRegister or welLogin. The shared autoLogin flag is
 * cleared when the user taps the switch link; every later step and each success callback checks
 * it, so the flow stops once the user has switched screens.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.AppEvent;
import zty.sdk.model.FBMessage;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.Row;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.CommonUtil;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LogUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class LoginUitlFrag extends BaseFragment implements LoginActivity.LKeyListener {
    /**
     * Gate for the whole automatic flow. Only the txt_Tologin click handler clears it, and only
     * when sdk.mRequest is null; handleMessage, each request method and each success callback test
     * it.
     */
    private boolean autoLogin = true;
    /**
     * True only for type 0 when sdk.info holds neither a username nor a password. In that case
     * doLogin uses the server-side quick registration instead of registering usnStr/psdStr, and
     * the welcome text is hidden.
     */
    private boolean isAuto = false;
    private TextView txt_username,txt_admin_welcome;
    /**
     * Message code that beginLogin posts and handleMessage matches.
     */
    private int ORDER_AUTOLOGIN = 100;

    /**
     * usnStr and psdStr start as generated defaults in quickRegist; readLoginInfo may overwrite
     * them from sdk.info, even with null.
     */
    private String usnStr;
    private String psdStr;
    /**
     * Stays empty unless readLoginInfo copies a stored email for type 0, which may also be null.
     */
    private String emailStr = "";
    private String thirUsnStr;
    /**
     * Copied from sdk.info: 0 means register and 1 means login. For any other value, show sets no
     * text on txt_username and doLogin does nothing.
     */
    private int type = 0;
    private String vip_level = "";
    private TextView txt_Tologin;
    private ImageView image_hh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is looked up by resource name at runtime through Helper.
        return inflater.inflate(Helper.getLayoutId(activity, "start_main"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // quickRegist must run first, because init and show read type, isAuto, usnStr and
        // thirUsnStr, which it sets.
        quickRegist();
        init();
        show();
    }

    private void init() {
        txt_admin_welcome = findViewById(Helper.getResId(activity, "txt_admin_welcome"));
        // A third-party name, which only readLoginInfo's type 1 branch sets, is preferred over the
        // account name; an empty third-party name falls back to usnStr.
        if(isAuto){
            txt_admin_welcome.setVisibility(View.GONE);
        }else {
            if(thirUsnStr!=null&&!thirUsnStr.equals("")){
                txt_admin_welcome.setText(thirUsnStr);
            }else {
                txt_admin_welcome.setText(usnStr);
            }
        }
        txt_username = findViewById(Helper.getResId(activity, "txt_username"));
        image_hh = findViewById(Helper.getResId(activity, "imageView2"));
        txt_Tologin = findViewById(Helper.getResId(activity, "txt_Tologin"));
    }

    private void show() {
        // Quick registration shows the create_account label and hides the switch link and its
        // icon. Every other type 0 or type 1 case shows the load label.
        if (type == 0) {
            if (isAuto) {
                txt_username.setText(getResources().getString(Helper.getResStr(activity, "create_account")));
                txt_Tologin.setVisibility(View.GONE);
                image_hh.setVisibility(View.GONE);
            } else {
                txt_username.setText(getResources().getString(Helper.getResStr(activity, "load")));
            }
        }
        if (type == 1) {
            txt_username.setText(getResources().getString(Helper.getResStr(activity, "load")));
        }
        // With no saved account, there is nothing to switch to, so the link and its icon are
        // hidden regardless of type.
        if (sdk.account == null) {
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
        }
        // On the first entry, the automatic flow waits for the notice dialog's callback. Clearing
        // isFirstIn means later instances of this fragment go straight to beginLogin.
        if (sdk.isFirstIn) {//第一次登录要给出游戏公告
            showNotice(sdk.noturl);
            sdk.isFirstIn = false;
        } else {
            beginLogin();
        }
    }

    //显示公告
    public void showNotice(String url) {
        // An empty or missing URL skips the dialog, so beginLogin runs immediately and the flow
        // never stalls on a blank notice.
        if (!StringUtil.isEmpty(url)) {
            DialogUtil.showNoticeDialog(activity, url, getResources().getString(Helper.getResStr(activity, "mztxz")), new DialogUtil.DialogCallBack() {
                @Override
                public void callBack() {
                    beginLogin();
                }
            });
        } else {
            beginLogin();
        }
    }

    /**
     * <p/>
     * 注册账号密码
     */
    protected void quickRegist() {
        // Generated credentials are only defaults; readLoginInfo() replaces them with those in sdk.info
        // when present.
        usnStr = "uj" + GameSDK.getNo(9);
        psdStr = GameSDK.getNo(8);
        autoLogin = true;
        readLoginInfo();
    }

    /**
     * <p/>
     * 执行自动登录
     */
    public void beginLogin() {
        // When autoLogin is false, nothing is posted, and the screen stays without starting any
        // request.
        if (autoLogin) {
            Util_G.debug_i("LINILQTEST", "要执行自动登录咯，对话框！！");
            txt_Tologin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while sdk.mRequest is held only cancels and drops that request and
                    // leaves autoLogin set. A tap with no pending request disables the automatic
                    // flow and opens QStartFrag.
                    if (sdk.mRequest != null) {
                        sdk.mRequest.cancelTask();
                        sdk.mRequest = null;
                    } else {
                        autoLogin = false;
                        QStartFrag qStartFrag = new QStartFrag();
                        startFragment(qStartFrag);
                    }
                }
            });
            // The 2000 ms delay gives the user time to tap the switch link before any request is
            // sent; handleMessage re-checks autoLogin when the message arrives.
            handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2000);
        }
    }

    /**
     * isAutoLogin is only forwarded to sdk.login on the type 1 path, and handleMessage always
     * passes false. Both branches hide the switch link once a request is about to start.
     */
    public void doLogin(boolean isAutoLogin) {
        if (type == 0) {
            System.out.println("---------------你点的注册，账号是：" + usnStr);
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
            if (!isAuto) {
                welRegister();
            } else {
                welQusRegister();
            }
        } else if (type == 1) {
            System.out.println("---------------你点的登录，账号是：" + usnStr);
            System.out.println("------------------" + isAutoLogin);
            txt_Tologin.setVisibility(View.GONE);
            image_hh.setVisibility(View.GONE);
            welLogin(isAutoLogin);
        }
    }

    /**
     * Quick registration sends no local credentials; the account comes back in data.getRows(),
     * which is parsed as a Row with fastjson and both saved locally and copied into sdk.info.
     */
    private void welQusRegister() {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }
        sdk.qresgist(new thirdLoginListener() {
            @Override
            public void thirdLoginSuccess(FBMessage data) {
                LogUtil.d("GameSDK", "注册成功：" + data.getRows());
                // The request may finish after the user has switched screens, so the callback
                // checks autoLogin again before acting on the result.
                if (!autoLogin) {
                    Util_G.debug("---------------停止---------------");
                    return;
                }
                Map<String, Object> eventValue = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
                AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
                Row row = JSON.parseObject(data.getRows().toString(), Row.class);
                NativeAccountInfor loginAccountInfor = new NativeAccountInfor();
                loginAccountInfor.setIsauto(row.getIsAuto());
                loginAccountInfor.setUsn(row.getLOGIN_ACCOUNT());
                loginAccountInfor.setUserid(row.getACCOUNT_ID());
                loginAccountInfor.setPsd(row.getPass());
                loginAccountInfor.setBstatus(row.getBindstatus());
                loginAccountInfor.setNeedUpgrade(row.getNeedUpgrade());
                loginAccountInfor.setVip_level(String.valueOf(row.getViplevel()));
                //账号信息保存到本地
                sdk.saveLoginAccount(loginAccountInfor);
                WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
                startFragment(welcomeLoginFrag);
                // save(row) starts SaveUsnpsdFrag right after WelcomeLoginFrag, and puts the
                // server-issued account and password into sdk.info before that fragment starts.
                save(row);
                // Integer.valueOf requires ACCOUNT_ID to be a decimal int string; anything else
                // throws before notifyLoginSuccess is reached.
                int userId = Integer.valueOf(row.getACCOUNT_ID());
                UserInfos userInfos = new UserInfos();
                userInfos.setLoginAccount(row.getLOGIN_ACCOUNT());
                userInfos.setUserId(userId);
                userInfos.setSign(row.getSign());

                sdk.notifyLoginSuccess(userInfos.getUserId(), userInfos.getSign());

            }

            @Override
            public void thirdLoginFailure(int code, String errorMessage) {
                LogUtil.d("GameSDK", "注册失败 errorMessage：" + errorMessage);
                RegistFrag registFrag = new RegistFrag();
                startFragment(registFrag);

            }
        }, activity);
    }

    /**
     * Type 1 path: logs in with the credentials copied from sdk.info in readLoginInfo().
     */
    private void welLogin(boolean isAutoLogin) {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }
        // Logs in with usnStr/psdStr as set by readLoginInfo. On success, the account is saved
        // locally, WelcomeLoginFrag is opened and the game is notified, in that order.
        sdk.login(usnStr, psdStr, new LoginListener() {
            @Override
            public void onLoginSuccess(UserInfos userInfos) {
                if (!autoLogin) {
                    Util_G.debug("---------------停止---------------");
                    return;
                }
                Map<String, Object> eventValue = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
                NativeAccountInfor loginAccountInfor = new NativeAccountInfor();
                loginAccountInfor.setBstatus(userInfos.getB_status());
                loginAccountInfor.setUsn(userInfos.getLoginAccount());
                // The saved password is the one that was sent, not a value taken from the
                // response.
                loginAccountInfor.setPsd(psdStr);
                loginAccountInfor.setPnum(userInfos.getPnum());
                loginAccountInfor.setUserid(String.valueOf(userInfos.getUserId()));
                loginAccountInfor.setNeedUpgrade(userInfos.getNeedUpgrad());
                loginAccountInfor.setVip_level(Integer.toString(userInfos.getVip_level()));
                loginAccountInfor.setUpdate_username(userInfos.getUPDATE_LOGIN_ACCOUNT());
                loginAccountInfor.setThirUserName(userInfos.getThirUserName());
                //账号信息保存到本地
                sdk.saveLoginAccount(loginAccountInfor);
                WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
                startFragment(welcomeLoginFrag);
                sdk.notifyLoginSuccess(userInfos.getUserId(), userInfos.getSign());

                // LOGIN_RESP is reported with 1 here and with 0 in onFailure.
                CommonUtil.reportEvent(activity, 1, AppEvent.EventType.LOGIN_RESP, sdk, null, null, null);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                DialogUtil.closeProgressDialog();
                System.out.println("登录errorMessage：" + errorMessage);
                // Server messages are matched by their text; a message matching none shows
                // no toast but still falls through to LoginFrag below.
                if (!errorMessage.equals("")) {
                    if (errorMessage.contains("账号不存在，请确认是否输入正确账号")) { //账号不存在，请确认是否输入正确账号
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "not_found_account")));
                    } else if (errorMessage.contains("账号已被锁住")) {//账号被锁住
                        // Every digit in the message is concatenated in order, since codes 48 to
                        // 57 are '0' to '9'. For example, digits 3, 0, 0 in the text give "300",
                        // and the toast shows account_unlock + "300" + seconds. Two separate
                        // numbers would merge into one string.
                        String str = errorMessage.trim();
                        String resStr = "";
                        if (str == null || "".equals(str)) {
                        } else {
                            for (int i = 0; i < str.length(); i++) {
                                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                                    resStr += str.charAt(i);
                                }
                            }
                            System.out.println(resStr);
                        }

                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "account_unlock")) + resStr + activity.getResources().getString(Helper.getResStr(activity, "seconds")));
                    } else if (errorMessage.equals("密码错误，您还可以输入3次") || (errorMessage.equals("密码错误，您还可以输入2次") || errorMessage.equals("密码错误，您还可以输入1次"))) {//密码输入错误
                        String str = errorMessage.trim();
                        String resStr = "";
                        if (str == null || "".equals(str)) {

                        } else {
                            for (int i = 0; i < str.length(); i++) {
                                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                                    resStr += str.charAt(i);
                                }
                            }
                            System.out.println(resStr);
                        }
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "pass_error")) + resStr + activity.getResources().getString(Helper.getResStr(activity, "num")));
                    } else if (errorMessage.equals("网络错误")) {
                        // This server text is replaced by a fixed English string, not a resource
                        // string.
                        sdk.makeToast("network error");
                    } else if (errorMessage.contains("Account does not exist")) {
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "not_found_account")));
                    }
                }
                CommonUtil.reportEvent(activity, 0, AppEvent.EventType.LOGIN_RESP, sdk, null, null, null);
                // Every failure, matched or not, stores the attempted credentials and error flag 1
                // in sdk.info before LoginFrag opens.
                LoginFrag loginFrag = new LoginFrag();
                sdk.info.setUsnStr(usnStr);
                sdk.info.setPsdStr(psdStr);
                sdk.info.setError(1);
                startFragment(loginFrag);
            }
        }, activity, isAutoLogin);
        // LOGIN_REQ is reported once per call, right after sdk.login is invoked, independent of
        // the outcome reported later through the listener.
        CommonUtil.reportEvent(activity, 1, AppEvent.EventType.LOGIN_REQ, null, null, null, null);
    }

    /**
     * Registers the credentials from readLoginInfo, including emailStr, and passes isAuto through
     * to sdk.register.
     */
    private void welRegister() {
        if (!autoLogin) {
            Util_G.debug("---------------停止---------------");
            return;
        }
        sdk.register(usnStr, psdStr, emailStr, new RegisterListener() {
            @Override
            public void onRegisterSuccess(UserInfos userInfos) {
                if (!autoLogin) {
                    Util_G.debug("---------------停止---------------");
                    return;
                }
                // The AppsFlyer events differ by isAuto: af_login is sent only together with
                // af_complete_registration.
                if (isAuto) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
                    AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
                } else {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValue);
                }
                NativeAccountInfor loginAccountInfor = new NativeAccountInfor();
                loginAccountInfor.setBstatus(userInfos.getB_status());
                loginAccountInfor.setUsn(usnStr);
                loginAccountInfor.setPsd(psdStr);
                loginAccountInfor.setPnum(userInfos.getPnum());
                // A newly registered account is always stored with NeedUpgrade "false" rather than
                // the response's value.
                loginAccountInfor.setNeedUpgrade("false");
                loginAccountInfor.setUserid(String.valueOf(userInfos.getUserId()));
                System.out.println("vip-------------------" + vip_level);
                System.out.println("----------------------" + userInfos.getNeedUpgrad());
                loginAccountInfor.setVip_level(Integer.toString(userInfos.getVip_level()));
                //账号信息保存到本地
                sdk.saveLoginAccount(loginAccountInfor);
                System.out.println("---------vip------------" + vip_level);
                // If sdk.info carries a third-party name but its username differs from the one
                // just registered, that name is cleared on both sdk.info and sdk.account, so it is
                // not kept with the new account.
                if (sdk.info.getThirUserName() != null && !sdk.info.getThirUserName().equals("")) {
                    if (!(sdk.info.getUsnStr().equals(usnStr))) {
                        sdk.info.setThirUserName(null);
                        sdk.account.setThirUserName(null);
                    }
                }

                CommonUtil.reportEvent(activity, 1, AppEvent.EventType.REGISTER_RESP, sdk, null, null, null);

                WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
                startFragment(welcomeLoginFrag);

                sdk.notifyLoginSuccess(userInfos.getUserId(), userInfos.getSign());
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                System.out.println("注册errorMessage1：" + errorMessage);
                // A null or empty message skips the toasts. Matches are exact, or substring checks
                // for illegal accounts, in simplified and traditional Chinese. Any outcome reports
                // REGISTER_RESP with 0 and returns to RegistFrag.
                if (errorMessage != null && !errorMessage.equals("")) {
                    if (errorMessage.equals("不能包含特殊字符或中文！")) {
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "login_msg_reg")));
                    } else if (errorMessage.equals("账号已被注册") || errorMessage.equals("賬號已被註冊")) {
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "account_has_been_reg")));
                    } else if (errorMessage.equals("该账号已存在！")) {//该账号已存在！
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "account_already_exist")));
                    } else if (errorMessage.contains("非法账号") || errorMessage.contains("非法賬號")) {//非法账号
                        sdk.makeToast(activity.getResources().getString(Helper.getResStr(activity, "illegal_account")));
                    }
                }
                CommonUtil.reportEvent(activity, 0, AppEvent.EventType.REGISTER_RESP, null, null, null, null);
                RegistFrag registFrag = new RegistFrag();
                startFragment(registFrag);
            }
        }, activity, isAuto);
        // REGISTER_REQ is reported after sdk.register is invoked, before its listener is known to
        // have run.
        CommonUtil.reportEvent(activity, 1, AppEvent.EventType.REGISTER_REQ, null, null, null, null);
    }

    /**
     * Copies the server-issued account into sdk.info before starting SaveUsnpsdFrag.
     */
    private void save(Row row) {
        SaveUsnpsdFrag saveUsnpsdFrag = new SaveUsnpsdFrag();
        sdk.info.setUsnStr(row.getLOGIN_ACCOUNT());
        sdk.info.setPsdStr(row.getPass());
        startFragment(saveUsnpsdFrag);
    }

    //0注册  1登录
    private void readLoginInfo() {
        type = sdk.info.getType();
        // The || means one stored value is enough to copy all three fields. For example, a
        // username of "abc" with a null password sets psdStr to null and isAuto to false.
        if (type == 0) {  //注册    0第一次登录
            isAuto = true;
            String usn = sdk.info.getUsnStr();
            String psd = sdk.info.getPsdStr();
            String eml = sdk.info.getEmailStr();
            if (usn != null || psd != null) {
                usnStr = usn;
                psdStr = psd;
                emailStr = eml;
                isAuto = false;  //不是第一次登录
            }
        }
        if (type == 1) {  //登录
            // Type 1 copies without a null check, so the generated defaults from quickRegist are
            // always replaced, even by null.
            usnStr = sdk.info.getUsnStr();
            psdStr = sdk.info.getPsdStr();
            thirUsnStr = sdk.info.getThirUserName();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the auto-login code triggers a request, and only while autoLogin is still set. The
        // message is passed to the superclass in every case.
        if (msg.what == ORDER_AUTOLOGIN && autoLogin) {
            doLogin(false);
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the initial back press, not for held-key repeats; every other key
        // returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
