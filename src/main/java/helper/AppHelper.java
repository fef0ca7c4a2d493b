package helper;

import android.app.Activity;

import common.DialogOptions;

public final class AppHelper {

    private AppHelper() {
    }

    /**
     * The push (OneSignal) external id of the signed-in user: the user id stored at login.
     */
    public static String getExternalId(Activity activity) {
        return DialogOptions.getUserId(activity);
    }
}
