package app.game;

import java.util.Arrays;
import java.util.Random;

/**
 * Holds 10 guess rows of 4 digits each, played against a 4-digit secret.
 */
public final class Game {
    public static final Random random = new Random();
    public int guessCount = 0;
    public boolean gaveUp;
    public boolean hintUsed;
    public int maxDigit;
    public final GuessRow[] rows;
    public int[] secret;
    public boolean solved;

    public Game() {
        int i = 0;
        this.rows = new GuessRow[10];
        this.secret = new int[4];
        this.maxDigit = 0;
        this.solved = false;
        this.gaveUp = false;
        this.hintUsed = false;
        while (true) {
            GuessRow[] rows = this.rows;
            if (i < rows.length) {
                rows[i] = new GuessRow();
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * maxDigit must be positive first: the constructor sets 0, and Random.nextInt throws on a
     * bound of 0. Secret digits fall in 0..maxDigit-1 and may repeat.
     */
    public final void reset() {
        int i = 0;
        while (true) {
            int[] secret = this.secret;
            if (i < secret.length) {
                secret[i] = random.nextInt(this.maxDigit);
                i++;
            } else {
                // Rows are cleared in place, so references already held to them stay valid.
                for (GuessRow guessRow : this.rows) {
                    Arrays.fill(guessRow.digits, -1);
                    PegColor pegColor = PegColor.NULL;
                    Arrays.fill(guessRow.colors, pegColor);
                    guessRow.count = 0;
                    guessRow.scale = 1;
                }
                this.guessCount = 0;
                this.solved = false;
                this.gaveUp = false;
                this.hintUsed = false;
                return;
            }
        }
    }
}
