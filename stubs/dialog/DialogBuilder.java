/*
 * create only hands on to params.create.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import ui.DialogParams;

/** Stand-in for a support library's alert dialog builder: callers fill params, then create(). */
public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this(new DialogParams(context));
    }

    protected DialogBuilder(DialogParams params) {
        this.params = params;
    }

    public AlertDialog create() {
        return params.create();
    }
}
