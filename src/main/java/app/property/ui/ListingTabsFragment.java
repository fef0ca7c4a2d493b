/*
 * Shows a tabbed pager of listing pages and, for a logged-in user, how many listing slots remain.
 * The views are looked up after inflation, and the pager gets its adapter before TabLayoutMediator
 * links it to the tabs. TabConfigurator, built with 6, configures each tab.
 */
package app.property.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import adapters.TabPagerAdapter;
import config.TabConfigurator;

public class ListingTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TextView slotsText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listing_tabs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        slotsText = view.findViewById(R.id.tv_slots);

        // Set adapter
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        // The adapter must be set before the mediator below attaches, because TabLayoutMediator
        // throws if the ViewPager2 has no adapter yet.
        viewPager.setAdapter(adapter);


        // Link TabLayout & ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(6))
                .attach();

        // Show slots info
        if (App.prefManager.isLoggedIn()) {
            int totalProperties = App.prefManager.getInt("property_limit");
            int usedProperties = App.prefManager.getInt("active_property");
            // Free slots are the stored limit minus the active count, both read from preferences.
            // For example, a limit of 5 with 3 active shows "2 slots free". When logged out, the
            // text keeps whatever the layout set.
            int freeSlots = totalProperties - usedProperties;
            slotsText.setText(freeSlots + " slots free");
        }
    }
}
