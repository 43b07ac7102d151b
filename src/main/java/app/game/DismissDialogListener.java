/*
 * Closes the dialog that owns the clicked button. Action 2 dismisses it, while 0, 1 and any other
 * value cancel it, which under DialogInterface also notifies an attached cancel listener before
 * the dialog is dismissed.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
        case 0: {
            dialogInterface.cancel();
            return;
        }

        case 1: {
            dialogInterface.cancel();
            return;
        }

        case 2: {
            dialogInterface.dismiss();
            return;
        }

        default:
            dialogInterface.cancel();
            return;
        }
    }
}
