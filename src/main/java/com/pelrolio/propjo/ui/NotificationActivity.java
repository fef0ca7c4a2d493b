/*
 * Builds the notification list screen. The layout is inflated by hand, and each required child is
 * checked before a binding is made from the root and the kept views. On success, the list is wired
 * to an adapter that shares the notifications list with this activity. The notifications are then
 * requested from the API with the session token, and NotificationCallback receives the answer.
 * goBack and showNoResults are static helpers that take the activity as an argument; showNoResults
 * swaps the loading shimmer for an empty-state view.
 */
package com.pelrolio.propjo.ui;

import app.ui.listeners.NotificationCallback;

import adapters.ButtonActionListener;
import adapters.NotificationAdapter;

import app.handler.NotificationBinding;
import androidx.appcompat.app.AppCompatActivity;
import common.DialogOptions;
import androidx.core.view.ViewCompat;
import config.TabConfigurator;
import network.ApiClient;
import property.api.PropertyApi;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrolio.propjo.R;
import com.zalrelin.lib.widgets.NoResultView;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {

	public NotificationBinding binding;

	public NotificationAdapter adapter;
	public NotificationActivity notificationActivity;
	/**
	 * This is a raw list. The adapter holds this same object, so items added here are the ones the
	 * adapter reads.
	 */
	public ArrayList                   notifications;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Edge-to-edge system bars
		EdgeToEdge.enable(this);

		View view = getLayoutInflater().inflate(2131492895, null, false);
		// id always holds the child being checked, so if a lookup fails the exception names that
		// view. Each successful lookup moves id on to the next one.
		int id = 2131296380;
		ImageButton button = (ImageButton) DialogOptions.findChildViewById(view, 2131296380);
		if (button != null) {
			id = 2131296648;
			// This child and the LinearLayout below are checked for presence only and are not kept
			// in the binding.
			if ((RelativeLayout) DialogOptions.findChildViewById(view, 2131296648) != null) {
				id = 2131296736;
				NoResultView noResultView = (NoResultView) DialogOptions.findChildViewById(view, 2131296736);
				if (noResultView != null) {
					id = 2131296815;
					RecyclerView recyclerView = (RecyclerView) DialogOptions.findChildViewById(view, 2131296815);
					if (recyclerView != null) {
						id = 2131296847;
						ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) DialogOptions.findChildViewById(view, 2131296847);
						if (shimmerLayout != null) {
							id = 2131296940;
							if ((LinearLayout) DialogOptions.findChildViewById(view, 2131296940) != null) {
								RelativeLayout root = (RelativeLayout) view;
								binding = new NotificationBinding(root, button, noResultView, recyclerView, shimmerLayout);

								setContentView(root);

								ViewCompat.setOnApplyWindowInsetsListener(binding.root, new TabConfigurator(2));

								notificationActivity = this;
								notifications = new ArrayList<>();
								binding.recyclerView.setLayoutManager(new LinearLayoutManager(
										this, LinearLayoutManager.VERTICAL, false));
								NotificationAdapter notificationAdapter = new NotificationAdapter();
								notificationAdapter.inflater = LayoutInflater.from(notificationActivity);
								notificationAdapter.notifications = notifications;
								notificationAdapter.activity = notificationActivity;
								adapter = notificationAdapter;
								binding.recyclerView.setAdapter(notificationAdapter);

								PropertyApi service = ApiClient.getRetrofit().create(PropertyApi.class);
								// The call is asynchronous, so onCreate returns before any
								// notifications arrive and the list starts empty.
								service.getNotifications(DialogOptions.getSessionToken(notificationActivity))
										.enqueue(new NotificationCallback(0, this));

								binding.button.setOnClickListener(new ButtonActionListener(2, this));
								return;
							}
						}
					}
				}
			}
		}
		// Reached as soon as any lookup in the chain returns null.
		throw new NullPointerException("Missing required view with ID: ".concat(
				view.getResources().getResourceName(id)));
	}

	/**
	 * A private helper makes the super.onBackPressed call, because a superclass method cannot be
	 * invoked on another instance from a static method.
	 */
	public static void goBack(NotificationActivity notificationActivity) {
		notificationActivity.superOnBackPressed();
	}

	public static void showNoResults(NotificationActivity notificationActivity) {

		ShimmerFrameLayout shimmerLayout = notificationActivity.binding.shimmerLayout;
		shimmerLayout.stopShimmer();
		shimmerLayout.hideShimmer();
		shimmerLayout.setVisibility(View.GONE);

		notificationActivity.binding.noResultView.setVisibility(View.VISIBLE);
		// The view and its inner container are both set visible.
		notificationActivity.binding.noResultView.container.setVisibility(View.VISIBLE);
		notificationActivity.binding.noResultView.setTitle(notificationActivity.getString(
				R.string.no_notification));
		notificationActivity.binding.noResultView.setSubtitle("");
		notificationActivity.binding.noResultView.setImage(R.drawable.ic_notification_off);
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}
}
