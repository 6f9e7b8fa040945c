package zty.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import zty.sdk.fragment.BaseFragment;

/**
 * Hosts the SDK's payment screens; BaseFragment.startFragment swaps them in here.
 */
public class PaymentActivity extends FragmentActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
    }

    /**
     * Shows fragment in place of the current payment screen.
     */
    public void startFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment)
                .commitAllowingStateLoss();
    }
}
