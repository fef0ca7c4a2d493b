package adapters;

import app.property.ui.ListingTabsFragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * Always two pages, whatever the data.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    public TabPagerAdapter(ListingTabsFragment listingTabsFragment) {
        super(listingTabsFragment);
    }
}
