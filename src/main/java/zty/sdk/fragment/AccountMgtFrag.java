/*
 * Shows an account management screen with a change-password row and a bind-phone row, using views
 * found by resource name in the host activity. When the current SDK account does not report that
 * it needs an upgrade, the bind row is greyed out and relabelled, and tapping it only shows a
 * toast. When the account does need an upgrade, or when there is no account at all, tapping it
 * sets registration display values in the SDK info object and opens the registration fragment. The
 * back button and the back key both return to the login fragment.
 */
package zty.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

public class AccountMgtFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
    private ImageView back;
    private ImageView close;
    private TextView bindTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_account_mgt"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so this runs only after the fragment's layout
        // has been created.
        initView();
    }

    private void initView() {
        back = findViewById(Helper.getResId(activity, "back"));
        close = findViewById(Helper.getResId(activity, "close"));
        bindTV = findViewById(Helper.getResId(activity, "bind_tv"));
        close.setVisibility(View.GONE);
        LinearLayout linear_changePsd = findViewById(Helper.getResId(activity, "liny_002"));
        LinearLayout linear_bindPhone = findViewById(Helper.getResId(activity, "liny_001"));
        // With no account the bind row keeps its normal look and still leads to registration.
        if (sdk.account != null) {
            // The row is greyed and relabelled only when the account does not need an upgrade,
            // which matches the branch taken in onClick.
            if (!((sdk.account.getIsauto() == 1 && sdk.account.getNeedUpgrade().equals("true")) || sdk.account.getNeedUpgrade().equals("true") || sdk.account.getNeedUpgrade().equals("true"))) {
                linear_bindPhone.setBackgroundColor(Color.GRAY);
                bindTV.setText(getResources().getString(Helper.getResStr(activity, "no_need_bind")));
            }

        }
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        linear_bindPhone.setOnClickListener(this);
        linear_changePsd.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    private void goBack() {
        startFragment(new LoginFrag());
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == Helper.getResId(activity, "liny_002")) {
            startFragment(new ChangePsdFrag());
        } else if (vid == Helper.getResId(activity, "liny_001")) {
            if (sdk.account != null) {
                // Uses the same condition as initView, so a greyed row always leads to the toast.
                if ((sdk.account.getIsauto() == 1 && sdk.account.getNeedUpgrade().equals("true")) || sdk.account.getNeedUpgrade().equals("true") || sdk.account.getNeedUpgrade().equals("true")) {
                    RegistFrag reg = new RegistFrag();
                    // On the upgrade path the upgrade flag is set and the display number is 1.
                    sdk.info.setNeedUpgrade(true);
                    sdk.info.setShowNum(1);
                    startFragment(reg);
                } else {
                    sdk.makeToast(getResources().getString(Helper.getResStr(activity, "no_need_bind")));
                }
            } else {
                // With no account, registration opens with display number 3 and the upgrade flag
                // is left untouched.
                RegistFrag reg = new RegistFrag();
                sdk.info.setShowNum(3);
                startFragment(reg);
            }
        } else if (vid == Helper.getResId(activity, "back")) {
            startFragment(new LoginFrag());
        }
    }
}
