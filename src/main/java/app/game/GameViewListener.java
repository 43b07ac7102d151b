package app.game;

/**
 * What BACGameView holds to reach its host; the host must be the BACGameActivity.
 */
public interface GameViewListener {
}
