/*
 * Gives a checkbox a four-state button tint built from three theme colors, each blended onto a
 * base color at a fixed opacity. setUseMaterialThemeColors stores the flag and then either
 * installs the tint list or clears the button tint. onAttachedToWindow installs the tint again
 * when the flag is set but no button tint is present. The list is built on first use and kept in
 * tintList, so later calls reuse the same object.
 */
package app.tint;

import compat.ButtonTints;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

import widget.BaseCheckBox;

public final class ThemeTintCheckBox extends BaseCheckBox {
    /**
     * Row order matters: row i here is paired with colors[i] in getMaterialThemeColorsTintList,
     * giving enabled-checked, enabled-unchecked, disabled-checked and disabled-unchecked.
     */
    public static final int[][] CHECKED_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList tintList;

    public boolean useMaterialThemeColors;

    public ThemeTintCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the list only while tintList is null; after that the cached list is returned
     * unchanged.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[4];
            int checkedColor = MaterialColors.getColor(this, 2130903287);
            int uncheckedColor = MaterialColors.getColor(this, 2130903306);
            int baseColor = MaterialColors.getColor(this, 2130903328);
            // The overlay opacity is 1.0 for an enabled checked box, 0.54 for an enabled unchecked
            // one and 0.38 for both disabled states; the disabled checked state also uses the
            // unchecked color.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0F);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54F);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
            tintList = new ColorStateList(CHECKED_STATES, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && ButtonTints.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false sets the button tint to null rather than bringing back an earlier tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTints.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setButtonTintList(this, null);
        }
    }
}
