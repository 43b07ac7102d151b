/*
 * create passes every field to a framework AlertDialog.Builder, unset ones included, in one chain.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for a support library's alert parameters: what the caller sets, made into an
 * android.app.AlertDialog by create().
 */
public class DialogParams {
    public final Context context;
    public int iconId;
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public View view;

    public DialogParams(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).setView(view).create();
    }
}
