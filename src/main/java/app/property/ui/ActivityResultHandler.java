/*
 * Receives the results of image pickers launched from PropertyEditFragment and uploads the chosen
 * images as multipart requests. Request type 0 handles a single thumbnail: it stores the Uri on
 * the host, previews it with Glide and sends it to uploadThumbnail, with PropertyUpdateCallback
 * handling the reply. Any other type collects one or more picked Uris into the host's imageList,
 * builds "images[]" parts, empties the list and sends the parts through uploadPropertyImages to
 * ApiCallbackHandler code 7. Both paths show a loading dialog only when at least one part was
 * built, right before the request is queued.
 */
package app.property.ui;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;

import common.DialogOptions;
import app.handler.ApiCallbackHandler;
import network.ApiClient;
import app.util.ImageUploadHelper;
import app.util.LoadingDialogHelper;
import okhttp3.MultipartBody;
import property.api.PropertyApi;

import java.util.ArrayList;

/**
 * The interface is used without a type argument, so onActivityResult receives an Object and casts
 * it to ActivityResult itself.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public final int requestType;
    public final PropertyEditFragment host;

    public ActivityResultHandler(PropertyEditFragment host, int requestType) {
        this.requestType = requestType;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object o) {
        switch (requestType) {
            case 0: {

                ActivityResult result = (ActivityResult) o;
                PropertyEditFragment fragment = this.host;

                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The Uri is stored on the host before anything else, and the preview is shown
                    // even if the upload below never starts.
                    this.host.imageUri = result.getData().getData();

                    Glide.with(fragment)
                            .load(this.host.imageUri)
                            .circleCrop()
                            .into(this.host.thumbnailView);

                    // A result can be RESULT_OK and still carry no data Uri. In that case nothing
                    // is uploaded.
                    if (this.host.imageUri != null) {

                        MultipartBody.Part imagePart =
                                ImageUploadHelper.createImagePart(this.host.requireContext(), this.host.imageUri, "thumbnail");

                        // createImagePart can return null. Then no loading dialog is shown and no
                        // request is sent.
                        if (imagePart != null) {
                            LoadingDialogHelper.showLoading(this.host.requireActivity(), "Uploading....");
                            PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);

                            String sessionToken = DialogOptions.getSessionToken(this.host.requireActivity());

                            // The thumbnail path reads host.property.getId(), so the property
                            // object must already be set when the picker returns. The multi-image
                            // path uses host.propertyId instead.
                            api.uploadThumbnail(
                                    this.host.property.getId(),
                                    sessionToken,
                                    imagePart).enqueue(new PropertyUpdateCallback(this.host, 0));
                        }
                    }
                }
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) o;
                PropertyEditFragment fragment = this.host;

                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                    // This works on the fragment's own list, not a copy. The list is emptied below
                    // once the parts are built.
                    ArrayList<Uri> uris = fragment.imageList;

                    // A multiple selection arrives as ClipData and a single pick arrives as the
                    // intent's data Uri. ClipData is checked first, so a single Uri is used only
                    // when no ClipData is present.
                    if (result.getData().getClipData() != null) {
                        int count = result.getData().getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            uris.add(result.getData().getClipData().getItemAt(i).getUri());
                        }
                    } else if (result.getData().getData() != null) {
                        uris.add(result.getData().getData());
                    }

                    if (!uris.isEmpty()) {

                        ArrayList<MultipartBody.Part> imagePartList = new ArrayList<>();

                        for (Uri uri : uris) {

                            MultipartBody.Part part =
                                    ImageUploadHelper.createImagePart(
                                            this.host.requireContext(),
                                            uri,
                                            "images[]"
                                    );

                            // Uris whose part comes back null are skipped. For example, three
                            // picks with one null part upload two images.
                            if (part != null) {
                                imagePartList.add(part);
                            }
                        }

                        // The list is cleared before the request completes, so it is already empty
                        // whether the upload later succeeds or fails.
                        uris.clear();

                        if (!imagePartList.isEmpty()) {
                            LoadingDialogHelper.showLoading(this.host.requireActivity(), "Uploading....");
                            PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);

                            String sessionToken = DialogOptions.getSessionToken(this.host.requireActivity());

                            api.uploadPropertyImages(
                                    this.host.propertyId,
                                    sessionToken,
                                    imagePartList
                            ).enqueue(new ApiCallbackHandler(7, this.host));                        }
                    }
                }
                break;
            }

        }
    }
}
