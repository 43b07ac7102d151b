package common;

import android.text.Editable;
import android.text.Selection;
import android.text.style.ReplacementSpan;
import android.view.inputmethod.InputConnection;

/**
 * Stand-in for the emoji engine's delete handling: a deletion that touches an emoji (text under a
 * ReplacementSpan, which the engine draws one with) deletes the whole emoji.
 */
public class DeleteHelper {
    public DeleteHelper(int kind) {
    }

    /** Deletes around a cursor; false, deleting nothing, when no emoji is touched. */
    public static boolean deleteText(InputConnection connection, Editable text, int before,
            int after, boolean inCodePoints) {
        int cursor = Selection.getSelectionStart(text);
        if (cursor < 0 || cursor != Selection.getSelectionEnd(text) || before < 0 || after < 0) {
            return false;
        }
        int from = inCodePoints ? Character.offsetByCodePoints(text, cursor,
                -Math.min(before, Character.codePointCount(text, 0, cursor))) : Math.max(cursor - before, 0);
        int to = inCodePoints ? Character.offsetByCodePoints(text, cursor,
                Math.min(after, Character.codePointCount(text, cursor, text.length())))
                : Math.min(cursor + after, text.length());
        connection.beginBatchEdit();
        boolean deleted = deleteEmoji(text, from, to);
        connection.endBatchEdit();
        return deleted;
    }

    /** Deletes from..to widened to each emoji it touches, or answers false when it touches none. */
    public static boolean deleteEmoji(Editable text, int from, int to) {
        ReplacementSpan[] spans = from < to ? text.getSpans(from, to, ReplacementSpan.class)
                : new ReplacementSpan[0];
        if (spans.length == 0) {
            return false;
        }
        for (ReplacementSpan span : spans) {
            from = Math.min(from, text.getSpanStart(span));
            to = Math.max(to, text.getSpanEnd(span));
        }
        text.delete(from, to);
        return true;
    }
}
