/*
 * Click handler whose mode picks one of three edit-screen actions: 0 opens the gallery through
 * pickMultipleLauncher, 1 sets the purpose to sale and restyles the purpose tabs, and any other
 * value selects the second property-type tab.
 */
package app.property.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

public final class EditTabListener implements View.OnClickListener {
    public final int mode;
    public final PropertyEditFragment fragment;

    public EditTabListener(PropertyEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Lets the gallery return several images at once.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                fragment.pickMultipleLauncher.launch(intent);
                return;
            }
            case 1:
                fragment.purpose = "sale";
                fragment.refreshPurposeTabs();
                return;
            default:
                fragment.selectTab(1);
                return;
        }
    }

}
