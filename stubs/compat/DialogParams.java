/*
 * create copies the single button into the positive slot first.
 */
package compat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for a support library's alert parameters with a single button. */
public class DialogParams extends ui.DialogParams {
    public CharSequence buttonText;
    public DialogInterface.OnClickListener buttonListener;

    public DialogParams(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        positiveText = buttonText;
        positiveListener = buttonListener;
        return super.create();
    }
}
