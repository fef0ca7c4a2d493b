/*
 * Routes two kinds of click by an int type fixed at construction: type 0 toggles a property's
 * favourite state through the PropertyAdapter listener, and any other type selects a filter chip
 * in FilterBottomSheet.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.FilterBottomSheet;

import com.pelrolio.propjo.model.Property;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object item;

    public ItemClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // The position is read at click time, not at bind time, so it reflects the row's
                // current place. A null listener makes the tap do nothing.
                PropertyAdapter.PropertyViewHolder propertyViewHolder = (PropertyAdapter.PropertyViewHolder) this.target;
                PropertyAdapter.PropertyListener listener = propertyViewHolder.adapter.listener;
                if (listener != null) {
                    int position = propertyViewHolder.getAbsoluteAdapterPosition();
                    listener.onFavoriteToggle((Property) this.item, position);
                }
                break;
            }
            default: {
                FilterBottomSheet filterBottomSheet = (FilterBottomSheet) this.target;
                // In this branch the clicked view must be a TextView, and item must be the chip
                // group as a TextView array.
                filterBottomSheet.selectChip((TextView) view, (TextView[]) this.item);
                break;
            }
        }
    }
}
