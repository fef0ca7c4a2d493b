/*
 * Shows a full-screen status dialog whose title, icon and visible controls depend on the "type",
 * "skip" and "msg" entries in args. onCreateDialog inflates the layout and checks six child views
 * in order, stopping with a NullPointerException naming the first missing one. Only after every
 * check passes does it build a StatusDialogBinding and fill it. args must be assigned before the
 * dialog is created.
 */
package app.ui.dialog;

import app.handler.StatusDialogBinding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickAction;
import common.DialogOptions;

public final class StatusDialog extends DialogFragment {

    public Bundle args;
    public StatusDialogBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View inflate = getLayoutInflater().inflate(2131492935, null, false);
        // The outer if has no else, so when the first lookup fails this starting value is the id
        // reported.
        int missingViewId = 2131296440;
        ImageView imageView = (ImageView) DialogOptions.findChildViewById(inflate, 2131296440);
        if (imageView != null) {
            ImageView imageView2 = (ImageView) DialogOptions.findChildViewById(inflate, 2131296590);
            if (imageView2 != null) {
                TextView textView = (TextView) DialogOptions.findChildViewById(inflate, 2131296695);
                if (textView != null) {
                    LinearLayout linearLayout = (LinearLayout) DialogOptions.findChildViewById(inflate, 2131296853);
                    if (linearLayout != null) {
                        TextView textView2 = (TextView) DialogOptions.findChildViewById(inflate, 2131296933);
                        if (textView2 != null) {
                            AppCompatButton appCompatButton = (AppCompatButton) DialogOptions.findChildViewById(inflate, 2131297028);
                            if (appCompatButton != null) {
                                RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                binding = new StatusDialogBinding(relativeLayout, imageView2, textView, linearLayout, textView2, appCompatButton);
                                dialog.setContentView(relativeLayout);

                                // Bundle.getInt returns 0 for a missing key, so a bundle without
                                // "type" takes the else branch and shows the other title.
                                if (args.getInt("type") == 1) {
                                    ((TextView) binding.titleView).setText(getString(2131886322));
                                    // Only type 1 changes the primary button's visibility and the
                                    // icon; for other types both keep whatever the layout defines.
                                    binding.primaryButton.setVisibility(View.VISIBLE);
                                    ((ImageView) binding.iconView).setImageResource(2131165469);

                                    // "skip" is checked only for type 1, and a missing key reads
                                    // as 0, so the skip row stays as the layout defines.
                                    if (args.getInt("skip") == 1) {
                                        binding.skipLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    ((TextView) binding.titleView).setText(getString(2131886219));
                                }

                                ((TextView) binding.messageView).setText(args.getString("msg"));

                                ((AppCompatButton) binding.primaryButton).setOnClickListener(new ActionClickListener(3, this));
                                ((LinearLayout) binding.skipLayout).setOnClickListener(new ClickAction(4, this));

                                return dialog;
                            } else {
                                missingViewId = 2131297028;
                            }
                        } else {
                            missingViewId = 2131296933;
                        }
                    } else {
                        missingViewId = 2131296853;
                    }
                } else {
                    missingViewId = 2131296695;
                }
            } else {
                missingViewId = 2131296590;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingViewId)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, 2131951920);
    }
}
