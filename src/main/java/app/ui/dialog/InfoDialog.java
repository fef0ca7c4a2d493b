/*
 * Shows a full-screen information dialog with a title, a message and an OK button that cannot be
 * dismissed by back or by an outside touch. onCreateDialog inflates the layout, checks the OK
 * button, the message view and the title view in turn, wraps them in an InfoDialogBinding and
 * fills the texts from the title and message fields, which have to be set before the dialog is
 * created. If a view is missing, creation stops with a NullPointerException naming that view's
 * resource.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.pelrolio.propjo.R;

import app.handler.InfoDialogBinding;
import callbacks.DialogCallback;
import common.DialogOptions;
import adapters.ButtonActionListener;

public class InfoDialog extends DialogFragment {

    public InfoDialogBinding binding;
    public DialogCallback callback;
    public String title;
    public String message;

    /**
     * Android fragments need a public no-argument constructor so they can be recreated after a
     * configuration change.
     */
    public InfoDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // With both flags off, only the OK button's listener can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View inflate = getLayoutInflater().inflate(2131492928, null, false);
        // Holds the id reported by the exception at the end; each failing branch overwrites it
        // before falling through to the throw.
        int missingViewId = R.id.ok_button;
        AppCompatButton appCompatButton = (AppCompatButton) DialogOptions.findChildViewById(inflate, R.id.ok_button);

        if (appCompatButton != null) {
            TextView textView = (TextView) DialogOptions.findChildViewById(inflate, R.id.message_text);
            if (textView != null) {
                TextView textView2 = (TextView) DialogOptions.findChildViewById(inflate, R.id.title_text);
                if (textView2 != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) inflate;

                    binding = new InfoDialogBinding(relativeLayout, appCompatButton, textView, textView2);
                    dialog.setContentView(relativeLayout);

                    // Both texts are set only when both fields are non-null; if either is null,
                    // the layout's own texts remain in both views.
                    if (title != null && message != null) {
                        ((TextView) binding.titleView).setText(title);
                        ((TextView) binding.messageView).setText(message);
                    }

                    ((AppCompatButton) binding.okButton).setOnClickListener(new ButtonActionListener(5, this));

                    return dialog;
                } else {
                    missingViewId = R.id.title_text;
                }
            } else {
                missingViewId = R.id.message_text;
            }
        } else {
            missingViewId = 2131296805;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingViewId)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate, before onCreateDialog builds the dialog, so the chosen theme applies to
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, 2131951920);
    }

    /**
     * The argument is ignored, leaving title, message and callback null.
     */
    public InfoDialog(int ignored) {}
}
