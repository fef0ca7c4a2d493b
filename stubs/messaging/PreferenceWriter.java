/*
 * Stand-in for Firebase Messaging's SharedPreferencesQueue (a queue saved to SharedPreferences),
 * which no served package offers; named only by unreached code (RunnableTask's default kind).
 */
package messaging;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class PreferenceWriter {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public SharedPreferences preferences;
    public String key;
    public String separator;
}
