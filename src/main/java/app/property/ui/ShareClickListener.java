/*
 * Handles two buttons on the property detail screen. Action 0 composes a share message from the
 * property's details, stored share text and a download link. It shares through a background
 * thumbnail thread when the property has a thumbnail, or directly through shareProperty when it
 * does not. Any other action sends an "addWishlist" request with the property's id.
 */
package app.property.ui;

import android.text.Html;
import android.view.View;

import com.pelrolio.propjo.App;

import config.PropertyActions;
import app.di.NotificationParams;
import tasks.ThumbnailTask;

public final class ShareClickListener implements View.OnClickListener {
    public final PropertyDetailFragment fragment;

    public final int action;

    public ShareClickListener(PropertyDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (this.fragment.property != null) {
                    String link;
                    // A stored ref_link_type of 0 links to this app's Play Store page by package
                    // name, and any other value uses the stored ref_link.
                    if (App.prefManager.getInt("ref_link_type") == 0) {
                        link = "https://play.google.com/store/apps/details?id=" + this.fragment.requireActivity().getPackageName();
                    } else {
                        link = App.prefManager.getString("ref_link");
                    }
                    // Concatenation calls toString on the Spanned returned by Html.fromHtml, so
                    // the markup is parsed but only the plain text ends up in the message.
                    String message = "Hi, I'm interested in your property: " + this.fragment.property.getTitle() + "\nPrice: " + this.fragment.property.getFormattedPrice() + "\n" + this.fragment.property.getTotalArea() + " sqft, " + this.fragment.property.getFullLocation() + "\n\n" + Html.fromHtml(App.prefManager.getString("share_msg")) + "\nDownload Now: " + link;
                    String thumbnail = this.fragment.property.getThumbnail();
                    if (thumbnail != null && !thumbnail.isEmpty()) {
                        (new Thread(new ThumbnailTask(this.fragment, thumbnail, message, 1))).start();
                        return;
                    }
                    this.fragment.shareProperty(message);
                }
                return;
            default:
                break;
        }
        // When no property is loaded, the wishlist request is skipped without notice.
        if (this.fragment.property != null)
            PropertyActions.sendAction(this.fragment.requireActivity(), "addWishlist", String.valueOf(this.fragment.property.getId()), App.prefManager.preferences, new NotificationParams(4, this.fragment));
    }
}
