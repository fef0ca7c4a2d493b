/*
 * Click handler for a ProfileFragment; the action code fixed at construction picks the behaviour:
 * 0 opens ProfileEditFragment, 1 opens SavedPropertiesFragment, and any other value logs the user
 * out.
 */
package app.property.ui;

import android.content.Intent;
import android.view.View;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.ui.LoginActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment host;

    public MenuClickListener(final ProfileFragment host, final int action) {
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
                host.showFragment(new SavedPropertiesFragment());
                return;
            // Logout clears the stored session fields and sets login to false, using apply so the
            // write is asynchronous. It then opens LoginActivity and finishes this activity along
            // with those below it that share its affinity.
            default:
                App.prefManager.preferences.edit()
                        .putInt("sub", 0)
                        .putString("name", null)
                        .putString("phone", null)
                        .putString("password", null)
                        .putString("tok", null)
                        .putBoolean("login", false)
                        .apply();
                host.startActivity(new Intent(host.requireContext(), LoginActivity.class));
                host.requireActivity().finishAffinity();
                return;
        }
    }
}
