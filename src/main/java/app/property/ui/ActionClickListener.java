/*
 * Handles taps for two different screens, choosing its behaviour by the action code given at
 * construction. Action 0 treats the fragment as a PropertyEditFragment and the data as a
 * Property.PropertyImage, then asks for confirmation before RemoveImageClickListener deletes that
 * image. Any other code treats the fragment as a SubscriptionFragment and the data and extra as a
 * plan name and price, and hands a prefilled purchase message to openWhatsApp.
 */
package app.property.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.Property;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment fragment;
    /**
     * Holds a Property.PropertyImage for action 0 and the plan name String for any other action.
     */
    public final Object data;

    /**
     * Holds the image's FrameLayout for action 0 and the plan price String for any other action.
     */
    public final Object extra;


    public ActionClickListener(Fragment fragment, Object data, Object extra, int action) {
        this.action = action;
        this.fragment = fragment;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                PropertyEditFragment fragment=((PropertyEditFragment) this.fragment);
                int propertyImageId = ((Property.PropertyImage) data).getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setTitle("Remove Image?");
                builder.setMessage("This image will be permanently deleted.");

                // The removal runs only from the positive button. Cancel gets no listener, so it
                // just closes the dialog.
                RemoveImageClickListener listener = new RemoveImageClickListener(fragment, propertyImageId, (FrameLayout) this.extra);

                builder.setPositiveButton("Remove", listener);
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
                break;
            }
            default: {
                SubscriptionFragment subscriptionFragment= ((SubscriptionFragment) this.fragment);
                String planName = (String) this.data;
                String planPrice = (String) this.extra;

                String text = "Hi, I want to purchase the *" + planName + "* plan " +
                        "(" + "₹" + planPrice + ")" +
                        ".\nPlease activate after payment." +
                        "\nUser: " + App.prefManager.preferences.getString("name", null);
                subscriptionFragment.openWhatsApp(text);
                break;
            }
        }
    }
}
