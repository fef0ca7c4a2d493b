package app.ui;

import W2.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import m.s_2;

public final class MaterialThemeButton extends s_2 {
    /**
     * ColorStateList uses the first entry that matches the view's state, so this order decides the
     * tint, and the colors array below must use the same indices.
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

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once and cached, so later calls reuse these colors even if the theme
        // attributes change.
        if (tintList == null) {
            int[] colors = new int[STATES.length];
            int materialColorPrimary = b_2.k(this, 2130903312);
            int materialColorOnSurface = b_2.k(this, 2130903331);
            int materialColorSurface = b_2.k(this, 2130903354);
            // Indices follow STATES: enabled+checked, enabled+unchecked, then both disabled states
            // with the same 0.38 weight.
            colors[0] = b_2.q(1f, materialColorSurface, materialColorPrimary);
            colors[1] = b_2.q(0.54f, materialColorSurface, materialColorOnSurface);
            colors[2] = b_2.q(0.38f, materialColorSurface, materialColorOnSurface);
            colors[3] = b_2.q(0.38f, materialColorSurface, materialColorOnSurface);

            tintList = new ColorStateList(STATES, colors);
        }
        return tintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && V.b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        // The flag is stored before the tint is applied so that onAttachedToWindow can read it
        // later.
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            V.b_2.c(this, getMaterialThemeColorsTintList());
        } else {
            V.b_2.c(this, null);
        }
    }
}
