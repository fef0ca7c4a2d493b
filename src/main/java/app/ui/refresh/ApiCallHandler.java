package app.ui.refresh;

import org.json.JSONObject;

/**
 * Receives the decoded splash config reply: status, message, the config object and the session
 * object (either may be null).
 */
public interface ApiCallHandler {
    void onResult(String status, String message, JSONObject config, JSONObject session);
}
