package zty.sdk.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zty.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int[] measure(String ratio, String horizontal) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        if (ratio != null) {
            attrs.addAttribute(R.attr.aspectRatio, ratio);
        }
        if (horizontal != null) {
            attrs.addAttribute(R.attr.horizontalScreen, horizontal);
        }
        AttributeSet set = attrs.build();
        AspectRatioImageView v = new AspectRatioImageView(activity, set);
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        return new int[]{v.getMeasuredWidth(), v.getMeasuredHeight()};
    }

    @Test
    public void measuresByRatioAndOrientation() {
        RuntimeEnvironment.setQualifiers("port");
        assertArrayEquals(new int[]{400, 300}, measure(null, null));
        assertArrayEquals(new int[]{400, 266}, measure("1.5", null));
        assertArrayEquals(new int[]{400, 266}, measure("1.5", "true"));
        RuntimeEnvironment.setQualifiers("land");
        assertArrayEquals(new int[]{400, 266}, measure("1.5", "false"));
        assertArrayEquals(new int[]{450, 300}, measure("1.5", "true"));
    }
}
