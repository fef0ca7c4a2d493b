/*
 * Holds the warning screen's root, its button and its message text as final fields; ClickAction
 * kind 2 makes that button close the whole task with finishAffinity.
 */
package app.handler;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of the warning screen (WarningActivity looks them up).
 */
public final class WarningBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button;
    public final TextView messageText;

    public WarningBinding(ConstraintLayout root, AppCompatButton button, TextView messageText) {
        this.root = root;
        this.button = button;
        this.messageText = messageText;
    }
}
