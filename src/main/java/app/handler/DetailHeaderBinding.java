package app.handler;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of the property detail screen that its loader fills: the edit button, the property id
 * line and the owner's photo.
 */
public final class DetailHeaderBinding {
    public final LinearLayout root;
    public final ImageButton actionButton;
    public final TextView propertyIdText;
    public final CircleImageView ownerImage;

    public DetailHeaderBinding(LinearLayout root, ImageButton actionButton, TextView propertyIdText,
                               CircleImageView ownerImage) {
        this.root = root;
        this.actionButton = actionButton;
        this.propertyIdText = propertyIdText;
        this.ownerImage = ownerImage;
    }
}
