/*
 * Builds the title activity with the package's launch intent and clicks each button. It checks
 * which activity was started and the animation ids recorded by overridePendingTransition.
 */
package xyz.mivavel.bullsandcows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
    private BACTitleActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("xyz.mivavel.bullsandcows");
        // Passing the launch intent makes getIntent match a real launch.
        return Robolectric.buildActivity(BACTitleActivity.class, launcher).setup().get();
    }

    private void assertOpens(int button, Class<?> screen) {
        BACTitleActivity title = launch();
        title.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(title);
        // getNextStartedActivity gives the intent of the activity that the click started; only its
        // class name is compared.
        assertEquals(screen.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(2130772012, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(2130772013, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void playOpensTheGameScreen() {
        assertOpens(R.id.play_button, BACGameActivity.class);
    }

    @Test
    public void helpOpensTheHelpScreen() {
        assertOpens(R.id.help_button, BACHelpActivity.class);
    }

    @Test
    public void transitionIdsAreTheAnims() {
        android.content.res.Resources res = launch().getResources();
        // Ties the raw ids used by the transition assertions in these tests to resource names, so
        // this test fails first if the ids and names stop matching.
        assertEquals("xyz.mivavel.bullsandcows:anim/fade_in", res.getResourceName(2130772012));
        assertEquals("xyz.mivavel.bullsandcows:attr/colorControlActivated",
                res.getResourceName(2130903287));
    }
}
