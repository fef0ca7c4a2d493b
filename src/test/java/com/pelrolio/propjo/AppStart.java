package com.pelrolio.propjo;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.MainActivity;
import com.pelrolio.propjo.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the backend stand-in, starts the app from its launcher under
 * Robolectric and prints each screen it reaches, then stops. Not part of the test run (no Test suffix).
 */
public class AppStart extends AppTest {

    static void print(FragmentActivity activity) {
        StringBuilder fragments = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) fragments.append(" > ").append(fragment.getClass().getSimpleName());
        }
        System.out.println("[screen] " + activity.getClass().getSimpleName() + fragments + ": " + screen(activity));
    }

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        LoginActivity login = next(splash, LoginActivity.class);
        print(login);
        System.out.println("[action] log in as 9800000001");
        MainActivity main = signIn("9800000001", "asha1234");
        waitUntil(() -> screen(main).toString().contains("Properties Found"));
        print(main);
        for (int item : new int[] {R.id.nav_my_properties, R.id.nav_profile}) {
            main.findViewById(item).performClick();
            settle();
            print(main);
        }
    }
}
