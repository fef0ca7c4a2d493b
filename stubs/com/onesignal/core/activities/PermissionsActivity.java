/*
 * Stand-in for OneSignal's PermissionsActivity (the push SDK isn't served here), with only the
 * static result hand-off (written `a`) that unreached code names (BackgroundTask's default kind).
 */
package com.onesignal.core.activities;

public final class PermissionsActivity {
    public static void a(PermissionsActivity activity, String[] permissions, int[] grantResults) {
    }
}
