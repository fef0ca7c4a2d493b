package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pelrolio.propjo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of the profile tab (ProfileFragment looks them up).
 */
public final class FragmentProfileBinding {
    public final CoordinatorLayout root;
    public final LinearLayout navigationRow;
    public final FrameLayout menuFrame;
    public final LinearLayout optionsContainer;
    public final LinearLayout menuRow;
    public final LinearLayout navigationLayout;
    public final LinearLayout shareRow;
    public final LinearLayout menuLayout;
    public final LinearLayout shareLayout;
    public final LinearLayout shareItem;
    public final CircleImageView profileImage;
    public final ProgressBar progressBar;
    public final TextView bioText;
    public final TextView captionText;
    public final TextView nameText;
    public final TextView phoneText;
    public final TextView infoText;
    public final TextView detailText;
    public final TextView footerText;
    public final TextView noteText;
    public final TextView titleText;
    // The figures the "profile" action fills in (ApiCallbackHandler.handleResponse).
    public final TextView propertyCountText;
    public final TextView secondaryCountText;
    public final TextView propertyUsageText;
    public final ProgressBar propertyProgress;
    public final View planCard;
    public final TextView planNameText;
    public final TextView daysLeftText;
    public final TextView expiryDateText;

    public FragmentProfileBinding(CoordinatorLayout root, LinearLayout navigationRow, FrameLayout menuFrame,
                                  LinearLayout optionsContainer, LinearLayout menuRow, LinearLayout navigationLayout,
                                  LinearLayout shareRow, LinearLayout menuLayout, LinearLayout shareLayout,
                                  LinearLayout shareItem, CircleImageView profileImage, ProgressBar progressBar,
                                  TextView bioText, TextView captionText, TextView nameText, TextView phoneText,
                                  TextView infoText, TextView detailText, TextView footerText, TextView noteText,
                                  TextView titleText) {
        this.root = root;
        this.navigationRow = navigationRow;
        this.menuFrame = menuFrame;
        this.optionsContainer = optionsContainer;
        this.menuRow = menuRow;
        this.navigationLayout = navigationLayout;
        this.shareRow = shareRow;
        this.menuLayout = menuLayout;
        this.shareLayout = shareLayout;
        this.shareItem = shareItem;
        this.profileImage = profileImage;
        this.progressBar = progressBar;
        this.bioText = bioText;
        this.captionText = captionText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.infoText = infoText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.noteText = noteText;
        this.titleText = titleText;
        this.propertyCountText = root.findViewById(R.id.propertyCountText);
        this.secondaryCountText = root.findViewById(R.id.soldCountText);
        this.propertyUsageText = root.findViewById(R.id.propertyUsageText);
        this.propertyProgress = progressBar;
        this.planCard = root.findViewById(R.id.planCard);
        this.planNameText = root.findViewById(R.id.planNameText);
        this.daysLeftText = root.findViewById(R.id.daysLeftText);
        this.expiryDateText = root.findViewById(R.id.expiryDateText);
    }
}
