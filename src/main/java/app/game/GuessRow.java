/*
 * One guess line: four digits where -1 means empty, a peg color per slot starting at NULL, two
 * per-slot boolean arrays starting false, a count of 0 and a scale of 1.
 */
package app.game;

import java.io.Serializable;
import java.util.Arrays;

public final class GuessRow implements Serializable {
    public final PegColor[] colors;
    public final boolean[] confirmed;
    public int count;
    public final int[] digits;
    public final boolean[] marked;
    public int scale;

    public GuessRow() {
        this.digits = new int[4];
        this.colors = new PegColor[4];
        this.count = 0;
        this.marked = new boolean[4];
        this.confirmed = new boolean[4];
        Arrays.fill(this.digits, -1);
        Arrays.fill(this.colors, PegColor.NULL);
        this.count = 0;
        this.scale = 1;
    }
}
