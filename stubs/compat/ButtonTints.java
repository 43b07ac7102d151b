package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

/** Stand-in for a support library's compound button helper, handing on to the framework. */
public class ButtonTints {
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}
