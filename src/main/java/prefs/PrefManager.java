package prefs;

import android.content.SharedPreferences;

/**
 * Holds the app's SharedPreferences (session, counters and stored config). App.onCreate creates the
 * single instance and sets preferences.
 */
public final class PrefManager {

    public static PrefManager instance;

    public SharedPreferences preferences;

    public PrefManager() {
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Never null: a missing key reads as "".
     */
    public String getString(String key) {
        String value = preferences.getString(key, "");
        return value != null ? value : "";
    }

    // The session token saved by TokenStore.
    public String getToken() {
        return getString("tok");
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("login", false);
    }
}
