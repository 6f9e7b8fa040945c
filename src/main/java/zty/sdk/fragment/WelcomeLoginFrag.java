/*
 * Shows a custom welcome toast at the top of the screen with the signed-in name, then closes the
 * progress dialog and finishes the hosting activity, all from onActivityCreated. A Toast is shown
 * by the system, so it can stay visible after the activity finishes.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;

public class WelcomeLoginFrag extends BaseFragment implements LoginActivity.LKeyListener {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		WelcomeLoginFrag.this.showToast();// 弹出欢迎登录

	}

	private void showToast() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The toast layout is inflated with the view welcome_login_start as its parent, and the
		// name field is looked up inside it.
		View toastRoot = inflater.inflate(Helper.getLayoutId(activity, "welcome_login"), findViewById(Helper.getResId(activity, "welcome_login_start")));
		TextView name = toastRoot.findViewById(Helper.getResId(activity, "txt_admin"));
		// Picks the name in order: third-party name, then updated name, then the account name.
		// Each of the first two counts only when it is non-null and non-empty.
		if (sdk.account.getThirUserName() != null && !sdk.account.getThirUserName().equals(""))
		{
			name.setText(sdk.account.getThirUserName());
		}
		else {
			if (sdk.account.getUpdate_username() != null && !sdk.account.getUpdate_username().equals(""))
			{
				name.setText(sdk.account.getUpdate_username());
			}
			else {
				name.setText(sdk.account.getUsn());
			}
		}
		Toast toastStart = new Toast(getContext());
		toastStart.setGravity(Gravity.TOP, 0, 0);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(toastRoot);
		toastStart.show();

		DialogUtil.closeProgressDialog();// 关闭等待框
		// Finishing here ends the whole login activity right after the toast appears.
		activity.finish();// 关闭登陆框

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for a first back press, reporting it as handled, and false for everything
		// else.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			return true;
		}
		return false;
	}

}
