/*
 * Tests for the main screen's tab switching, post button, back handling and notification prompt.
 * shown walks the three tab fragments, asserts that at most one is visible, and returns it, or
 * null when another fragment covers the container. prompted reads the next started activity and
 * counts an action ending in REQUEST_PERMISSIONS as the notification permission prompt.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.property.ui.PostPropertyFragment;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    /** The one tab of home / my properties / profile that shows. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : new Fragment[]{main.homeFragment, main.myPropertiesFragment, main.profileFragment}) {
            if (f.isVisible()) {
                // A second visible tab fails here, so every call also checks that the tabs never
                // overlap.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsPostButtonAndBack() {
        MainActivity main = signIn("9800000001", "asha1234");
        waitUntil(() -> main.homeFragment.adapter != null && main.homeFragment.adapter.getItemCount() == 5);
        assertEquals(main.homeFragment, shown(main));

        main.findViewById(R.id.nav_my_properties).performClick();
        waitUntil(() -> shown(main) == main.myPropertiesFragment);
        main.findViewById(R.id.nav_profile).performClick();
        waitUntil(() -> shown(main) == main.profileFragment);

        // Back from a non-home tab returns to home and resets the bottom navigation's selection
        // instead of leaving the app.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> shown(main) == main.homeFragment);
        assertEquals(R.id.nav_home, main.bottomNavigation.getSelectedItemId());

        // The post button replaces the tabs with the post form and hides the bottom navigation;
        // Back then restores both the tabs and the button.
        main.fab.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PostPropertyFragment);
        assertEquals(null, shown(main));
        assertEquals(View.GONE, main.bottomNavigation.getVisibility());
        assertTrue(screen(main).contains("Add photo"));

        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> shown(main) == main.homeFragment);
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
        assertEquals(View.VISIBLE, main.fab.getVisibility());

        // Back on the home tab with nothing stacked finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static boolean prompted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null && intent.getAction().endsWith("REQUEST_PERMISSIONS");
    }

    @Test
    public void notificationPromptFirstOpenThenEveryFifth() {
        // The first open comes through signIn and prompts. Opens two to five build the activity
        // directly and must not prompt, the sixth prompts again, and open_count ends at 6.
        assertTrue(prompted(signIn("9800000001", "asha1234")));
        for (int open = 2; open <= 6; open++) {
            assertEquals("open " + open, open == 6, prompted(Robolectric.buildActivity(MainActivity.class).setup().get()));
        }
        assertEquals(6, App.prefManager.getInt("open_count"));
    }
}
