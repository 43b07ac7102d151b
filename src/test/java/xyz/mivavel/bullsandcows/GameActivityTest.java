/*
 * Robolectric tests that drive the game screen with real touch events on BACGameView at a fixed
 * 360x640dp size: palette taps fill the current row, a tap on a row's status cell checks it, and
 * the reset button, the help button and back each open a dialog. Tests set game.solution directly
 * so that scores are predictable. The helpers build on each other: enter taps palette pegs by
 * digit, check enters digits and then taps the status cell of game.currentRow, and every tap idles
 * the main looper so the view's work settles before the test asserts.
 */
package xyz.mivavel.bullsandcows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.game.Game;
import app.game.GuessRow;
import app.game.PegColor;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GameActivityTest {
    private ActivityController<BACGameActivity> controller;
    private BACGameView view;
    private Game game;

    @Before
    public void open() {
        // setup takes the activity to resumed and visible, giving the view its size from the
        // qualifiers before any tap.
        controller = Robolectric.buildActivity(BACGameActivity.class).setup();
        view = controller.get().gameView;
        // Reset changes this object in place, which resetAsksThenYesStartsANewGame relies on, but
        // recreation replaces it.
        game = view.gameState;
    }

    private void tap(Rect rect) {
        tap(rect.centerX(), rect.centerY());
    }

    private void tap(int x, int y) {
        // DOWN then UP at one point make one tap; both events use the current uptime as down time
        // and event time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Runs anything posted to the main looper, so the tap's effects, dialogs included, are
        // complete before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enter(int... digits) {
        for (int digit : digits) {
            tap(view.pegRects[digit]);
        }
    }

    private void check(int... digits) {
        enter(digits);
        // Column 4 of a grid row is its status cell, the one that checks the row.
        tap(view.gridRects[game.currentRow][4]);
    }

    @Test
    public void paletteTapsWriteDigitsAtTheCursorAndWrap() {
        enter(3, 5, 0);
        // -1 marks an empty slot; each tap fills one slot and moves the cursor one to the right.
        assertArrayEquals(new int[]{3, 5, 0, -1}, game.rows[0].digits);
        assertEquals(1, game.rows[0].scale);
        // 8 fills the last slot and the cursor wraps to slot 0, so 1 overwrites the 3.
        enter(8, 1);
        assertArrayEquals(new int[]{1, 5, 0, 8}, game.rows[0].digits);
        assertEquals(1, game.rows[0].count);
        assertEquals(2, game.rows[0].scale);
    }

    @Test
    public void tapUnderThePaletteMovesTheCursorOnly() {
        // Two taps on panelRects[2] write no digit, yet the next palette tap lands in slot 2
        // instead of slot 0.
        tap(view.panelRects[2]);
        tap(view.panelRects[2]);
        enter(4);
        assertArrayEquals(new int[]{-1, -1, 4, -1}, game.rows[0].digits);
    }

    @Test
    public void checkingScoresBlacksFirstAndUsesEachSolutionDigitOnce() {
        game.solution = new int[]{1, 2, 3, 4};
        // Tapping the status cell of an empty row does not check it, so currentRow stays 0.
        tap(view.gridRects[0][4]);
        assertEquals(0, game.currentRow);
        // Guess 1,3,2,2 against 1,2,3,4: the 1 is in place, one black; 3 and 2 are misplaced, two
        // whites; the second 2 scores nothing because the solution's one 2 is already used. Blacks
        // are listed first, then whites, then NULL.
        check(1, 3, 2, 2);
        assertArrayEquals(new PegColor[]{PegColor.BLACK, PegColor.WHITE, PegColor.WHITE, PegColor.NULL},
                game.rows[0].colors);
        assertEquals(3, game.rows[0].scale);
        // Checking a row moves play on to the next row.
        assertEquals(1, game.currentRow);
    }

    @Test
    public void fourBlacksWinAndLaterTapsAreIgnored() {
        // A solution may repeat digits; all four in place win.
        game.solution = new int[]{7, 7, 0, 2};
        check(7, 7, 0, 2);
        assertTrue(game.solved);
        assertTrue(game.isWinner);
        // After a win, both a palette tap and a panel tap leave the next row untouched.
        enter(5);
        tap(view.panelRects[2]);
        assertArrayEquals(new int[]{-1, -1, -1, -1}, game.rows[1].digits);
        assertEquals(0, game.rows[1].count);
    }

    @Test
    public void theTenthCheckedRowWithoutAWinLoses() {
        game.solution = new int[]{1, 2, 3, 4};
        // 5 is not in the solution, so each check scores nothing; solved becomes true only after
        // the tenth, and currentRow stays at 9 instead of moving past the last row.
        for (int row = 0; row < 10; row++) {
            assertFalse(game.solved);
            check(5, 5, 5, 5);
        }
        assertTrue(game.solved);
        assertFalse(game.isWinner);
        assertEquals(9, game.currentRow);
    }

    @Test
    public void onA1080x1920ViewTheLastPegAndRowTakeTapsAtTheirLowerEdge() {
        // The rects are read after this layout, so they follow the larger size; Rect.bottom is
        // exclusive, so bottom - 1 is the lowest pixel row that still belongs to each rect.
        view.layout(0, 0, 1080, 1920);
        Rect peg = view.pegRects[8];
        tap(peg.centerX(), peg.bottom - 1);
        assertArrayEquals(new int[]{8, -1, -1, -1}, game.rows[0].digits);
        game.solution = new int[]{1, 2, 3, 4};
        // Jumps to the last row, so the winning check is also the tenth checked row.
        game.currentRow = 9;
        enter(1, 2, 3, 4);
        Rect status = view.gridRects[9][4];
        tap(status.centerX(), status.bottom - 1);
        // The win on the last row opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(game.isWinner);
    }

    @Test
    public void aCompleteRowShowsTheCheckButtonAndACheckedRowItsPegs() {
        game.solution = new int[]{1, 2, 3, 4};
        enter(1, 2, 3, 4);
        // Draws into an ARGB_8888 bitmap of the view's size so colours can be read pixel by pixel.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        Rect status = view.gridRects[0][4];
        // Three pixels below the top of the status cell: a complete but unchecked row draws its
        // check button there, in this colour.
        assertEquals(0xFF9E9E9E, shot.getPixel(status.centerX(), status.top + 3));
        tap(status);
        view.draw(new Canvas(shot));
        // After an exact match all four score pegs are black, and a point a quarter of the way in
        // from the top left corner lies on one of them.
        assertEquals(0xFF000000, shot.getPixel(status.left + status.width() / 4,
                status.top + status.height() / 4));
    }

    @Test
    public void theBoardSurvivesRecreation() {
        game.solution = new int[]{1, 2, 3, 4};
        // Leaves one checked row and one partly entered row, so the saved state must keep both
        // finished and unfinished rows.
        check(1, 3, 2, 2);
        enter(6);
        controller.recreate();
        Game restored = controller.get().gameView.gameState;
        // A different Game object shows that the state came from the saved Bundle and not from a
        // kept reference.
        assertTrue(restored != game);
        assertArrayEquals(new int[]{1, 2, 3, 4}, restored.solution);
        assertEquals(1, restored.currentRow);
        assertEquals(PegColor.WHITE, restored.rows[0].colors[2]);
        assertArrayEquals(new int[]{6, -1, -1, -1}, restored.rows[1].digits);
    }

    @Test
    public void aSavedBundleWithMissingOrShortRowsResetsTheGame() {
        // Two broken row arrays: none at all, and three rows where the game uses ten.
        for (GuessRow[] rows : new GuessRow[][]{null, new GuessRow[3]}) {
            Bundle state = new Bundle();
            // The tests treat 9 as outside a fresh solution, so a first digit below 9 afterwards
            // shows that the game was reset rather than restored from these values.
            state.putIntArray("mSolution", new int[]{9, 9, 9, 9});
            state.putInt("mCurrentRow", 5);
            state.putSerializable("mRowInfo", rows);
            Bundle saved = new Bundle();
            saved.putBundle(BACGameView.BUNDLE_TAG, state);
            Game restored = Robolectric.buildActivity(BACGameActivity.class).setup(saved).get()
                    .gameView.gameState;
            assertEquals(0, restored.currentRow);
            assertTrue(restored.solution[0] < 9);
        }
    }

    private AlertDialog click(int button) {
        // Clicks a button of whichever dialog was shown last, then idles so the work its listener
        // starts, such as a second dialog, has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private ShadowAlertDialog latestDialog() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetAsksThenYesStartsANewGame() {
        game.solution = new int[]{1, 1, 1, 1};
        check(1, 1, 1, 1);
        // Wins first, then makes the solution all 9s, so the new solution can be told apart by its
        // digits being below 9, and the win must be cleared too.
        game.solution = new int[]{9, 9, 9, 9};
        tap(view.resetButtonRect);
        // Not cancelable: the dialog closes only through its buttons.
        assertFalse(latestDialog().isCancelable());
        assertEquals("New game", latestDialog().getTitle().toString());
        assertEquals(view.getContext().getText(2131689658), latestDialog().getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(game.isWinner || game.solved);
        assertEquals(0, game.currentRow);
        assertArrayEquals(new int[]{-1, -1, -1, -1}, game.rows[0].digits);
        assertTrue(game.solution[0] < 9 && game.solution[3] < 9);
    }

    @Test
    public void resetNoKeepsTheBoard() {
        enter(2);
        tap(view.resetButtonRect);
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(2, game.rows[0].digits[0]);
    }

    @Test
    public void solutionYesShowsTheSolutionPegsAndOkClosesThem() {
        // Solution 2,0,0,0 gives the first two pegs different colours; pegs sit side by side, each
        // as wide as the image is high, so the centres of the first two squares lie at span / 2
        // and span * 3 / 2.
        game.solution = new int[]{2, 0, 0, 0};
        tap(view.helpButtonRect);
        assertEquals("Solution", latestDialog().getTitle().toString());
        // Yes closes the question and opens a second dialog holding the pegs image.
        AlertDialog question = click(AlertDialog.BUTTON_POSITIVE);
        AlertDialog solution = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(solution != question && solution.isShowing());
        assertEquals(view.getContext().getText(2131689656), latestDialog().getTitle());
        ImageView image = solution.findViewById(2131231137);
        Bitmap pegs = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int span = pegs.getHeight();
        assertEquals(0xFFFDD835, pegs.getPixel(span / 2, span / 2));
        assertEquals(0xFFE53935, pegs.getPixel(span * 3 / 2, span / 2));
        // The positive button of the solution dialog closes it.
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
    }

    @Test
    public void solutionNoClosesTheQuestion() {
        tap(view.helpButtonRect);
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        // Declining keeps the game running: solved stays false.
        assertFalse(game.solved);
    }

    private void pressBack() {
        // Sends both halves of a back key press; idling lets the back handling show its dialog.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        pressBack();
        assertEquals("Leave", latestDialog().getTitle().toString());
        // No keeps the activity open; yes finishes it with the same transition ids that the title
        // screen uses.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(controller.get().isFinishing());
        pressBack();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        assertEquals(2130772012, shadowOf(controller.get()).getPendingTransitionEnterAnimationResourceId());
        assertEquals(2130772013, shadowOf(controller.get()).getPendingTransitionExitAnimationResourceId());
    }
}
