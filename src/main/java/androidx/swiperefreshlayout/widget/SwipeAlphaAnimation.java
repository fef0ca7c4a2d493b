/*
 * An Animation whose per-frame work is all in applyTransformation, which writes one value into the
 * held SwipeRefreshLayout and leaves the Transformation argument untouched.
 */
package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Fades the layout's mProgress alpha linearly from startAlpha to endAlpha.
 */
public final class SwipeAlphaAnimation extends Animation {
    public final int endAlpha;
    public final int startAlpha;
    public final SwipeRefreshLayout swipeLayout;

    public SwipeAlphaAnimation(SwipeRefreshLayout swipeLayout, int startAlpha, int endAlpha) {
        this.swipeLayout = swipeLayout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolates linearly and truncates toward zero: with startAlpha 76, endAlpha 255 and
        // interpolatedTime 0.5, the alpha is 76 + 179 × 0.5 = 165.5, which is set as 165.
        this.swipeLayout.mProgress.setAlpha((int)(this.startAlpha + ((float)(this.endAlpha - this.startAlpha) * interpolatedTime)));
    }
}
