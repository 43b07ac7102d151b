/*
 * Hands both TransformationMethod callbacks on to the wrapped method when there is one. With none,
 * getTransformation returns the source text as it came and focus changes are dropped, so wrapping
 * null behaves as if no transformation were set.
 */
package app.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Wraps another TransformationMethod, possibly null, and applies it.
 */
public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A null wrapped method means identity, e.g. "a\nb" stays "a\nb".
        return wrapped != null ? wrapped.getTransformation(source, view) : source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
        if (wrapped != null) {
            wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
