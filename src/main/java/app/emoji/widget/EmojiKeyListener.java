/*
 * Wraps another KeyListener and gives DeleteKeyHandler the first chance at backspace and
 * forward-delete presses. A press that it handles is consumed here and never reaches the delegate.
 * Every other key event and every other callback goes straight to the delegate.
 */
package app.emoji.widget;

import common.DeleteHelper;
import core.DeleteKeyHandler;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final DeleteHelper helper;

    public EmojiKeyListener(KeyListener keyListener) {
        this.helper = new DeleteHelper(9);
        this.delegate = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean alreadyHandled = false;
        // DEL calls the handler with false and FORWARD_DEL with true. Any other key code skips the
        // handler and goes to the delegate.
        if (keyCode == KeyEvent.KEYCODE_DEL ? DeleteKeyHandler.handle(editable, keyEvent, false)
                : keyCode == KeyEvent.KEYCODE_FORWARD_DEL
                        && DeleteKeyHandler.handle(editable, keyEvent, true)) {
            // Clears one-shot meta states, such as a single Shift tap, as the platform listeners
            // do after they consume a key.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            alreadyHandled = true;
        }
        return alreadyHandled || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }
}
