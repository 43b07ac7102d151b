/*
 * Shows the game view from its layout, registers itself as the view's listener and adds a callback
 * holder with code 0 to the callback dispatcher. The view's whole game state travels as one nested
 * Bundle under BACGameView.BUNDLE_TAG. onSaveInstanceState writes that Bundle, and onCreate reads
 * it back once the view has been found.
 */
package xyz.mivavel.bullsandcows;

import app.game.CallbackHolder;
import app.game.GameViewListener;

import android.os.Bundle;

import ui.BaseActivity;

public class BACGameActivity extends BaseActivity implements GameViewListener {
    public static final int DEFAULT_ROW = 0;
    public BACGameView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        gameView = (BACGameView) findViewById(R.id.game_view);
        if (gameView != null) {
            gameView.setGameViewListener(this);
        }
        // On a first launch there is no saved state, so the view keeps the new game its
        // constructor set up.
        if (savedInstanceState != null) {
            Bundle viewState =
                    savedInstanceState.getBundle(BACGameView.BUNDLE_TAG);
            if (viewState != null) {
                gameView.setViewState(viewState);
            }
        }
        getCallbackDispatcher().addCallback(this,
                new CallbackHolder(this, 0)
        );
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle viewState = gameView.getViewState();
        outState.putBundle(BACGameView.BUNDLE_TAG, viewState);
    }
}
