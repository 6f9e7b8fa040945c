/*
 * Chooser screen: each of its three views opens a new fragment (account login, registration or the
 * new player's screen) without touching sdk.info, since those screens set it themselves.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import zty.sdk.utils.Helper;

/**
 * Shown after switching away from the automatic login: pick account login, registration or the
 * new player's quick start.
 */
public class QStartFrag extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "f_qstart"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(Helper.getResId(activity, "btn_qs_login")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "btn_qs_register")).setOnClickListener(this);
        findViewById(Helper.getResId(activity, "txt_qs_newer")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click whose id matches none of the three leaves the screen as it is. Each branch
        // creates a new fragment instance rather than reusing one.
        int vid = v.getId();
        if (vid == Helper.getResId(activity, "btn_qs_login")) {
            startFragment(new LoginFrag());
        } else if (vid == Helper.getResId(activity, "btn_qs_register")) {
            startFragment(new RegistFrag());
        } else if (vid == Helper.getResId(activity, "txt_qs_newer")) {
            startFragment(new NewerFragment());
        }
    }
}
