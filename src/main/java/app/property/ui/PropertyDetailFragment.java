/*
 * Shows one property's details, loaded by id from the server. newInstance stores the id and a type
 * string in the fragment arguments. onCreateView inflates the layout, checks that every required
 * child exists (throwing with the missing resource name otherwise) and builds a
 * DetailHeaderBinding. onViewCreated looks up the views, wires the back, share, report and contact
 * buttons, and attaches an ImageAdapter and IndicatorPageListener to the pager. It then queues the
 * property request, whose reply ApiCallbackHandler code 11 receives together with this fragment.
 * updateIndicator, dpToPx and shareProperty are public helpers for the dot indicator and the share
 * intent.
 */
package app.property.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapters.ImageAdapter;
import app.ui.listeners.ClickAction;
import common.DialogOptions;
import app.handler.ApiCallbackHandler;
import app.handler.DetailHeaderBinding;
import network.ApiClient;
import property.api.PropertyApi;

import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.Property;

import de.hdodenhof.circleimageview.CircleImageView;

public class PropertyDetailFragment extends Fragment {

    public TextView areaView, bedroomsView, bathroomsView, addressView,
            cityView, pincodeView, landmarkView, descriptionView,
            postedByView,

            statusView, postedOnView,
            ownerView, contactView;
    public TextView typeView, titleView, priceView, purposeView;
    public TextView counterText, purposeBadge, bottomPriceText, viewsText, categoryText, areaDetailText;
    public ImageButton backButton, editButton, shareButton;
    /**
     * Built in onCreateView from the edit button, owner label and owner image. It is not set if
     * that check throws.
     */
    public DetailHeaderBinding binding;

    public ViewPager2 imagePager;
    public LinearLayout indicatorLayout;

    /**
     * Not assigned anywhere in this class. shareProperty dereferences it, so it must be set before
     * a share happens.
     */
    public Property property;
    /**
     * Read from the arguments in onViewCreated. Null selects the public endpoint; any other value
     * selects the edit endpoint, and any value other than "my_property" also hides the edit
     * button.
     */
    public String type;
    private static final String ARG_PROPERTY_ID = "property_id";

    /**
     * The id and type travel in the arguments Bundle, so they survive recreation of the fragment
     * by the system. Passing a null type makes the screen load through getProperty.
     */
    public static PropertyDetailFragment newInstance(int propertyId, String type) {
        PropertyDetailFragment fragment = new PropertyDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROPERTY_ID, propertyId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean loaded = false;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_detail, container, false);

