/*
 * Starts the app. With a network connection it requests the app configuration at once; otherwise
 * it shows a dialog whose button retries. fetchAppConfig puts the stored token, device info, the
 * developer-settings flag, a timestamp and the app version into a map, encodes it as JSON,
 * encrypts it into one string and sends it. SplashLoginCallback gets the preferences and an
 * ApiCallHandler. onResult then stores payment and contact settings and either shows an update
 * dialog or opens the main or login screen, or opens WarningActivity for status 401.
 */
package com.pelrolio.propjo.ui;

import app.handler.ApiCallbackHandler;
import app.ui.dialog.StatusDialog;
import app.ui.refresh.RunnableTask;
import app.util.NetworkUtils;
import app.util.UiHelper;
import androidx.appcompat.app.AppCompatActivity;
import callbacks.DialogCallback;
import common.DialogOptions;
import login.SplashLoginCallback;
import network.ApiClient;
import network.ApiService;
import security.DeviceInfo;
import security.StringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashActivity extends
		AppCompatActivity {

	public SplashActivity		 splashActivity;
	public ApiCallbackHandler binding;

	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(2131492898, null, false);
		if ((ImageView) DialogOptions.findChildViewById(view, 2131296591) == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(
					view.getResources().getResourceName(2131296591)));
		}
		binding = new ApiCallbackHandler(0, (RelativeLayout) view);
		UiHelper.setupStatusBar(this);
		setContentView((RelativeLayout) binding.getTarget());
		splashActivity = this;

		if (NetworkUtils.isNetworkAvailable(this)) {
			fetchAppConfig();
		} else {
			// No internet, show retry dialog
			UiHelper.showMyDialog(this, null, null, new DialogCallback() {
				@Override public void onClick() {
					fetchAppConfig();
				}
			});
		}
	}

	public final void fetchAppConfig() {

		Context context = splashActivity;
		SharedPreferences prefs = App.prefManager.preferences;
		ApiCallHandler responseHandler = new ApiCallHandler(this);

		Map<String, Object> sendData = new HashMap<>();
		String s1 = null;
		sendData.put("s1", s1);
		sendData.put("to", prefs.getString("tok", null));
		sendData.put("sv", DeviceInfo.getInfo(context));
		// This is 0 or 1 from the system setting, and 0 when the setting is not found.
		sendData.put("sd", Settings.Secure.getInt(context.getContentResolver(),
				Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
		// Whole seconds, truncated: 12,345 ms becomes 12.
		sendData.put("ts", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

		DialogOptions.init(context);
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sendData.put("vc", String.valueOf(packageInfo.versionCode));
			sendData.put("vn", packageInfo.versionName);
		} catch (Exception ignore) {}
		try {
			JSONObject jsonObject = new JSONObject(sendData);
			// If encryption throws, s1 stays null and the request is still sent with it.
			s1 = StringDecryptor.encrypt(jsonObject.toString());
		} catch (Exception e) {
			System.out.println("enc_____ " + e.getLocalizedMessage());
		}

		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		service.getAppConfig(s1).enqueue(new SplashLoginCallback(prefs, responseHandler));
	}

	public static class ApiCallHandler
			implements app.ui.refresh.ApiCallHandler {

		public final SplashActivity outer;

		public ApiCallHandler(SplashActivity splashActivity) {

			this.outer = splashActivity;
		}

		@Override public void onResult(String status, String message, JSONObject data, JSONObject user) {

			// A null status or message makes the call do nothing.
			if (status != null && message != null) {
				try {
					if (status.equals("201")) {

						SharedPreferences.Editor editor = App.prefManager.preferences.edit();
						// getString throws JSONException when a key is missing. That skips
						// everything below, including navigation, and lands in the catch at the
						// end.
						editor.putString("upi_id", data.getString("upi_id"))
								.putString("qr_code", data.getString("qr_code"))
								.putString("bank_name", data.getString("bank_name"))
								.putString("bank_account_no", data.getString("bank_account_no"))
								.putString("bank_ifsc", data.getString("bank_ifsc"))
								.putString("whatsapp", data.getString("whatsapp"))
								.apply();

						// Example: up_mode 1 with up_version 2 shows a dialog with the skip flag
						// and link. up_mode 2 shows one with only the message. up_mode 1 with
						// up_version 1 falls through to navigation.
						if (data.getInt("up_mode") == 1 && data.getInt("up_version") > 1) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", data.getInt("up_mode"));
							bundle.putInt("skip", data.getInt("skip_btn"));
							bundle.putString("msg", data.getString("up_msg"));
							bundle.putString("up_link", data.getString("up_link"));
							final StatusDialog statusDialog = new StatusDialog();
							statusDialog.args = bundle;
							// The dialog is not cancelable, so back and outside taps cannot close
							// it.
							statusDialog.setCancelable(false);
							statusDialog.show(outer.getSupportFragmentManager(),
									"my_dialog");
						} else if (data.getInt("up_mode") == 2) {
							Bundle bundle = new Bundle();
							bundle.putInt("type", data.getInt("up_mode"));
							bundle.putString("msg", data.getString("up_msg"));
							final StatusDialog statusDialog = new StatusDialog();
							statusDialog.args = bundle;
							statusDialog.setCancelable(false);
							statusDialog.show(outer.getSupportFragmentManager(),
									"my_dialog");
						} else {
							// Open the main screen when a user is returned, else the login screen
							boolean isLogin = true;
							// A null user sends the app to LoginActivity; any user object sends it
							// to MainActivity.
							if (user == null) isLogin = false;
							outer.startActivity(new Intent(outer.splashActivity,
									isLogin ? MainActivity.class : LoginActivity.class));
							outer.splashActivity.overridePendingTransition(R.anim.slide_in_bottom,
									R.anim.slide_out_bottom);
							// RunnableTask runs two seconds after navigation starts.
							new Handler().postDelayed(new RunnableTask(2, this), 2000);
						}
					} else if (status.equals("401")) {
						// The message from the response is passed on for WarningActivity to
						// display.
						outer.startActivity(new Intent(outer.splashActivity, WarningActivity.class)
								.putExtra("message", message));
					}
				} catch (Exception e) {
					System.out.println("splash_excep_____  " + e);
				}
			}
		}

	}
}
