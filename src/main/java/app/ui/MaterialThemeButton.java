/*
 * Tints this radio button's button drawable from theme colors. It builds a four-state color list
 * once and caches it. The list is applied through setUseMaterialThemeColors, and again on attach
 * when the flag is set and no button tint is present.
 */
package app.ui;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

public final class MaterialThemeButton extends AppCompatRadioButton {
    /**
     * Rows are matched in order, and each row pairs with the color at the same index. A negative
     * attribute means that state must be absent. The order is enabled and checked, enabled and
     * unchecked, disabled and checked, disabled and unchecked.
     */
    public static final int[][] STATES = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built on the first call only; every later call returns the same cached list, even if the
     * theme colors change.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[STATES.length];
            int materialColorPrimary = MaterialColors.getColor(this, 2130903312);
            int materialColorOnSurface = MaterialColors.getColor(this, 2130903331);
            int materialColorSurface = MaterialColors.getColor(this, 2130903354);
            // layer blends the overlay color over surface at the given alpha, so 1f gives pure
            // primary and 0.54f gives 54% on-surface. Both disabled rows use 0.38f, so disabled
            // buttons look the same whether checked or not.
            colors[0] = MaterialColors.layer(materialColorSurface, materialColorPrimary, 1f);
            colors[1] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);

            tintList = new ColorStateList(STATES, colors);
        }
        return tintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a button tint is already set, so a tint applied elsewhere is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing false removes the button tint altogether instead of restoring an earlier
            // one.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
