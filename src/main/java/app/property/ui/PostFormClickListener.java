/*
 * One click listener serves three controls of the posting form, chosen by its action code. Action
 * 0 validates and submits the property, 1 opens the image picker through galleryLauncher, and any
 * other value selects the form's tab 0. Submitting checks the required fields in a fixed order and
 * stops at the first blank one. It then shows a loading dialog, wraps each value in a text request
 * body and enqueues a multipart createProperty call. NotificationParams, built with code 3 and the
 * form, receives the response.
 */
package app.property.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.Property;

import app.di.NotificationParams;
import app.util.ImageUploadHelper;
import app.util.LoadingDialogHelper;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import network.ApiClient;
import property.api.PropertyApi;
import common.DialogOptions;
import retrofit2.Call;

public final class PostFormClickListener implements View.OnClickListener {
    public final int action;
    public final PostPropertyFragment form;

    public PostFormClickListener(PostPropertyFragment form, int action) {
        this.action = action;
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PostPropertyFragment form = this.form;
                // Only the first blank field gets an error and focus. For example, if title and
                // price are both empty, only the title is flagged, and the price error shows on a
                // later tap once the title is filled.
                if (PostPropertyFragment.isBlank(form.titleInput)) {
            form.titleInput.setError("Required");
            form.titleInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.descriptionInput)) {
            form.descriptionInput.setError("Required");
            form.descriptionInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.priceInput)) {
            form.priceInput.setError("Required");
            form.priceInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.bedroomsInput)) {
            form.bedroomsInput.setError("Required");
            form.bedroomsInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.areaInput)) {
            form.areaInput.setError("Required");
            form.areaInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.bathroomsInput)) {
            form.bathroomsInput.setError("Required");
            form.bathroomsInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.addressInput)) {
            form.addressInput.setError("Required");
            form.addressInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.cityInput)) {
            form.cityInput.setError("Required");
            form.cityInput.requestFocus();
        } else if (PostPropertyFragment.isBlank(form.phoneInput)) {
            form.phoneInput.setError("Required");
            form.phoneInput.requestFocus();
        } else {
            // The loading dialog opens only after every required check has passed, so a failed
            // check never leaves a dialog on screen.
            LoadingDialogHelper.showLoading(form.requireActivity(), "Posting Property..");

                    // selectedCategoryId holds the property type id that SpinnerSelectionListener picked
                    // from propertyTypeIds.
                    RequestBody ptype = PostPropertyFragment.createTextBody(String.valueOf(form.selectedCategoryId));
                    RequestBody desc = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.descriptionInput));
                    RequestBody title = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.titleInput));
                    RequestBody price = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.priceInput));

                    // listingType holds whatever the rent or sale buttons last set through
                    // setListingType.
                    RequestBody sale_type = PostPropertyFragment.createTextBody(form.listingType);
                    RequestBody area = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.areaInput));



                    RequestBody bedrooms = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.bedroomsInput));
                    RequestBody bathrooms = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.bathroomsInput));
                    RequestBody street = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.addressInput));




                    RequestBody phone = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.phoneInput));
                    // Floor and pincode are not among the checked fields, so they can be sent as
                    // empty text.
                    RequestBody floor = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.floorInput));

                    RequestBody zipcode = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.pincodeInput));






                    RequestBody city = PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.localityInput));


                    RequestBody state = PostPropertyFragment.createTextBody("");

                    RequestBody country = PostPropertyFragment. createTextBody(String.valueOf(form.selectedTab));




                    // The image part stays null when no photo was chosen, and the request is still
                    // built and sent with that null part.
                    MultipartBody.Part imagePart = null;
                    if (form.photoUri != null) {
                        imagePart = ImageUploadHelper.createImagePart(
                                form.requireContext(),
                                form.photoUri,
                                "thumbnail"  // field name
                        );
        }




        // The arguments must follow createProperty's parameter order exactly. Every text part has
        // the same RequestBody type, so a swapped pair would still compile and send the wrong
        // field.
        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);
        Call<ApiResponse<Property>> call = api.createProperty(
                DialogOptions.getSessionToken(form.requireActivity()),
                ptype,    // Property type
                desc,
                title,
                price,               // Price
                sale_type,                  // Purpose
                state,
                area,                 // Area
                bedrooms,                // Bedrooms
                zipcode,           // ZIP code
                city,              // City
                bathrooms,               // Bathrooms
               street,  // Street address
                PostPropertyFragment.createTextBody(PostPropertyFragment.textOf(form.cityInput)), // City (the validated field)
                null,
                floor,                    // Floor number
                phone,               // Phone number
               country,            // Country
                imagePart
        );

        // Enqueue sends the request in the background and returns at once, so the dialog stays up
        // until the response is handled.
        call.enqueue(new NotificationParams(3, form));
    }
    break;
            case 1:
                // Unlike the picker in ImagePickOrSaleClickListener, this intent does not ask for
                // multiple selection; its result comes back through galleryLauncher.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.form.galleryLauncher.launch(intent);
                break;
            default:
                // Pairs with the other listener's default branch, which selects tab 1, so the two
                // switch the form between its two tabs.
                this.form.selectTab(0);
                break;
        }
    }
}
