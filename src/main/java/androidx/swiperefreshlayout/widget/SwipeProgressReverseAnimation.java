/*
 * Mirror of the forward progress animation: each frame passes 1 minus the interpolated time to
 * setAnimationProgress on the held layout.
 */
package androidx.swiperefreshlayout.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeProgressReverseAnimation extends Animation {
    public final SwipeRefreshLayout swipeLayout;

    public SwipeProgressReverseAnimation(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeLayout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float progress, Transformation transformation) {
        // At interpolated time 0.25 the progress set is 0.75, so the progress runs from 1 at the
        // start down to 0 at the end.
        this.swipeLayout.setAnimationProgress(1.0f - progress);
    }
}
