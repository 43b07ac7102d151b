package base;

import android.text.InputFilter;

/** Stand-in for a support library's emoji helper base: it changes nothing. */
public class EmojiHelperBase {
    public EmojiHelperBase(int kind) {
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }
}
