/*
 * Holds the back-press behaviour for one screen, chosen by mode. Mode 0 shows a leave dialog that
 * cannot be cancelled, and its positive button finishes the owner. Mode 1 finishes the owner at
 * once, and any other mode does nothing. The owner is stored as an Object and cast to Activity
 * when used, so modes 0 and 1 need an activity owner.
 */
package app.game;

import compat.CompatActivity;
import dialog.DialogBuilder;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

import ui.DialogParams;

import xyz.mivavel.bullsandcows.R;

public final class CallbackHolder {
    public final CopyOnWriteArrayList callbacks;
    public Consumer<Boolean> backCallback;
    public int mode;
    public Object owner;
    public boolean enabled;

    public CallbackHolder(CompatActivity activity, int mode) {
        // An activity owner makes the holder enabled with the given mode. A FragmentManager owner
        // makes it disabled and always uses mode 2.
        this(true);
        this.mode = mode;
        this.owner = activity;
    }

    public CallbackHolder(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public CallbackHolder(FragmentManager host) {
        this(false);
        this.mode = 2;
        this.owner = host;
    }

    /**
     * A back press: mode 0 (the game) asks before leaving, mode 1 (help) closes the screen.
     */
    public void handleOnBackPressed() {
        switch (this.mode) {
        case 0: {
            DialogBuilder builder = new DialogBuilder((Activity) this.owner);
            DialogParams params = builder.params;
            params.iconId = 2131165355;
            params.title = params.context.getText(R.string.leave_title);
            params.message = params.context.getText(R.string.leave_message);
            params.cancelable = false;
            params.positiveText = params.context.getText(2131689661);
            // Action 2 falls to GameDialogListener's default branch, which casts this holder's
            // owner to BACGameActivity, so mode 0 needs that activity as its owner.
            params.positiveListener = new GameDialogListener(2, this);
            params.negativeText = params.context.getText(2131689641);
            // Action 0 only cancels the dialog and leaves the screen open.
            params.negativeListener = new DismissDialogListener(0);
            builder.create().show();
            return;
        }

        case 1: {
            Activity activity = (Activity) this.owner;
            activity.finish();
            // The title screen's buttons and the dialog's leave branch use this same transition
            // pair.
            activity.overridePendingTransition(2130772012, 2130772013);
            return;
        }

        default:
            return;
        }
    }
}
