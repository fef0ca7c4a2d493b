/*
 * Dispatches clicks by an int type. Type 0 opens the detail screen for one of the user's own
 * listings, type 1 selects a filter chip, and any other type runs a snackbar's action and then
 * dismisses the snackbar.
 */
package adapters;

import app.ui.dialog.FilterBottomSheet;
import app.property.ui.MyListingsFragment;
import app.property.ui.PropertyDetailFragment;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

public final class ViewDetailsClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object item;

    public ViewDetailsClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // With no listener on the adapter the tap is ignored. Otherwise the hosting
                // activity, which must be a MainActivity, swaps in a PropertyDetailFragment built
                // from the property's id and the second argument "my_property".
                MyPropertyAdapter myPropertyAdapter = (MyPropertyAdapter) this.target;
                Property property = (Property) this.item;
                MyListingsFragment.ListingListener listener = myPropertyAdapter.listener;
                if (listener != null) {
                    MyListingsFragment myListingsFragment = listener.fragment;
                    ((MainActivity) myListingsFragment.requireActivity()).replaceFragment(PropertyDetailFragment.newInstance(property.getId(), "my_property"));
                }
                break;
            }
            case 1: {
                FilterBottomSheet filterBottomSheet = (FilterBottomSheet) this.target;
                filterBottomSheet.selectChip((TextView) view, (TextView[]) this.item);
                break;
            }
            default: {
                // In this branch the target is the Snackbar and item is the action's
                // OnClickListener, which receives the same clicked view.
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.item;
                // The action runs first, and then the snackbar is dismissed.
                onClickListener.onClick(view);
                snackbar.dismiss();
                break;
            }
        }
    }
}
