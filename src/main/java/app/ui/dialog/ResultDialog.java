/*
 * Shows a full-screen result dialog with a title, an optional success animation, an action button
 * and a close icon. onCreateDialog inflates the layout and checks four child views in turn, then
 * builds a ResultDialogBinding and reads "title" and "type" from args, which must be assigned
 * before the dialog is created. If a view is missing, creation ends with a NullPointerException
 * naming that view's resource.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

import app.handler.ResultDialogBinding;
import callbacks.DialogCallback;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickAction;
import common.DialogOptions;

public final class ResultDialog extends DialogFragment {

    public DialogCallback callback;
    public Bundle args;
    public ResultDialogBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(2131035019);
        }
        View view = getLayoutInflater().inflate(2131492921, null, false);
        // The outer if has no else, so when the first lookup fails this starting value is the id
        // reported.
        int missingViewId = 2131296440;
        AppCompatButton appCompatButton = (AppCompatButton) DialogOptions.findChildViewById(view, 2131296440);
        if (appCompatButton != null) {
            ImageView imageView = (ImageView) DialogOptions.findChildViewById(view, 2131296441);
            if (imageView != null) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) DialogOptions.findChildViewById(view, 2131296643);
                if (lottieAnimationView != null) {
                    TextView textView = (TextView) DialogOptions.findChildViewById(view, 2131296933);
                    if (textView != null) {
                        RelativeLayout relativeLayout = (RelativeLayout) view;
                        binding = new ResultDialogBinding(relativeLayout, appCompatButton, imageView, lottieAnimationView, textView);
                        dialog.setContentView(relativeLayout);
                        ((TextView) binding.titleView).setText(args.getString("title"));
                        // The animation plays only when "type" is exactly "success",
                        // case-sensitive; any other or missing type leaves the animation view
                        // without an animation.
                        if (args.getString("type") != null && Objects.equals(args.getString("type"), "success")) {
                            ((LottieAnimationView) binding.animationView).setImageAssetsFolder("raw/");
                            ((LottieAnimationView) binding.animationView).setAnimation(2131820550);
                            ((LottieAnimationView) binding.animationView).playAnimation();
                        }
                        ((AppCompatButton) binding.actionButton).setOnClickListener(new ActionClickListener(2,this));
                        ((ImageView) binding.closeButton).setOnClickListener(new ClickAction(3,this));
                        return dialog;
                    } else {
                        missingViewId = 2131296933;
                    }
                } else {
                    missingViewId = 2131296643;
                }
            } else {
                missingViewId = 2131296441;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, 2131951942);
    }
}
