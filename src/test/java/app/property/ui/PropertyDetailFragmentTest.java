/*
 * Tests the property detail screen opened from the home list and by id. Opening a listing loads it
 * and counts a view, and the test then pages images, saves to the wishlist, opens a chat link and
 * shares. The helpers shown and started wait for the detail fragment to be visible and for the
 * next outgoing intent. The second test covers an unknown id and a share with no thumbnail.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PropertyDetailFragmentTest extends AppTest {

    /**
     * A one-element array holds the fragment because the lambda cannot assign a local. The
     * condition checks the type and visibility of whatever is in fragmentContainer.
     */
    static PropertyDetailFragment shown(MainActivity main) {
        PropertyDetailFragment[] detail = new PropertyDetailFragment[1];
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PropertyDetailFragment
                && (detail[0] = (PropertyDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).isVisible());
        return detail[0];
    }

    /**
     * Started intents come back in order, so each pass through the condition takes the next one
     * and skips permission requests until another intent appears.
     */
    static Intent started(MainActivity main) {
        Intent[] intent = new Intent[1];
        // The notification prompt of the main screen's start comes first.
        waitUntil(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null
                && !intent[0].getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent[0];
    }

    @Test
    public void openSaveContactAndShare() throws Exception {
        MainActivity main = signIn("9800000002", "ravi1234");
        PropertyListFragment list = main.homeFragment;
        waitUntil(() -> list.adapter != null && list.adapter.getItemCount() == 5);
        // The view count is read before opening, because opening the detail counts one more view,
        // so the screen must show views + 1.
        int views = JsonParser.parseString(server.propertyJson(4)).getAsJsonObject().get("views").getAsInt();
        // The row is found by title because list order depends on the server.
        int row = PropertyListFragmentTest.rows(list, R.id.title).indexOf("Office space on MG Road");
        list.recyclerView.getChildAt(row).performClick();

        PropertyDetailFragment detail = shown(main);
        waitUntil(() -> detail.property != null);
        List<String> texts = texts(detail.requireView());
        for (String s : new String[]{"Office space on MG Road", "₹45000", "1000 sqft", "MG Road, Bengaluru · 560001",
                "1/3", (views + 1) + " views", "Near: Opposite Metro"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        // Moving without animation lets the counter update at once; it is one-based, so page index
        // 2 of 3 images reads "3/3".
        detail.imagePager.setCurrentItem(2, false);
        waitUntil(() -> "3/3".contentEquals(detail.counterText.getText()));

        // The token is kept to ask the server directly whether the save reached it.
        String token = App.prefManager.getString("tok");
        detail.binding.actionButton.performClick();
        waitUntil(() -> detail.loaded);
        assertTrue(server.isSaved(token, 4));
        assertEquals("Saved to wishlist", ShadowToast.getTextOfLatestToast());
        // After saving, the action icon switches to the filled heart.
        assertEquals(R.drawable.fav_fill, shadowOf(detail.editButton.getDrawable()).getCreatedFromResId());

        detail.requireView().findViewById(R.id.contactContainer).performClick();
        Uri chat = started(main).getData();
        assertEquals("api.whatsapp.com", chat.getHost());
        // The listing owner's ten-digit number gets the 91 country code in the link's phone
        // parameter.
        assertEquals("919800000001", chat.getQueryParameter("phone"));
        // A ten-digit local number that itself starts with 91 still gets the prefix.
        java.lang.reflect.Field contact = com.pelrolio.propjo.model.Property.class.getDeclaredField("contactNumber");
        contact.setAccessible(true);
        contact.set(detail.property, "9123456789");
        detail.requireView().findViewById(R.id.contactContainer).performClick();
        assertEquals("919123456789", started(main).getData().getQueryParameter("phone"));

        detail.shareButton.performClick();
        Intent share = started(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // With a thumbnail the share sends an image, so the wrapped intent's type is image/jpeg.
        assertEquals("image/jpeg", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        detail.backButton.performClick();
        // Back returns to the home list, which becomes visible again.
        waitUntil(() -> list.isVisible());
    }

    @Test
    public void failedLoadAndTextShare() {
        MainActivity main = signIn("9800000002", "ravi1234");
        // No property has id 999, so the load fails and shows a toast.
        main.replaceFragment(PropertyDetailFragment.newInstance(999, null));
        waitUntil(() -> "Failed to load property".equals(ShadowToast.getTextOfLatestToast()));

        // Back must still leave the detail screen after a failed load.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> main.homeFragment.isVisible());
        main.replaceFragment(PropertyDetailFragment.newInstance(3, null));
        PropertyDetailFragment detail = shown(main);
        waitUntil(() -> detail.property != null);
        // Without a thumbnail there is no image to share, so the share falls back to plain text
        // that includes the title.
        detail.property.setThumbnail(null);
        detail.shareButton.performClick();
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Corner Plot 2400 sqft"));
    }
}
