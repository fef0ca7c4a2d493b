/*
 * Reports whether the active network is connected or connecting, using ConnectivityManager's
 * active network info.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
