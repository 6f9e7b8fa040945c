/*
 * Account login screen: it prefills the account kept in sdk.info, and each button writes the
 * fields the next screen needs into sdk.info before startFragment opens it. Login stores the typed
 * account with type 1 and goes to LoginUitlFrag. Account management opens AccountMgtFrag. Facebook
 * opens WebViewLogin with "facebook" as the account, then puts the typed name back.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import zty.sdk.utils.Helper;

/**
 * Account login: shows the account left in sdk.info (after a failed login) and logs in again
 * through LoginUitlFrag.
 */
public class LoginFrag extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is found by name. If the app has no "f_login" layout, Helper gives 0 and
        // inflation fails.
        return inflater.inflate(Helper.getLayoutId(activity, "f_login"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_username = findViewById(Helper.getResId(activity, "et_username"));
        et_password = findViewById(Helper.getResId(activity, "et_password"));
        // The password is restored only together with a username. With no username kept, both
        // fields keep their layout text.
        if (sdk.info.getUsnStr() != null) {
            et_username.setText(sdk.info.getUsnStr());
            et_password.setText(sdk.info.getPsdStr());
        }
        findViewById(Helper.getResId(activity, "btn_login")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_account_mgt")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "img_facebook")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at each click, because the SDK looks its resources up by name
        // rather than through the app's R class.
        int vid = v.getId();
        if (vid == Helper.getResId(activity, "btn_login")) {
            sdk.info.setType(1);
            sdk.info.setUsnStr(et_username.getText().toString().trim());
            sdk.info.setPsdStr(et_password.getText().toString().trim());
            // Cleared so that a third-party name left in sdk.info by an earlier attempt does not
            // go along with this account login.
            sdk.info.setThirUserName(null);
            startFragment(new LoginUitlFrag());
        } else if (vid == Helper.getResId(activity, "txt_account_mgt")) {
            startFragment(new AccountMgtFrag());
        } else if (vid == Helper.getResId(activity, "img_facebook")) {
            // WebViewLogin reads the third-party type from sdk.info; message 2 makes back return here
            WebViewLogin webViewLogin = new WebViewLogin();
            // Read before the account is overwritten with "facebook" below, so the typed name can
            // be restored once WebViewLogin has been started.
            String usn = et_username.getText().toString().trim();
            sdk.info.setPsdStr(et_password.getText().toString().trim());
            sdk.info.setUsnStr("facebook");
            webViewLogin.handler.sendEmptyMessage(2);
            startFragment(webViewLogin);
            // once WebViewLogin has read it, sdk.info keeps the typed account for the way back here
            getParentFragmentManager().executePendingTransactions();
            sdk.info.setUsnStr(usn);
        }
    }
}
