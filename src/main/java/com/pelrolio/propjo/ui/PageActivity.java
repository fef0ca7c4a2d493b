/*
 * Shows a page whose title comes from the intent's title extra and whose body is fetched from the
 * API by the slug extra. Required children are checked the same way as in the other hand-inflated
 * screens. The response is rendered as HTML into the content text only when its status is 201.
 */
package com.pelrolio.propjo.ui;

import app.handler.PageBinding;
import app.ui.listeners.ClickAction;
import androidx.appcompat.app.AppCompatActivity;
import common.DialogOptions;
import network.ApiClient;
import property.api.PropertyApi;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelin.lib.req.call.SubscriptionInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageActivity extends AppCompatActivity {

	public PageBinding binding;

	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(2131492896, null, false);
		// id tracks the child being checked, so the exception below names the first one missing.
		int id = 2131296380;
		ImageButton backButton = (ImageButton) DialogOptions.findChildViewById(view, 2131296380);
		if (backButton != null) {
			id = 2131296473;
			TextView contentText = (TextView) DialogOptions.findChildViewById(view, 2131296473);
			if (contentText != null) {
				id = 2131296784;
				ProgressBar progressBar = (ProgressBar) DialogOptions.findChildViewById(view, 2131296784);
				if (progressBar != null) {
					id = 2131296933;
					TextView titleText = (TextView) DialogOptions.findChildViewById(view, 2131296933);
					if (titleText != null) {
						id = 2131296940;
						// This layout is checked for presence only. The binding keeps the root,
						// back button, content text, progress bar and title.
						if ((LinearLayout) DialogOptions.findChildViewById(view, 2131296940) != null) {
							RelativeLayout root = (RelativeLayout) view;
							binding = new PageBinding(root, backButton, contentText, progressBar, titleText);
							setContentView(root);

							((TextView) binding.titleText).setText(getIntent().getStringExtra("title"));

							PropertyApi service = ApiClient.getRetrofit().create(PropertyApi.class);
							Call<SubscriptionInfo> call = service.getPage(getIntent().getStringExtra("slug"));
							call.enqueue(new Callback<SubscriptionInfo>() {
								@Override public void onResponse(Call<SubscriptionInfo> call, Response<SubscriptionInfo> response) {

									if (response.isSuccessful() && response.body() != null) {
										// The status is compared as a string. Any other status, an
										// unsuccessful response or a null body leaves the progress
										// bar showing and the content empty.
										if (response.body().getStatus().equals("201")) {
											((ProgressBar) binding.progressBar).setVisibility(View.GONE);
											// The progress bar is hidden even when data is null,
											// which leaves an empty body.
											if (response.body().getData() != null) {
												((TextView) binding.contentText).setText(Html.fromHtml(response.body().getData()));
											}
										}
									}
								}

								@Override public void onFailure(Call<SubscriptionInfo> call, Throwable t) {

								}
							});
							((ImageButton) binding.backButton).setOnClickListener(new ClickAction(1, this));
							return;
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				view.getResources().getResourceName(id)));
	}
}