        // Every required child must be present before the binding is built
        int id;
        // Each check sets id before testing, so after a break, id names the first missing view. A
        // normal pass returns from inside the block, so the code after the block runs only on
        // failure.
        missingId:
        {
            id = R.id.backBtn;
            if ((ImageButton) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.reportContainer;
            if ((Button) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.editBtn;
            // The edit button, owner label and owner image are kept in locals because the binding
            // needs them. The other checks only test that a view is present.
            ImageButton editBtn = (ImageButton) DialogOptions.findChildViewById(view, id);
            if (editBtn == null) break missingId;
            id = R.id.shareBtn;
            if ((ImageButton) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.contactContainer;
            if ((Button) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.buttonLayout;
            if ((LinearLayout) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.indicatorLayout;
            if ((LinearLayout) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyStatus;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.ownerName;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyTitle;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyPostedOn;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyPostedBy;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyPurpose;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.ownerPhone;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyBathrooms;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyPrice;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.ownerLabel;
            TextView ownerLabel = (TextView) DialogOptions.findChildViewById(view, id);
            if (ownerLabel == null) break missingId;
            id = R.id.propertyType;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyArea;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyCity;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyPincode;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyLandmark;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyBedrooms;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.detailsLabel;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyDescription;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.propertyAddress;
            if ((TextView) DialogOptions.findChildViewById(view, id) == null) break missingId;
            id = R.id.ownerImage;
            CircleImageView ownerImage = (CircleImageView) DialogOptions.findChildViewById(view, id);
            if (ownerImage == null) break missingId;
            id = R.id.imagePager;
            if ((ViewPager2) DialogOptions.findChildViewById(view, id) == null) break missingId;

            // The layout root must be a LinearLayout; DetailHeaderBinding keeps only the edit button,
            // owner label and owner image.
            LinearLayout root = (LinearLayout) view;
            // The binding is built only after all the checks above have passed.
            binding = new DetailHeaderBinding(root, editBtn, ownerLabel, ownerImage);
            return root;
        }
        // getResourceName turns the numeric id into its "package:type/entry" name, which makes the
        // error message readable.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks any checked view fail while the view is being
        // created, not later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up again with findViewById instead of being taken from the binding.
        // imageCounter, purposeBadge, bottomPrice, propertyViews, propertyCategory and
        // propertyAreaDetail were not in the checks above, so findViewById returns null for any of
        // them the layout lacks.
        imagePager = view.findViewById(R.id.imagePager);
        indicatorLayout = view.findViewById(R.id.indicatorLayout);

        titleView = view.findViewById(R.id.propertyTitle);
        priceView = view.findViewById(R.id.propertyPrice);

        areaView = view.findViewById(R.id.propertyArea);
        bedroomsView = view.findViewById(R.id.propertyBedrooms);
        bathroomsView = view.findViewById(R.id.propertyBathrooms);

        addressView = view.findViewById(R.id.propertyAddress);
        cityView = view.findViewById(R.id.propertyCity);
        pincodeView = view.findViewById(R.id.propertyPincode);
        landmarkView = view.findViewById(R.id.propertyLandmark);

        descriptionView = view.findViewById(R.id.propertyDescription);

        typeView = view.findViewById(R.id.propertyType);
        purposeView = view.findViewById(R.id.propertyPurpose);

        postedByView = view.findViewById(R.id.propertyPostedBy);

        statusView = view.findViewById(R.id.propertyStatus);

        postedOnView = view.findViewById(R.id.propertyPostedOn);

        ownerView = view.findViewById(R.id.ownerName);
        contactView = view.findViewById(R.id.ownerPhone);
        backButton = view.findViewById(R.id.backBtn);
        editButton = view.findViewById(R.id.editBtn);
        shareButton = view.findViewById(R.id.shareBtn);
        counterText = view.findViewById(R.id.imageCounter);
        purposeBadge = view.findViewById(R.id.purposeBadge);
        bottomPriceText = view.findViewById(R.id.bottomPrice);
        viewsText = view.findViewById(R.id.propertyViews);
        categoryText = view.findViewById(R.id.propertyCategory);
        areaDetailText = view.findViewById(R.id.propertyAreaDetail);

        // Back and contact both use ContactClickListener and are told apart by codes 0 and 1.
        // Share uses ShareClickListener code 0, and report uses ClickAction code 6.
        backButton.setOnClickListener(new ContactClickListener(this, 0));
        shareButton.setOnClickListener(new ShareClickListener(this, 0));
        view.findViewById(R.id.reportContainer).setOnClickListener(new ClickAction(6, this));
        view.findViewById(R.id.contactContainer).setOnClickListener(new ContactClickListener(this, 1));


        // The adapter field is assigned before the request is queued, so it is already in place
        // when the asynchronous reply arrives.
        adapter = new ImageAdapter(requireContext());
        imagePager.setAdapter(adapter);

        imagePager.registerOnPageChangeCallback(new IndicatorPageListener(this));

        // Missing arguments give id 0 and a null type.
        int propertyId = getArguments() != null ? getArguments().getInt(ARG_PROPERTY_ID, 0) : 0;
        // Any non-null type, "my_property" or not, sends getPropertyForEdit below. Only a null
        // type uses getProperty.
        type = getArguments() != null ? getArguments().getString("type", null) : null;
        // A null type leaves the edit button as the layout declares it, and "my_property" keeps
        // it. Every other type hides it.
        if (type != null && !type.equals("my_property")) {
            editButton.setVisibility(View.GONE);
        }
        (type != null ?
                ApiClient.getRetrofit().create(PropertyApi.class).getPropertyForEdit(propertyId) :
                ApiClient.getRetrofit().create(PropertyApi.class).getProperty(propertyId)).enqueue(new ApiCallbackHandler(11, this));
    }

    /**
     * Rebuilds the dots from scratch on every call and always marks the first dot as selected: 8
     * dp with dot_selected, while the rest are 6 dp with dot_default. For example, size 3 gives
     * three dots with 3 dp side margins, and a size of 0 or 1 hides the row.
     */
    public final void updateIndicator(int size) {
        indicatorLayout.removeAllViews();

        if (size <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }

        indicatorLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < size; i++) {
            View dot = new View(requireContext());

            // These two sizes are recomputed on each pass, but they are the same for every dot.
            int size_px_selected = dpToPx(8);
            int size_px_default = dpToPx(6);

            int sizePx = (i == 0) ? size_px_selected : size_px_default;

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(sizePx, sizePx);
            params.setMargins(dpToPx(3), 0, dpToPx(3), 0);

            dot.setLayoutParams(params);

            dot.setBackgroundResource(
                    i == 0 ? R.drawable.dot_selected : R.drawable.dot_default
            );

            indicatorLayout.addView(dot);
        }
    }

    /**
     * Multiplies by the screen density and rounds. For example, 8 dp at density 2.75 gives 22 px,
     * and 3 dp gives 8 px (8.25 rounded).
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Sends the title as the subject and the url as the plain-text body. The chooser lets the user
     * pick the receiving app each time.
     */
    public final void shareProperty(String url) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, property.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(intent, "Share Property"));
    }

    public ImageAdapter adapter;

}
