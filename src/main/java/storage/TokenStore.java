package storage;

import android.content.SharedPreferences;

public final class TokenStore {

    private TokenStore() {
    }

    // Stores the session token under "tok", the key every request reads it from.
    public static void saveToken(String token, SharedPreferences preferences) {
        preferences.edit().putString("tok", token).apply();
    }
}
