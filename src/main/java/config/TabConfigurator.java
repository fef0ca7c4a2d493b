/*
 * Acts as either a tab-naming strategy for a TabLayoutMediator or a window-insets listener,
 * depending on where an instance is registered.
 */
package config;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Kind 6 names the listing tabs (ListingTabsFragment); kind 2 pads a screen's root for the system
 * bars (NotificationActivity).
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener {
    public final int kind;

    public TabConfigurator(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Only position 0 reads "Active"; every other position, not just 1, is labelled "Sold".
        tab.setText(position == 0 ? "Active" : "Sold");
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces the view's own padding on all four sides: a 24px status bar and a 48px
        // navigation bar give top 24 and bottom 48.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returned unconsumed, so child views still receive the same insets.
        return insets;
    }
}
