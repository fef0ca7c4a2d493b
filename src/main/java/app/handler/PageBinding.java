/*
 * Gathers the content page's root and its four child views into final fields filled once by the
 * constructor, so the screen reads each view directly instead of repeating view lookups.
 */
package app.handler;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the content page screen (PageActivity).
 */
public final class PageBinding {
    public final RelativeLayout root;
    public final ImageButton backButton;
    public final TextView contentText;
    public final ProgressBar progressBar;
    public final TextView titleText;

    public PageBinding(RelativeLayout root, ImageButton backButton, TextView contentText,
                       ProgressBar progressBar, TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.contentText = contentText;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }
}
