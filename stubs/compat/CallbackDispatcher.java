/*
 * Holders stay in the list for good; addCallback ignores its owner argument.
 */
package compat;

import app.game.CallbackHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a support library's back-press dispatcher: a back press goes to the last added
 * holder that is enabled, or to the fallback when none is.
 */
public class CallbackDispatcher {
    private final List<CallbackHolder> holders = new ArrayList<>();
    private final Runnable fallback;

    public CallbackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(CompatActivity owner, CallbackHolder holder) {
        holders.add(holder);
    }

    public void onBackPressed() {
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (holders.get(i).enabled) {
                holders.get(i).handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
