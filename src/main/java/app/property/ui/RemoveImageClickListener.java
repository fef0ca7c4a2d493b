/*
 * Runs when the confirming button of the image-removal dialog is pressed. It shows a loading
 * dialog and asks the server to delete one image of the host's property, passing the session
 * token. CallbackAdapter receives the host and the image's container so it can handle the reply.
 */
package app.property.ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import common.DialogOptions;
import network.ApiClient;
import app.util.LoadingDialogHelper;
import property.api.PropertyApi;

public final class RemoveImageClickListener implements android.content.DialogInterface.OnClickListener {
    public final PropertyEditFragment host;
    public final int propertyImageId;
    public final FrameLayout imageContainer;

    public RemoveImageClickListener(PropertyEditFragment host, int propertyImageId, FrameLayout imageContainer) {
        this.host = host;
        this.propertyImageId = propertyImageId;
        this.imageContainer = imageContainer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PropertyEditFragment fragment=this.host;
        LoadingDialogHelper.showLoading(fragment.requireActivity(), "Removing....");
        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);
        // Reads fragment.property.getId(), so the property must be loaded on the host. The which
        // argument is not examined, because this listener is registered only on the positive
        // button.
        api.deletePropertyImage(
                fragment.property.getId(),
                this.propertyImageId,
                DialogOptions.getSessionToken(fragment.requireActivity())
        ).enqueue(new CallbackAdapter(fragment,this.imageContainer));
    }
}
