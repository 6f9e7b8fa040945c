/*
 * Runs a third-party login inside a WebView. When the provider type is "facebook" it loads the
 * provider's login page, catches the callback URL that carries a type and an id, and passes them
 * to sdk.thirdLogin. On success it stores the account, records analytics events, starts the
 * welcome and credential-saving fragments and reports the login. On failure it shows a toast and
 * opens registration. handleMessage records which screen opened this one so the back key can
 * return there.
 */
package zty.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.thirdLoginListener;
import zty.sdk.model.FBMessage;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.Row;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.Helper;

public class WebViewLogin extends BaseFragment implements LoginActivity.LKeyListener{
	private WebView browser;
	/**
	 * Provider name read from sdk.info in initView; initData relies on it being set before it
	 * runs.
	 */
	private String type;
	private String third_Type;
	private String third_Id;
	/**
	 * Code for the screen that opened this one, set in handleMessage: 1 goes back to
	 * NewerFragment, 2 to LoginFrag, and any other value leaves back without navigation.
	 */
	private int comeFrom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "webview"),
				container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// An empty type skips all setup; type must be non-null. Only "facebook" loads a page, but
		// the settings and the client are applied for any non-empty type.
		if(!type.equals("")){
			if(type.equals("facebook")){
				browser.loadUrl("https://sdk.example/sdk/third/facebook/login.do");
			}
			browser.clearCache(true);
			browser.getSettings().setSupportZoom(true);
			browser.getSettings().setBuiltInZoomControls(true);
			browser.getSettings().setJavaScriptEnabled(true);
			browser.setWebViewClient(new WebViewClient(){
				public boolean shouldOverrideUrlLoading(WebView view,String url) {
					if (url.contains("us://")) {	
						int indexOfType = url.indexOf("=");
						int indexOfId = url.indexOf("&");
						int indexOfLast = url.lastIndexOf("=");
						third_Type = url.substring(indexOfType+1, indexOfId);
						third_Id = url.substring(indexOfLast+1);
						// Login is attempted only when both parts are non-empty.
						if(!third_Id.equals("") && !third_Type.equals("")){	
							thirdLogin(third_Type, third_Id);
						}
					} else {
						// Other URLs are loaded into the same WebView, and returning true tells
						// the WebView not to handle them itself as well.
						view.loadUrl(url);
					}
					return true;
				}
			});
		}
	}

	private void initView() {
		browser = findViewById(Helper.getResId(activity, "webView1"));
		type = sdk.info.getUsnStr();
	}
	
	private void thirdLogin(String type,String id){
		sdk.thirdLogin(id,type,null, new thirdLoginListener() {
			@Override
			public void thirdLoginSuccess(FBMessage msg) {
				HashMap<String, Object> eventValues = new HashMap<String, Object>();
				// Both a login event and a registration event are recorded, with an empty value
				// map, on every success.
				AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValues);
				AppsFlyerLib.getInstance().trackEvent(activity, "af_complete_registration", eventValues);
				// The rows payload goes through its string form and is parsed into a Row.
				Row row = JSON.parseObject(msg.getRows().toString(), Row.class);
				NativeAccountInfor nativeAccountInfor = new NativeAccountInfor();
				nativeAccountInfor.setIsauto(row.getIsAuto());
				//save nativeinformation
				nativeAccountInfor.setUsn(row.getLOGIN_ACCOUNT());
				nativeAccountInfor.setUserid(row.getACCOUNT_ID());
				nativeAccountInfor.setPsd(row.getPass());
				nativeAccountInfor.setBstatus(row.getBindstatus());
				nativeAccountInfor.setNeedUpgrade(row.getNeedUpgrade());
				nativeAccountInfor.setVip_level(String.valueOf(row.getViplevel()));
				// Stores the account details locally before any navigation starts.
				sdk.saveLoginAccount(nativeAccountInfor);
                // 跳转到欢迎登录页面
                WelcomeLoginFrag welcomFrag = new WelcomeLoginFrag();
				startFragment(welcomFrag);
				// Starts the credential-saving fragment through save, right after the welcome
				// fragment, inside this same callback.
				WebViewLogin.this.save(row);
				String uid = row.getACCOUNT_ID();
				// ACCOUNT_ID must be a decimal integer; otherwise Integer.valueOf throws and
				// notifyLoginSuccess is never reached.
				int userid = Integer.valueOf(uid);
				String username = row.getLOGIN_ACCOUNT();
				String sign = row.getSign();
				UserInfos userinfos = new UserInfos();
				userinfos.setLoginAccount(username);
				userinfos.setUserId(userid);
				userinfos.setSign(sign);
				sdk.notifyLoginSuccess(userinfos.getUserId(),
						userinfos.getSign());
			}
			@Override
			public void thirdLoginFailure(int code, final String errorMessage) {
				// 第三方登录失败
				sdk.makeToast(errorMessage);
				// After a failed login the user is sent to registration, following the error
				// toast.
				RegistFrag registFrag = new RegistFrag();
				startFragment(registFrag);
			}
		}, activity);
	}
	
	private void save(Row row) {
		SaveUsnpsdFrag saveUsnpsd = new SaveUsnpsdFrag();//保存账号和密码fragment
		// Puts the returned name and password into sdk.info before the saving fragment starts.
		sdk.info.setUsnStr(row.getLOGIN_ACCOUNT());
		sdk.info.setPsdStr(row.getPass());
		startFragment(saveUsnpsd);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press, repeats included, navigates according to comeFrom; false is always
		// returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goback();
		}
		return false;
	}

	private void goback() {
		if (comeFrom == 1) {
			startFragment(new NewerFragment());
		}
		if (comeFrom == 2) {
			startFragment(new LoginFrag());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message codes below 100 count as origin codes; every message still goes on to the
		// base handler.
		if (msg.what < 100) {
			comeFrom = msg.what;
		}
		return super.handleMessage(msg);
	}
}
