/*
 * Click handler for the edit screen: mode 0 pops the back stack to leave the screen, and any other
 * mode sets the purpose to rent and restyles the purpose tabs.
 */
package app.property.ui;

import android.view.View;

public final class EditNavListener implements View.OnClickListener {
    public final int mode;
    public final PropertyEditFragment fragment;

    public EditNavListener(PropertyEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            default:
                fragment.purpose = "rent";
                fragment.refreshPurposeTabs();
                return;
        }
    }

}
