/*
 * Shows an info layout and toasts the saved-credentials message when it opens and on a first back
 * press; its submit button moves on to WelcomeLoginFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import zty.sdk.utils.Helper;

public class ShowDialogFrag extends BaseFragment {

	private Button bt_save_submit;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "save_usn_about"),
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up after super.onActivityCreated, once the view exists; the layout must define
		// bt_save_submit.
		bt_save_submit = findViewById(Helper.getResId(activity,"bt_save_submit"));
		showSaveTip();
		bt_save_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WelcomeLoginFrag shows a toast and finishes the activity, so this tap ends the
				// login screens.
				WelcomeLoginFrag loginFrag = new WelcomeLoginFrag();
				startFragment(loginFrag);//登录欢迎窗口
			}

		});	
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press repeats the toast; false is returned either way.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			showSaveTip();//弹出提示
			return false;
		}
		return false;
	}

	private void showSaveTip() {
		//弹出提示信息
		sdk.makeToast(getResources().getString(Helper.getResStr(activity, "save_usn_psd")));
	}

}
