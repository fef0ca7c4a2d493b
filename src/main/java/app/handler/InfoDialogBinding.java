/*
 * Holds the dialog's root layout and its three child views as final fields, each set once by the
 * constructor, so the dialog code reaches every view without a repeated lookup.
 */
package app.handler;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of InfoDialog.
 */
public final class InfoDialogBinding {
    public final RelativeLayout root;
    public final AppCompatButton okButton;
    public final TextView messageView;
    public final TextView titleView;

    public InfoDialogBinding(RelativeLayout root, AppCompatButton okButton, TextView messageView, TextView titleView) {
        this.root = root;
        this.okButton = okButton;
        this.messageView = messageView;
        this.titleView = titleView;
    }
}
