/*
 * Routes a click by kind to one of eight screens, casting target to the class that kind expects,
 * so a mismatched pairing fails with ClassCastException only when clicked. The login branch
 * validates the fields, shows a loading dialog, builds a request map, encrypts it as JSON and
 * enqueues it, with a LoginCallback that holds the preferences and an ApiCallbackHandler of kind 3
 * for the login activity. The other branches finish or dismiss a screen, launch an intent or hand
 * off to a fragment method.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.handler.ApiCallbackHandler;
import app.property.ui.ProfileEditFragment;
import app.property.ui.PropertyDetailFragment;
import app.property.ui.SubscriptionFragment;
import app.ui.dialog.ResultDialog;
import app.ui.dialog.StatusDialog;
import app.util.LoadingDialogHelper;
import common.DialogOptions;
import config.PropertyActions;
import login.LoginCallback;
import network.ApiClient;
import network.AuthApi;
import security.SignatureUtils;
import security.StringDecryptor;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.MainActivity;
import com.pelrolio.propjo.ui.PageActivity;
import com.pelrolio.propjo.ui.WarningActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One click listener for several screens; the kind picks the branch and the class of target:
 * 0 LoginActivity login button, 1 PageActivity back, 2 WarningActivity button, 3 ResultDialog
 * close, 4 StatusDialog skip, 5 ProfileEditFragment photo area, 6 PropertyDetailFragment report,
 * 7 SubscriptionFragment WhatsApp button.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) target;
                // A null Editable reads as empty text, and because the text is trimmed, spaces
                // alone also count as empty.
                String email = loginActivity.emailInput.getText() != null
                        ? loginActivity.emailInput.getText().toString().trim() : "";
                String pass = loginActivity.passwordInput.getText() != null
                        ? loginActivity.passwordInput.getText().toString().trim() : "";
                // Same checks as registration: only the first failing field gets an error.
                if (email.isEmpty()) {
                    loginActivity.emailInput.setError("Enter phone number");
                    // Leaving the switch here comes before the loading dialog, so nothing is sent.
                    break;
                } else if (pass.length() < 6) {
                    loginActivity.passwordInput.setError("Min 6 characters");
                    break;
                }
                LoadingDialogHelper.showLoading(loginActivity.loginActivity, "Logging in…");
                Context context = loginActivity.loginActivity;
                SharedPreferences preferences = App.prefManager.preferences;
                // The body has the register request's shape, without the name.
                HashMap<String, Object> postData = new HashMap<>();
                postData.put("em", email);
                postData.put("ps", pass);
                // A UTM value missing from the preferences goes into the map as null.
                postData.put("utm_s", preferences.getString("utm_s", null));
                postData.put("utm_m", preferences.getString("utm_m", null));
                postData.put("sv", SignatureUtils.getSignature(context));
                // 1 when developer options are enabled, 0 when they are off or the setting is
                // absent.
                postData.put("sd", Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0));
                // Whole seconds, truncated: 5,999 ms becomes 5.
                postData.put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                // Loads the cipher key that encrypt below depends on, so it has to run before the
                // encryption step.
                DialogOptions.init(context);
                // If the package lookup throws, only vc and vn are left out of the body; the login
                // still goes ahead.
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    postData.put("vc", String.valueOf(packageInfo.versionCode));
                    postData.put("vn", packageInfo.versionName);
                } catch (Exception unused) {
                }
                // If encryption throws, s1 stays null and is still what gets passed to login
                // below.
                String s1 = null;
                try {
                    s1 = StringDecryptor.encrypt(new JSONObject(postData).toString());
                } catch (Exception e) {
                    // The error text is printed only when the DEBUG flag is set.
                    if (PropertyActions.DEBUG) {
                        System.out.println("enc_____ " + e.getLocalizedMessage());
                    }
                }
                ApiClient.getRetrofit().create(AuthApi.class).login(s1)
                        .enqueue(new LoginCallback(preferences, new ApiCallbackHandler(3, loginActivity)));
                break;
            }
            case 1:
                ((PageActivity) target).finish();
                break;
            case 2:
                // The warning ends the app, the splash underneath included.
                ((WarningActivity) target).finishAffinity();
                break;
            case 3:
                ((ResultDialog) target).dismiss();
                break;
            case 4: {
                // Skipping the optional update continues as the splash would: main screen when
                // logged in, else login.
                StatusDialog statusDialog = (StatusDialog) target;
                // The host activity is read first and used after the dialog is dismissed, both to
                // start the next screen and to finish itself.
                Activity activity = statusDialog.requireActivity();
                statusDialog.dismiss();
                activity.startActivity(new Intent(activity,
                        App.prefManager.isLoggedIn() ? MainActivity.class : LoginActivity.class));
                // Finishing the host keeps it off the stack behind the new screen.
                activity.finish();
                break;
            }
            case 5:
                // The result (a local preview) is handled by the fragment's imagePickerLauncher.
                ((ProfileEditFragment) target).imagePickerLauncher.launch(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                break;
            case 6: {
                // Reports the loaded property to the app's WhatsApp contact.
                PropertyDetailFragment fragment = (PropertyDetailFragment) target;
                Property property = fragment.property;
                // Nothing happens until the property has loaded.
                if (property == null) break;
                // Every non-digit is stripped: "+12 345-678" becomes "12345678".
                String phone = App.prefManager.getString("whatsapp").replaceAll("[^0-9]", "");
                // Empty after stripping means the stored value held no digits at all.
                if (phone.isEmpty()) {
                    Toast.makeText(fragment.requireContext(), "Contact info not available", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Without a leading 91 the prefix is added, so "12345678" becomes "9112345678"; a
                // number already starting with 91 is left as it is.
                if (!phone.startsWith("91")) phone = "91" + phone;
                // Uri.encode escapes the spaces and the newline, so the whole message travels as a
                // single query parameter value.
                String text = Uri.encode("I want to report this property: " + property.getTitle()
                        + "\nPropertyID: " + property.getPropertyId());
                // When no app can handle the link, startActivity throws; the catch turns that into
                // a toast.
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + text)));
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Kind 7 and any higher kind land here.
            default:
                ((SubscriptionFragment) target).openWhatsApp(null);
                break;
        }
    }
}
