/*
 * Registration screen for a chosen account. The register button copies the trimmed username,
 * password and email into sdk.info with type 0 and opens LoginUitlFrag. The two agreement links
 * open AgreementFrag through openAgreement, with 2 for privacy and 3 for the service terms.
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
 * Registration of a chosen account (username, password, email) through LoginUitlFrag, with the
 * privacy and service agreements.
 */
public class RegistFrag extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;
    private EditText et_email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_regist"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_username = findViewById(Helper.getResId(activity, "et_reg_username"));
        et_password = findViewById(Helper.getResId(activity, "et_reg_password"));
        et_email = findViewById(Helper.getResId(activity, "et_reg_email"));
        findViewById(Helper.getResId(activity, "btn_register")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_privacy")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_service")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Fields are trimmed but not checked here. Empty text goes on as an empty string, not
        // null, unlike the nulls the quick start in NewerFragment leaves.
        if (vid == Helper.getResId(activity, "btn_register")) {
            sdk.info.setType(0);
            sdk.info.setUsnStr(et_username.getText().toString().trim());
            sdk.info.setPsdStr(et_password.getText().toString().trim());
            // Only this screen sets the email; LoginFrag and NewerFragment leave the one in
            // sdk.info as it was.
            sdk.info.setEmailStr(et_email.getText().toString().trim());
            startFragment(new LoginUitlFrag());
        } else if (vid == Helper.getResId(activity, "txt_privacy")) {
            openAgreement(2);
        } else if (vid == Helper.getResId(activity, "txt_service")) {
            openAgreement(3);
        }
    }

    /**
     * initnum picks the agreement: 2 from the privacy link, 3 from the service link.
     */
    private void openAgreement(int initnum) {
        // the message is handled before the screen is built, so it shows the chosen agreement
        AgreementFrag agreementFrag = new AgreementFrag();
        agreementFrag.handler.sendEmptyMessage(initnum);
        startFragment(agreementFrag);
    }
}
