/*
 * Builder packs style, message, icon and colours into the arguments bundle and shows a
 * non-cancelable dialog fragment under TAG. onCreateDialog reads that bundle back and builds the
 * whole layout in code: a white rounded LinearLayout holding the optional icon, an indeterminate
 * ProgressBar and the message, laid out in a row or in a column. Because the values live in the
 * arguments rather than in fields, a dialog the framework recreates looks the same.
 */
package app.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A modal "please wait" dialog: an optional icon, a spinning progress indicator and the message,
 * in the colours the Builder was given. Shown under the tag "LoadingDialog", which
 * LoadingDialogHelper uses to find and dismiss it.
 */
public final class LoadingDialog extends DialogFragment {

    public static final String TAG = "LoadingDialog";

    public static final class Builder {

        public enum Style { HORIZONTAL, VERTICAL }

        public Style style = Style.HORIZONTAL;
        public String message = "Loading…";
        // Drawable resource shown before the indicator; 0 for none.
        public int icon;
        public int progressColor = Color.DKGRAY;
        public int messageColor = Color.DKGRAY;

        /**
         * Every call creates and shows a new instance built from the Builder's current values.
         */
        public LoadingDialog show(FragmentManager fragmentManager) {
            Bundle args = new Bundle();
            args.putString("style", style.name());
            args.putString("message", message);
            args.putInt("icon", icon);
            args.putInt("progressColor", progressColor);
            args.putInt("messageColor", messageColor);
            LoadingDialog dialog = new LoadingDialog();
            dialog.setArguments(args);
            // Not cancelable, so a back press does not close it; it stays up until code dismisses
            // it, as LoadingDialogHelper.dismissLoading does.
            dialog.setCancelable(false);
            dialog.show(fragmentManager, TAG);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without arguments, an empty bundle makes every read below fall back to its default: a
        // horizontal layout, "Loading…", no icon and dark grey colours.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Any style other than VERTICAL, a missing one included, gives a row.
        boolean horizontal = !Builder.Style.VERTICAL.name().equals(args.getString("style"));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are given in dp and scaled by density: at 3.0 the 20 dp padding is 60 px and the
        // 12 dp gap is 36 px.
        int pad = (int) (20 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        layout.setBackground(background);

        int gap = (int) (12 * density);
        int icon = args.getInt("icon");
        // An icon value of 0 adds no view and no gap.
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            int side = (int) (32 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
            setGap(lp, horizontal, gap);
            layout.addView(iconView, lp);
        }

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setIndeterminateTintList(ColorStateList.valueOf(args.getInt("progressColor", Color.DKGRAY)));
        int side = (int) (36 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(side, side);
        setGap(progressParams, horizontal, gap);
        layout.addView(progress, progressParams);

        TextView text = new TextView(context);
        text.setText(args.getString("message", "Loading…"));
        text.setTextColor(args.getInt("messageColor", Color.DKGRAY));
        text.setTextSize(16);
        layout.addView(text);

        dialog.setContentView(layout);
        // A tap outside the dialog does not close it either.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window's own background is made transparent, so only the rounded white shape
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * The gap goes after a view along the main axis: a right margin in a row, a bottom margin in a
     * column; the message, added last, gets no gap.
     */
    private static void setGap(LinearLayout.LayoutParams params, boolean horizontal, int gap) {
        if (horizontal) {
            params.rightMargin = gap;
        } else {
            params.bottomMargin = gap;
        }
    }
}
