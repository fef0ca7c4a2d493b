/*
 * Handles the reply to a login request. A transport failure goes to onRequestFailure. A usable
 * body is decrypted and parsed as JSON, and on status "201" the token from "message" plus the
 * login flag, phone, name and sub are stored. The listener then gets onRequestResult with the
 * status and message.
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

public final class SimpleLoginCallback implements Callback<SubscriptionInfo> {

    public final SharedPreferences preferences;
    public final ApiCallbackHandler listener;

    public SimpleLoginCallback(SharedPreferences preferences, ApiCallbackHandler listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<SubscriptionInfo> call, Throwable throwable) {
        System.out.println("onFailure Login : " + throwable.getLocalizedMessage());
        listener.onRequestFailure(throwable.getLocalizedMessage(), throwable);
    }

    @Override
    public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
        try {
            // An unusable response is reported through onRequestResult with both arguments null,
            // not as a failure, so the listener must accept a null status and message.
            if (response.body() == null || !response.isSuccessful() || response.body().getData() == null) {
                listener.onRequestResult(null, null);
                return;
            }
            String decrypted = response.body().decryptData();
            if (PropertyActions.DEBUG) {
                System.out.println("onResponse_s1 : " + decrypted);
            }
            JSONObject json = new JSONObject(decrypted);
            if (json.getString("status").equals("201")) {
                TokenStore.saveToken(json.getString("message"), preferences);
                // Only these four keys are written; any stored profile or property counts keep
                // their earlier values.
                preferences.edit()
                        .putBoolean("login", true)
                        .putString("phone", json.getString("phone"))
                        .putString("name", json.getString("name"))
                        .putInt("sub", json.getInt("sub"))
                        .apply();
            }
            // A missing status or message here throws and goes to the catch instead.
            listener.onRequestResult(json.getString("status"), json.getString("message"));
        } catch (Exception e) {
            // Any exception is reported with its message and a null throwable.
            listener.onRequestFailure(e.getLocalizedMessage(), null);
            System.out.println("onFailure Response : " + e.getLocalizedMessage());
        }
    }
}
