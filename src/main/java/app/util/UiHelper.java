/*
 * UI helpers for activities. They show a modal info dialog, give the status and navigation bars
 * light styling with a resource color, and show a full-width error toast at the top, inflated from
 * a layout.
 */
package app.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.R;
import callbacks.DialogCallback;
import app.ui.dialog.InfoDialog;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class UiHelper {
    public static void showMyDialog(Activity activity, String title, String message, DialogCallback callback) {
        InfoDialog fragment = new InfoDialog(0);
        fragment.title = title;
        fragment.message = message;
        fragment.callback = callback;
        // Back presses and outside taps cannot dismiss the dialog.
        fragment.setCancelable(false);
        // The cast requires the activity to be a FragmentActivity, otherwise a ClassCastException
        // is thrown.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "my_dialog");
    }

    public static void setupStatusBar(AppCompatActivity activity) {
        int statusBarColor = ContextCompat.getColor(activity, 2131035022);
        // true keeps content laid out inside the system bars rather than drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        // The compat controller picks the implementation for the running API level
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
        // Light appearance makes bar icons dark, to stay readable on a light bar color.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(true);
        // The value from ContextCompat.getColor for the same color resource becomes the status bar color.
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    public static void showErrorToast(FragmentActivity activity, String messages) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The inflated layout must contain toast_background, toast_title and toast_message,
        // because each is used without a null check.
        View layout = inflater.inflate(2131492947, null);

        LinearLayout toast_background = (LinearLayout) layout.findViewById(R.id.toast_background);
        TextView title = layout.findViewById(R.id.toast_title);
        TextView message = layout.findViewById(R.id.toast_message);

        title.setText("Oops!");
        message.setText(messages);


        int background_color = ContextCompat.getColor(activity, 2131034985);
        toast_background.setBackgroundColor(background_color);


        try {
            // The toast is built on the application context and shows the inflated view at the
            // top.
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0); // Top, full width
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            // Any exception here is swallowed, so no toast appears and the caller is not told.
            toast.show();
        } catch (Exception ignored) {
        }

    }


}
