/*
 * Peg states for one slot; GuessRow uses NULL to mark a cleared slot.
 */
package app.game;

public enum PegColor {
    BLACK, WHITE, NULL
}
