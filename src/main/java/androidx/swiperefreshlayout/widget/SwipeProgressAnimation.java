/*
 * Drives the held SwipeRefreshLayout's animation progress forward: each frame passes the
 * interpolated time straight to setAnimationProgress, so the progress follows the animation's own
 * curve, and the Transformation is never changed.
 */
package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeProgressAnimation extends Animation {
    public final SwipeRefreshLayout swipeLayout;

    public SwipeProgressAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeLayout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float progress, Transformation transformation) {
        this.swipeLayout.setAnimationProgress(progress);
    }
}
