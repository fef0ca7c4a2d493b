/*
 * Lists notifications in a RecyclerView, each entry a CommonCallback. A row shows the title and,
 * when the entry has one, an image loaded from ApiConfig.baseUrl plus its path. The public
 * activity, notifications and inflater fields are assigned by no setter or constructor here, so
 * they must be set before the RecyclerView asks for items, since getItemCount and
 * onCreateViewHolder use them directly. Taps go to a type 0 NotificationClickListener, which
 * reaches back to this adapter through the holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.CommonCallback;
import com.pelrolio.propjo.ui.NotificationActivity;

import java.util.ArrayList;

import property.api.ApiConfig;

public final class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Serves as the Glide context and lets the click listener start the link activity.
     */
    public NotificationActivity activity;
    /**
     * Raw list whose entries are cast to CommonCallback when bound and when clicked.
     */
    public ArrayList notifications;
    public LayoutInflater inflater;
    /**
     * Set in onCreateViewHolder to the holder just created.
     */
    public NotificationViewHolder lastCreatedHolder;

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        // adapter that created this holder
        final NotificationAdapter adapter = NotificationAdapter.this;

        public final TextView titleText;
        public final RoundedImageView image;
        public final RelativeLayout imageLayout;
        public final RelativeLayout placeholderLayout;

        public NotificationViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.txt_notification);
            TextView readMoreText = (TextView) view.findViewById(R.id.txt_read_more);
            TextView timeText = (TextView) view.findViewById(R.id.time);
            this.image = (RoundedImageView) view.findViewById(R.id.image);
            this.imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            this.placeholderLayout = (RelativeLayout) view.findViewById(R.id.ph_layout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every notification uses the same single row type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int idx) {
        NotificationViewHolder holderVal = (NotificationViewHolder) holder;
        // Marks this holder as not recyclable, so RecyclerView does not hand it to another
        // position.
        holderVal.setIsRecyclable(false);
        ArrayList notificationList = holderVal.adapter.notifications;
        holderVal.titleText.setText(((CommonCallback) notificationList.get(idx)).getTitle());
        // A recycled row may have shown an image, so a notification without one shows the
        // placeholder again.
        if (((CommonCallback) notificationList.get(idx)).getImage() != null) {
            holderVal.placeholderLayout.setVisibility(View.GONE);
            RoundedImageView imageView = holderVal.image;
            holderVal.imageLayout.setVisibility(View.VISIBLE);
            Glide.with(holderVal.adapter.activity).load(ApiConfig.baseUrl + ((CommonCallback) notificationList.get(idx)).getImage()).into(imageView);
        } else {
            holderVal.imageLayout.setVisibility(View.GONE);
            holderVal.placeholderLayout.setVisibility(View.VISIBLE);
        }
        // The arguments are holder, position and type, in the order NotificationClickListener's
        // constructor expects.
        holderVal.itemView.setOnClickListener(new NotificationClickListener(holderVal, idx, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field is cleared first, so if inflation throws it is left null rather than pointing
        // at an older holder.
        this.lastCreatedHolder = null;
        View rootView = this.inflater.inflate(R.layout.list_item_notification, parent, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(rootView);
        this.lastCreatedHolder = viewHolder;
        return viewHolder;
    }
}
