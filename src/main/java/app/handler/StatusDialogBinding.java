/*
 * Holds the status dialog's root and its five child views as final fields, each set once in the
 * constructor.
 */
package app.handler;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of StatusDialog (update / maintenance).
 */
public final class StatusDialogBinding {
    public final RelativeLayout root;
    public final ImageView iconView;
    public final TextView messageView;
    /**
     * Skipping goes through ClickAction kind 4, which dismisses the dialog and continues to the
     * main or login screen.
     */
    public final LinearLayout skipLayout;
    public final TextView titleView;
    /**
     * ActionClickListener kind 3 opens the dialog argument "up_link" as a VIEW intent.
     */
    public final AppCompatButton primaryButton;

    public StatusDialogBinding(RelativeLayout root, ImageView iconView, TextView messageView,
                               LinearLayout skipLayout, TextView titleView, AppCompatButton primaryButton) {
        this.root = root;
        this.iconView = iconView;
        this.messageView = messageView;
        this.skipLayout = skipLayout;
        this.titleView = titleView;
        this.primaryButton = primaryButton;
    }
}
