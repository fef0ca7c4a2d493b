/*
 * Edits an existing property. onViewCreated reads the property id from the arguments, binds the
 * form views, starts loadProperty and attaches the listener classes, whose mode numbers choose
 * each view's action. loadProperty fetches the property, fills the form, builds one removable tile
 * per image and sets the purpose, tab and sold state; the listeners later read the public fields
 * and inputs back when submitting. The public fields are the state shared with those listener and
 * callback classes, so their names and types must stay in step with them.
 */
package app.property.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.Property;

import app.util.LoadingDialogHelper;

import app.ui.loading.LoadingDialog;
import network.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import property.api.ApiConfig;
import property.api.PropertyApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit existing property.
 */
public class PropertyEditFragment extends Fragment {

    /**
     * Null until loadProperty's reply arrives; EditActionListener reads its id and status when
     * submitting.
     */
    public Property property;
    /**
     * -1 means no id was passed; onViewCreated leaves the screen in that case.
     */
    public int      propertyId = -1;

    // ── Views ────────────────────────────────────────────────
    public ImageView   thumbnailView;
    /**
     * Holds one FrameLayout tile per server image; CallbackAdapter removes a tile from here after
     * a successful reply.
     */
    public LinearLayout imagesContainer;
    public CardView    approvalCard;
    public TextInputEditText titleInput, priceInput, lengthInput, widthInput,
            locationInput, addressInput, cityInput, propertyTypeInput,
            pincodeInput, landmarkInput, descriptionInput, contactInput;
    public TextView firstTab,secondTab;           // native tab textviews
    public TextView purSale, purRent;
    public Switch   soldSwitch;
    public Button updateButton;

    /**
     * Holds "sale" or "rent" once loaded; refreshPurposeTabs highlights purSale only for exactly
     * "sale", and the value is sent unchanged in the update.
     */
    public String purpose;
    /**
     * 0 or 1 for the property-type tab; it changes only through selectTab and is not filled from
     * the loaded property.
     */
    public int    selectedTab = 0;
    public Uri imageUri=null;
    public final ArrayList imageList=new ArrayList<>();

