package property.api;

import config.PropertyActions;

/**
 * Where the server's files are read from: paths it returns (thumbnails, images, QR) are relative to
 * baseUrl; profile photos are file names under imageBaseUrl.
 */
public final class ApiConfig {

    public static String baseUrl = PropertyActions.baseUrl;

    public static String imageBaseUrl = baseUrl + "uploads/";

    private ApiConfig() {
    }
}
