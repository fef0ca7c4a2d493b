/*
 * Hosts the main screen. Three tab fragments are created once and added to one container, and tab
 * switches hide and show them so each keeps its state. currentFragment records the visible tab and
 * is shared by showTab, replaceFragment and handleBackPress. Detail screens are laid over a tab
 * through the back stack with the bottom bar hidden. The back key unwinds in the same order.
 * onCreate also counts app opens and asks for notification permission on the first open and every
 * five opens while notifications stay off.
 */
package com.pelrolio.propjo.ui;

import app.property.ui.ListingTabsFragment;
import app.property.ui.ProfileFragment;
import app.property.ui.PropertyListFragment;
import app.ui.listeners.BackStackListener;
import app.ui.listeners.MainClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import navigation.BottomNavListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import java.util.ArrayList;

public class MainActivity extends
        AppCompatActivity {

    public BottomNavigationView bottomNavigation;

    /**
     * showTab treats this as the visible tab. replaceFragment hides it without changing this
     * field, and popping that entry reverses the transaction and shows it again.
     */
    public Fragment                      currentFragment;
    public PropertyListFragment homeFragment;
    public ListingTabsFragment myPropertiesFragment;
    public ProfileFragment profileFragment;

    public FloatingActionButton fab;

    @Override public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottomNavigationView);
        fab              = findViewById(R.id.fabPost);

        // ✅ Create fragments once
        homeFragment = new PropertyListFragment();
        myPropertiesFragment = new ListingTabsFragment();
        profileFragment = new ProfileFragment();

        FragmentManager fm = getSupportFragmentManager();

        // Add all tabs; only the home tab stays visible
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragmentContainer, profileFragment, "tab_profile");
        transaction.hide(profileFragment);
        transaction.add(R.id.fragmentContainer, myPropertiesFragment, "tab_my_properties");
        transaction.hide(myPropertiesFragment);
        // Home is added last and is the only tab left unhidden, which matches the currentFragment
        // value set just below.
        transaction.add(R.id.fragmentContainer, homeFragment, "tab_home");
        transaction.commit();

        currentFragment = homeFragment;
        // Home is selected before the listener is set on the next lines, so BottomNavListener is
        // not called for this initial selection.
        bottomNavigation.setSelectedItemId(R.id.nav_home);

        fab.setOnClickListener(new MainClickListener(this, 0));
        bottomNavigation.setOnItemSelectedListener(new BottomNavListener(this));
        BackStackListener listener = new BackStackListener(this, fm);
        fm.addOnBackStackChangedListener(listener);

        // Open counting and the prompt run only when the sn_api string differs from the literal
        // compared here.
        if (!getString(R.string.sn_api).equals("xxx")) {
            // Example: a stored open_count of 7 becomes 8 and is written back with apply.
            int openCount = App.prefManager.getInt("open_count") + 1;
            App.prefManager.preferences.edit().putInt("open_count", openCount).apply();

            if (!areNotificationsEnabled(this)) {
                boolean hasAskedOnce =
                        App.prefManager.preferences.getBoolean("has_asked_once", false);

                int lastPromptCount =
                        App.prefManager.getInt("last_prompt_count");

                if (!hasAskedOnce) {
                    requestNotificationPermission(); // first time
                } else if (openCount - lastPromptCount >= 5) {
                    requestNotificationPermission(); // every 5 opens
                }
            }
        }

        // The callback is enabled and tied to this activity's lifecycle, so it takes every back
        // press here. The activity closes only through the finish call in handleBackPress.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override public final void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    public final void handleBackPress() {

        FragmentManager fm = getSupportFragmentManager();

        // 1️⃣ If anything is on the back stack, pop it
        int backStackEntryCount = fm.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            fm.popBackStack();
            return;
        }

        // 2️⃣ If NOT on Home tab → return to Home
        if (currentFragment != homeFragment) {
            showTab(homeFragment);
            bottomNavigation.setSelectedItemId(R.id.nav_home);
            return;
        }

        // 3️⃣ If on Home tab → exit app
        finish();
    }

    public final void showTab(Fragment fragment) {
        // Returning early for the tab already shown avoids a transaction that would hide and
        // re-show the same fragment.
        if (currentFragment == fragment) return;

        // Any tab switch brings back the bottom bar and the button that replaceFragment hid.
        setBottomBarVisible(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment tagged tab_saved_dynamic is removed instead of hidden, so it does not stay in
        // the container behind the tabs.
        if (currentFragment != null && "tab_saved_dynamic".equals(currentFragment.getTag())) {
            transaction.remove(currentFragment); // remove saved property
        } else {
            transaction.hide(currentFragment); // normal tab hide
        }

        transaction.show(fragment);
        transaction.commit();

        currentFragment = fragment;
    }

    public final void setBottomBarVisible(boolean visible) {
        bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        fab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void replaceFragment(Fragment fragment) {
        // hides the current tab and adds the fragment on top, on the back stack
        setBottomBarVisible(false);
        FragmentManager    fm        = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // currentFragment is left unchanged, so back handling and later showTab calls still refer
        // to the tab underneath.
        fragmentTransaction.hide(currentFragment);
        // Using add, not replace, keeps the hidden tab's view and state for when the entry is
        // popped.
        fragmentTransaction.add(R.id.fragmentContainer, fragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public final void requestNotificationPermission() {
        // Read by onCreate's prompt rule: first time, then every 5 opens.
        App.prefManager.preferences.edit().putBoolean("has_asked_once", true).putInt("last_prompt_count", App.prefManager.getInt("open_count")).apply();

        // From Android 13, notifications need the runtime POST_NOTIFICATIONS permission. The
        // system dialog is requested only while the permission is not granted, and the answer
        // comes back through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1001
                );
            }

        } else {

            // Older versions have no runtime permission, so the user is sent to this app's
            // notification settings screen instead.
            if (!areNotificationsEnabled(this)) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when notifications are on for the app and, from Android 13, the permission
     * is also granted. Example: notifications switched on but permission denied gives false.
     */
    public static boolean areNotificationsEnabled(MainActivity activity) {

        NotificationManagerCompat manager =
                NotificationManagerCompat.from(activity);

        boolean enabled = manager.areNotificationsEnabled();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            int permission =
                    ContextCompat.checkSelfPermission(activity,
                            android.Manifest.permission.POST_NOTIFICATIONS);

            return enabled && permission == PackageManager.PERMISSION_GRANTED;
        }

        return enabled;
    }
}
