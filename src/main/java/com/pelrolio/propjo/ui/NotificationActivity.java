package com.pelrolio.propjo.ui;

import app.ui.listeners.NotificationCallback;

import adapters.ButtonActionListener;
import adapters.NotificationAdapter;

import app.handler.NotificationBinding;
import appcompat.AppCompatActivity;
import common.DialogOptions;
import coreview.ViewCompat;
import functions.Function1;
import insets.TabConfigurator;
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

import androidx.activity.D_2;
import androidx.activity.E_2;
import androidx.activity.n_2;
import androidx.activity.o_2;
import androidx.activity.p_2;
import androidx.activity.q_2;
import androidx.activity.r_2;
import androidx.activity.s_2;
import androidx.activity.t_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrolio.propjo.R;
import com.zalrelin.lib.widgets.NoResultView;

import java.util.ArrayList;

/**
 * Lists notifications fetched with the auth token, with a shimmer placeholder and a NoResultView
 * for the empty case.
 */
public class NotificationActivity extends AppCompatActivity {

	public NotificationBinding binding;

	public NotificationAdapter adapter;
	public NotificationActivity notificationActivity;
	public ArrayList                   notifications;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Edge-to-edge system bars
		Function1 detectDarkMode = D_2.b;
		E_2 statusBarStyle = new E_2(0, 0, detectDarkMode);
		E_2 navigationBarStyle = new E_2(n_2.a, n_2.b, detectDarkMode);
		View decorView = getWindow().getDecorView();
		Resources resources = decorView.getResources();
		boolean statusBarIsDark = (Boolean) detectDarkMode.invoke(resources);
		boolean navigationBarIsDark = (Boolean) detectDarkMode.invoke(decorView.getResources());
		int sdkInt = Build.VERSION.SDK_INT;
		t_2 edgeToEdge;
		// Each branch takes the highest API threshold met: 30+, 29, 28, 26–27, then below 26.
		if (sdkInt >= 30) {
			edgeToEdge = new s_2();
		} else if (sdkInt >= 29) {
			edgeToEdge = new r_2();
		} else if (sdkInt >= 28) {
			edgeToEdge = new q_2();
		} else if (sdkInt >= 26) {
			edgeToEdge = new p_2();
		} else {
			edgeToEdge = new o_2();
		}
		Window window = getWindow();
		edgeToEdge.d(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
		edgeToEdge.e(getWindow());

		View view = getLayoutInflater().inflate(2131492895, null, false);
		// id is reassigned before each lookup, so the exception below names the first missing
		// child. A new lookup must do the same.
		int id = 2131296380;
		ImageButton button = (ImageButton) DialogOptions.findChildViewById(view, 2131296380);
		if (button != null) {
			id = 2131296648;
			// This view is only checked for presence and never stored.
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
								// The layout root must be a RelativeLayout, or this cast throws.
								RelativeLayout root = (RelativeLayout) view;
								binding = new NotificationBinding(root, button, noResultView, recyclerView, shimmerLayout);

								setContentView(root);

								ViewCompat.d_2.setOnApplyWindowInsetsListener(binding.root, new TabConfigurator(2));

								notificationActivity = this;
								// The adapter holds this same list instance. Fill it in place and
								// notify the adapter; assigning a new list to the field would
								// leave the adapter on the old one.
								notifications = new ArrayList<>();
								binding.recyclerView.setLayoutManager(new LinearLayoutManager(
										LinearLayoutManager.VERTICAL));
								NotificationAdapter notificationAdapter = new NotificationAdapter();
								notificationAdapter.inflater = LayoutInflater.from(notificationActivity);
								notificationAdapter.items = notifications;
								notificationAdapter.context = notificationActivity;
								adapter = notificationAdapter;
								binding.recyclerView.setAdapter(notificationAdapter);

								PropertyApi service = ApiClient.getClient().create(PropertyApi.class);
								// Sent only after binding and adapter exist, because the callback
								// receives this activity.
								service.getNotifications(DialogOptions.getAuthToken(notificationActivity))
										.enqueue(new NotificationCallback(0, this));

								binding.button.setOnClickListener(new ButtonActionListener(2, this));
								return;
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				view.getResources().getResourceName(id)));
	}

	/**
	 * A static method cannot call super on another instance, so it goes through
	 * superOnBackPressed.
	 */
	public static void goBack(NotificationActivity notificationActivity) {
		notificationActivity.superOnBackPressed();
	}

	/**
	 * Stops and hides the shimmer before showing the empty state. Both the view and its container
	 * must be visible.
	 */
	public static void showNoResults(NotificationActivity notificationActivity) {

		ShimmerFrameLayout shimmerLayout = notificationActivity.binding.shimmerLayout;
		shimmerLayout.stopShimmer();
		shimmerLayout.hideShimmer();
		shimmerLayout.setVisibility(View.GONE);

		notificationActivity.binding.noResultView.setVisibility(View.VISIBLE);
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
