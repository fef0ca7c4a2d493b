/*
 * Keeps final references to the list screen's views, each set once through the constructor and
 * never reassigned afterwards.
 */
package app.handler;

import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalrelin.lib.widgets.NoResultView;

/**
 * Views of the notification list screen (NotificationActivity looks them up).
 */
public final class NotificationBinding {
    public final RelativeLayout root;
    public final ImageButton button;
    public final NoResultView noResultView;
    public final RecyclerView recyclerView;
    /**
     * NotificationCallback stops this shimmer, hides it and sets it GONE once a non-empty reply
     * arrives, then makes recyclerView visible in its place.
     */
    public final ShimmerFrameLayout shimmerLayout;

    public NotificationBinding(RelativeLayout root, ImageButton button, NoResultView noResultView,
                               RecyclerView recyclerView, ShimmerFrameLayout shimmerLayout) {
        this.root = root;
        this.button = button;
        this.noResultView = noResultView;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }
}
