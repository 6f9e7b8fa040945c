/*
 * Displays the privacy or service agreement in a WebView, choosing the title and URL from initnum,
 * which comes from the fragment arguments or from a handler message. The same value decides where
 * going back leads: to the registration fragment for 2 and 3, to the newer fragment for 1, and
 * nowhere for any other value. Without a recognised value, the terms page at the default URL is
 * loaded and the title is left as set in the layout.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import zty.sdk.activity.LoginActivity;
import zty.sdk.config.AgreementManager;
import zty.sdk.game.Constants;
import zty.sdk.utils.Helper;

public class AgreementFrag extends BaseFragment implements LoginActivity.LKeyListener {
    /**
     * Default page, replaced in init when initnum is 1, 2 or 3.
     */
    private String URL = Constants.SERVER_URL + "/terms.html";
    private ImageView back;
    private ImageView close;
    private TextView agreementTv;
    private int initnum;// agreement to show: 1 or 2 privacy, 3 service


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "agreement_text"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which keeps the default URL and makes going back do nothing.
            initnum = bundle.getInt("initnum");

        }
        init();
    }

    private void init() {
        back = findViewById(Helper.getResId(activity, "back"));
        close = findViewById(Helper.getResId(activity, "close"));
        agreementTv = findViewById(Helper.getResId(activity, "f_agreement"));
        if (initnum == 1 || initnum == 2) {
            agreementTv.setText(activity.getResources().getString(Helper.getResStr(activity, "a_policies")));
            URL = AgreementManager.getPrivacyAgreementUrl(getContext());
        } else if (initnum == 3) {
            agreementTv.setText(activity.getResources().getString(Helper.getResStr(activity, "a_services")));
            URL = AgreementManager.getServiceAgreementUrl(getContext());
        }
        close.setVisibility(View.GONE);
        WebView webView = findViewById(Helper.getResId(activity, "webView1"));
        webView.loadUrl(URL);
        // Returning true after loading in the same view keeps followed links inside this WebView.
        // It applies to navigations started from the page after the initial load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
        return false;
    }

    /**
     * Values other than 1, 2 and 3 leave the screen unchanged.
     */
    private void goback() {
        if (initnum == 2) {
            startFragment(new RegistFrag());
        }
        if (initnum == 3) {
            startFragment(new RegistFrag());
        }
        if (initnum == 1) {
            startFragment(new NewerFragment());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only values below 100 are taken as agreement choices. Title and URL are already fixed in
        // init, so a later message changes only where going back leads.
        if (msg.what < 100)
            initnum = msg.what;
        return super.handleMessage(msg);
    }
}
