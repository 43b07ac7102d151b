/*
 * Checks the theme-based button tint of ThemeTintCheckBox. Built in an activity whose theme has
 * the needed colours, enabling it gives a per-state ColorStateList and disabling clears it; a
 * context without them makes it throw IllegalArgumentException.
 */
package app.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.mivavel.bullsandcows.BACTitleActivity;

@RunWith(RobolectricTestRunner.class)
public class ThemeTintCheckBoxTest {
    private static final int ENABLED = android.R.attr.state_enabled;
    private static final int CHECKED = android.R.attr.state_checked;

    @Test
    public void materialThemeColorsLayerTheThemeColoursPerState() {
        // The activity supplies the app theme that the colours come from; the second test shows a
        // context without it.
        Activity activity = Robolectric.buildActivity(BACTitleActivity.class).setup().get();
        ThemeTintCheckBox box = new ThemeTintCheckBox(activity, null);
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = box.getButtonTintList();
        // The four lookups show the state order: enabled and checked get one colour, enabled alone
        // a second, and any state without enabled a third, checked or not.
        assertEquals(0xFF1B5E20, tint.getColorForState(new int[]{ENABLED, CHECKED}, 0));
        assertEquals(0xFF868686, tint.getColorForState(new int[]{ENABLED}, 0));
        assertEquals(0xFFAAAAAA, tint.getColorForState(new int[]{CHECKED}, 0));
        assertEquals(0xFFAAAAAA, tint.getColorForState(new int[]{}, 0));
        activity.setContentView(box);
        // Attaching the box to a window does not rebuild the tint; the same object stays.
        assertSame(tint, box.getButtonTintList());
        box.setUseMaterialThemeColors(false);
        assertNull(box.getButtonTintList());
    }

    @Test
    public void aThemeWithoutTheColoursIsRefused() {
        Context plain = RuntimeEnvironment.getApplication().createConfigurationContext(new Configuration());
        ThemeTintCheckBox box = new ThemeTintCheckBox(plain, null);
        assertThrows(IllegalArgumentException.class, () -> box.setUseMaterialThemeColors(true));
    }
}
