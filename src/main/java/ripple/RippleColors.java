/*
 * Builds and checks ripple color state lists. createRippleColor maps a source list into three
 * entries (selected, focused and a catch-all), each colored by resolveStateColor, which looks up a
 * state's color and doubles its alpha. isInteractive tests a state set for enabled plus focus,
 * press or hover, and sanitizeRippleColor turns null into transparent and warns on API 27 and
 * below about a transparent default.
 */
package ripple;

import androidx.core.graphics.ColorUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public final class RippleColors {
	public static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
	public static final int[] STATE_ENABLED_PRESSED = { android.R.attr.state_enabled, android.R.attr.state_pressed };
	public static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	public static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	public static final int[] STATE_SELECTED_PRESSED = { android.R.attr.state_selected, android.R.attr.state_pressed };
	public static final String LOG_TAG = RippleColors.class.getSimpleName();

	public static ColorStateList createRippleColor(ColorStateList colorStateList) {
		// Order matters: ColorStateList uses the first entry that matches, so selected beats
		// focused, and StateSet.NOTHING last matches everything else.
		int[][] states = new int[3][];
		int[] colors = new int[3];
		states[0] = STATE_SELECTED;
		// The selected entry takes the source's selected-and-pressed color, and the catch-all
		// takes its pressed color.
		colors[0] = resolveStateColor(colorStateList, STATE_SELECTED_PRESSED);
		states[1] = STATE_FOCUSED;
		colors[1] = resolveStateColor(colorStateList, STATE_FOCUSED);
		states[2] = StateSet.NOTHING;
		colors[2] = resolveStateColor(colorStateList, STATE_PRESSED);

		return new ColorStateList(states, colors);
	}

	public static int resolveStateColor(ColorStateList colorStateList, int[] stateSet) {
		// Stays 0 for a null list, which gives fully transparent black.
		int stateColor = 0;
		if(colorStateList != null) {
			int defaultColor = colorStateList.getDefaultColor();
			// Falls back to the default color when no entry matches stateSet. Example: an alpha of
			// 64 becomes 128, while 200 would become 400 and is capped at 255.
			stateColor = colorStateList.getColorForState(stateSet, defaultColor);
		}

		// Doubles the alpha, capped at fully opaque
		return ColorUtils.setAlphaComponent(stateColor, Math.min(Color.alpha(stateColor) * 2, 255));
	}

	public static boolean isInteractive(int[] stateSet) {
		boolean enabled = false;
		boolean interacted = false;
		for(int state : stateSet) {
			if(state == android.R.attr.state_enabled) {
				enabled = true;
			}
			else if(state == android.R.attr.state_focused || state == android.R.attr.state_pressed
					|| state == android.R.attr.state_hovered) {
				interacted = true;
			}
		}

		// Both are needed: enabled alone, or pressed without enabled, gives false.
		return enabled && interacted;
	}

	public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
		if(rippleColor == null) {
			return ColorStateList.valueOf(0);
		}

		// Warns only on API 27 and below when the default is transparent but enabled-pressed is
		// not; the list is returned unchanged either way.
		if(Build.VERSION.SDK_INT <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
			Log.w(RippleColors.LOG_TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
		}

		return rippleColor;
	}
}
