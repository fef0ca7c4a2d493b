/*
 * Robolectric tests of the "my properties" tab. Each test signs in, opens the tab from the bottom
 * bar and checks what the Active and Sold pages list. The helpers find pages by the "f"+position
 * tags of the tab's pager, scroll rows into view, and wait for a page's request to settle before
 * reading titles. One test marks a listing sold end to end through the server. The other feeds a
 * built reply straight into the response handler to pin the filtering rule, then stops the server
 * to check the error text.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

import app.handler.ApiCallbackHandler;
import network.ApiClient;
import property.api.PropertyApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

public class MyListingsFragmentTest extends AppTest {

    /** Shows the "my properties" tab and returns it with its pages laid out. */
    static ListingTabsFragment openListings(MainActivity main) {
        // Selecting the item runs BottomNavListener, which shows myPropertiesFragment; the pages
        // are created later, hence the wait.
        main.bottomNavigation.setSelectedItemId(R.id.nav_my_properties);
        ListingTabsFragment tabs = main.myPropertiesFragment;
        waitUntil(() -> page(tabs, 0) != null);
        return tabs;
    }

    static MyListingsFragment page(ListingTabsFragment tabs, int position) {
        // FragmentStateAdapter tags each page "f" plus its item id, which equals the position with
        // default ids; a page not yet created gives null.
        return (MyListingsFragment) tabs.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** The page's row at this position, scrolled into view. */
    static View row(MyListingsFragment page, int position) {
        page.recyclerView.scrollToPosition(position);
        // Scrolling takes effect on the next layout pass, so the holder can be null until then.
        waitUntil(() -> page.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Titles on the page once its request has answered. */
    static List<String> titles(MyListingsFragment page) {
        // By operator precedence this is GONE && ((childCount > 0) == (itemCount > 0)): the
        // spinner is hidden and rows are drawn exactly when the adapter has items, including the
        // empty case.
        waitUntil(() -> page.progressBar.getVisibility() == View.GONE && page.recyclerView.getChildCount() > 0
                == page.adapter.getItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (Property p : page.adapter.properties) out.add(p.getTitle());
        return out;
    }

    @Test
    public void activeAndSoldTabsSlotsAndMarkSold() {
        MainActivity main = signIn("9800000001", "asha1234");
        ListingTabsFragment tabs = openListings(main);
        // This account starts with one free slot; it becomes two once a listing is sold, so sold
        // listings free their slot.
        assertEquals("1 slots free", tabs.slotsText.getText().toString());
        // These tab titles come from TabConfigurator.onConfigureTab.
        assertEquals("Active", tabs.tabLayout.getTabAt(0).getText());
        assertEquals("Sold", tabs.tabLayout.getTabAt(1).getText());
        MyListingsFragment active = page(tabs, 0);
        assertEquals(List.of("Office space on MG Road", "3 BHK Flat in Baner"), titles(active));

        tabs.tabLayout.getTabAt(1).select();
        waitUntil(() -> page(tabs, 1) != null);
        assertEquals(List.of("Shop in market complex"), titles(page(tabs, 1)));

        tabs.tabLayout.getTabAt(0).select();
        waitUntil(() -> active.isResumed());
        // On the Active page btn_delete is the mark-sold action; confirming its dialog makes the
        // server record listing 4, "Office space on MG Road", as sold.
        row(active, 0).findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the server's stored copy first, then on the page dropping the row.
        waitUntil(() -> server.propertyJson(4).contains("\"status\":\"sold\""));
        waitUntil(() -> active.adapter.getItemCount() == 1);
        assertEquals(List.of("3 BHK Flat in Baner"), titles(active));
        assertEquals("2 slots free", tabs.slotsText.getText().toString());

        tabs.tabLayout.getTabAt(1).select();
        waitUntil(() -> page(tabs, 1).adapter.getItemCount() == 2);
        // After reselecting, the Sold page reloads and lists both sales, the newly sold one first.
        assertEquals(List.of("Office space on MG Road", "Shop in market complex"), titles(page(tabs, 1)));

        // A row opens its detail as "my_property": the owner line is hidden.
        row(page(tabs, 1), 0).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PropertyDetailFragment);
        PropertyDetailFragment detail = (PropertyDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The detail loads its property asynchronously, so fields are read only once it is set.
        waitUntil(() -> detail.property != null);
        assertEquals(4, detail.property.getId());
        assertEquals(View.GONE, detail.ownerView.getVisibility());
    }

    @Test
    public void activeTabKeepsAllButSoldAndSoldTabOnlySold() throws Exception {
        MainActivity main = signIn("9800000002", "ravi1234");
        ListingTabsFragment tabs = openListings(main);
        MyListingsFragment active = page(tabs, 0);
        titles(active);
        // Gson's fromJson(String) parses leniently, which is why unquoted names and single quotes
        // work; the three items cover active, upper-case "SOLD" and pending.
        ApiResponse<List<Property>> reply = new Gson().fromJson(
                "{status:true,data:[{id:1,title:'a',status:'active',approval_status:'approved'},"
                        + "{id:2,title:'b',status:'SOLD',approval_status:'approved'},"
                        + "{id:3,title:'c',status:'pending',approval_status:'pending'}]}",
                new TypeToken<ApiResponse<List<Property>>>() {}.getType());
        // The call is only handed to onResponse and is never executed.
        retrofit2.Call<ApiResponse<List<Property>>> call =
                ApiClient.getRetrofit().create(PropertyApi.class).getUserProperties("");
        // With kind 8 and the page as target, the handler applies the reply to that page directly,
        // without a network request.
        new ApiCallbackHandler<ApiResponse<List<Property>>>(8, active).onResponse(call, Response.success(reply));
        // Active keeps every status except sold, including pending, and "SOLD" in capitals still
        // counts as sold.
        assertEquals(List.of("a", "c"), titles(active));

        tabs.tabLayout.getTabAt(1).select();
        waitUntil(() -> page(tabs, 1) != null);
        MyListingsFragment sold = page(tabs, 1);
        titles(sold);
        // Before the injected reply this account has no sold listings, so the page shows its empty
        // text.
        assertEquals("No sold properties yet", sold.emptyText.getText().toString());
        new ApiCallbackHandler<ApiResponse<List<Property>>>(8, sold).onResponse(call, Response.success(reply));
        assertEquals(List.of("b"), titles(sold));
        assertEquals(View.GONE, sold.emptyText.getVisibility());
        // The sold tab offers no edit / mark sold buttons.
        assertEquals(View.GONE, row(sold, 0).findViewById(R.id.btn_edit).getVisibility());

        // With the server stopped, the reload fails and the empty text switches to the network
        // message.
        server.stop();
        sold.loadListings();
        waitUntil(() -> "Network error. Pull to retry.".equals(sold.emptyText.getText().toString()));
    }
}
