package zty.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.model.UserModelInfo;
import zty.sdk.utils.Helper;

/**
 * Hosts the login screens. It starts with LoginUitlFrag: a login with the saved account (type 1),
 * or a register (type 0) when there is none.
 */
public class LoginActivity extends FragmentActivity {

    /**
     * A screen that handles the key presses itself.
     */
    public interface LKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    private BaseFragment currentFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "activity_login"));
        GameSDK sdk = GameSDK.getOkInstance();
        sdk.info = new UserModelInfo();
        if (sdk.account != null) {
            sdk.info.setType(1);
            sdk.info.setUsnStr(sdk.account.getUsn());
            sdk.info.setPsdStr(sdk.account.getPsd());
            sdk.info.setThirUserName(sdk.account.getThirUserName());
        } else {
            sdk.info.setType(0);
        }
        startFrag(new LoginUitlFrag());
    }

    public void startFrag(BaseFragment fragment) {
        currentFrag = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(Helper.getResId(this, "login_container"), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFrag instanceof LKeyListener) {
            return ((LKeyListener) currentFrag).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
