/*
 * Shows the signed-in user's own listings in a RecyclerView, one item_my_property row per Property
 * in properties. Binding fills the ID, thumbnail, purpose and approval badges, price, title,
 * location and date. It also decides which action buttons show from showActions, the sold status
 * and the approval status. Each bind attaches fresh edit, mark-sold and row-tap listeners holding
 * the adapter and the property; these reach MyListingsFragment through listener at click time, so
 * the listener can be set after binding.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.property.ui.MyListingsFragment;

public final class MyPropertyAdapter extends RecyclerView.Adapter {
    /**
     * May stay null, in which case the edit, mark-sold and detail listeners ignore clicks.
     */
    public MyListingsFragment.ListingListener listener;
    /**
     * Listings to show, one row per entry; getItemCount returns its size.
     */
    public List<Property> properties = new ArrayList<>();
    /**
     * When false, the edit and mark-sold buttons are hidden on every row.
     */
    public boolean showActions = true;
    public final Context context;

    public MyPropertyAdapter(Context context2) {
        this.context = context2;
    }

    @Override
    public int getItemCount() {
        return this.properties.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view is looked up once here and cached on the holder, so binding only sets values.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_my_property, parent, false);
        MyPropertyViewHolder myPropertyViewHolder = new MyPropertyViewHolder(view);
        myPropertyViewHolder.idText = (TextView) view.findViewById(R.id.id);
        myPropertyViewHolder.imageView = (ImageView) view.findViewById(R.id.image_my_property);
        myPropertyViewHolder.purposeText = (TextView) view.findViewById(R.id.txt_purpose);
        myPropertyViewHolder.approvalText = (TextView) view.findViewById(R.id.approval_status);
        myPropertyViewHolder.priceText = (TextView) view.findViewById(R.id.price);
        myPropertyViewHolder.titleText = (TextView) view.findViewById(R.id.title);
        myPropertyViewHolder.locationText = (TextView) view.findViewById(R.id.txt_location);
        myPropertyViewHolder.dateText = (TextView) view.findViewById(R.id.date);
        myPropertyViewHolder.soldBadge = (LinearLayout) view.findViewById(R.id.sold_badge);
        myPropertyViewHolder.editButton = (Button) view.findViewById(R.id.btn_edit);
        myPropertyViewHolder.markSoldButton = (Button) view.findViewById(R.id.btn_delete);
        return myPropertyViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int idx) {
        MyPropertyViewHolder holderVal = (MyPropertyViewHolder) holder;
        Property property = this.properties.get(idx);
        // Shows the property id after an "ID: " prefix, so 42 becomes "ID: 42".
        StringBuilder sb = new StringBuilder("ID: ");
        sb.append(property.getPropertyId());
        holderVal.idText.setText(sb.toString());
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(ApiConfig.baseUrl + property.getThumbnail()).placeholder(R.drawable.bg_placeholder)).error(R.drawable.bg_placeholder);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new ApiCallbackHandler(20, (byte) 0));
        ((RequestBuilder) requestBuilder.transition(transitionOptions).centerCrop()).into(holderVal.imageView);
        // Only "rent", in any case, gets the rent badge. Any other purpose, including null, shows
        // For Sale, because equalsIgnoreCase on the literal returns false for null.
        if ("rent".equalsIgnoreCase(property.getPurpose())) {
            holderVal.purposeText.setText("For Rent");
            holderVal.purposeText.setBackgroundResource(R.drawable.bg_badge_rent);
        } else {
            holderVal.purposeText.setText("For Sale");
            holderVal.purposeText.setBackgroundResource(R.drawable.bg_badge_sale);
        }
        LinearLayout linearLayout = holderVal.soldBadge;
        // The sold badge shows only when the status equals "sold", ignoring case.
        int badgeVisibility = View.GONE;
        int markSoldVisibility = View.VISIBLE;
        if ("sold".equalsIgnoreCase(property.getStatus())) {
            badgeVisibility = View.VISIBLE;
        }
        linearLayout.setVisibility(badgeVisibility);
        Button editButton = holderVal.editButton;
        // The edit button depends only on showActions. The mark-sold button starts from the same
        // rule, but the approval check below can still hide it.
        editButton.setVisibility(this.showActions ? View.VISIBLE : View.GONE);
        Button markSoldButton = holderVal.markSoldButton;
        if (!this.showActions) {
            markSoldVisibility = View.GONE;
        }
        markSoldButton.setVisibility(markSoldVisibility);
        String approvalStatus = property.getApprovalStatus();
        // The text colour is reset before the branches because a recycled holder may still carry
        // the green of an approved row.
        holderVal.approvalText.setTextColor(this.context.getColor(R.color.app_text_primary));
        // Mark-sold stays visible only for approved listings with showActions true. Pending hides
        // it, and any other status, including null, is shown as Rejected and hides it too.
        if ("approved".equalsIgnoreCase(approvalStatus)) {
            holderVal.approvalText.setText("✓ Approved");
            holderVal.approvalText.setBackgroundResource(R.drawable.bg_badge_approved);
            holderVal.approvalText.setTextColor(this.context.getColor(R.color.media_green));
        } else if ("pending".equalsIgnoreCase(approvalStatus)) {
            holderVal.approvalText.setText("⏳ Pending");
            holderVal.approvalText.setBackgroundResource(R.drawable.bg_badge_pending);
            markSoldButton.setVisibility(View.GONE);
        } else {
            holderVal.approvalText.setText("✗ Rejected");
            holderVal.approvalText.setBackgroundResource(R.drawable.bg_badge_rent);
            markSoldButton.setVisibility(View.GONE);
        }
        holderVal.priceText.setText(property.getFormattedPrice());
        holderVal.titleText.setText(property.getTitle());
        holderVal.locationText.setText(property.getFullLocation());
        TextView textView = holderVal.dateText;
        // A null creation date shows as an empty string, so the previous row's text is not left
        // behind.
        String createdAt = property.getCreatedAt() != null ? property.getCreatedAt() : "";
        textView.setText(createdAt);
        // Listeners are replaced on every bind so that a recycled row acts on the property it now
        // shows. Edit uses PropertyClickListener type 0, and the row tap uses
        // ViewDetailsClickListener type 0.
        editButton.setOnClickListener(new PropertyClickListener(0, this, property));
        // The button held as markSoldButton opens the mark-sold confirmation.
        markSoldButton.setOnClickListener(new MarkSoldClickListener(this, property, holderVal));
        holderVal.itemView.setOnClickListener(new ViewDetailsClickListener(0, this, property));
    }

    /**
     * Holds the views found in onCreateViewHolder; its fields stay null until that method fills
     * them.
     */
    public static final class MyPropertyViewHolder extends RecyclerView.ViewHolder {
        public TextView idText;
        public LinearLayout soldBadge;
        public Button editButton;
        public Button markSoldButton;
        public ImageView imageView;
        public TextView purposeText;
        public TextView approvalText;
        public TextView priceText;
        public TextView titleText;
        public TextView locationText;
        public TextView dateText;

        public MyPropertyViewHolder(View view) {
            super(view);
        }
    }
}
