/*
 * create applies buttonText as the positive button.
 */
package ui;

import android.content.Context;

import dialog.DialogBuilder;

/** Stand-in for a support library's alert dialog builder whose params are compat.DialogParams. */
public class AlertBuilder extends DialogBuilder {
    public AlertBuilder(Context context) {
        super(new compat.DialogParams(context));
    }
}
