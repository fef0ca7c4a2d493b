/*
 * Supplies the two pages of the listings tabs. Each page is a new MyListingsFragment whose
 * "status" argument tells it which listings to show.
 */
package adapters;

import app.property.ui.ListingTabsFragment;
import app.property.ui.MyListingsFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    @Override
    public int getItemCount() {
        // Fixed at two pages, so ViewPager2 asks createFragment only for positions 0 and 1.
        return 2;
    }

    public TabPagerAdapter(ListingTabsFragment listingTabsFragment) {
        super(listingTabsFragment);
    }

    /**
     * Page 0 lists the active listings, page 1 the sold ones (MyListingsFragment reads "status").
     */
    @Override
    public Fragment createFragment(int position) {
        MyListingsFragment fragment = new MyListingsFragment();
        Bundle args = new Bundle();
        // Any position other than 0 maps to sold, and each call builds a new fragment with its own
        // Bundle.
        args.putString("status", position == 0 ? "active" : "sold");
        fragment.setArguments(args);
        return fragment;
    }
}
