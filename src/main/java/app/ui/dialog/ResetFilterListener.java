/*
 * Clears the filter: it gives the sheet a default FilterData, rebinds the chips and price fields
 * to it, passes a separate default FilterData to the host's list fragment so it relabels and
 * reloads, and then dismisses the sheet.
 */
package app.ui.dialog;

import app.di.NotificationParams;
import app.property.ui.PropertyListFragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrolio.propjo.model.FilterData;

public final class ResetFilterListener implements View.OnClickListener {
    public final FilterBottomSheet filterSheet;
    public final TextView[] typeChips;
    public final TextView[] purposeChips;
    public final TextView[] sortChips;

    public ResetFilterListener(FilterBottomSheet filterSheet, TextView[] typeChips, TextView[] purposeChips, TextView[] sortChips) {
        this.filterSheet = filterSheet;
        this.typeChips = typeChips;
        this.purposeChips = purposeChips;
        this.sortChips = sortChips;
    }

    @Override
    public void onClick(View v) {
        FilterBottomSheet sheet = filterSheet;
        sheet.filter = new FilterData();
        // Runs after the new filter is assigned, because bindFilter reads sheet.filter to pick
        // chips and price texts.
        sheet.bindFilter(typeChips, purposeChips, sortChips, sheet.minPriceInput, sheet.maxPriceInput);
        NotificationParams host = sheet.host;
        if (host != null) {
            // The fragment gets its own instance rather than the sheet's, so later changes to one
            // never show up in the other.
            FilterData data = new FilterData();
            PropertyListFragment fragment = (PropertyListFragment) host.data;
            fragment.filter = data;
            fragment.updateFilterLabel();
            fragment.loadProperties();
        }
        Dialog dialog = sheet.getDialog();
        if (dialog instanceof BottomSheetDialog) {
            boolean hideable = ((BottomSheetDialog) dialog).getBehavior().isHideable();
        }
        sheet.dismiss();
    }
}
