/*
 * Restarts the splash flow when its dialog is confirmed. It reaches the activity through the
 * handler's outer field, starts a new SplashActivity and finishes the current one; any exception
 * is swallowed.
 */
package com.pelrolio.propjo.ui;

import android.content.Intent;

import callbacks.DialogCallback;

public final class RetryClickListener implements DialogCallback {
	public final SplashActivity.ApiCallHandler owner;

	public RetryClickListener(SplashActivity.ApiCallHandler owner) {

		this.owner = owner;
	}

	@Override public final void onClick() {

		try {
			// Restart the splash screen
			final SplashActivity.ApiCallHandler callHandler = this.owner;

			try {
				SplashActivity splash = callHandler.outer;
				Intent mainIntent = new Intent(
						callHandler.outer.splashActivity, SplashActivity.class);
				splash.splashActivity.startActivity(mainIntent);

				// Finishing after the start keeps a single splash screen in the task.
				callHandler.outer.splashActivity.finish();
			} catch (Exception ignored2) {
			}
		} catch (Exception e) {
		}
	}
}
