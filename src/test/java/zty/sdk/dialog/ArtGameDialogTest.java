/*
 * Robolectric tests of ArtGameDialog's Builder, run against a plain activity. They check how
 * optional parts (title, message, links, custom view and buttons) turn into children of the
 * dialog's panel. They also cover how link and button taps reach their listeners, what the default
 * cancel settings are, and how the panel's width follows orientation. Every listener appends to
 * the shared calls list, so one assertion can check both the order and the arguments.
 */
package zty.sdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtGameDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * The panel is the first child of the window's content frame.
     */
    private static LinearLayout panel(ArtGameDialog d) {
        return (LinearLayout) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Records the name followed by the button constant passed in, such as "no" plus
     * BUTTON_NEGATIVE.
     */
    private DialogInterface.OnClickListener record(final String name) {
        return (dialog, which) -> calls.add(name + which);
    }

    @Test
    public void titleMessageWithLinksAndTwoButtons() {
        ArtGameDialog d = new ArtGameDialog.Builder(activity)
                .setTitle("Notice")
                .setMessage("read terms, then terms and privacy")
                .setLinks("terms", "privacy")
                .setLinkClickable(true)
                .setOnLinkClickListener((dialog, link) -> calls.add(link + (dialog instanceof ArtGameDialog)))
                .setNegativeButton("Cancel", record("no"))
                .setPositiveButton("OK", record("yes"))
                .show();
        assertTrue(d.isShowing());
        // Title, message and the button row make three children.
        assertEquals(3, panel(d).getChildCount());
        assertEquals("Notice", DialogViews.find(root(d), "Notice").getText().toString());
        TextView message = DialogViews.find(root(d), "read terms");
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Only the first "terms" is linked, at 5..10, after the 5 characters of "read ". The
        // second "terms" at 17 gets no span. "privacy" starts at 27.
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        assertEquals(27, text.getSpanStart(spans[1]));
        spans[0].onClick(message);
        spans[1].onClick(message);
        DialogViews.find(root(d), "Cancel").performClick();
        DialogViews.find(root(d), "OK").performClick();
        // The link listener receives the dialog itself, so each link entry ends in "true". The
        // button entries carry their button constants.
        assertEquals("[termstrue, privacytrue, no" + DialogInterface.BUTTON_NEGATIVE + ", yes" + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());
        // a button only calls its listener
        assertTrue(d.isShowing());
    }

    private static View root(ArtGameDialog d) {
        return DialogViews.root(d);
    }

    @Test
    public void withoutTitleCustomViewOrOneButton() {
        ArtGameDialog plain = new ArtGameDialog.Builder(activity).setMessage("only").show();
        assertEquals(1, panel(plain).getChildCount());
        TextView message = DialogViews.find(root(plain), "only");
        // Without links, the message stays plain text and has no link movement method.
        assertFalse(message.getText() instanceof Spanned);
        assertFalse(message.getMovementMethod() instanceof LinkMovementMethod);

        View custom = new View(activity);
        ArtGameDialog withView = new ArtGameDialog.Builder(activity).setMessage("ignored").setCustomView(custom).show();
        // A custom view is wrapped in a ScrollView and takes the place of the message.
        assertSame(custom, ((ScrollView) custom.getParent()).getChildAt(0));
        assertNull(DialogViews.find(root(withView), "ignored"));

        ArtGameDialog one = new ArtGameDialog.Builder(activity).setMessage("m").setPositiveButton("OK", record("ok")).show();
        LinearLayout bottom = (LinearLayout) panel(one).getChildAt(1);
        assertEquals(1, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof Button);
        // With a single button, that button fills the row with weight 1.
        assertEquals(1.0f, ((LinearLayout.LayoutParams) bottom.getChildAt(0).getLayoutParams()).weight, 0);
    }

    @Test
    public void cancelRules() {
        ArtGameDialog defaults = new ArtGameDialog.Builder(activity).setMessage("m").show();
        // By default the dialog is not cancelled by an outside touch but can be cancelled by Back.
        assertFalse(shadowOf(defaults).isCancelableOnTouchOutside());
        assertTrue(shadowOf(defaults).isCancelable());
        final boolean[] dismissed = {false};
        ArtGameDialog d = new ArtGameDialog.Builder(activity).setMessage("m").setCancelable(false)
                .setOnDismissListener(dialog -> dismissed[0] = true).show();
        assertFalse(shadowOf(d).isCancelable());
        d.dismiss();
        // The dismiss listener runs through a posted message, so the looper must idle before the
        // flag is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void widthIsFourFifthsPortraitThreeFifthsLandscape() {
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-port");
        ArtGameDialog d = new ArtGameDialog.Builder(activity).setMessage("m").show();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is taken from the screen's pixel width. A 400-pixel screen gives (int)(400 / 5
        // * 4) = 320.
        assertEquals((int) (width * 1f / 5 * 4), panel(d).getLayoutParams().width);
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        // A dialog already showing recomputes its width when the configuration changes. A new
        // dialog uses the landscape 3/5 straight away.
        d.onConfigurationChanged(activity.getResources().getConfiguration());
        width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width * 1f / 5 * 3), panel(d).getLayoutParams().width);
        assertEquals((int) (width * 1f / 5 * 3), panel(new ArtGameDialog.Builder(activity).setMessage("m").show()).getLayoutParams().width);
    }
}
