/*
 * Writes the account name and password into a hidden layout, draws that layout into a PNG in the
 * public Pictures directory and tells the media scanner about it, then shows a toast. onCreate
 * picks the name, onCreateView inflates the layout as GONE, and onActivityCreated fills the text
 * fields before taking the snapshot so the image holds them. A first back press shows the same
 * toast.
 */
package zty.sdk.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

public class SaveUsnpsdFrag extends BaseFragment implements LoginActivity.LKeyListener {

	/**
	 * Name written into the image and used as the file name; set once in onCreate.
	 */
	private String username;
	/**
	 * Root of the inflated layout; it stays GONE on screen, but ToSave measures and draws it
	 * off-screen.
	 */
	private View saveView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The updated name wins only when it is non-null and non-empty; otherwise the regular
		// account name is used, even if that is null.
		if (sdk.account.getUpdate_username() != null && !sdk.account.getUpdate_username().equals(""))
		{
			username = sdk.account.getUpdate_username();
		}
		else {
			username = sdk.account.getUsn();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		saveView = inflater.inflate(Helper.getLayoutId(activity, "save_usn_psd"),
				container, false);
		// Hidden so the name and password do not show in the visible UI; the snapshot still works
		// because ToSave lays the view out by hand.
		saveView.setVisibility(View.GONE);
		return saveView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before ToSave, or the snapshot would show empty text fields.
		GetNamePwd();//获取名字和密码
		ToSave();//自动保存
	}

	private void showSaveTip() {
 		//弹出提示信息
		sdk.makeToast(getResources().getString(Helper.getResStr(activity, "save_usn_psd")));

	}

	private void GetNamePwd() {
		// Ids are resolved by name at run time through Helper, so the layout must define
		// txt_save_account and txt_save_pwd.
		TextView txt_save_name = findViewById(Helper.getResId(activity, "txt_save_account"));
		TextView txt_save_pwd = findViewById(Helper.getResId(activity, "txt_save_pwd"));
		txt_save_name.setText(username);
		txt_save_pwd.setText(sdk.account.getPsd());
	}

	private void ToSave() {
		// The drawing cache must be enabled before buildDrawingCache, or getDrawingCache does not
		// return the rendered bitmap.
		saveView.setDrawingCacheEnabled(true);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //获取bitmap对象
        Bitmap bitmap = null;
        if (saveView != null) {
            // A GONE view has no size of its own, so it is measured with UNSPECIFIED specs to get
            // its natural size and laid out at the origin; without this the cache would be empty.
            saveView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            saveView.layout(0, 0, saveView.getMeasuredWidth(),
            		saveView.getMeasuredHeight());
            saveView.buildDrawingCache();
            bitmap = saveView.getDrawingCache();
        }
        if (null != bitmap) {
            // Copies the cache into a separate bitmap before destroyDrawingCache, because the
            // cache bitmap belongs to the view and may be recycled when the cache is destroyed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    saveView.getMeasuredWidth(),
                    saveView.getMeasuredHeight());
            saveView.destroyDrawingCache();
        }
// 以下是保存至sd卡
        if (bitmap != null) {
            // The file is named after the user, e.g. "abc" gives Pictures/abc.png; if that file
            // already exists the method returns without writing it again and without a toast.
            File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), username+".png");
            if (imageFile.exists()) {
                return;
            }
            System.out.println("--------------------" + imageFile.getAbsolutePath());
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                // Closing the stream before the scan broadcast makes sure the PNG data is on disk
                // when the scanner reads it.
                fileOutputStream.close();
                // 保存到相册，并更新
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                System.out.println("file " + imageFile.getAbsolutePath() + " output done.");
                showSaveTip();//弹出提示
            } catch (Exception e) {
                // Any failure, such as missing storage permission, is only printed and no toast is
                // shown.
                e.printStackTrace();
            }
        }
	}

    /**
     * Writes bm as a PNG at quality 90 under picName in the camera folder, deleting any older file
     * with that name first; IO errors are printed, not thrown to the caller.
     */
    private void saveBitmap(Bitmap bm, String picName) throws IOException {  
          
        File f = new File("/sdcard/DCIM/Camera/" + picName);  
        if (f.exists()) {  
            f.delete();  
        }  
        try {  
            FileOutputStream out = new FileOutputStream(f);  //保存的路径
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {  
                out.flush();  
                out.close();  
            }  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows the save toast; the method returns false either way.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			showSaveTip();//弹出提示
			return false;
		}
		return false;
	}

}
