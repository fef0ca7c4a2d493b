package helper;

import android.app.Activity;

import common.DialogOptions;

public final class AppHelper {

    private AppHelper() {
    }

    /** Built only by the unreached ApiCallbackHandler.get() (as a clock); the kind is not kept. */
    public AppHelper(int kind) {
    }

    /**
     * The push (OneSignal) external id of the signed-in user: the user id stored at login.
     */
    public static String getExternalId(Activity activity) {
        return DialogOptions.getUserId(activity);
    }
}
