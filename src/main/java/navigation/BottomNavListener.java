/*
 * Maps a bottom-bar selection to one of the activity's three tab fragments and shows it through
 * MainActivity.showTab.
 */
package navigation;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

/**
 * Bottom bar: each item shows its tab (home, my properties, profile).
 */
public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            activity.showTab(activity.homeFragment);
        } else if (id == R.id.nav_my_properties) {
            activity.showTab(activity.myPropertiesFragment);
        } else if (id == R.id.nav_profile) {
            activity.showTab(activity.profileFragment);
        } else {
            // Returning false for an unknown item id tells the bar not to show that item as
            // selected.
            return false;
        }
        // True lets the bar mark the tapped item as selected.
        return true;
    }
}
