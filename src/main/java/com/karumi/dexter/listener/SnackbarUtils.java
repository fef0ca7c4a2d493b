/*
 * Shows a Material Snackbar attached to a container found by walking up from a given view, with an
 * optional action button and an optional lifecycle callback. The single static show method first
 * resolves the parent ViewGroup. It then reads two theme attributes to choose a content layout,
 * builds the Snackbar with Snackbar.make, sets the message text and duration, wires the action and
 * callback, and finally calls show. If no parent is found, an IllegalArgumentException ends the
 * call before any view is built. All of this touches views, so it must run on the thread that owns
 * the view hierarchy.
 */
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

public class SnackbarUtils {

    public static void show(View view, String message, int duration, String actionLabel, View.OnClickListener listener, BaseTransientBottomBar.BaseCallback<Snackbar> transientBottomBarCallback) {
        ViewGroup parent = null;
        // These are read back by index, 0 then 1, so their order decides which resource id lands
        // in which variable.
        int[] themeAttrs = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

        // Find a suitable parent: a CoordinatorLayout, the content FrameLayout, or the outermost FrameLayout
        View current = view;
        // Walks from the given view up to the root. A CoordinatorLayout, or the FrameLayout with
        // id android.R.id.content, ends the search at once. Any other FrameLayout is only
        // remembered, and a higher one overwrites it. Example: a view inside FrameLayout A, inside
        // FrameLayout B, inside a LinearLayout root, gives parent = B.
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
                // The topmost view's parent is a ViewParent that is not a View, or is null, so the
                // instanceof check turns it into null and the loop ends.
                current = (nextParent instanceof View) ? (View) nextParent : null;
            }
        }

        // Reached when no CoordinatorLayout or FrameLayout lies on the path, which includes a null
        // view.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
            );
        }

        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray ta = context.obtainStyledAttributes(themeAttrs);
        // -1 is the fallback when the current theme does not define an attribute; both ids must
        // resolve for the Material layout to be chosen below.
        int snackbarButtonStyleResId = ta.getResourceId(0, -1);
        int snackbarTextViewStyleResId = ta.getResourceId(1, -1);
        // A TypedArray must be recycled once its values are copied out, and must not be read
        // afterwards.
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
        Snackbar snackbar = Snackbar.make(context, parent, message, duration);

        // Message text
        TextView tvMessage = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView();
        // The message view was taken from the first child of the Snackbar's root view, cast to
        // SnackbarContentLayout; a child of another type would have made that cast throw
        // ClassCastException.
        tvMessage.setText(message);

        // Show duration
        snackbar.setDuration(duration);

        // Action
        if (actionLabel != null && listener != null) {
            // Reached only when both actionLabel and listener are non-null. Otherwise the action
            // view keeps its inflated state.
            Button tvAction = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            // An empty label hides the action and clears its listener. A non-empty label shows the
            // action and routes its clicks through ViewDetailsClickListener, built with the
            // snackbar and the given listener.
            if (!TextUtils.isEmpty(actionLabel)) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(actionLabel);
                tvAction.setOnClickListener(new ViewDetailsClickListener(2, snackbar, listener));
            } else {
                tvAction.setVisibility(View.GONE);
                tvAction.setOnClickListener(null);
            }
        }

        // Callback
        if (transientBottomBarCallback != null) {
            // Registering before show lets the callback also receive the onShown event for this
            // display.
            snackbar.addCallback(transientBottomBarCallback);
        }

        // Show logic
        snackbar.show();
    }
}
