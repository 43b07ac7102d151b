package xyz.mivavel.bullsandcows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly built,
     * resumed activity.
     */
    private final BACHelpActivity help = Robolectric.buildActivity(BACHelpActivity.class).setup().get();

    @Test
    public void showsTheInstructionsWithLinksAndThisYearsCopyright() {
        TextView instructions = help.findViewById(R.id.view_instructions);
        assertTrue(instructions.getText().toString().contains("black peg"));
        // LinkMovementMethod is what makes the URLSpan react to taps; exactly one such span is
        // expected.
        assertTrue(instructions.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) instructions.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        TextView copyright = help.findViewById(R.id.copyright_text);
        // The year comes from the clock when the test runs, so the screen must work it out at run
        // time for this to keep passing.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " mivavel",
                copyright.getText().toString());
    }

    @Test
    public void backClosesHelpWithTheTransition() {
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling lets the back handling finish before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
        assertEquals(2130772012, shadowOf(help).getPendingTransitionEnterAnimationResourceId());
        assertEquals(2130772013, shadowOf(help).getPendingTransitionExitAnimationResourceId());
    }
}
