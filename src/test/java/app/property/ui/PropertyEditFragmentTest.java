/*
 * Tests editing an owner's listing from the Active tab of My Listings. The edit helper taps a
 * row's Edit button and waits until the form has its property. Image additions, removals and
 * thumbnail uploads are each checked against the server's JSON for that listing. The tests then
 * send the update and check that the change shows on the home list or moves the listing to the
 * Sold tab. Replies sent into the callbacks after the form has closed must change nothing.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Both tests sign in as the owner of the listings being edited.
 */
public class PropertyEditFragmentTest extends AppTest {

    /** The user's pull on a list: SwipeRefreshLayout hands it to its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection reaches
        // it, and calling onRefresh directly runs the same reload a drag would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Taps Edit on the Active tab's row of the listing with this title and waits for the form. */
    static PropertyEditFragment edit(MainActivity main, MyListingsFragment active, String title) {
        // Finds the row whose title matches, then clicks that row's Edit button.
        int row = MyListingsFragmentTest.titles(active).indexOf(title);
        MyListingsFragmentTest.row(active, row).findViewById(R.id.btn_edit).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PropertyEditFragment);
        PropertyEditFragment edit = (PropertyEditFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The form is added before its property arrives, so the test also waits for the loaded
        // property.
        waitUntil(() -> edit.property != null);
        return edit;
    }

    static retrofit2.Response<Object> error() {
        // An HTTP 500 reply with an empty body, used to drive the refused branches of the
        // callbacks.
        return retrofit2.Response.error(500, okhttp3.ResponseBody.create(null, ""));
    }

    int imagesOnServer(int id) {
        // Counts "url" keys in the listing's JSON. Splitting text that holds two of them gives
        // three pieces, so subtracting one gives 2.
        return server.propertyJson(id).split("\"url\"").length - 1;
    }

    @Test
    public void editImagesAndUpdateShowOnTheHomeList() throws Exception {
        MainActivity main = signIn("9800000001", "asha1234");
        MyListingsFragment active = MyListingsFragmentTest.page(MyListingsFragmentTest.openListings(main), 0);
        PropertyEditFragment edit = edit(main, active, "Office space on MG Road");
        assertEquals("45000", edit.priceInput.getText().toString());
        assertEquals("Update Property", edit.updateButton.getText().toString());

        // Its two images and one more from the gallery make three; one is removed.
        assertEquals(2, edit.imagesContainer.getChildCount());
        main.findViewById(R.id.imagesBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The gallery request must allow several pictures, which is why the answer below carries
        // them as ClipData.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", PostPropertyFragmentTest.picture(main, "a")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        waitUntil(() -> edit.imagesContainer.getChildCount() == 3);
        assertEquals("Images added", ShadowToast.getTextOfLatestToast());
        // Adding uploads at once: the server already holds three images before the form is saved.
        assertEquals(3, imagesOnServer(4));
        ((FrameLayout) edit.imagesContainer.getChildAt(0)).getChildAt(1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> edit.imagesContainer.getChildCount() == 2);
        assertEquals(2, imagesOnServer(4));

        // A blank price sends nothing; a filled form updates and goes back.
        edit.titleInput.setText("Office on MG Road, 2nd floor");
        // A price of only a space counts as blank, so the field gets "Required" and the server
        // keeps the old title.
        edit.priceInput.setText(" ");
        edit.updateButton.performClick();
        assertEquals("Required", edit.priceInput.getError());
        assertTrue(server.propertyJson(4).contains("Office space on MG Road"));
        edit.priceInput.setText("52000");
        edit.updateButton.performClick();
        // A successful update removes the form, so the test waits for it to be detached.
        waitUntil(() -> !edit.isAdded());
        assertEquals("Property updated!", ShadowToast.getTextOfLatestToast());
        // Replies that come after the screen has closed change nothing.
        new CallbackAdapter(edit, new FrameLayout(main)).onFailure(null, new java.io.IOException("down"));
        new CallbackAdapter(edit, new FrameLayout(main)).onResponse(null, error());
        new PropertyUpdateCallback(edit, 1).onResponse(null, error());
        new PropertyUpdateCallback(edit, 1).onFailure(null, new java.io.IOException("down"));
        // Another listing's form is opened, loaded again and popped straight away, so its reply
        // arrives after the screen has closed.
        PropertyEditFragment left = edit(main, active, "3 BHK Flat in Baner");
        left.loadProperty();
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        main.bottomNavigation.setSelectedItemId(R.id.nav_home);
        PropertyListFragment home = main.homeFragment;
        // Home loads only when asked, so a pull fetches the edited listing with its new title and
        // price.
        pull(home.refreshLayout);
        waitUntil(() -> home.adapter.properties.stream().anyMatch(p -> p.getTitle().equals("Office on MG Road, 2nd floor")
                && p.getPrice() == 52000));
    }

    @Test
    public void soldSwitchMovesTheListingToSoldAndThumbnailUploads() throws Exception {
        MainActivity main = signIn("9800000001", "asha1234");
        ListingTabsFragment tabs = MyListingsFragmentTest.openListings(main);
        // This listing's server id is 1, which the JSON checks below read.
        PropertyEditFragment edit = edit(main, MyListingsFragmentTest.page(tabs, 0), "3 BHK Flat in Baner");
        assertFalse(edit.soldSwitch.isChecked());

        main.findViewById(R.id.thumbBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PostPropertyFragmentTest.picture(main, "t")));
        waitUntil(() -> "Thumbnail updated".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the thumbnail as a .jpg path under uploads/.
        assertTrue(server.propertyJson(1).matches(".*\"thumbnail\":\"uploads/[^\"]*\\.jpg\".*"));
        // A refused upload says so; a failed one closes the loading dialog.
        new PropertyUpdateCallback(edit, 0).onResponse(null, error());
        assertEquals("Thumbnail upload failed", ShadowToast.getTextOfLatestToast());
        // A loading dialog is shown first so the failure callback has one to close.
        app.util.LoadingDialogHelper.showLoading(main, "Uploading....");
        main.getSupportFragmentManager().executePendingTransactions();
        new PropertyUpdateCallback(edit, 0).onFailure(null, new java.io.IOException("down"));
        settle();
        // Settling runs the dialog's dismissal, after which no fragment with that tag is left.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));

        // Turning the switch on makes the update mark the listing as sold, with its own toast.
        edit.soldSwitch.performClick();
        edit.updateButton.performClick();
        waitUntil(() -> !edit.isAdded());
        assertEquals("Property marked as sold!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.propertyJson(1).contains("\"status\":\"sold\""));
        // Tab 1 is the Sold page, created only when selected.
        tabs.tabLayout.getTabAt(1).select();
        waitUntil(() -> MyListingsFragmentTest.page(tabs, 1) != null);
        MyListingsFragment sold = MyListingsFragmentTest.page(tabs, 1);
        MyListingsFragmentTest.titles(sold);
        pull(sold.refreshLayout);
        // The pull reloads the Sold page, which should now have the new sold listing plus the one
        // already sold.
        waitUntil(() -> sold.adapter.getItemCount() == 2);
        assertEquals(List.of("3 BHK Flat in Baner", "Shop in market complex"), MyListingsFragmentTest.titles(sold));
    }
}
