/*
 * Handles the splash screen's config request. Transport errors, unusable responses and exceptions
 * while parsing all show the "oops" dialog on the owning SplashActivity, with a RetryClickListener
 * bound to the same owner. On status "201" it copies the share and referral settings from the
 * config into preferences. When the body also has a message, it decrypts that for the token and
 * property counts. The owner's onResult then gets the status, the message and both parsed objects.
 */
package login;

import app.util.UiHelper;

import android.content.SharedPreferences;

import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.RetryClickListener;
import com.pelrolio.propjo.ui.SplashActivity;

import config.PropertyActions;

import errors.ErrorMessages;

import storage.TokenStore;

import com.zalrelin.lib.req.call.ConfigResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashLoginCallback implements Callback<ConfigResponse> {

    public final SharedPreferences preferences;
    public final SplashActivity.ApiCallHandler owner;

    public SplashLoginCallback(SharedPreferences preferences, SplashActivity.ApiCallHandler owner) {
        this.preferences = preferences;
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ConfigResponse> call, Throwable throwable) {
        System.out.println("onFailure Login : " + throwable.getLocalizedMessage());
        throwable.getLocalizedMessage();
        // The dialog is hosted through the owner's outer activity, so this callback must run while
        // that activity is usable.
        SplashActivity activity = this.owner.outer;
        UiHelper.showMyDialog(activity.splashActivity, activity.getString(R.string.oops), ErrorMessages.fromThrowable(throwable), new RetryClickListener(this.owner));
    }

    @Override
    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
        try {
            // An unusable response shows the retry dialog, as a parse error does.
            if (response.body() == null || !response.isSuccessful() || response.body().getData() == null) {
                SplashActivity activity = this.owner.outer;
                UiHelper.showMyDialog(activity.splashActivity, activity.getString(R.string.oops), ErrorMessages.fromThrowable(null), new RetryClickListener(this.owner));
                return;
            }
            String decrypted = response.body().decryptData();
            if (PropertyActions.DEBUG) {
                System.out.println("onResponse_s1 : " + decrypted);
            }
            JSONObject json = new JSONObject(decrypted);
            // Both stay null unless status is "201" (and, for tok, a message is present), and are
            // passed to onResult that way.
            JSONObject token = null;
            JSONObject tok = null;
            if (json.getString("status").equals("201")) {
                // The config is parsed from its toString form, which must be a JSON object with
                // share_msg, ref_link_type and ref_link, or the JSONException leads to the retry
                // dialog.
                token = new JSONObject(response.body().getConfig().toString());
                preferences.edit()
                        .putString("share_msg", token.getString("share_msg"))
                        .putInt("ref_link_type", token.getInt("ref_link_type"))
                        .putString("ref_link", token.getString("ref_link"))
                        .apply();
                // Without a message the stored token and counts keep their earlier values, and tok
                // stays null.
                if (response.body().getMessage() != null) {
                    tok = new JSONObject(response.body().decryptMessage());
                    // The token comes from the decrypted message's "tok" field, not from the
                    // status JSON.
                    TokenStore.saveToken(tok.getString("tok"), preferences);
                    preferences.edit()
                            .putInt("sub", tok.getInt("sub"))
                            .putInt("total_property", tok.getInt("total_property"))
                            .putInt("property_limit", tok.getInt("property_limit"))
                            .putInt("active_property", tok.getInt("active_property"))
                            .apply();
                }
            }
            // A status other than "201" still reaches onResult, with token and tok both null.
            this.owner.onResult(json.getString("status"), json.getString("message"), token, tok);
        } catch (Exception e) {
            e.getLocalizedMessage();
            SplashActivity activity = this.owner.outer;
            // An exception shows the same generic text as an unusable response; its own message
            // only goes to the log.
            UiHelper.showMyDialog(activity.splashActivity, activity.getString(R.string.oops), ErrorMessages.fromThrowable(null), new RetryClickListener(this.owner));
            System.out.println("onFailure Response : " + e.getLocalizedMessage());
        }
    }
}
