/*
 * Base for SDK screens: on attach it captures the host activity and the shared GameSDK instance,
 * and it routes fragment navigation and view lookups through that host. Subclasses receive handler
 * messages by overriding handleMessage.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.game.GameSDK;

public class BaseFragment extends Fragment implements Handler.Callback {
    public Activity activity;
    public GameSDK sdk;
    /**
     * Created with this fragment as its callback, on the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        sdk = GameSDK.getOkInstance();
    }

    /**
     * Delegates to whichever of the two host activity types applies; any other host makes this a
     * no-op.
     */
    public void startFragment(BaseFragment fragment) {
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).startFrag(fragment);
        } else if (activity instanceof PaymentActivity) {
            ((PaymentActivity) activity).startFragment(fragment);
        }
    }

    /**
     * Searches the whole activity view hierarchy rather than only this fragment's view, and
     * returns null when the fragment is not attached.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.findViewById(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage.
        return false;
    }
}
