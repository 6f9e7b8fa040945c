package zty.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The game's main activity, started once the splash has ended.
 */
public class ExampleMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("zty example game");
        setContentView(textView);
    }
}
