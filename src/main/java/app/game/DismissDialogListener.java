package app.game;

import android.content.DialogInterface;

import xyz.mivavel.bullsandcows.BACGameActivity;

/**
 * Actions 0, 1 and any unknown value cancel the dialog, which also runs its cancel listener. Only
 * 2 dismisses it.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int currentAction = this.action;
        switch (currentAction) {
        case 0: {
            int row = BACGameActivity.DEFAULT_ROW;
            dialogInterface.cancel();
            return;
        }

        case 1: {
            int row = BACGameActivity.DEFAULT_ROW;
            dialogInterface.cancel();
            return;
        }

        case 2: {
            int row = BACGameActivity.DEFAULT_ROW;
            dialogInterface.dismiss();
            return;
        }

        default:
            dialogInterface.cancel();
            return;
        }
    }
}
