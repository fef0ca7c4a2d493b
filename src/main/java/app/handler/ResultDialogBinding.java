/*
 * Holds the result dialog's root and its four child views in final fields, each set once by the
 * constructor.
 */
package app.handler;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Views of ResultDialog.
 */
public final class ResultDialogBinding {
    public final RelativeLayout root;
    public final AppCompatButton actionButton;
    /**
     * A close press handled by ClickAction kind 3 only dismisses the dialog, while the action
     * button path (ActionClickListener kind 2) dismisses it and then runs the dialog's callback.
     */
    public final ImageView closeButton;
    public final LottieAnimationView animationView;
    public final TextView titleView;

    public ResultDialogBinding(RelativeLayout root, AppCompatButton actionButton, ImageView closeButton,
                               LottieAnimationView animationView, TextView titleView) {
        this.root = root;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.animationView = animationView;
        this.titleView = titleView;
    }
}
