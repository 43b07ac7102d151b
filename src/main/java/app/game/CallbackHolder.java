package app.game;

import compat.CompatActivity;

import androidx.activity.u_2;
import androidx.fragment.app.G_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The copy-on-write list lets callbacks be iterated while others are added or removed.
 */
public final class CallbackHolder {
    public final CopyOnWriteArrayList callbacks;
    public u_2 backCallback;
    public int mode;
    public Object owner;
    public boolean singleUse;

    public CallbackHolder(CompatActivity activity, int mode) {
        // An activity owner makes the holder single-use with the given mode. A G_2 owner makes it
        // reusable and always uses mode 2.
        this(true);
        this.mode = mode;
        this.owner = activity;
    }

    public CallbackHolder(boolean singleUse) {
        this.singleUse = singleUse;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public CallbackHolder(G_2 host) {
        this(false);
        this.mode = 2;
        this.owner = host;
    }
}
