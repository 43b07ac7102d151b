package app.emoji.widget;

import base.EmojiHelperBase;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to EmojiTextViewHelper only while k is non-null; otherwise filters pass through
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
        return !(androidx.emoji2.text.i_2.k != null) ? filters : this.textHelper.getFilters(
                filters);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if ((androidx.emoji2.text.i_2.k != null)) {
            this.textHelper.setAllCaps(allCaps);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        boolean configured = androidx.emoji2.text.i_2.k != null;
        EmojiTextViewHelper emojiTextViewHelper = this.textHelper;
        if (configured) {
            emojiTextViewHelper.setEnabled(enabled);
        } else {
            // Without k, only the flag is recorded; the view's transformation and filters are not
            // touched.
            emojiTextViewHelper.enabled = enabled;
        }
    }
}
