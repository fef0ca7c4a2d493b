/*
 * Runs process-wide setup when the application is created. It creates or reuses the shared
 * PrefManager and builds the base URL from two string resources. It publishes that URL in
 * PropertyActions and stores it in default shared preferences, forces light mode and initializes
 * OneSignal. The ready flags in PropertyActions are set only after all of those steps have run.
 */
package com.pelrolio.propjo;

import config.PropertyActions;

import prefs.PrefManager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.onesignal.OneSignal;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.ref.WeakReference;


public class App extends Application {

    public static PrefManager prefManager;

    @Override
    public final void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        PrefManager instance;
        // The null check and assignment happen under the PrefManager class lock, and preferences
        // is set before the instance is published, so code locking the same monitor never sees a
        // manager without preferences.
        synchronized (PrefManager.class) {
            if (PrefManager.instance == null) {
                PrefManager created = new PrefManager();
                created.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                PrefManager.instance = created;
            }
            instance = PrefManager.instance;
        }
        prefManager = instance;
        // Plain concatenation: resource values "A" and "B" give "AB", so any separator must
        // already be part of one of the two strings.
        String BASE_URL = getString(R.string.appBaseUrl)+getString(R.string.current_base_url);

        SharedPreferences preferences = prefManager.preferences;
        PropertyActions.baseUrl = BASE_URL;
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the value is readable immediately but not yet durable.
        preferences.edit().putString("base_url", BASE_URL).apply();

        // Switch the default mode to 1 and re-apply it to every live delegate
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        OneSignal.initWithContext(getApplicationContext(), getString(R.string.app_id));

        PropertyActions.oneSignalInit = true;
        PropertyActions.ready = true;
    }
}