    /**
     * Registered in field initializers because activity result launchers must be registered before
     * the fragment is created; the handler's mode tells it which launcher returned.
     */
    public final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 0)
            );
    public final ActivityResultLauncher<Intent> pickMultipleLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 1)
            );

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_michami, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // A missing argument bundle and a missing key both leave the id at -1.
        if (getArguments() != null) {
            propertyId = getArguments().getInt("property_id", -1);
        }
        if (propertyId == -1) {
            // Leaving before binding means no view fields are set and no request is made.
            requireActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        // Bind
        thumbnailView    = view.findViewById(R.id.thumbnailImage);
        imagesContainer  = view.findViewById(R.id.imagesContainer);
        approvalCard     = view.findViewById(R.id.approvalCard);
        titleInput       = view.findViewById(R.id.titleInput);
        propertyTypeInput = view.findViewById(R.id.propertyTypeSpinner);
        priceInput       = view.findViewById(R.id.priceInput);
        widthInput       = view.findViewById(R.id.widthInput);
        lengthInput      = view.findViewById(R.id.lengthInput);
        locationInput    = view.findViewById(R.id.locationInput);
        addressInput     = view.findViewById(R.id.addressLine1);
        cityInput        = view.findViewById(R.id.cityInput);
        pincodeInput     = view.findViewById(R.id.stateDropdown);
        landmarkInput    = view.findViewById(R.id.pincodeInput);
        descriptionInput = view.findViewById(R.id.descriptionInput);
        firstTab = view.findViewById(R.id.firstTab);
        secondTab = view.findViewById(R.id.secondTab);
        contactInput     = view.findViewById(R.id.contactInput);
        purSale          = view.findViewById(R.id.purSale);
        purRent          = view.findViewById(R.id.purRent);
        soldSwitch       = view.findViewById(R.id.soldSwitch);
        updateButton     = view.findViewById(R.id.updateButton);

        // Default label; loadProperty replaces it with "Already Sold" and disables the button for
        // a sold property.
        updateButton.setText("Update Property");

        // Called after every view is bound because the reply writes into those fields.
        loadProperty();

        // ── Click listeners ───────────────────────────────────

        purSale.setOnClickListener(new EditTabListener(this, 1));
        purRent.setOnClickListener(new EditNavListener(this, 1));
        firstTab.setOnClickListener(new EditActionListener(this, 2));
        secondTab.setOnClickListener(new EditTabListener(this, 2));
        view.findViewById(R.id.thumbBtn).setOnClickListener(new EditActionListener(this, 0));
        view.findViewById(R.id.imagesBtn).setOnClickListener(new EditTabListener(this, 0));
        view.findViewById(R.id.btnBackEdit).setOnClickListener(new EditNavListener(this, 0));
        updateButton.setOnClickListener(new EditActionListener(this, 1));
    }

    // ── Load property data ───────────────────────────────────

    public final void loadProperty() {
        // Shows a loading dialog and then requests the property; both callback paths dismiss the
        // dialog first and only then stop if the fragment has been detached.
        Context context = requireActivity();
        // The dialog is shown only when the context resolves to a FragmentActivity; the request is
        // sent either way.
        FragmentActivity activity = LoadingDialogHelper.getFragmentActivity(context);
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Close a loading dialog that is still showing before opening a new one
            DialogFragment previous = (DialogFragment) fragmentManager.findFragmentByTag("LoadingDialog");
            if (previous != null) {
                previous.dismiss();
            }
            LoadingDialog.Builder builder = new LoadingDialog.Builder();
            builder.message = "Loading....";
            builder.icon = 2131165334;
            builder.messageColor = context.getColor(2131035022);
            builder.progressColor = context.getColor(2131035022);
            builder.show(fragmentManager);
        }
        ApiClient.getRetrofit().create(PropertyApi.class)
                .getPropertyForEdit(propertyId)
                .enqueue(new Callback<ApiResponse<Property>>() {
                    @Override public void onResponse(Call<ApiResponse<Property>> call,
                                                     Response<ApiResponse<Property>> response) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                        // A reply that lands after detaching must not touch the views or
                        // requireContext, which throws when the fragment is not attached.
                        if (!isAdded()) return;
                        // A non-2xx code, an empty body or status false each count as failure and
                        // leave the form empty.
                        if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                            Toast.makeText(requireContext(), "Failed to load property", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        property = response.body().getData();
                        titleInput.setText(property.getTitle());
                        propertyTypeInput.setText(property.getPropertyType());
                        // The cast to long drops any fraction, so 2500000.75 shows as 2500000.
                        priceInput.setText(String.valueOf((long) property.getPrice()));
                        lengthInput.setText(String.valueOf(property.getLength()));
                        widthInput.setText(String.valueOf(property.getWidth()));
                        locationInput.setText(property.getLocation());
                        addressInput.setText(property.getAddress());
                        cityInput.setText(property.getCity());
                        pincodeInput.setText(property.getPincode());
                        landmarkInput.setText(property.getLandmark());
                        descriptionInput.setText(property.getDescription());
                        contactInput.setText(property.getContactNumber());

                        // Thumbnail
                        if (property.getThumbnail() != null) {
                            Glide.with(PropertyEditFragment.this)
                                    .load(ApiConfig.baseUrl + property.getThumbnail())
                                    .centerCrop().into(thumbnailView);
                        }

                        // Images
                        imagesContainer.removeAllViews();
                        if (property.getImages() != null) {
                            for (Property.PropertyImage img : property.getImages()) {
                                FrameLayout frame = new FrameLayout(requireContext());
                                // 80dp converted to pixels: on a density 2.0 screen a tile is 160
                                // by 160 px with a 16 px right gap.
                                int sidePx = (int)(80 * getResources().getDisplayMetrics().density);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sidePx, sidePx);
                                lp.setMargins(0, 0, (int)(8 * getResources().getDisplayMetrics().density), 0);
                                frame.setLayoutParams(lp);

                                ImageView imageView = new ImageView(requireContext());
                                // -1 is MATCH_PARENT, so the image fills the tile.
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setBackgroundResource(R.drawable.shape);
                                // Clips the image to the outline of the shape background set just
                                // above.
                                imageView.setClipToOutline(true);
                                Glide.with(PropertyEditFragment.this)
                                        .load(ApiConfig.baseUrl + img.getUrl()).centerCrop().into(imageView);

                                // Remove button
                                TextView removeBtn = new TextView(requireContext());
                                // A 20dp remove badge pinned to the tile's top end corner.
                                int rbSize = (int)(20 * getResources().getDisplayMetrics().density);
                                FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(rbSize, rbSize);
                                rp.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
                                removeBtn.setLayoutParams(rp);
                                removeBtn.setText("✕");
                                removeBtn.setTextColor(Color.WHITE);
                                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 10sp.
                                removeBtn.setTextSize(2, 10);
                                removeBtn.setGravity(android.view.Gravity.CENTER);
                                removeBtn.setBackgroundResource(R.drawable.banarmain);
                                removeBtn.setOnClickListener(new ActionClickListener(PropertyEditFragment.this, img, frame, 0));

                                // FrameLayout draws children in the order they are added, so the
                                // remove button sits on top of the image.
                                frame.addView(imageView);
                                frame.addView(removeBtn);
                                imagesContainer.addView(frame);
                            }
                        }

                        // Purpose
                        purpose = property.getPurpose() != null ? property.getPurpose() : "sale";
                        refreshPurposeTabs();

                        // Prop typetabs
                        if (selectedTab == 0) {
                            firstTab.setBackgroundResource(R.drawable.spn_);
                            firstTab.setTextColor(requireContext().getColor(R.color.black));
                        } else {
                            secondTab.setBackgroundResource(R.drawable.spn_);
                            secondTab.setTextColor(requireContext().getColor(R.color.black));
                        }

                        // Approval status
                        if (property.getApprovalStatus().equals("pending")) {

                            approvalCard.setVisibility(View.GONE);
                        }

                        // Sold switch
                        boolean isSold = "sold".equalsIgnoreCase(property.getStatus());
                        soldSwitch.setChecked(isSold);
                        soldSwitch.setEnabled(!isSold);
                        if (isSold) {
                            updateButton.setEnabled(false);
                            updateButton.setText("Already Sold");
                        }
                    }
                    // Network and conversion failures land here, and the toast shows the
                    // throwable's message.
                    @Override public void onFailure(Call<ApiResponse<Property>> call, Throwable t) {
                        LoadingDialogHelper.dismissLoading(getActivity());
                        if (!isAdded()) return;
                        Toast.makeText(requireContext(), "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // ── Tab logic ────────────────────────────────────────────

    public final void selectTab(int index) {
        // Stores the choice for the update request, then styles the chosen tab with f_ and white
        // text and the other with spn_ and black text.
        selectedTab = index;
        boolean tab1Active = (index == 0);

        firstTab.setBackgroundResource(tab1Active ? R.drawable.f_ : R.drawable.spn_);
        firstTab.setTextColor(requireContext().getColor(tab1Active ? R.color.white : R.color.black));

        secondTab.setBackgroundResource(tab1Active ? R.drawable.spn_ : R.drawable.f_);
        secondTab.setTextColor(requireContext().getColor(tab1Active ? R.color.black : R.color.white));
    }

    public final void refreshPurposeTabs() {
        // Anything other than exactly "sale", including null or "Sale", highlights rent.
        boolean isSale = "sale".equals(purpose);
        purSale.setBackgroundResource(isSale ? R.drawable.f_ : R.drawable.spn_);
        purSale.setTextColor(requireContext().getColor(isSale ? R.color.white : R.color.black));
        purRent.setBackgroundResource(!isSale ? R.drawable.f_ : R.drawable.spn_);
        purRent.setTextColor(requireContext().getColor(!isSale ? R.color.white : R.color.black));
    }

    // ── Helpers ──────────────────────────────────────────────

    public static boolean isBlank(TextInputEditText et) {
        // Whitespace-only text counts as blank, matching the trimming in textOf.
        return et.getText() == null || et.getText().toString().trim().isEmpty();
    }

    public static String textOf(TextInputEditText et) {
        // Null text becomes an empty string, so callers never get null back.
        return et.getText() != null ? et.getText().toString().trim() : "";
    }

    public static RequestBody toRequestBody(String v) {
        // Each field goes as a text/plain part, and null becomes an empty body rather than a
        // missing part.
        return RequestBody.create(
                MediaType.parse("text/plain"),
                v != null ? v : "");
    }
}
