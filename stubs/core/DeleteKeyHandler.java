/*
 * Only a collapsed selection is handled; the event argument is unused.
 */
package core;

import common.DeleteHelper;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

/**
 * Stand-in for the emoji engine's delete-key handling: delete (or forward delete) next to an emoji
 * deletes the whole emoji and answers true; anything else answers false.
 */
public class DeleteKeyHandler {
    public static boolean handle(Editable text, KeyEvent event, boolean forward) {
        int cursor = Selection.getSelectionStart(text);
        if (cursor < 0 || cursor != Selection.getSelectionEnd(text)) {
            return false;
        }
        return forward ? DeleteHelper.deleteEmoji(text, cursor, Math.min(cursor + 1, text.length()))
                : DeleteHelper.deleteEmoji(text, Math.max(cursor - 1, 0), cursor);
    }
}
