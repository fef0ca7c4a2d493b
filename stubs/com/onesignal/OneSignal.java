/*
 * OneSignal stand-in (the push SDK isn't served here): it only records what the app tells it,
 * in public static fields, and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public static boolean initialized;
    public static String appId;
    public static String externalId;

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
        initialized = true;
    }

    public static void login(String externalId) {
        OneSignal.externalId = externalId;
    }
}
