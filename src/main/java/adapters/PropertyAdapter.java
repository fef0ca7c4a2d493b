/*
 * Lists properties for browsing in a RecyclerView, one item_property row per entry in properties.
 * Binding fills the thumbnail, purpose tag, premium badge, price, title, location, area and type.
 * It also sets the favourite icon from whether PropertyDatabaseHelper has the property saved. Row
 * taps and favourite taps reach the PropertyListener through PropertyClickListener type 1 and
 * ItemClickListener type 0, which find this adapter via the holder's adapter field at click time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.Property;

import java.util.ArrayList;
import java.util.List;

import property.api.ApiConfig;
import app.handler.ApiCallbackHandler;
import app.util.PropertyDatabaseHelper;

public final class PropertyAdapter extends RecyclerView.Adapter {
    /**
     * Receives row and favourite taps; while it is null, both are ignored.
     */
    public PropertyListener listener;
    public final Context context;
    public List<Property> properties;

    /**
     * Implemented by the screen using the adapter. onFavoriteToggle gets the property and its
     * adapter position at click time, and onItemClick gets the property alone.
     */
    public interface PropertyListener {
        void onFavoriteToggle(Property property, int i);

        void onItemClick(Property property);
    }

    public final class PropertyViewHolder extends RecyclerView.ViewHolder {
        // adapter that created this holder
        final PropertyAdapter adapter = PropertyAdapter.this;

        public final ImageView imageView;
        public final TextView purposeText;
        public final TextView premiumBadge;
        public final ImageButton favoriteButton;
        public final TextView priceText;
        public final TextView titleText;
        public final TextView locationText;
        public final TextView areaText;
        public final TextView typeText;

        public PropertyViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_property);
            this.purposeText = (TextView) view.findViewById(R.id.txt_purpose_tag);
            this.premiumBadge = (TextView) view.findViewById(R.id.badge_premium);
            this.favoriteButton = (ImageButton) view.findViewById(R.id.btn_favorite);
            this.priceText = (TextView) view.findViewById(R.id.price);
            this.titleText = (TextView) view.findViewById(R.id.title);
            this.locationText = (TextView) view.findViewById(R.id.txt_location);
            this.areaText = (TextView) view.findViewById(R.id.txt_area);
            this.typeText = (TextView) view.findViewById(R.id.txt_type);
            TextView postedDateText = (TextView) view.findViewById(R.id.txt_posted_date);
        }
    }

    public PropertyAdapter(Context context2) {
        this.context = context2;
        this.properties = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.properties.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_property, parent, false);
        return new PropertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int idx) {
        PropertyViewHolder holderVal = (PropertyViewHolder) holder;
        Property property = this.properties.get(idx);
        PropertyAdapter adapter = holderVal.adapter;
        // The image URL is ApiConfig.baseUrl followed by the thumbnail path. Placeholder and error
        // share bg_placeholder, and a type 20 ApiCallbackHandler supplies the transition.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(adapter.context).load(ApiConfig.baseUrl + property.getThumbnail()).placeholder(R.drawable.bg_placeholder)).error(R.drawable.bg_placeholder);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new ApiCallbackHandler(20, (byte) 0));
        ((RequestBuilder) requestBuilder.transition(transitionOptions).centerCrop()).into(holderVal.imageView);
        // Only "rent", in any case, shows For Rent. Any other value, including null, shows For
        // Sale.
        if ("rent".equalsIgnoreCase(property.getPurpose())) {
            holderVal.purposeText.setText("For Rent");
            holderVal.purposeText.setBackgroundResource(R.drawable.bg_badge_rent);
        } else {
            holderVal.purposeText.setText("For Sale");
            holderVal.purposeText.setBackgroundResource(R.drawable.bg_badge_sale);
        }
        // Both branches set the visibility, so a recycled row never keeps the badge of a premium
        // property.
        if (property.isPremium()) {
            holderVal.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            holderVal.premiumBadge.setVisibility(View.GONE);
        }

        holderVal.priceText.setText(property.getFormattedPrice());
        holderVal.titleText.setText(property.getTitle());
        holderVal.locationText.setText(property.getFullLocation());
        // Area type 0 gets the sqft suffix and any other value gets sqm, so 1200 shows "1200 sqft"
        // with type 0 and "1200 sqm" with type 1.
        holderVal.areaText.setText(property.getTotalArea() + (property.getAreaType() == 0 ? " sqft" : " sqm"));
        // Uses the category name first, then the property type, and falls back to a dash when both
        // are null.
        holderVal.typeText.setText(property.getCategoryName() != null ? property.getCategoryName() : property.getPropertyType() == null ? "—" : property.getPropertyType());
        holderVal.itemView.setOnClickListener(new PropertyClickListener(1, holderVal, property));
        // The saved state is queried from the database on each bind, so the icon reflects changes
        // made elsewhere once the row is rebound.
        holderVal.favoriteButton.setImageResource((PropertyDatabaseHelper.getInstance(adapter.context).isPropertySaved(property.getId()) ? R.drawable.fav_fill : R.drawable.ic_fav));
        holderVal.favoriteButton.setOnClickListener(new ItemClickListener(0, holderVal, property));
    }
}
