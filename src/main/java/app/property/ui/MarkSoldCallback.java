package app.property.ui;

import android.widget.Toast;

import app.callback.WishlistCallback;

import com.zalrelin.lib.req.call.SubscriptionInfo;

/**
 * Reply of the "markSold" action from the Active tab: on "201" the row leaves this list (it now
 * belongs to the Sold tab); any other status shows the server's message.
 */
public final class MarkSoldCallback implements WishlistCallback {
    public final MyListingsFragment fragment;
    public final int position;

    public MarkSoldCallback(MyListingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void handleResponse(String status, String message, SubscriptionInfo info) {
        if (!fragment.isAdded()) return;
        if ("201".equals(status)) {
            // -1 means the row was no longer on screen when tapped; the list is then reloaded, as
            // it is when the last row goes (the reload shows the empty text).
            if (position >= 0 && position < fragment.adapter.properties.size()) {
                fragment.adapter.properties.remove(position);
                fragment.adapter.notifyItemRemoved(position);
            }
            if (position < 0 || fragment.adapter.properties.isEmpty()) {
                fragment.loadListings();
            }
            Toast.makeText(fragment.requireContext(), "Property marked as sold!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.requireContext(), message != null ? message : "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Network error", Toast.LENGTH_SHORT).show();
        }
    }
}
