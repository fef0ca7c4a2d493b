/*
 * Dispatches clicks by an int type. Type 0 opens the edit screen for one of the user's listings,
 * type 1 passes a browsed property to the PropertyAdapter listener, and any other type selects a
 * filter chip.
 */
package adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.FilterBottomSheet;
import app.property.ui.MyListingsFragment;
import app.property.ui.PropertyEditFragment;

import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

public final class PropertyClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object item;

    public PropertyClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // In this branch the target is a MyPropertyAdapter and item the Property. Nothing
            // happens while the adapter has no listener.
            case 0: {
                MyPropertyAdapter myPropertyAdapter = (MyPropertyAdapter) this.target;
                MyListingsFragment.ListingListener listener = myPropertyAdapter.listener;
                if (listener != null) {
                    MyListingsFragment myListingsFragment = listener.fragment;
                    // The hosting activity must be a MainActivity. The edit fragment receives the
                    // property's id under "property_id" and replaces the current screen.
                    MainActivity activity = (MainActivity) myListingsFragment.requireActivity();
                    int id = ((Property) this.item).getId();
                    Fragment fragment = new PropertyEditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("property_id", id);
                    fragment.setArguments(bundle);
                    activity.replaceFragment(fragment);
                }
                break;
            }
            case 1: {
                PropertyAdapter.PropertyViewHolder propertyViewHolder = (PropertyAdapter.PropertyViewHolder) this.target;
                // The listener is looked up at click time, so one set after binding still receives
                // the tap.
                PropertyAdapter.PropertyListener listener = propertyViewHolder.adapter.listener;
                if (listener != null) {
                    propertyViewHolder.getAbsoluteAdapterPosition();
                    listener.onItemClick((Property) this.item);
                }
                break;
            }
            default: {
                FilterBottomSheet filterBottomSheet = (FilterBottomSheet) this.target;
                // The clicked view must be a TextView, and item must be the TextView array of its
                // chip group.
                filterBottomSheet.selectChip((TextView) view, (TextView[]) this.item);
                break;
            }
        }
    }
}
