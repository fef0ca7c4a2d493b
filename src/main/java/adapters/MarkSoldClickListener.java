/*
 * Asks the user to confirm marking one of their listings as sold. On confirmation it hands the
 * fragment, property and row position to MarkSoldListener.
 */
package adapters;

import app.property.ui.MarkSoldListener;
import app.property.ui.MyListingsFragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolio.propjo.model.Property;

public final class MarkSoldClickListener implements View.OnClickListener {
    public final MyPropertyAdapter adapter;
    public final Property property;
    public final MyPropertyAdapter.MyPropertyViewHolder holder;

    public MarkSoldClickListener(MyPropertyAdapter myPropertyAdapter, Property property, MyPropertyAdapter.MyPropertyViewHolder holder) {
        this.adapter = myPropertyAdapter;
        this.property = property;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, and while it is null the tap does nothing.
        MyListingsFragment.ListingListener listener = this.adapter.listener;
        if (listener != null) {
            RecyclerView.ViewHolder viewHolder = this.holder;
            int position = viewHolder.getAbsoluteAdapterPosition();
            MyListingsFragment fragment = listener.fragment;
            Property property = this.property;
            // For a property titled Villa the message reads "Villa" will be marked as sold and
            // your slot will be freed. Cancel has no handler, so it only closes the dialog.
            new AlertDialog.Builder(fragment.requireContext()).setTitle("Mark as Sold?").setMessage("\"" + property.getTitle() + "\" will be marked as sold and your slot will be freed.").setPositiveButton("Mark Sold", new MarkSoldListener(fragment, property, position)).setNegativeButton("Cancel", null).show();
        }
    }
}
