package com.karumi.dexter.listener;

import adapters.ViewDetailsClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;

/**
 * Builds, configures and queues a Snackbar in one call. Throws IllegalArgumentException when no
 * CoordinatorLayout or FrameLayout lies on the parent chain, including when view is null.
 */
public class SnackbarUtils {

    public static void show(View view, String message, int duration, String actionLabel, View.OnClickListener listener, BaseTransientBottomBar.d_2<Snackbar> transientBottomBarCallback) {
        ViewGroup parent = null;
        int[] themeAttrs = Snackbar.D;

        // Find a suitable parent: a CoordinatorLayout, the content FrameLayout, or the outermost FrameLayout
        View current = view;
        // A CoordinatorLayout or the android.R.id.content frame ends the walk at once. Any other
        // FrameLayout is kept, but each higher one replaces it.
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                parent = (ViewGroup) current;
                break;
            } else if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    parent = (ViewGroup) current;
                    break;
                } else {
                    parent = (ViewGroup) current;
                }
            }

            if (current != null) {
                final ViewParent nextParent = current.getParent();
                // The root's parent is not a View, so the walk ends there.
                current = (nextParent instanceof View) ? (View) nextParent : null;
            }
        }

        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
            );
        }

        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The mtrl layout is used only when entries 0 and 1 of themeAttrs both resolve; -1 marks a
        // missing one. recycle must come after the last read.
        TypedArray ta = context.obtainStyledAttributes(themeAttrs);
        int snackbarButtonStyleResId = ta.getResourceId(0, -1);
        int snackbarTextViewStyleResId = ta.getResourceId(1, -1);
        ta.recycle();

        // Inflate the snackbar content layout
        SnackbarContentLayout contentView =
                (SnackbarContentLayout)
                        inflater.inflate(
                                snackbarButtonStyleResId != -1 && snackbarTextViewStyleResId != -1
                                        ? R.layout.mtrl_layout_snackbar_include
                                        : R.layout.design_layout_snackbar_include,
                                parent,
                                false);

        // Create Snackbar
        Snackbar snackbar = new Snackbar(context, parent, contentView, contentView);

        // Message text
        TextView tvMessage = ((SnackbarContentLayout) snackbar.i_3.getChildAt(0)).getMessageView();
        tvMessage.setText(message);

        // Show duration
        snackbar.k = duration;

        // Action
        if (actionLabel != null && listener != null) {
            // Reached only when both actionLabel and listener are non-null. Otherwise the action
            // view keeps its inflated state and C is not touched.
            Button tvAction = ((SnackbarContentLayout) snackbar.i_3.getChildAt(0)).getActionView();
            // An empty label hides the button and drops its listener.
            if (!TextUtils.isEmpty(actionLabel)) {
                snackbar.C = true;
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(actionLabel);
                tvAction.setOnClickListener(new ViewDetailsClickListener(2, snackbar, listener));
            } else {
                tvAction.setVisibility(View.GONE);
                tvAction.setOnClickListener(null);
                snackbar.C = false;
            }
        }

        // Callback
        if (transientBottomBarCallback != null) {
            // s may still be null, so the list is created on the first callback.
            if (snackbar.s == null) {
                snackbar.s = new ArrayList<>();
            }
            snackbar.s.add(transientBottomBarCallback);
        }

        // Show logic
        com.google.android.material.snackbar.h_2 manager = com.google.android.material.snackbar.h_2.b();
        // -2 (LENGTH_INDEFINITE) skips the accessibility adjustment and stays -2.
        int shownDuration = snackbar.k;
        if (shownDuration != -2) {
            AccessibilityManager accessibilityManager = snackbar.B;
            if (Build.VERSION.SDK_INT >= 29) {
                // 3 is FLAG_CONTENT_ICONS | FLAG_CONTENT_TEXT. 4 adds FLAG_CONTENT_CONTROLS when
                // an action button was shown.
                shownDuration = accessibilityManager.getRecommendedTimeoutMillis(shownDuration, (snackbar.C ? 4 : 0) | 3);
            } else if (snackbar.C && accessibilityManager.isTouchExplorationEnabled()) {
                // Below API 29 the duration is changed only when an action is shown and touch
                // exploration is on.
                shownDuration = -2;
            }
        } else {
            shownDuration = -2;
        }
        BaseTransientBottomBar.c cbw = snackbar.u;

        // Every read and write of manager.c and manager.d below happens inside this block.
        synchronized (manager.a) {
            if (manager.c(cbw)) {
                com.google.android.material.snackbar.h_2.c_2 current2 = manager.c;
                // When c(cbw) holds, the existing record gets the new duration and its pending
                // messages are removed before f runs. No new record is queued.
                current2.b = shownDuration;
                manager.b.removeCallbacksAndMessages(current2);
                manager.f(manager.c);
                return;
            }
            com.google.android.material.snackbar.h_2.c_2 current3 = manager.d;
            // This is an identity check on the referent. A record for the same cbw is updated in
            // place rather than replaced.
            if (current3 != null && current3.a.get() == cbw) {
                manager.d.b = shownDuration;
            } else {
                manager.d = new com.google.android.material.snackbar.h_2.c_2(shownDuration, cbw);
            }
            com.google.android.material.snackbar.h_2.c_2 current4 = manager.c;
            // When a(current4, 4) returns true, the record stays waiting in d and c is left as it
            // is.
            if (current4 != null && manager.a(current4, 4)) {
                return;
            }
            manager.c = null;
            com.google.android.material.snackbar.h_2.c_2 current5 = manager.d;
            if (current5 != null) {
                // d moves into c and d is emptied. If the referent has been collected, c is
                // cleared again and b2.a() is skipped.
                manager.c = current5;
                manager.d = null;
                com.google.android.material.snackbar.h_2.b_2 b2 = current5.a.get();
                if (b2 != null) {
                    b2.a();
                } else {
                    manager.c = null;
                }
            }
        }
    }
}
