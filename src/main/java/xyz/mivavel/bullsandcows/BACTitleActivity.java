/*
 * Builds the title screen from title_layout and gives each button its own TitleButtonListener,
 * told apart only by the number: 0 for play, 1 for help.
 */
package xyz.mivavel.bullsandcows;

import app.game.TitleButtonListener;

import android.os.Bundle;

import ui.BaseActivity;

/**
 * The launcher: a play button that opens the game screen and a help button that opens help.
 */
public class BACTitleActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById finds no buttons and the next line throws.
        setContentView(R.layout.title_layout);
        findViewById(R.id.play_button).setOnClickListener(new TitleButtonListener(this, 0));
        findViewById(R.id.help_button).setOnClickListener(new TitleButtonListener(this, 1));
    }
}
