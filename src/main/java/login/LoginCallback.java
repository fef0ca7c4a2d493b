/*
 * Handles the reply to a login request. A transport failure or an unusable response goes to the
 * listener's onRequestFailure; otherwise the decrypted body data is parsed as JSON. On status
 * "201" the token in "message" goes to TokenStore, and the profile and property counts go into the
 * shared preferences. Any parsed status then reaches onRequestResult along with the message.
 */
package login;

import android.content.SharedPreferences;

import app.handler.ApiCallbackHandler;

import com.zalrelin.lib.req.call.SubscriptionInfo;

import config.PropertyActions;

import storage.TokenStore;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<SubscriptionInfo> {

    public final SharedPreferences preferences;
    public final ApiCallbackHandler listener;

    public LoginCallback(SharedPreferences preferences, ApiCallbackHandler listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<SubscriptionInfo> call, Throwable throwable) {
        // Both the log line and the listener get the throwable's localized message, which may be
        // null.
        System.out.println("onFailure Login : " + throwable.getLocalizedMessage());
        listener.onRequestFailure(throwable.getLocalizedMessage(), throwable);
    }

    @Override
    public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
        try {
            // An unusable response is reported as a failure with no throwable.
            if (response.body() == null || !response.isSuccessful() || response.body().getData() == null) {
                listener.onRequestFailure(null, null);
                return;
            }
            String decrypted = response.body().decryptData();
            if (PropertyActions.DEBUG) {
                System.out.println("onResponse_s1 : " + decrypted);
            }
            JSONObject json = new JSONObject(decrypted);
            // Only "201" stores anything; other statuses still reach onRequestResult with nothing
            // written.
            if (json.getString("status").equals("201")) {
                TokenStore.saveToken(json.getString("message"), preferences);
                // If any field is missing, getString or getInt throws before apply, so none of
                // these keys are written and the catch reports onRequestFailure.
                preferences.edit()
                        .putBoolean("login", true)
                        .putString("phone", json.getString("phone"))
                        .putString("name", json.getString("name"))
                        .putString("profile", json.getString("profile"))
                        .putInt("sub", json.getInt("sub"))
                        .putInt("property_limit", json.getInt("property_limit"))
                        .putInt("active_property", json.getInt("active_property"))
                        .putInt("total_property", json.getInt("total_property"))
                        .apply();
            }
            // For status "201" the message passed here is the token string just stored.
            listener.onRequestResult(json.getString("status"), json.getString("message"));
        } catch (Exception e) {
            // Any exception in the block, parse errors included, is reported with its message and
            // a null throwable.
            listener.onRequestFailure(e.getLocalizedMessage(), null);
            System.out.println("onFailure Response : " + e.getLocalizedMessage());
        }
    }
}
