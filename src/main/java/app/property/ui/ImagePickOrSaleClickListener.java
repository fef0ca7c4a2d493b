/*
 * One click listener serves three controls of the posting form, chosen by the action code given at
 * construction. Action 0 opens the system image picker, 1 sets the listing type to sale, and any
 * other value selects the form's tab 1.
 */
package app.property.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public final class ImagePickOrSaleClickListener implements View.OnClickListener {
    public final int action;
    public final PostPropertyFragment form;

    public ImagePickOrSaleClickListener(PostPropertyFragment form, int action) {
        this.action = action;
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Intent intent = new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Lets the user pick several images at once; the picker's result comes back
                // through the form's cameraLauncher.
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                this.form.cameraLauncher.launch(intent);
                break;
            case 1:
                this.form.setListingType("sale");
                break;
            default:
                this.form.selectTab(1);
                break;
        }
    }
}
