/*
 * Holds the profile tab's views so they can be reached without repeated lookups. Twenty-one views
 * come in through the constructor. The plan card and the usage figures are then found by id under
 * root, so root must already contain those views when the binding is built. propertyProgress is
 * not a separate view: it is the same ProgressBar that is passed as progressBar.
 */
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
    /**
     * The layout root; the constructor searches it for every field that is not passed in as an
     * argument.
     */
    public final CoordinatorLayout root;
    public final LinearLayout planUpgradeRow;
    public final FrameLayout editAvatarFrame;
    public final LinearLayout optionsContainer;
    public final LinearLayout logoutRow;
    public final LinearLayout myListingsRow;
    public final LinearLayout editProfileRow;
    public final LinearLayout savedPropertiesRow;
    public final LinearLayout shareAppRow;
    public final LinearLayout subscriptionRow;
    public final CircleImageView profileImage;
    public final ProgressBar progressBar;
    public final TextView bioText;
    public final TextView postedLabel;
    public final TextView nameText;
    public final TextView phoneText;
    public final TextView soldLabel;
    public final TextView usageLabel;
    public final TextView versionText;
    public final TextView planLabel;
    public final TextView titleText;
    // The figures the "profile" action fills in (ApiCallbackHandler.handleResponse).
    public final TextView propertyCountText;
    public final TextView soldCountText;
    public final TextView propertyUsageText;
    /**
     * Not looked up by id: it is assigned the progressBar argument, so propertyProgress and
     * progressBar always name one ProgressBar.
     */
    public final ProgressBar propertyProgress;
    /**
     * Typed only as View, so callers can show or hide the card without a cast but need one for
     * anything more specific.
     */
    public final View planCard;
    public final TextView planNameText;
    public final TextView daysLeftText;
    public final TextView expiryDateText;

    /**
     * Many arguments share a type (eight LinearLayouts, nine TextViews), so swapping two of them
     * still compiles and only misplaces views at run time; callers must keep this exact order.
     */
    public FragmentProfileBinding(CoordinatorLayout root, LinearLayout planUpgradeRow, FrameLayout editAvatarFrame,
                                  LinearLayout optionsContainer, LinearLayout logoutRow, LinearLayout myListingsRow,
                                  LinearLayout editProfileRow, LinearLayout savedPropertiesRow, LinearLayout shareAppRow,
                                  LinearLayout subscriptionRow, CircleImageView profileImage, ProgressBar progressBar,
                                  TextView bioText, TextView postedLabel, TextView nameText, TextView phoneText,
                                  TextView soldLabel, TextView usageLabel, TextView versionText, TextView planLabel,
                                  TextView titleText) {
        this.root = root;
        this.planUpgradeRow = planUpgradeRow;
        this.editAvatarFrame = editAvatarFrame;
        this.optionsContainer = optionsContainer;
        this.logoutRow = logoutRow;
        this.myListingsRow = myListingsRow;
        this.editProfileRow = editProfileRow;
        this.savedPropertiesRow = savedPropertiesRow;
        this.shareAppRow = shareAppRow;
        this.subscriptionRow = subscriptionRow;
        this.profileImage = profileImage;
        this.progressBar = progressBar;
        this.bioText = bioText;
        this.postedLabel = postedLabel;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.soldLabel = soldLabel;
        this.usageLabel = usageLabel;
        this.versionText = versionText;
        this.planLabel = planLabel;
        this.titleText = titleText;
        // findViewById returns null when root holds no view with that id, so each of these fields
        // is null if the inflated layout lacks it.
        this.propertyCountText = root.findViewById(R.id.propertyCountText);
        this.soldCountText = root.findViewById(R.id.soldCountText);
        this.propertyUsageText = root.findViewById(R.id.propertyUsageText);
        this.propertyProgress = progressBar;
        this.planCard = root.findViewById(R.id.planCard);
        this.planNameText = root.findViewById(R.id.planNameText);
        this.daysLeftText = root.findViewById(R.id.daysLeftText);
        this.expiryDateText = root.findViewById(R.id.expiryDateText);
    }
}
