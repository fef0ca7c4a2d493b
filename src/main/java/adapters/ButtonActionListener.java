/*
 * Handles clicks for several screens through one View.OnClickListener: the int type chosen at
 * construction picks a branch in onClick, and the Object target is cast to the class that branch
 * needs. The branches open registration, go back from notifications, validate and submit the
 * registration form, close the filter sheet, confirm an info dialog when online, save profile
 * edits, or open WhatsApp from the subscription screen. The two network branches show a loading
 * dialog, build the request from the form fields and pass the reply to a callback class. The
 * listener keeps no state beyond its two final fields.
 */
package adapters;

import property.api.PropertyApi;
import app.handler.ApiCallbackHandler;
import app.handler.ProfileUpdateCallback;
import config.PropertyActions;
import app.ui.dialog.FilterBottomSheet;
import app.ui.dialog.InfoDialog;
import app.property.ui.ProfileEditFragment;
import app.property.ui.SubscriptionFragment;
import common.DialogOptions;
import login.SimpleLoginCallback;
import network.ApiClient;
import network.AuthApi;
import security.SignatureUtils;
import security.StringDecryptor;
import app.util.LoadingDialogHelper;
import app.util.NetworkUtils;
import app.util.UiHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.NotificationActivity;
import com.pelrolio.propjo.ui.RegisterActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ButtonActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 each have their own case, and any other value
     * falls through to the subscription branch.
     */
    public final int type;
    /**
     * The object the chosen branch acts on. Its runtime class must match that case's cast, or
     * onClick throws ClassCastException.
     */
    public final Object target;

    public ButtonActionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Used by ImageAdapter to build a type 0 listener whose target is the adapter. The int
     * argument is not stored, and type 0 takes no action in onClick.
     */
    public ButtonActionListener(ImageAdapter imageAdapter, int i) {
        this.type = 0;
        this.target = imageAdapter;
    }

    @Override
    public final void onClick(View view) {
        // encryptedBody is still null when the body is built, so "ops" and the utm fallbacks are
        // null.
        String encryptedBody = null;
        switch (this.type) {
            case 0:
                // image taps have no action
                break;
            case 1:
                // Type 1 opens RegisterActivity from the login screen.
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.startActivity(new Intent(loginActivity, RegisterActivity.class));
                break;
            case 2:
                NotificationActivity.goBack((NotificationActivity) this.target);
                break;
            case 3:
                // Type 3 reads the three fields and trims them, treating a null Editable as empty,
                // so the checks below never see null.
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                String name;
                if (registerActivity.nameInput.getText() != null) {
                    name = registerActivity.nameInput.getText().toString().trim();
                } else {
                    name = "";
                }
                String email;
                if (registerActivity.emailInput.getText() != null) {
                    email = registerActivity.emailInput.getText().toString().trim();
                } else {
                    email = "";
                }
                String pass = "";
                if (registerActivity.passwordInput.getText() != null) {
                    pass = registerActivity.passwordInput.getText().toString().trim();
                }
                // The checks run in order and stop at the first failure, setting an error on that
                // field only. The password is measured after trimming, so "  abc12 " has length 5
                // and fails, while "abc123" passes.
                if (name.isEmpty()) {
                    registerActivity.nameInput.setError("Enter your name");
                    break;
                } else if (email.isEmpty()) {
                    registerActivity.emailInput.setError("Enter phone number");
                    break;
                } else if (pass.length() < 6) {
                    registerActivity.passwordInput.setError("Min 6 characters");
                    break;
                } else {
                    LoadingDialogHelper.showLoading(registerActivity.registerActivity, "Creating account…");
                    Context context = registerActivity.registerActivity;
                    // These preferences supply the stored utm values. They are also handed to
                    // SimpleLoginCallback along with the reply handler, an ApiCallbackHandler of
                    // type 4 bound to this activity.
                    SharedPreferences preferences = App.prefManager.preferences;
                    ApiCallbackHandler callback = new ApiCallbackHandler(4, registerActivity);
                    HashMap postData = new HashMap();
                    postData.put("em", email);
                    postData.put("ps", pass);
                    postData.put("nm", name);
                    postData.put("ops", encryptedBody);
                    postData.put("utm_s", preferences.getString("utm_s", encryptedBody));
                    postData.put("utm_m", preferences.getString("utm_m", encryptedBody));
                    // Besides the form fields, the body carries the app signature, the
                    // development-settings flag (0 when the setting is absent) and the current
                    // time in whole seconds, so 12345 ms becomes 12.
                    postData.put("sv", SignatureUtils.getSignature(context));
                    postData.put("sd", Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0));
                    postData.put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                    DialogOptions.init(context);
                    // If the package lookup throws, the body goes out without vc and vn instead of
                    // the request being abandoned.
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        postData.put("vc", String.valueOf(packageInfo.versionCode));
                        postData.put("vn", packageInfo.versionName);
                    } catch (Exception unused) {
                    }
                    // the request body is sent encrypted
                    try {
                        // If encryption throws, encryptedBody stays null and register is still
                        // called with that value.
                        encryptedBody = StringDecryptor.encrypt(new JSONObject(postData).toString());
                    } catch (Exception e2) {
                        if (PropertyActions.DEBUG) {
                            System.out.println("enc_____ " + e2.getLocalizedMessage());
                        }
                    }
                    // Retrofit's enqueue runs the request asynchronously and delivers the result
                    // to SimpleLoginCallback, so onClick returns at once.
                    ApiClient.getRetrofit().create(AuthApi.class).register(encryptedBody).enqueue(new SimpleLoginCallback(preferences, callback));
                    break;
                }
            case 4:
                // Type 4 dismisses the filter sheet whatever kind of dialog it holds.
                FilterBottomSheet filterBottomSheet = (FilterBottomSheet) this.target;
                Dialog dialog = filterBottomSheet.getDialog();
                if (dialog instanceof BottomSheetDialog) {
                    BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) dialog).getBehavior();
                    boolean behaviorFlag = behavior.isHideable();
                }
                filterBottomSheet.dismiss();
                break;
            case 5:
                // Type 5 runs the info dialog's callback only when a network is available,
                // dismissing the dialog first. When offline it shows an error toast and leaves the
                // dialog open.
                InfoDialog infoDialog = (InfoDialog) this.target;
                Context requireContext = infoDialog.requireActivity();
                if (NetworkUtils.isNetworkAvailable(requireContext)) {
                    infoDialog.dismiss();
                    infoDialog.callback.onClick();
                } else {
                    UiHelper.showErrorToast(infoDialog.requireActivity(), infoDialog.getString(R.string.no_internet_connection));
                }
                break;
            case 6:
                // Type 6 saves profile edits. The name is required and the bio may be empty, and
                // both are trimmed and null-safe like the registration fields.
                ProfileEditFragment profileEditFragment = (ProfileEditFragment) this.target;
                String profileName;
                if (profileEditFragment.nameInput.getText() != null) {
                    profileName = profileEditFragment.nameInput.getText().toString().trim();
                } else {
                    profileName = "";
                }
                String bio = "";
                if (profileEditFragment.bioInput.getText() != null) {
                    bio = profileEditFragment.bioInput.getText().toString().trim();
                }
                if (profileName.isEmpty()) {
                    profileEditFragment.nameInput.setError("Name cannot be empty");
                    break;
                } else {
                    // A loading dialog is shown before the request. The session token comes from
                    // DialogOptions for the fragment's activity, and the third argument of
                    // updateProfile is sent as null.
                    LoadingDialogHelper.showLoading(profileEditFragment.requireContext(), "Saving changes…");
                    // The trimmed name and bio go to the request and also to ProfileUpdateCallback,
                    // which handles the reply.
                    ApiClient.getRetrofit().create(PropertyApi.class).updateProfile(DialogOptions.getSessionToken(profileEditFragment.requireActivity()), profileName, null, bio).enqueue(new ProfileUpdateCallback(profileEditFragment, profileName, bio));
                    break;
                }
            // Any type without its own case lands here, so the target must then be a
            // SubscriptionFragment. openWhatsApp is called with null.
            default:
                ((SubscriptionFragment) this.target).openWhatsApp(null);
                break;
        }
    }
}
