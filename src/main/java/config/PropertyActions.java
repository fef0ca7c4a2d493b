package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrelin.lib.req.call.SubscriptionInfo;

import org.json.JSONObject;

import app.callback.WishlistCallback;
import callbacks.DialogCallback;
import common.DialogOptions;
import network.ApiClient;
import network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import security.StringDecryptor;

/**
 * The app's global settings (set by App.onCreate), the encrypted server "actions" ("profile",
 * "addWishlist", "markSold"), and, as an object, the callback of a ResultDialog (kind picks what its
 * button does).
 */
public final class PropertyActions implements DialogCallback {

    // Base URL of the backend (strings appBaseUrl + current_base_url).
    public static String baseUrl;
    public static boolean ready;
    public static boolean oneSignalInit;
    // Prints the decoded payloads when true.
    public static boolean DEBUG;

    public final int kind;

    public PropertyActions(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 (login refused) and 1 (sign-up refused): the dialog only shows the server's message,
     * and its button closing it is all there is to do.
     */
    @Override
    public void onClick() {
    }

    /**
     * Sends {"action", "id", "to": token} encrypted as s1 to api/action. The reply's data is
     * decrypted to status and message, which go to callback.handleResponse with the reply; a failed
     * request or an undecodable reply calls callback.onComplete.
     */
    public static void sendAction(Context context, String action, String id, SharedPreferences preferences,
                                  final WishlistCallback callback) {
        String s1 = null;
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("id", id != null ? id : "");
            json.put("to", preferences.getString("tok", ""));
            DialogOptions.init(context);
            s1 = StringDecryptor.encrypt(json.toString());
        } catch (Exception e) {
            if (DEBUG) {
                System.out.println("enc_____ " + e.getLocalizedMessage());
            }
        }
        ApiClient.getRetrofit().create(ApiService.class).performAction(s1).enqueue(new Callback<SubscriptionInfo>() {
            @Override
            public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {
                SubscriptionInfo info = response.body();
                String status = null;
                String message = null;
                try {
                    if (!response.isSuccessful() || info == null || info.getData() == null) {
                        throw new IllegalStateException("no action reply");
                    }
                    String decrypted = info.decryptData();
                    if (DEBUG) {
                        System.out.println("onResponse_action : " + decrypted);
                    }
                    JSONObject json = new JSONObject(decrypted);
                    status = json.getString("status");
                    message = json.optString("message", "");
                } catch (Exception e) {
                    callback.onComplete();
                    return;
                }
                callback.handleResponse(status, message, info);
            }

            @Override
            public void onFailure(Call<SubscriptionInfo> call, Throwable t) {
                callback.onComplete();
            }
        });
    }
}
