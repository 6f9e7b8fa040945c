/*
 * New player screen with three paths: quick start, Facebook login and the agreement. Before
 * startFragment opens the next screen, each click either writes what that screen reads into
 * sdk.info or posts a message to the new fragment's handler.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import zty.sdk.utils.Helper;

/**
 * New player: quick start (a quick register through LoginUitlFrag), Facebook login and the privacy
 * agreement.
 */
public class NewerFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_newer"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "btn_quick_start")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "btn_newer_facebook")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_newer_agreement")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == Helper.getResId(activity, "btn_quick_start")) {
            // Type 0 as in RegistFrag, but with the account and password cleared, so nothing typed
            // on an earlier screen is left in sdk.info for this quick register.
            sdk.info.setType(0);
            sdk.info.setUsnStr(null);
            sdk.info.setPsdStr(null);
            startFragment(new LoginUitlFrag());
        } else if (vid == Helper.getResId(activity, "btn_newer_facebook")) {
            WebViewLogin webViewLogin = new WebViewLogin();
            sdk.info.setUsnStr("facebook");
            // Message 1 here, where LoginFrag sends 2. It is sent before startFragment, while the
            // new fragment's view does not exist yet.
            webViewLogin.handler.sendEmptyMessage(1);
            startFragment(webViewLogin);
        } else if (vid == Helper.getResId(activity, "txt_newer_agreement")) {
            AgreementFrag agreementFrag = new AgreementFrag();
            // Same pattern as RegistFrag.openAgreement: the message is posted to the fresh
            // AgreementFrag before it is started.
            agreementFrag.handler.sendEmptyMessage(1);
            startFragment(agreementFrag);
        }
    }
}
