package app.util;

import P.M_2;
import P.Q_2;
import P.S_2;
import P.T_2;
import P.x_2;

import W2.b_2;
import app.R;
import app.callback.DialogCallback;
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
        fragment.e(false);
        // The cast throws ClassCastException if the Activity is not a FragmentActivity.
        fragment.h(((FragmentActivity) activity).getSupportFragmentManager(), "my_dialog");
    }

    public static void setupStatusBar(h.e_2 activity) {
        int myboolean = F.a_2.b_2.a(activity, 2131035022);
        M_2.a(activity.getWindow(), true);
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        x_2 decorViewHelper = new x_2(decorView);
        // Pick the insets controller implementation for the running API level
        b_2 windowInsetsControllerCompat;
        // getInsetsController exists only from API 30, so this branch must stay behind the version
        // check.
        if (Build.VERSION.SDK_INT >= 30) {
            T_2 api30Controller = new T_2(window.getInsetsController(), decorViewHelper);
            windowInsetsControllerCompat = api30Controller;
            // The API 30 controller also needs the window, which it gets through field c after
            // construction.
            api30Controller.c = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowInsetsControllerCompat = new S_2(window, decorViewHelper);
        } else {
            windowInsetsControllerCompat = new Q_2(window, decorViewHelper);
        }
        windowInsetsControllerCompat.t(true);
        windowInsetsControllerCompat.s(true);
        // The value from F.a_2.b_2.a for the same color resource becomes the status bar color.
        activity.getWindow().setStatusBarColor(myboolean);
    }

    public static void showErrorToast(FragmentActivity activity, String messages) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View layout = inflater.inflate(2131492947, null);

        LinearLayout toast_background = (LinearLayout) layout.findViewById(R.id.toast_background);
        TextView title = layout.findViewById(R.id.toast_title);
        TextView message = layout.findViewById(R.id.toast_message);

        // The title is always "Oops!". Only the message text varies.
        title.setText("Oops!");
        message.setText(messages);


        int background_color = F.a_2.b_2.a(activity, 2131034985);
        toast_background.setBackgroundColor(background_color);


        // Errors while building or showing the toast are swallowed, so an error toast never throws
        // to the caller.
        try {
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0); // Top, full width
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } catch (Exception ignored) {
        }

    }


}
