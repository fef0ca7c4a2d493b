/*
 * Feeds a RecyclerView with images whose relative paths are held in imageUrls. Each image is
 * loaded by Glide from ApiConfig.baseUrl plus the path and center-cropped into an
 * item_image_property row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelrolio.propjo.R;

import java.util.ArrayList;
import java.util.List;

import property.api.ApiConfig;
import app.handler.ApiCallbackHandler;

public final class ImageAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Relative image paths, starting empty. The item count follows its size, and position idx
     * loads entry idx.
     */
    public List<String> imageUrls;

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
        }
    }

    public ImageAdapter(Context context2) {
        this.context = context2;
        this.imageUrls = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (this.imageUrls.isEmpty()) {
            return 0;
        }
        return this.imageUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context2 = this.context;
        View view = LayoutInflater.from(context2).inflate(R.layout.item_image_property, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        // The ImageView is looked up once per holder here, so binding does not search the layout
        // again.
        imageViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView);
        return imageViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int idx) {
        ImageViewHolder holderVal = (ImageViewHolder) holder;
        // Placeholder and error both use bg_placeholder, so a failed image looks the same as one
        // still loading. A type 20 ApiCallbackHandler supplies the transition.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(ApiConfig.baseUrl + this.imageUrls.get(idx)).placeholder(R.drawable.bg_placeholder)).error(R.drawable.bg_placeholder);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new ApiCallbackHandler(20, (byte) 0));
        ((RequestBuilder) requestBuilder.transition(transitionOptions).centerCrop()).into(holderVal.imageView);
        // The row gets a type 0 ButtonActionListener, which takes no action on click.
        holderVal.itemView.setOnClickListener(new ButtonActionListener(this, idx));
    }
}
