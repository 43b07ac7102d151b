/*
 * Handles dialog buttons for the game screens, and the type of target depends on action. Action 0
 * expects a BACGameActivity and restarts the round. Action 1 expects one too and opens a second
 * dialog that shows the solution image. Any other value expects a CallbackHolder and finishes its
 * owner activity.
 */
package app.game;

import compat.DialogParams;
import ui.AlertBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import xyz.mivavel.bullsandcows.BACGameActivity;
import xyz.mivavel.bullsandcows.BACGameView;

public final class GameDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public GameDialogListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
        case 0:
            BACGameActivity gameActivity = (BACGameActivity) this.target;
            BACGameView gameView = gameActivity.gameView;
            Game game = gameView.gameState;
            game.reset();
            // reset changes only the model; invalidate makes the view redraw with the cleared rows
            // and the new secret.
            gameActivity.gameView.invalidate();
            return;

        case 1:
            BACGameActivity solutionActivity = (BACGameActivity) this.target;
            Bitmap solutionBitmap = solutionActivity.gameView.getSolutionBitmap();
            LayoutInflater layoutInflater = (LayoutInflater) solutionActivity.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If no inflater service is available, the click does nothing and no dialog appears.
            if (layoutInflater != null) {
                View inflate = layoutInflater.inflate(2131427436,
                        (ViewGroup) solutionActivity.findViewById(2131230960));
                ImageView imageView = (ImageView) inflate.findViewById(2131231137);
                // A null bitmap leaves the image view as the layout inflated it, and the dialog is
                // still shown.
                if (solutionBitmap != null) {
                    imageView.setImageBitmap(solutionBitmap);
                }
                AlertBuilder alertBuilder = new AlertBuilder(solutionActivity);
                DialogParams params = (DialogParams) alertBuilder.params;
                params.view = inflate;
                params.title = params.context.getText(2131689656);
                // Action 2 makes the dialog's only button dismiss the dialog rather than cancel
                // it.
                DismissDialogListener dismissDialogListener = new DismissDialogListener(2);
                params.buttonText = params.context.getText(2131689642);
                params.buttonListener = dismissDialogListener;
                alertBuilder.create().show();
                return;
            }
            return;

        default:
            // This branch is reached from CallbackHolder's leave dialog, where target is the
            // holder itself.
            BACGameActivity ownerActivity = (BACGameActivity) ((CallbackHolder) this.target).owner;
            ownerActivity.finish();
            ownerActivity.overridePendingTransition(2130772012, 2130772013);
            return;
        }
    }
}
