/*
 * Tests the home property list: its first load, search, quick filter chips, the wishlist heart,
 * and empty and failed loads. home signs in and waits for the first page. reloadWith clears the
 * result count and waits for it to be filled again, which marks that a reload has been answered.
 * rows forces a layout so the RecyclerView has child views to read. The last test checks price and
 * location formatting on Property with no screen.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;
import com.pelrolio.propjo.ui.NotificationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.PropertyDatabaseHelper;

/**
 * Other test classes reuse this class's helpers to find rows and wait for reloads.
 */
public class PropertyListFragmentTest extends AppTest {

    /** Signs in and waits for the home list's first page. */
    static PropertyListFragment home() {
        MainActivity main = signIn("9800000001", "asha1234");
        PropertyListFragment list = main.homeFragment;
        // The adapter is set only once the first reply arrives, so both null and an empty list
        // mean the load is still pending.
        waitUntil(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        return list;
    }

    /** Runs an action that reloads the list and waits for the answer. */
    public static void reloadWith(PropertyListFragment list, Runnable action) {
        list.resultCountText.setText("");
        action.run();
        // Any text in the count label means the reload's reply has been shown.
        waitUntil(() -> list.resultCountText.length() > 0);
    }

    /** The shown rows' given text, in list order. */
    public static List<String> rows(PropertyListFragment list, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list.recyclerView;
        // Robolectric does no real layout, so a measure and a 1080 by 10000 layout are forced to
        // make the RecyclerView create a child for each row before they are read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void listSearchChipsAndHeart() {
        PropertyListFragment list = home();
        assertEquals("5 Properties Found", list.resultCountText.getText().toString());
        assertEquals(5, rows(list, R.id.title).size());
        // Prices of a lakh or more are shown in lakh.
        assertTrue(rows(list, R.id.price).contains("₹85 Lakh"));
        assertTrue(rows(list, R.id.txt_location).contains("Baner Road, Pune · 411045"));
        assertTrue(rows(list, R.id.txt_area).contains("1200 sqft"));

        list.searchInput.setText("Studio");
        reloadWith(list, () -> list.searchIcon.performClick());
        // The count label keeps the "Properties" plural even for one result.
        assertEquals("1 Properties Found", list.resultCountText.getText().toString());
        assertEquals(List.of("1 RK Studio for students"), rows(list, R.id.title));

        list.searchInput.setText("");
        list.resultCountText.setText("");
        // An empty search only shows a toast and starts no load, so after idling the cleared count
        // label is still empty.
        list.searchIcon.performClick();
        assertEquals("Please enter Property detail", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", list.resultCountText.getText().toString());

        // The third chip filters to rental listings: three rows, each tagged "For Rent".
        reloadWith(list, () -> list.quickFilterThird.performClick());
        assertEquals("3 Properties Found", list.resultCountText.getText().toString());
        assertEquals(List.of("For Rent", "For Rent", "For Rent"), rows(list, R.id.txt_purpose_tag));
        int white = list.requireContext().getColor(R.color.white);
        for (TextView chip : new TextView[]{list.quickFilterFirst, list.quickFilterSecond, list.quickFilterThird,
                list.quickFilterFourth, list.quickFilterFifth, list.quickFilterSixth}) {
            // Only the selected chip has white text; the other five keep another colour.
            assertEquals(chip == list.quickFilterThird, chip.getCurrentTextColor() == white);
        }

        // The heart saves the first row's property, locally and on the server, and a second tap unsaves it.
        Property first = list.adapter.properties.get(0);
        String token = App.prefManager.getString("tok");
        // The heart is read from the first child, which matches adapter item 0 because the list
        // was just laid out from the top.
        ImageButton heart = list.recyclerView.getChildAt(0).findViewById(R.id.btn_favorite);
        heart.performClick();
        waitUntil(() -> server.isSaved(token, first.getId()));
        assertTrue(PropertyDatabaseHelper.getInstance(list.requireContext()).isPropertySaved(first.getId()));
        rows(list, R.id.title); // lays the list out again: the row redraws
        ImageButton redrawn = list.recyclerView.getChildAt(0).findViewById(R.id.btn_favorite);
        assertEquals(R.drawable.fav_fill, shadowOf(redrawn.getDrawable()).getCreatedFromResId());
        redrawn.performClick();
        waitUntil(() -> !server.isSaved(token, first.getId()));
        // Unsaving clears both the server and the local database entry.
        assertEquals(false, PropertyDatabaseHelper.getInstance(list.requireContext()).isPropertySaved(first.getId()));
    }

    @Test
    public void sortButtonOpensNotifications() {
        PropertyListFragment list = home();
        list.requireView().findViewById(R.id.btnSort).performClick();
        // This passes only if the click starts NotificationActivity.
        next(list.requireActivity(), NotificationActivity.class);
    }

    @Test
    public void emptyPageAndFailedLoadShowTheEmptyView() throws Exception {
        PropertyListFragment list = home();
        // A new view of the loaded list loads again.
        androidx.fragment.app.FragmentManager fm = list.getParentFragmentManager();
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        waitUntil(() -> list.adapter.getItemCount() == 5);
        list.searchInput.setText("no such place");
        reloadWith(list, () -> list.searchIcon.performClick());
        // A search with no match still fills the count label, with 0.
        assertEquals("0 Properties Found", list.resultCountText.getText().toString());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        // The empty view replaces the list, and the loading shimmer is hidden again.
        assertEquals(View.GONE, list.shimmerLayout.getVisibility());

        // Stopping the server makes the next load fail with a network error.
        server.stop();
        list.searchInput.setText("");
        ShadowToast.reset();
        // The empty view is hidden first so the assert below proves the failure shows it again.
        list.emptyView.setVisibility(View.GONE);
        // A click on the locality selector starts another load, which now fails.
        list.requireView().findViewById(R.id.localitySelector).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error"));
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        // A failure that comes after the list has left the screen changes nothing.
        list.loadProperties();
        fm.beginTransaction().remove(list).commitNow();
        settle();
        // The server is started again and put back in the shared field, since the test stopped it.
        server = backend.BackendServer.start();
    }

    @Test
    public void priceAndLocationText() {
        Property p = new Property();
        p.setPrice(15000000);
        // 15000000 divided by one crore (10000000) is 1.5, so it shows "₹1.5 Cr".
        assertEquals("₹1.5 Cr", p.getFormattedPrice());
        p.setPrice(250000);
        // 250000 is 2.5 lakh, shown with no decimals as "₹3 Lakh".
        assertEquals("₹3 Lakh", p.getFormattedPrice());
        p.setPrice(45000);
        // Below a lakh the price is shown in full.
        assertEquals("₹45000", p.getFormattedPrice());

        p.setLocation("MG Road");
        p.setCity("Pune");
        p.setPincode("411001");
        assertEquals("MG Road, Pune · 411001", p.getFullLocation());
        p.setLocation("");
        p.setCity(null);
        // An empty location and a null city drop out with their comma, leaving only the separator
        // and pincode.
        assertEquals(" · 411001", p.getFullLocation());
    }
}
