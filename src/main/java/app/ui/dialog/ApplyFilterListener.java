/*
 * Turns the filter sheet's current chip tags and price fields into a fresh FilterData and hands it
 * to the list fragment reachable through the sheet's host, then closes the sheet. Each chip group
 * is scanned in array order, and the first active chip with a known id sets that group's value; a
 * group with no such chip keeps its default. The chip arrays are the same ones the sheet built and
 * bindFilter tags, so this listener only sees selections that were recorded in chip tags.
 */
package app.ui.dialog;

import app.di.NotificationParams;
import app.property.ui.PropertyListFragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.FilterData;

public final class ApplyFilterListener implements View.OnClickListener {
    public final FilterBottomSheet filterSheet;
    public final TextView[] sortChips;
    public final TextView[] typeChips;
    public final TextView[] purposeChips;

    /**
     * Arrays are passed in type, purpose, sort order, which differs from the field declaration
     * order; callers must follow the parameter order.
     */
    public ApplyFilterListener(FilterBottomSheet filterSheet, TextView[] typeChips, TextView[] purposeChips, TextView[] sortChips) {
        this.filterSheet = filterSheet;
        this.typeChips = typeChips;
        this.purposeChips = purposeChips;
        this.sortChips = sortChips;
    }

    @Override
    public void onClick(View v) {
        String sortBy;
        String purpose;
        FilterBottomSheet sheet = filterSheet;
        FilterData result = new FilterData();

        // Property type
        TextView[] typeChips = this.typeChips;
        // An empty type means no type restriction; it stays empty when no type chip is active or
        // when the "all" chip is the first active one.
        String type = "";

        // Only the first matching active chip counts: if chip_type_2 and chip_type_4 were both
        // tagged active, type becomes "2". An active chip with an id outside these branches does
        // not break, so scanning continues past it.
        for (TextView chip : typeChips) {
            if (FilterBottomSheet.isChipActive(chip)) {
                int id = chip.getId();

                if (id == R.id.chip_type_1) {
                    type = "1";
                    break;
                } else if (id == R.id.chip_type_2) {
                    type = "2";
                    break;
                } else if (id == R.id.chip_type_3) {
                    type = "3";
                    break;
                } else if (id == R.id.chip_type_4) {
                    type = "4";
                    break;
                } else if (id == R.id.chip_type_5) {
                    type = "5";
                    break;
                } else if (id == R.id.chip_type_all) {
                    type = "";
                    break;
                }
            }
        }

        result.propertyType = type;

        // Price
        result.minPrice = FilterBottomSheet.parsePrice(sheet.minPriceInput.getText().toString());
        result.maxPrice = FilterBottomSheet.parsePrice(sheet.maxPriceInput.getText().toString());

        TextView[] purposeChips = this.purposeChips;
        // Defaults to "sale" when neither purpose chip is active, matching the default bindFilter
        // assumes for a null purpose.
        purpose = "sale";

        for (TextView chip : purposeChips) {
            if (FilterBottomSheet.isChipActive(chip)) {
                int id = chip.getId();

                if (id == R.id.chip_sale) {
                    purpose = "sale";
                    break;
                } else if (id == R.id.chip_rent) {
                    purpose = "rent";
                    break;
                }
            }
        }

        result.purpose = purpose;

        // Sort
        TextView[] sortChips = this.sortChips;
        // Defaults to "newest" when no sort chip is active, the same default bindFilter uses.
        sortBy = "newest";

        for (TextView chip : sortChips) {
            if (FilterBottomSheet.isChipActive(chip)) {
                int id = chip.getId();

                if (id == R.id.chip_sort_newest) {
                    sortBy = "newest";
                    break;
                } else if (id == R.id.chip_sort_price_low) {
                    sortBy = "price_low";
                    break;
                } else if (id == R.id.chip_sort_price_high) {
                    sortBy = "price_high";
                    break;
                }
            }
        }

        result.sortBy = sortBy;

        // Send to host
        NotificationParams host = sheet.host;
        // Without a host the built filter is dropped and the sheet still closes. host.data is cast
        // to PropertyListFragment, so any other object there throws ClassCastException.
        if (host != null) {
            PropertyListFragment fragment = (PropertyListFragment) host.data;
            // The filter is assigned first so that updateFilterLabel and loadProperties both read
            // the new values.
            fragment.filter = result;
            fragment.updateFilterLabel();
            fragment.loadProperties();
        }

        Dialog sheetDialog = sheet.getDialog();
        if (sheetDialog instanceof BottomSheetDialog) {
            boolean hideable = ((BottomSheetDialog) sheetDialog).getBehavior().isHideable();
        }

        sheet.dismiss();
    }
}
