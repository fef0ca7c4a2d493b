/*
 * Click handler for a ProfileFragment whose action code selects the behaviour: 0 opens
 * ProfileEditFragment, 1 opens SubscriptionFragment, and any other value shares an invite message
 * as plain text.
 */
package app.property.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

public final class ShareMenuListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment host;

    public ShareMenuListener(final ProfileFragment host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                host.showFragment(new ProfileEditFragment());
                return;
            case 1:
                host.showFragment(new SubscriptionFragment());
                return;
            default:
                ProfileFragment profile = host;
                // When the stored ref_link_type is 0, the link is the app's store page built from
                // the package name; any other value uses the stored ref_link string.
                String shareUrl = App.prefManager.getInt("ref_link_type") == 0 ? "https://play.google.com/store/apps/details?id=" + profile.requireActivity().getPackageName() : App.prefManager.getString("ref_link");
                // share_msg is stored as HTML; fromHtml converts it to text, and the link goes on
                // the next line.
                String message = Html.fromHtml(App.prefManager.getString("share_msg")) + "\nDownload Now: " + shareUrl;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, profile.getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                profile.startActivity(Intent.createChooser(shareIntent, "PropJo"));
                return;
        }
    }
}
