package androidx.emoji2.text;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/** Stand-in for a support library's colour helpers: theme colours and colour layering. */
public class r_2 {
    /** The colour that the view's theme gives the attribute; throws when the theme has none. */
    public static int j(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("The theme has no colour attribute " + attr);
        }
        return value.data;
    }

    /** The overlay colour, its alpha scaled by alpha, laid over the base colour. */
    public static int w(int base, int overlay, float alpha) {
        int over = Math.round(Color.alpha(overlay) * alpha);
        int under = Color.alpha(base) * (255 - over) / 255;
        int out = over + under;
        if (out == 0) {
            return Color.TRANSPARENT;
        }
        return Color.argb(out, (Color.red(overlay) * over + Color.red(base) * under) / out,
                (Color.green(overlay) * over + Color.green(base) * under) / out,
                (Color.blue(overlay) * over + Color.blue(base) * under) / out);
    }
}
