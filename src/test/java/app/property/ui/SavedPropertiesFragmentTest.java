/*
 * Screen tests for the saved-properties list, driven through the main activity as a user would.
 * openSaved switches to the profile tab, taps the saved row, waits until the fragment container
 * holds a SavedPropertiesFragment, and then returns that screen's RecyclerView. The first test
 * saves the first home listing and waits for the server to record it. It then checks that the
 * listing appears in the saved list and opens the right detail, and that un-saving removes it from
 * the list, the local database and the server. The second test checks that a user with nothing
 * saved sees the empty text with the progress bar gone.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

import app.util.PropertyDatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SavedPropertiesFragmentTest extends AppTest {

    /** Opens the profile tab's "Saved properties" row and returns the screen's list. */
    static RecyclerView openSaved(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        // The row belongs to the profile tab, which only shows after the main looper runs the tab
        // change. Clicking before that could hit a view that is not on screen.
        waitUntil(() -> main.findViewById(R.id.savedPropertiesRow).isShown());
        main.findViewById(R.id.savedPropertiesRow).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SavedPropertiesFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void savedFromHomeShowsHereAndRemoveEmptiesIt() {
        MainActivity main = signIn("9800000001", "asha1234");
        PropertyListFragment home = main.homeFragment;
        // Both counts are needed: the adapter can hold items before the RecyclerView has laid out
        // a child, and findViewHolderForAdapterPosition(0) below needs a laid-out row.
        waitUntil(() -> home.adapter.getItemCount() > 0 && home.recyclerView.getChildCount() > 0);
        String title = home.adapter.properties.get(0).getTitle();
        int id = home.adapter.properties.get(0).getId();
        home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_favorite).performClick();
        // The session token is read from the preferences stored at sign-in, and the server's saved
        // state is looked up by it.
        String token = App.prefManager.preferences.getString("tok", "");
        // The heart click reaches the server on another thread, so the test waits for the server
        // side before opening the saved list.
        waitUntil(() -> server.isSaved(token, id));

        RecyclerView list = openSaved(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(texts(list).contains(title));
        // Tapping the row must open the detail screen with the same id in its "property_id"
        // argument.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PropertyDetailFragment);
        assertEquals(id, ((PropertyDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getArguments().getInt("property_id"));
        // Back pops the detail and returns to the saved list; the assertions below keep using the
        // list reference taken before the detail opened.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SavedPropertiesFragment);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_favorite).performClick();
        // The toast and the emptied adapter are checked right after the click without waiting, so
        // removal updates the list and the local database at once. Only the server call is waited
        // on.
        assertEquals("Removed from saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(PropertyDatabaseHelper.getInstance(main).isPropertySaved(id));
        waitUntil(() -> !server.isSaved(token, id));
    }

    @Test
    public void nothingSavedShowsTheEmptyText() {
        MainActivity main = signIn("9800000002", "ravi1234");
        RecyclerView list = openSaved(main);
        // The empty text and the progress bar are siblings of the list, so they are found through
        // its parent view.
        View screen = (View) list.getParent();
        TextView empty = screen.findViewById(R.id.emptyText);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
