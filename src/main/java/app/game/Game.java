/*
 * Holds one round of the game: a four-digit secret drawn from a shared Random, ten guess rows, and
 * flags for solved, winner and dirty state.
 */
package app.game;

import java.util.Arrays;
import java.util.Random;

public final class Game {
    public static final Random random = new Random();
    public int currentRow = 0;
    public boolean isWinner;
    public boolean dirty;
    public int maxDigit;
    public final GuessRow[] rows;
    public int[] solution;
    public boolean solved;

    public Game() {
        this.rows = new GuessRow[10];
        this.solution = new int[4];
        this.maxDigit = 0;
        this.solved = false;
        this.isWinner = false;
        this.dirty = false;
        for (int i = 0; i < this.rows.length; i++) {
            this.rows[i] = new GuessRow();
        }
    }

    public final void reset() {
        for (int i = 0; i < this.solution.length; i++) {
            // maxDigit is still 0 after the constructor and must be set to a positive value first,
            // because Random.nextInt(0) throws. Each draw is independent, so with maxDigit 6 a
            // secret such as 3,3,0,5 can occur.
            this.solution[i] = random.nextInt(this.maxDigit);
        }
        for (GuessRow guessRow : this.rows) {
            Arrays.fill(guessRow.digits, -1);
            Arrays.fill(guessRow.colors, PegColor.NULL);
            guessRow.count = 0;
            guessRow.scale = 1;
        }
        this.currentRow = 0;
        this.solved = false;
        this.isWinner = false;
        this.dirty = false;
    }
}
