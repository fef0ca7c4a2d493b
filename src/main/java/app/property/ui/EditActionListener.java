/*
 * Handles clicks on the edit screen, with mode choosing the action: 0 opens the gallery for a
 * single thumbnail through pickImageLauncher, 1 validates and submits the property, and any other
 * value selects the first property-type tab. Submitting checks the required fields, shows a
 * loading dialog, then either sends a markSold action or a multipart update whose reply goes to
 * PropertyUpdateCallback in mode 1.
 */
package app.property.ui;

import static app.property.ui.PropertyEditFragment.isBlank;
import static app.property.ui.PropertyEditFragment.textOf;
import static app.property.ui.PropertyEditFragment.toRequestBody;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.di.NotificationParams;
import app.util.LoadingDialogHelper;

import com.pelrolio.propjo.App;

import config.PropertyActions;
import common.DialogOptions;
import network.ApiClient;

import property.api.PropertyApi;

public final class EditActionListener implements View.OnClickListener {
    /**
     * Fixed at construction; PropertyEditFragment wires 0 to the thumbnail button, 1 to the update
     * button and 2 to the first type tab.
     */
    public final int mode;
    public final PropertyEditFragment fragment;

    public EditActionListener(PropertyEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.pickImageLauncher.launch(intent);
                return;
            }
            case 1:
                doUpdate();
                return;
            default:
                fragment.selectTab(0);
                return;
        }
    }

    private void doUpdate() {
        // Checks stop at the first blank field, so one error shows per tap, in the order title,
        // price, length, width, location, and no dialog opens or request goes out.
        if (isBlank(fragment.titleInput))        { fragment.titleInput.setError("Required"); return; }
        if (isBlank(fragment.priceInput))        { fragment.priceInput.setError("Required"); return; }
        if (isBlank(fragment.lengthInput))       { fragment.lengthInput.setError("Required"); return; }
        if (isBlank(fragment.widthInput))        { fragment.widthInput.setError("Required"); return; }
        if (isBlank(fragment.locationInput))     { fragment.locationInput.setError("Required"); return; }

        // Opened before either branch; on the update branch PropertyUpdateCallback dismisses it
        // when the reply or failure arrives.
        LoadingDialogHelper.showLoading(fragment.requireActivity(), "Updating…");

        // A newly toggled "sold" switch is sent as its own action instead of the update
        if (fragment.soldSwitch.isChecked() && !"sold".equalsIgnoreCase(fragment.property.getStatus())) {
            // Example: switch on with status "available" takes this branch; switch on with status
            // "Sold" falls to the update, since the match ignores case.
            PropertyActions.sendAction(fragment.requireContext(), "markSold", String.valueOf(fragment.property.getId()), App.prefManager.preferences
                    , new NotificationParams(1, fragment));
        } else {
            PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);
            // Each text part is trimmed by textOf, null values become empty parts through
            // toRequestBody, and selectedTab is sent as its decimal string, for example "1".
            api.updateProperty(fragment.property.getId(), DialogOptions.getSessionToken(fragment.requireActivity()),
                    toRequestBody(textOf(fragment.titleInput)),
                    toRequestBody(textOf(fragment.propertyTypeInput)),
                    toRequestBody(textOf(fragment.priceInput)),
                    toRequestBody(fragment.purpose),
                    toRequestBody(textOf(fragment.widthInput)),
                    toRequestBody(textOf(fragment.lengthInput)),
                    toRequestBody(textOf(fragment.locationInput)),
                    toRequestBody(textOf(fragment.addressInput)),
                    toRequestBody(textOf(fragment.cityInput)),
                    toRequestBody(textOf(fragment.pincodeInput)),
                    toRequestBody(textOf(fragment.landmarkInput)),
                    toRequestBody(textOf(fragment.descriptionInput)),
                    toRequestBody(textOf(fragment.contactInput)),
                    toRequestBody(String.valueOf(fragment.selectedTab))
            ).enqueue(new PropertyUpdateCallback(fragment, 1));
        }
    }
}
