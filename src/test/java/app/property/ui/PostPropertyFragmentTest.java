/*
 * Robolectric tests of the post-property form opened from the main screen's floating button. The
 * first test checks that a blank title blocks the request. It then fills the form, picks three
 * photos through a faked picker result, removes one, and checks what the server stores and which
 * screens show the new listing. The second test walks the required fields to show that validation
 * stops at the first blank one, then has the server refuse a post over the plan limit.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

import app.ui.dialog.ResultDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostPropertyFragmentTest extends AppTest {

    static PostPropertyFragment openForm(MainActivity main) {
        // The form opens asynchronously in fragmentContainer, so the helper waits before casting.
        main.fab.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PostPropertyFragment);
        return (PostPropertyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static Uri picture(MainActivity main, String name) {
        // The shadow content resolver serves five fixed bytes for this URI, so the form can read
        // each picked photo without a real file.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + name);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        return uri;
    }

    @Test
    public void blankTitleSendsNothingAndFilledFormPostsWithTwoPhotos() {
        MainActivity main = signIn("9800000001", "asha1234");
        // The token keys the server's listing ids for this account, which the assertions count.
        String token = App.prefManager.preferences.getString("tok", "");
        PostPropertyFragment form = openForm(main);
        // City and phone start filled from the signed-in account.
        assertEquals("Jodhpur", form.cityInput.getText().toString());
        assertEquals("9800000001", form.phoneInput.getText().toString());

        form.submitButton.performClick();
        assertEquals("Required", form.titleInput.getError());
        // Still three listings: the blank title stopped the form before any request was sent.
        assertEquals(3, server.listings(token).size());

        form.titleInput.setText("Villa with garden");
        form.descriptionInput.setText("Villa");
        form.priceInput.setText("4500000");
        // total_area is later expected to be 1500, the product of the 30 and 50 typed into
        // areaInput and bedroomsInput.
        form.areaInput.setText("30");
        form.bedroomsInput.setText("50");
        form.bathroomsInput.setText("Ratanada");
        form.addressInput.setText("7 Palace Road");
        // Together with the rent tab, this selection should give category "Commercial" and purpose
        // "rent" in the stored property.
        form.typeSpinner.setSelection(1);
        form.rentTab.performClick();
        form.requireView().findViewById(R.id.btn_gallery).performClick();
        // The gallery button starts a pick intent for a result; the test answers it below instead
        // of a real picker.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        // One ClipData carries all three URIs, as a multi-select pick returns them.
        ClipData clip = ClipData.newRawUri("", picture(main, "1"));
        clip.addItem(new ClipData.Item(picture(main, "2")));
        clip.addItem(new ClipData.Item(picture(main, "3")));
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        TextView count = form.requireView().findViewById(R.id.tv_photo_count);
        assertEquals("3/5 added", count.getText().toString());
        ((FrameLayout) form.photoContainer.getChildAt(2)).getChildAt(1).performClick(); // its ✕
        assertEquals("2/5 added", count.getText().toString());

        form.submitButton.performClick();
        // Waits for a fourth listing; the test then treats the first id in the server's list as
        // the new one.
        waitUntil(() -> server.listings(token).size() == 4);
        int id = server.listings(token).get(0);
        // Splitting on "url" into three pieces means two url entries, matching the two photos left
        // after the removal.
        waitUntil(() -> server.propertyJson(id).split("\"url\"").length == 3);
        String json = server.propertyJson(id);
        assertTrue(json, json.contains("\"category_name\":\"Commercial\"") && json.contains("\"purpose\":\"rent\"")
                && json.contains("\"total_area\":1500") && json.contains("\"property_type\":\"Villa\"") && json.contains("\"city\":\"Jodhpur\"")
                && json.matches(".*\"thumbnail\":\"uploads/[^\"]*\\.jpg\".*"));
        assertEquals("Property posted successfully", ShadowToast.getTextOfLatestToast());

        // Back on the list, which shows the new listing; so does the user's Active tab.
        PropertyListFragment home = main.homeFragment;
        // After a successful post the form is removed, and the home list, now with six items, is
        // visible again.
        waitUntil(() -> !form.isAdded() && home.isVisible() && home.adapter.getItemCount() == 6);
        assertEquals("Villa with garden", home.adapter.properties.get(0).getTitle());
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
        ListingTabsFragment tabs = MyListingsFragmentTest.openListings(main);
        assertTrue(MyListingsFragmentTest.titles(MyListingsFragmentTest.page(tabs, 0)).contains("Villa with garden"));

        // Replies that come after the form has left the screen change nothing.
        new app.di.NotificationParams(3, form).onFailure(null, new java.io.IOException("down"));
        new app.di.NotificationParams(3, form).onResponse(null, retrofit2.Response.success(null));
    }

    @Test
    public void checksStopAtTheFirstBlankInOrder() {
        MainActivity main = signIn("9800000001", "asha1234");
        PostPropertyFragment form = openForm(main);
        // Clearing city and giving phone only a space makes both fail, so whitespace-only input
        // counts as blank.
        form.cityInput.setText("");
        form.phoneInput.setText(" ");
        // The order in which the form is expected to check its required fields.
        TextInputEditText[] order = {form.titleInput, form.descriptionInput, form.priceInput, form.bedroomsInput,
                form.areaInput, form.bathroomsInput, form.addressInput, form.cityInput, form.phoneInput};
        List<String> errors = new ArrayList<>();
        // Each submit must flag exactly the first still-blank field; filling it with "1" exposes
        // the next one, so any extra or missing error breaks the list match.
        for (TextInputEditText field : order) {
            form.submitButton.performClick();
            for (TextInputEditText other : order) {
                if (other.getError() != null) errors.add(String.valueOf(other.getId()));
                other.setError(null);
            }
            field.setText("1");
        }
        List<String> expected = new ArrayList<>();
        for (TextInputEditText field : order) expected.add(String.valueOf(field.getId()));
        assertEquals(expected, errors);
        // Locality, pincode and floor may stay blank.
        assertNull(form.localityInput.getError());

        // The stand-in refuses a post over the limit: its message shows in a ResultDialog.
        server.grantPlan("9800000001", "Mini", 2, 30);
        form.submitButton.performClick();
        // The refusal appears as a ResultDialog in the form's child manager under the tag
        // "my_dialog", and its binding exists only once it is created.
        waitUntil(() -> form.getChildFragmentManager().findFragmentByTag("my_dialog") != null);
        ResultDialog refusal = (ResultDialog) form.getChildFragmentManager().findFragmentByTag("my_dialog");
        waitUntil(() -> refusal.binding != null);
        assertTrue(((TextView) refusal.binding.titleView).getText().toString().startsWith("You have reached your limit of 2"));
    }
}
