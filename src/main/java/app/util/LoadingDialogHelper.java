/*
 * Shows and dismisses one loading dialog per activity, found by a fixed fragment tag. Both
 * operations first find the hosting FragmentActivity by unwrapping the context, and they do
 * nothing when there is none.
 */
package app.util;

import app.ui.loading.LoadingDialog;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class LoadingDialogHelper {
    /**
     * Lookup key that both methods use to find the dialog in the fragment manager.
     */
    private static final String TAG = "LoadingDialog";

    public static void showLoading(Context context, String message) {
        FragmentActivity activity = getFragmentActivity(context);
        if (activity == null) return;

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Any dialog already registered under TAG gets dismiss() before a new one is shown under the
        // same tag.
        DialogFragment existingDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (existingDialogFragment != null) {
            existingDialogFragment.dismiss();
        }

        // When message is null, the builder's own default message is kept.
        LoadingDialog.Builder builder = new LoadingDialog.Builder();
        builder.style = LoadingDialog.Builder.Style.HORIZONTAL;
        if (message != null) {
            builder.message = message;
        }
        builder.icon = 2131165377;
        builder.progressColor = context.getColor(2131035022);
        builder.messageColor = context.getColor(2131035022);

        // Shown through the fragment manager, so it needs an activity whose fragment state allows
        // a transaction.
        builder.show(fragmentManager);
    }

    public static void dismissLoading(FragmentActivity activity) {
        // A FragmentActivity argument is returned at once by the lookup, and a null argument gives
        // null, so nothing happens.
        FragmentActivity fragmentActivity = getFragmentActivity(activity);
        if (fragmentActivity != null) {
            DialogFragment fragment = (DialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }

    /**
     * Unwraps recursively through getBaseContext. For example, a ContextThemeWrapper around an
     * activity resolves after one step, while an application context ends in null.
     */
    public static FragmentActivity getFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return getFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
