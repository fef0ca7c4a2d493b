/*
 * Form screen for posting a property listing. onViewCreated sends logged-out users back to the
 * home list. Otherwise it binds the inputs, prefills phone and city, sets up the type spinner and
 * the sale/rent and area-unit tabs, and attaches click listeners that read this fragment's public
 * fields. Chosen photos collect in photoUris, which refreshPhotoList redraws as removable
 * thumbnails. uploadPhotos sends them as multipart parts once a property id is known, and
 * openPropertyList is the exit path both after upload and from the back button.
 */
package app.property.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

import app.handler.ApiCallbackHandler;
import network.ApiClient;
import app.ui.ActivityResultAction;
import common.DialogOptions;
import app.util.ImageUploadHelper;
import property.api.PropertyApi;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PostPropertyFragment extends Fragment {

    /**
     * Either "sale" or "rent", written only by setListingType from the two tabs.
     */
    public String listingType = "sale";
    /**
     * Area-unit choice written by selectTab: 0 for the sqft tab, otherwise the sqm tab.
     */
    public int selectedTab = 0;
    /**
     * Starts at 1, the id that propertyTypeIds pairs with the first spinner entry.
     */
    public int selectedCategoryId = 1;
    /**
     * Tracks the last photo in the list; the remove buttons reset it to the new last entry of
     * photoUris, or to null once the list is empty.
     */
    public Uri photoUri = null;
    /**
     * Photos in display order; uploadPhotos turns each one into an images[] part.
     */
    public final ArrayList<Uri> photoUris = new ArrayList<>();
    public final String[] propertyTypes = {
            "Residential",
            "Commercial",
            "Industrial",
            "Plot",
            "Other"
    };
    /**
     * Parallel to propertyTypes: spinner position i maps to propertyTypeIds[i], so "Plot" at index
     * 3 gives 4. Keep both arrays the same length and order.
     */
    public final int[] propertyTypeIds = {1, 2, 3, 4, 5};

    public TextInputEditText titleInput;
    public TextInputEditText descriptionInput;
    public TextInputEditText priceInput;
    public TextInputEditText areaInput;
    public TextInputEditText bedroomsInput;
    public TextInputEditText bathroomsInput;
    public TextInputEditText addressInput;
    public TextInputEditText cityInput;
    public TextInputEditText localityInput;
    public TextInputEditText pincodeInput;
    public TextInputEditText floorInput;
    public TextInputEditText phoneInput;
    public Spinner typeSpinner;
    public TextView saleTab;
    public TextView rentTab;
    public TextView sqftTab;
    public TextView sqmTab;
    public Button submitButton;
    public ImageView photoPreview;
    public View photoSection;
    public LinearLayout photoContainer;

    /**
     * Launchers are registered as field initialisers because registerForActivityResult must run
     * before the fragment is created. Both hand their results to ActivityResultAction with code 3.
     */
    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultAction(3, this));

    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultAction(3, this));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_property, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The early return skips all view binding, so every view field stays null for this
        // instance.
        if (!App.prefManager.isLoggedIn()) {
            Toast.makeText(requireContext(), "Please login to post a property", Toast.LENGTH_SHORT).show();
            openPropertyList();
            return;
        }
        // Each raw numeric id must name a view of the matching type in the inflated layout; a
        // missing one leaves its field null, and the setup below then throws.
        titleInput = view.findViewById(2131296534);
        descriptionInput = view.findViewById(2131296531);
        priceInput = view.findViewById(2131296529);
        areaInput = view.findViewById(2131296532);
        bedroomsInput = view.findViewById(2131296530);
        bathroomsInput = view.findViewById(2131296522);
        addressInput = view.findViewById(2131296513);
        cityInput = view.findViewById(2131296514);
        localityInput = view.findViewById(2131296528);
        pincodeInput = view.findViewById(2131296521);
        floorInput = view.findViewById(2131296516);
        phoneInput = view.findViewById(2131296515);
        typeSpinner = view.findViewById(2131296865);
        saleTab = view.findViewById(2131296429);
        rentTab = view.findViewById(2131296428);
        sqftTab = view.findViewById(2131296420);
        sqmTab = view.findViewById(2131296419);
        submitButton = view.findViewById(2131296396);
        photoPreview = view.findViewById(2131296611);
        photoSection = view.findViewById(2131296627);
        photoContainer = view.findViewById(2131296641);

        view.findViewById(R.id.btn_back).setOnClickListener(im -> {
            openPropertyList();
        });

        // Prefills the stored login phone; a missing preference yields null, which leaves the
        // field empty.
        phoneInput.setText(App.prefManager.preferences.getString("phone", null));
        cityInput.setText("Jodhpur");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                propertyTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        saleTab.setOnClickListener(im -> {
            setListingType("sale");
        });
        rentTab.setOnClickListener(im -> {
            setListingType("rent");
        });
        sqftTab.setOnClickListener(im -> {
            selectTab(0);
        });
        sqmTab.setOnClickListener(im -> {
            selectTab(1);
        });
        // The same PostFormClickListener class serves add photos (code 1) and submit (code 0,
        // below); only the code passed in tells them apart.
        view.findViewById(R.id.btn_add_photos).setOnClickListener(new PostFormClickListener(this, 1));
        View galleryBtn = view.findViewById(R.id.btn_gallery);
        // Only this button is null-checked, so the layout may omit it.
        if (galleryBtn != null) {
            galleryBtn.setOnClickListener(new ImagePickOrSaleClickListener(this, 0));
        }
        submitButton.setOnClickListener(new PostFormClickListener(this, 0));
    }

    /**
     * Requires the host activity to be MainActivity; any other host throws ClassCastException.
     */
    public void openPropertyList() {
        // The list is MainActivity's home tab: this pushed form leaves, and the tab shows and reloads
        // (replacing the container's content would drop the three tabs).
        MainActivity main = (MainActivity) requireActivity();
        main.getSupportFragmentManager().popBackStack();
        main.bottomNavigation.setSelectedItemId(R.id.nav_home);
        main.homeFragment.loadProperties();
    }

    /**
     * Index 0 highlights sqft and dims sqm; any other value, not only 1, highlights sqm. Colours
     * come from requireContext, so call this only while the fragment is attached.
     */
    public void selectTab(int index) {
        selectedTab = index;
        boolean first = index == 0;
        sqftTab.setBackgroundResource(first ? R.drawable.cat : R.drawable.bg_tab_inactive);
        sqftTab.setTextColor(requireContext().getColor(first ? R.color.white : R.color.app_text_primary));
        sqmTab.setBackgroundResource(first ? R.drawable.bg_tab_inactive : R.drawable.cat);
        sqmTab.setTextColor(requireContext().getColor(first ? R.color.app_text_primary : R.color.white));
    }

    /**
     * Any string other than exactly "sale" (case-sensitive) styles rent as active, while the given
     * string is still stored as is.
     */
    public void setListingType(String type) {
        listingType = type;
        boolean sale = "sale".equals(type);
        saleTab.setBackgroundResource(sale ? R.drawable.cat : R.drawable.bg_tab_inactive);
        saleTab.setTextColor(requireContext().getColor(sale ? R.color.white : R.color.app_text_primary));
        rentTab.setBackgroundResource(sale ? R.drawable.bg_tab_inactive : R.drawable.cat);
        rentTab.setTextColor(requireContext().getColor(sale ? R.color.app_text_primary : R.color.white));
    }

    /**
     * Rebuilds every thumbnail from photoUris instead of patching views, so the index each remove
     * button holds matches the list after every change. Returns early when the views were never
     * bound, as on the logged-out path.
     */
    public void refreshPhotoList() {
        if (photoContainer == null) return;
        photoContainer.removeAllViews();
        for (int i = 0; i < photoUris.size(); i++) {
            // A final copy lets the remove lambda capture this row's position.
            final int index = i;
            Uri uri = photoUris.get(i);
            FrameLayout frame = new FrameLayout(requireContext());
            // An 80dp square with an 8dp right gap; at density 2.0 that is 160px and 16px.
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(80));
            frameParams.setMargins(0, 0, dpToPx(8), 0);
            frame.setLayoutParams(frameParams);

            ImageView img = new ImageView(requireContext());
            img.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundResource(R.drawable.bg_bar0);
            img.setClipToOutline(true);
            ((RequestBuilder) Glide.with(this).load(uri).centerCrop()).into(img);

            TextView remove = new TextView(requireContext());
            FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(dpToPx(20), dpToPx(20));
            removeParams.gravity = Gravity.END | Gravity.TOP;
            remove.setLayoutParams(removeParams);
            remove.setText("✕");
            remove.setTextColor(Color.WHITE);
            remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            remove.setGravity(Gravity.CENTER);
            remove.setBackgroundResource(R.drawable.bg_nav_menu);
            remove.setClickable(true);
            remove.setFocusable(true);
            // Removing shifts later entries left; the full redraw that follows rebinds every
            // remove button to its new index.
            remove.setOnClickListener(v -> {
                photoUris.remove(index);
                if (photoUris.isEmpty()) photoUri = null;
                else photoUri = photoUris.get(photoUris.size() - 1);
                refreshPhotoList();
            });

            frame.addView(img);
            frame.addView(remove);
            photoContainer.addView(frame);
        }
        // Shows, for example, "3/5 added" for three photos, or "No photos added" when the list is
        // empty; requireView throws if the view is gone.
        TextView count = requireView().findViewById(R.id.tv_photo_count);
        if (count != null) {
            count.setText(photoUris.isEmpty() ? "No photos added" : (photoUris.size() + "/5 added"));
        }
    }

    /**
     * Multiplies by display density and rounds, so 8dp at density 2.625 gives 21px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Builds one part per photo and skips any URI for which createImagePart returns null. With no
     * usable parts it leaves at once without a network call; otherwise it queues the upload with
     * the session token, and ApiCallbackHandler code 9 handles the reply.
     */
    public static void uploadPhotos(PostPropertyFragment fragment, int propertyId) {
        ArrayList<MultipartBody.Part> images = new ArrayList<>();
        for (Uri uri : fragment.photoUris) {
            MultipartBody.Part image = ImageUploadHelper.createImagePart(
                    fragment.requireContext(),
                    uri,
                    "images[]"
            );
            if (image != null) images.add(image);
        }
        if (images.isEmpty()) {
            fragment.openPropertyList();
            return;
        }
        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);
        api.uploadPropertyImages(propertyId, DialogOptions.getSessionToken(fragment.requireActivity()), images)
                .enqueue(new ApiCallbackHandler(9, fragment));
    }

    /**
     * Null becomes an empty string, so an unset field is still sent as a text/plain part.
     */
    public static RequestBody createTextBody(String value) {
        return RequestBody.create(MediaType.get("text/plain"), value == null ? "" : value);
    }

    /**
     * True for null text or for text made only of whitespace.
     */
    public static boolean isBlank(TextInputEditText input) {
        return input.getText() == null || input.getText().toString().trim().isEmpty();
    }

    /**
     * Returns trimmed text, or an empty string for null, so callers never get null.
     */
    public static String textOf(TextInputEditText input) {
        return input.getText() != null ? input.getText().toString().trim() : "";
    }
}
