package app.emoji.widget;

import base.EmojiHelperBase;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Forwards to EmojiTextViewHelper only while EmojiCompat is configured; else filters pass through
 * unchanged.
 */
public final class EmojiCompatHelper extends EmojiHelperBase {
    public final EmojiTextViewHelper textHelper;

    public EmojiCompatHelper(TextView textView) {
        super(0);
        this.textHelper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        return !EmojiCompat.isConfigured() ? filters : this.textHelper.getFilters(
                filters);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if (EmojiCompat.isConfigured()) {
            this.textHelper.setAllCaps(allCaps);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        boolean configured = EmojiCompat.isConfigured();
        EmojiTextViewHelper emojiTextViewHelper = this.textHelper;
        if (configured) {
            emojiTextViewHelper.setEnabled(enabled);
        } else {
            // Without one, only the flag is recorded; the view's transformation and filters are not
            // touched.
            emojiTextViewHelper.enabled = enabled;
        }
    }
}
