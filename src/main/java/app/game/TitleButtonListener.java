/*
 * Routes taps on the title screen. Action 0 opens the game activity and any other value opens the
 * help activity. Both are followed by the same enter and exit transition pair that is used when
 * screens finish elsewhere.
 */
package app.game;

import android.content.Intent;
import android.view.View;

import xyz.mivavel.bullsandcows.BACGameActivity;
import xyz.mivavel.bullsandcows.BACHelpActivity;
import xyz.mivavel.bullsandcows.BACTitleActivity;

public final class TitleButtonListener implements View.OnClickListener {
    public final int action;
    public final BACTitleActivity activity;

    public TitleButtonListener(BACTitleActivity titleActivity, int action) {
        this.action = action;
        this.activity = titleActivity;
    }

    @Override
    public final void onClick(View view) {
        BACTitleActivity titleActivity = this.activity;
        switch (this.action) {
        case 0: {
            // The title activity is not finished, so the new screen stacks on top of it and going
            // back returns here.
            titleActivity.startActivity(new Intent(titleActivity, BACGameActivity.class));
            titleActivity.overridePendingTransition(2130772012, 2130772013);
            return;
        }

        default: {
            titleActivity.startActivity(new Intent(titleActivity, BACHelpActivity.class));
            titleActivity.overridePendingTransition(2130772012, 2130772013);
            return;
        }
        }
    }
}
