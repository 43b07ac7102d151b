/*
 * Activity's own back handling runs only as the dispatcher's fallback.
 */
package compat;

import android.app.Activity;

/**
 * Stand-in for a support library's component activity: an android.app.Activity whose back press
 * goes through its callback dispatcher.
 */
public class CompatActivity extends Activity {
    private final CallbackDispatcher callbackDispatcher =
            new CallbackDispatcher(() -> super.onBackPressed());

    public CallbackDispatcher getCallbackDispatcher() {
        return callbackDispatcher;
    }

    @Override
    public void onBackPressed() {
        callbackDispatcher.onBackPressed();
    }
}
