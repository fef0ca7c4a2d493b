/*
 * Tests for the filter sheet opened from the home list. open clicks the filter container and waits
 * until the child fragment manager holds the sheet under its tag with its view created. The first
 * test applies a rent, price-sorted filter with a maximum price. It checks that the list reloads
 * to two results, the button label counts one filter and the sheet closes, and that reopening
 * shows the saved choices until Reset brings all five back. The second test checks FilterData
 * counting, parsePrice and chip state without any screen.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.property.ui.PropertyListFragment;
import app.property.ui.PropertyListFragmentTest;

import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.FilterData;
import com.pelrolio.propjo.ui.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FilterBottomSheetTest extends AppTest {

    static FilterBottomSheet open(PropertyListFragment list) {
        list.filterContainer.performClick();
        // A one-element array lets the lambda store the sheet it found, since captured locals must
        // be effectively final.
        FilterBottomSheet[] sheet = new FilterBottomSheet[1];
        // Both the tag lookup and a non-null view are needed, because the fragment can be added
        // before its view exists and the test reads its chips right after.
        waitUntil(() -> (sheet[0] = (FilterBottomSheet) list.getChildFragmentManager()
                .findFragmentByTag("FilterBottomSheet")) != null && sheet[0].getView() != null);
        return sheet[0];
    }

    @Test
    public void applyAndResetFilter() {
        MainActivity main = signIn("9800000002", "ravi1234");
        PropertyListFragment list = main.homeFragment;
        // Five is what this user sees with no filter; the reset at the end checks that the count
        // returns to it.
        waitUntil(() -> list.adapter != null && list.adapter.getItemCount() == 5);
        assertEquals("Filter", list.filterButtonLabel.getText().toString());

        FilterBottomSheet sheet = open(list);
        sheet.chipRent.performClick();
        sheet.chipSortPriceLow.performClick();
        // Chip state is read from the view's tag. Choosing Rent leaves Sale inactive.
        assertTrue(FilterBottomSheet.isChipActive(sheet.chipRent));
        assertFalse(FilterBottomSheet.isChipActive(sheet.chipSale));
        sheet.maxPriceInput.setText("20000");
        // reloadWith runs the click and waits for the list to reload, so the count and prices read
        // below reflect the filtered reply.
        PropertyListFragmentTest.reloadWith(list, () -> sheet.requireView().findViewById(R.id.btn_apply_filter).performClick());
        assertEquals("2 Properties Found", list.resultCountText.getText().toString());
        // Sorted lowest price first, the two rent rows at or under 20000 come in ascending order.
        assertEquals(List.of("₹7500", "₹18000"), PropertyListFragmentTest.rows(list, R.id.price));
        // The label counts one filter although purpose, sort and a maximum price were set. The
        // second test shows that purpose, sort and a price range together count as one.
        assertEquals("Filter (1)", list.filterButtonLabel.getText().toString());
        assertNull(list.getChildFragmentManager().findFragmentByTag("FilterBottomSheet"));

        // Reopened, the sheet shows the list's filter; Reset brings every property back.
        FilterBottomSheet again = open(list);
        assertTrue(FilterBottomSheet.isChipActive(again.chipRent));
        assertEquals("20000", again.maxPriceInput.getText().toString());
        PropertyListFragmentTest.reloadWith(list, () -> again.requireView().findViewById(R.id.btn_reset).performClick());
        assertEquals("5 Properties Found", list.resultCountText.getText().toString());
        assertEquals("Filter", list.filterButtonLabel.getText().toString());
    }

    @Test
    public void filterCountPricesAndChipState() {
        FilterData filter = new FilterData();
        assertEquals(0, filter.getActiveFilterCount());
        filter.purpose = "rent";
        filter.sortBy = "price_low";
        filter.minPrice = 5000;
        filter.maxPrice = 20000;
        assertEquals(1, filter.getActiveFilterCount());
        filter.propertyType = "2";
        // Setting a property type adds a second active filter.
        assertEquals(2, filter.getActiveFilterCount());

        // parsePrice trims spaces. A decimal, a value beyond int range and null all give 0 rather
        // than null.
        assertEquals(Integer.valueOf(250), FilterBottomSheet.parsePrice(" 250 "));
        assertEquals(Integer.valueOf(0), FilterBottomSheet.parsePrice("1.5"));
        assertEquals(Integer.valueOf(0), FilterBottomSheet.parsePrice("99999999999"));
        assertEquals(Integer.valueOf(0), FilterBottomSheet.parsePrice(null));

        TextView chip = new TextView(RuntimeEnvironment.getApplication());
        // A chip with no tag, or with any tag but "active", reads as inactive.
        assertFalse(FilterBottomSheet.isChipActive(chip));
        chip.setTag("inactive");
        assertFalse(FilterBottomSheet.isChipActive(chip));
        chip.setTag("active");
        assertTrue(FilterBottomSheet.isChipActive(chip));
    }
}
