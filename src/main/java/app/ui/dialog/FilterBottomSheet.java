/*
 * Runs the property filter bottom sheet: it inflates the layout, finds the chips and price fields,
 * attaches click listeners and pre-selects every control from a FilterData taken from the
 * "filter_data" argument or a new default one. Selection lives in each chip's tag as "active" or
 * "inactive", next to the look applied by styleChip, and ApplyFilterListener reads only those tags
 * through isChipActive. The public view and filter fields are shared with the listeners, so
 * onViewCreated must finish before any of them fires. host is not assigned here; while it is null,
 * Apply and Reset only update the sheet and dismiss it.
 */
package app.ui.dialog;

import adapters.ButtonActionListener;
import adapters.ItemClickListener;
import adapters.PropertyClickListener;
import adapters.ViewDetailsClickListener;

import app.di.NotificationParams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.FilterData;

public class FilterBottomSheet extends BottomSheetDialogFragment {

    public TextInputEditText maxPriceInput;
    /**
     * A null tag, or any tag whose text is not exactly "active", counts as unselected.
     */
    public static boolean isChipActive(TextView chip) {
        Object tag = chip.getTag();
        return tag != null && "active".equals(tag.toString());
    }
    public TextInputEditText minPriceInput;

    /**
     * " 1500 " gives 1500 after trimming; null, blank, "15.5" or an overflowing "2147483648" all
     * give 0. A negative entry such as "-5" is accepted as -5.
     */
    public static Integer parsePrice(String text) {
        if (text == null || text.trim().isEmpty()) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public TextView chipTypeAll;
    public TextView chipType1, chipType2, chipType3, chipType4, chipType5;
    public TextView chipSale, chipRent;
    public TextView chipSortNewest, chipSortPriceLow, chipSortPriceHigh;
    /**
     * When non-null, its data is cast to PropertyListFragment by both the apply and reset
     * listeners.
     */
    public NotificationParams host;
    /**
     * Read by bindFilter and replaced by ResetFilterListener; it must be non-null before
     * bindFilter runs.
     */
    public FilterData filter;
    /**
     * Depends on filter and on chipTypeAll, chipSale and chipSortNewest already being assigned,
     * which onViewCreated does before calling it.
     */
    public final void bindFilter(TextView[] typeChips, TextView[] purposeChips, TextView[] sortChips, EditText minPrice, EditText maxPrice) {
        // Price
        minPrice.setText(filter.minPrice > 0 ? String.valueOf(filter.minPrice) : "");
        maxPrice.setText(filter.maxPrice > 0 ? String.valueOf(filter.maxPrice) : "");

        // Property type
        String type = filter.propertyType != null ? filter.propertyType : "";
        for (TextView chip : typeChips) {
            boolean sel = false;
            int id = chip.getId();
            // A type outside "1" to "5", such as "7", leaves every type chip inactive;
            // selectDefaultChip below then activates the "all" chip.
            if      (id == R.id.chip_type_all)  sel = type.isEmpty();
            else if (id == R.id.chip_type_1)    sel = "1".equals(type);
            else if (id == R.id.chip_type_2)    sel = "2".equals(type);
            else if (id == R.id.chip_type_3)    sel = "3".equals(type);
            else if (id == R.id.chip_type_4)    sel = "4".equals(type);
            else if (id == R.id.chip_type_5)    sel = "5".equals(type);
            styleChip(chip, sel);
            chip.setTag(sel ? "active" : "inactive");
        }
        selectDefaultChip(chipTypeAll, typeChips);

        // Purpose
        String purpose = filter.purpose != null ? filter.purpose : "sale";
        for (TextView chip : purposeChips) {
            boolean sel = (chip.getId() == R.id.chip_sale && "sale".equalsIgnoreCase(purpose))
                       || (chip.getId() == R.id.chip_rent && "rent".equalsIgnoreCase(purpose));
            styleChip(chip, sel);
            chip.setTag(sel ? "active" : "inactive");
        }
        selectDefaultChip(chipSale, purposeChips);

        // Sort
        String sortBy = filter.sortBy != null ? filter.sortBy : "newest";
        for (TextView chip : sortChips) {
            boolean sel = (chip.getId() == R.id.chip_sort_newest    && "newest".equalsIgnoreCase(sortBy))
                       || (chip.getId() == R.id.chip_sort_price_low  && "price_low".equalsIgnoreCase(sortBy))
                       || (chip.getId() == R.id.chip_sort_price_high && "price_high".equalsIgnoreCase(sortBy));
            styleChip(chip, sel);
            chip.setTag(sel ? "active" : "inactive");
        }
        selectDefaultChip(chipSortNewest, sortChips);
    }
    /**
     * Exactly one chip, the one identical to selected, becomes active; if selected is not in the
     * group, every chip in it becomes inactive.
     */
    public final void selectChip(TextView selected, TextView[] group) {
        for (TextView chip : group) {
            boolean active = (chip == selected);
            styleChip(chip, active);
            chip.setTag(active ? "active" : "inactive");
        }
    }
    /**
     * Only adds the default when nothing in the group is active; it never clears an existing
     * selection.
     */
    public final void selectDefaultChip(TextView defaultChip, TextView[] group) {
        boolean hasActive = false;
        for (TextView chip : group) {
            if (isChipActive(chip)) {
                hasActive = true;
                break;
            }
        }

        if (!hasActive) {
            styleChip(defaultChip, true);
            defaultChip.setTag("active");
        }
    }
    /**
     * getResources needs the fragment to be attached, so styling runs only while the sheet's view
     * exists.
     */
    public final void styleChip(TextView chip, boolean selected) {
        if (selected) {
            chip.setBackgroundResource(2131165350);
            chip.setTextColor(getResources().getColor(2131035014));
        } else {
            chip.setBackgroundResource(2131165351);
            chip.setTextColor(getResources().getColor(2131034968));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(2131492900, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; with no bundle or no "filter_data" entry, the next line creates
        // a default FilterData.
        if (getArguments() != null) {
            filter = (FilterData) getArguments().getSerializable("filter_data");
        }
        if (filter == null) filter = new FilterData();

        // Close button
        ImageButton closeBtn = view.findViewById(R.id.btn_close_filter);
        closeBtn.setOnClickListener(new ButtonActionListener(4, this));

        // Property type chips
        chipTypeAll     = view.findViewById(R.id.chip_type_all);
        chipType1       = view.findViewById(R.id.chip_type_1);
        chipType2       = view.findViewById(R.id.chip_type_2);
        chipType3       = view.findViewById(R.id.chip_type_3);
        chipType4       = view.findViewById(R.id.chip_type_4);
        chipType5       = view.findViewById(R.id.chip_type_5);

        // Purpose chips
        chipSale        = view.findViewById(R.id.chip_sale);
        chipRent        = view.findViewById(R.id.chip_rent);

        // Sort chips
        chipSortNewest    = view.findViewById(R.id.chip_sort_newest);
        chipSortPriceLow  = view.findViewById(R.id.chip_sort_price_low);
        chipSortPriceHigh = view.findViewById(R.id.chip_sort_price_high);

        // Price inputs — TextInputEditText works fine as EditText
        minPriceInput = view.findViewById(R.id.input_min_price);
        maxPriceInput = view.findViewById(R.id.input_max_price);

        // Buttons
        MaterialButton rstBtn = view.findViewById(R.id.btn_reset);
        Button applyBtn = view.findViewById(R.id.btn_apply_filter);

        // Each chip gets its own listener that is given the whole group array, so a click on one
        // chip can reach its siblings.
        TextView[] typeChips = new TextView[]{
                chipTypeAll, chipType1, chipType2, chipType3, chipType4, chipType5
        };
        for (int i = 0; i < typeChips.length; i++) {
            typeChips[i].setOnClickListener(new PropertyClickListener(2, this, typeChips));
        }

        TextView[] purposeChips = new TextView[]{ chipSale, chipRent };
        for (int i = 0; i < purposeChips.length; i++) {
            purposeChips[i].setOnClickListener(new ItemClickListener(2, this, purposeChips));
        }

        TextView[] sortChips = new TextView[]{ chipSortNewest, chipSortPriceLow, chipSortPriceHigh };
        for (int i = 0; i < sortChips.length; i++) {
            sortChips[i].setOnClickListener(new ViewDetailsClickListener(1, this, sortChips));
        }

        // Must run after all chip fields are assigned, because selectDefaultChip uses chipTypeAll,
        // chipSale and chipSortNewest as fallbacks.
        bindFilter(typeChips, purposeChips, sortChips, minPriceInput, maxPriceInput);

        // Reset
        rstBtn.setOnClickListener(new ResetFilterListener(this, typeChips, purposeChips, sortChips));

        // Apply
        applyBtn.setOnClickListener(new ApplyFilterListener(this, typeChips, purposeChips, sortChips));
    }
}
