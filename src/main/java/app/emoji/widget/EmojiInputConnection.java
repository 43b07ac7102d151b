/*
 * Wraps an editor's input connection so that delete requests go to DeleteHelper.deleteText first
 * and reach the wrapped connection only when that call returns false. The constructor also puts
 * the loaded emoji metadata version and a replaceAll flag of false into the EditorInfo extras, but
 * only after EmojiCompat has finished loading successfully.
 */
package app.emoji.widget;

import common.DeleteHelper;
import core.BufferTable;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.CompatInternal;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final DeleteHelper helper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection,
            EditorInfo editorInfo) {
        super(inputConnection, false);
        this.editText = editText;
        this.helper = new DeleteHelper(8);
        // The extras are written only when EmojiCompat is loaded; otherwise editorInfo
        // is left as it came.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat instance = EmojiCompat.get();
            if (instance.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED && editorInfo != null) {
                // A fresh EditorInfo may have no extras bundle, so one is created here before the
                // two puts below use it.
                if (editorInfo.extras == null)
                    editorInfo.extras = new Bundle();
                CompatInternal internal = instance.helper;
                BufferTable metadataTable = internal.metadataRepo.metadataList;
                // Offset 4 of the metadata table holds the version; 0 means the field is absent
                int offset = metadataTable.fieldOffset(4);
                editorInfo.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        offset != 0 ? metadataTable.buffer.getInt(offset + metadataTable.position) : 0);
                editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll",
                        false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editableText = this.editText.getEditableText();
        // The code-unit variant passes false and the code-point variant below passes true; because
        // of the ||, super is called only when deleteText returns false.
        return DeleteHelper.deleteText(this, editableText, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength,
                afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editableText = this.editText.getEditableText();
        return DeleteHelper.deleteText(this, editableText, beforeLength, afterLength, true) || super
                .deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
