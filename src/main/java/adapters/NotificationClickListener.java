/*
 * Handles two kinds of click by an int type. Type 0 opens a notification's link in whichever app
 * handles it, and any other type removes a photo from PostPropertyFragment and refreshes the list.
 */
package adapters;

import app.property.ui.PostPropertyFragment;
import common.DialogOptions;
import prefs.PrefManager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.CommonCallback;
import com.pelrolio.propjo.ui.NotificationActivity;

public final class NotificationClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    /**
     * The argument order is target, position, type, and the position is fixed when the listener is
     * created.
     */
    public NotificationClickListener(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int adapterPosition = this.position;
                NotificationAdapter notificationAdapter = ((NotificationAdapter.NotificationViewHolder) this.target).adapter;
                String url = ((CommonCallback) notificationAdapter.notifications.get(adapterPosition)).getUrl();
                // A null link does nothing. An empty link skips the placeholder step but is still
                // passed to startActivity.
                if (url != null) {
                    PrefManager prefManager = App.prefManager;
                    String url2 = url;
                    if (!url.isEmpty()) {
                        // the link may carry a placeholder for the signed-in user
                        if (url2.contains("[user_id]")) {
                            // String.replace swaps every occurrence, so a link ending in
                            // u=[user_id] ends in u=7 for user id 7.
                            url2 = url.replace("[user_id]", DialogOptions.getUserId(notificationAdapter.activity));
                        }
                        url = url2;
                    }
                    // Any exception from startActivity, such as no app being available for the
                    // link, is caught and the click ends quietly.
                    try {
                        notificationAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        break;
                    } catch (Exception e2) {
                        break;
                    }
                }
                break;
            default:
                PostPropertyFragment postPropertyFragment = (PostPropertyFragment) this.target;
                // Removes the entry at the stored position from photoUris, then refreshPhotoList
                // redraws the photos.
                postPropertyFragment.photoUris.remove(this.position);
                postPropertyFragment.refreshPhotoList();
                break;
        }
    }
}
