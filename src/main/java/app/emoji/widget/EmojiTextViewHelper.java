/*
 * Keeps a TextView's emoji handling in step with one enabled flag. When the flag is on, the
 * transformation method is wrapped in EmojiTransformationMethod and this helper's own
 * EmojiInputFilter is appended to the filters. When it is off, both are removed. setEnabled
 * applies the flag to the view, while getFilters only builds a new array and leaves setting it to
 * the caller.
 */
package app.emoji.widget;

import base.EmojiHelperBase;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends EmojiHelperBase {
    public boolean enabled;
    public final EmojiInputFilter emojiFilter;
    public final TextView textView;

    public EmojiTextViewHelper(TextView textView) {
        super(0);
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    public final void updateTransformationMethod() {
        TextView textView = this.textView;
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (this.enabled) {
            // A password transformation is left unwrapped, and so is one that is already wrapped,
            // so repeated calls never nest wrappers.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(
                    transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Only one layer is removed. The inner method is restored through the same
            // setTransformationMethod call below.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).wrapped;
        }
        textView.setTransformationMethod(transformationMethod);
    }

    @Override // EmojiHelperBase
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (!this.enabled) {
            // Disabling removes every EmojiInputFilter instance, not only this helper's own. For
            // example, [A, E1, B, E2] records keys 1 and 3 and yields [A, B]. When nothing
            // matches, the input array itself is returned.
            SparseArray removed = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    removed.put(i, inputFilter);
                }
            }
            if (removed.size() != 0) {
                int length = filters.length;
                InputFilter[] remaining = new InputFilter[filters.length
                        - removed.size()];
                int count = 0;
                for (int i = 0; i < length; i++) {
                    if (removed.indexOfKey(i) < 0) {
                        remaining[count] = filters[i];
                        count++;
                    }
                }
                filters = remaining;
            }
            return filters;
        }
        int length = filters.length;
        for (int i = 0; i < length; i++) {
            // This is an identity check, so a different EmojiInputFilter instance does not count
            // and the array is still extended. For example, [A, B] becomes [A, B, emojiFilter].
            if (filters[i] == this.emojiFilter) {
                return filters;
            }
        }
        InputFilter[] extended = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, extended, 0, length);
        extended[length] = this.emojiFilter;
        return extended;
    }

    @Override // EmojiHelperBase
    public final void setAllCaps(boolean allCaps) {
        // Only true reapplies the transformation; false changes nothing.
        if (allCaps) {
            updateTransformationMethod();
        }
    }

    @Override // EmojiHelperBase
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        TextView textView = this.textView;
        textView.setFilters(getFilters(textView.getFilters()));
    }
}
