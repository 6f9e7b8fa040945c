package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.model.FindPsdMessage;
import zty.sdk.paeser.FindPswPaser;
import zty.sdk.utils.Helper;

/**
 * Changes an account's password at the init's changePasswordUrl; on success the saved account
 * keeps the new password and LoginFrag opens with it.
 */
public class ChangePsdFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
    private EditText et_username;
    private EditText et_old_psd;
    private EditText et_new_psd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_change_psd"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_username = findViewById(Helper.getResId(activity, "et_cp_username"));
        et_old_psd = findViewById(Helper.getResId(activity, "et_old_psd"));
        et_new_psd = findViewById(Helper.getResId(activity, "et_new_psd"));
        if (sdk.account != null) {
            et_username.setText(sdk.account.getUsn());
        } else if (sdk.info.getUsnStr() != null) {
            et_username.setText(sdk.info.getUsnStr());
        }
        findViewById(Helper.getResId(activity, "btn_change_psd")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "cp_back")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(activity, "cp_back")) {
            startFragment(new AccountMgtFrag());
            return;
        }
        final String usn = et_username.getText().toString().trim();
        final String newPsd = et_new_psd.getText().toString().trim();
        JSONObject body = new JSONObject();
        body.put("username", usn);
        body.put("password", et_old_psd.getText().toString().trim());
        body.put("new_password", newPsd);
        body.put("game_id", sdk.gameId);
        body.put("device_id", sdk.deviceId);
        new HttpRequest<>(activity, new FindPswPaser(), new HttpCallback<FindPsdMessage>() {
            @Override
            public void onSuccess(FindPsdMessage message) {
                sdk.makeToast(message.getMsg());
                if (message.isRet()) {
                    if (sdk.account != null && usn.equals(sdk.account.getUsn())) {
                        sdk.account.setPsd(newPsd);
                        sdk.saveLoginAccount(sdk.account);
                    }
                    sdk.info.setUsnStr(usn);
                    sdk.info.setPsdStr(newPsd);
                    startFragment(new LoginFrag());
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                sdk.makeToast("network error");
            }
        }, true).execute(sdk.initResult != null ? sdk.initResult.getChangePasswordUrl() : null, body.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startFragment(new AccountMgtFrag());
            return true;
        }
        return false;
    }
}
