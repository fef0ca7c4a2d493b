package security;

import android.content.Context;
import android.os.Build;

/**
 * Plain facts about the device, sent as "sv" with the app-config request.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + "); " + context.getPackageName();
    }
}
