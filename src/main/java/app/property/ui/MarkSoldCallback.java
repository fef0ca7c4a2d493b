package app.property.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelrolio.propjo.App;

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
            // A slot is freed: the stored count and the tab host's "n slots free" follow, and the
            // other tab (Sold) reloads.
            App.prefManager.preferences.edit().putInt("active_property", App.prefManager.getInt("active_property") - 1).apply();
            ListingTabsFragment tabs = (ListingTabsFragment) fragment.requireParentFragment();
            tabs.slotsText.setText(App.prefManager.getInt("property_limit") - App.prefManager.getInt("active_property") + " slots free");
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (page != fragment && page instanceof MyListingsFragment) ((MyListingsFragment) page).loadListings();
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
