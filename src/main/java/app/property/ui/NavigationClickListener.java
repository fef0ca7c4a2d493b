/*
 * Click handler for a ProfileFragment that swaps in a new screen through host.showFragment: action
 * 0 opens ListingTabsFragment, and any other action opens SubscriptionFragment.
 */
package app.property.ui;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment host;

    public NavigationClickListener(final ProfileFragment host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                host.showFragment(new ListingTabsFragment());
                return;
            // Every code other than 0, including negative ones, lands here.
            default:
                host.showFragment(new SubscriptionFragment());
                return;
        }
    }
}
