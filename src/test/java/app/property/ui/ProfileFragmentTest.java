/*
 * Tests the profile tab and its edit screen from a signed-in MainActivity. Each test first
 * registers or signs in, then profileTab switches the bottom navigation and runs the main looper
 * so the fragment is attached before its binding is read. Usage, plan card and shown texts are
 * checked against server replies, and some tests change server state directly by creating a
 * listing through the API or granting a plan. The last tests feed prepared replies into
 * ApiCallbackHandler to reach the date-formatting and error branches.
 */
package app.property.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.MainActivity;
import com.pelrolio.propjo.ui.RegisterActivity;
import com.zalrelin.lib.req.call.SubscriptionInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

import property.api.ApiConfig;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.handler.ApiCallbackHandler;
import network.ApiClient;
import okhttp3.RequestBody;
import property.api.PropertyApi;

/** Profile and profile edit, against the backend stand-in. */
public class ProfileFragmentTest extends AppTest {

    /**
     * Selecting the nav item alone only queues the fragment change, so the main looper is idled
     * before profileFragment is read; callers get the fragment the activity keeps for that tab.
     */
    static ProfileFragment profileTab(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.profileFragment;
    }

    /**
     * The usage label reads "posted/limit Property", and the tests wait on it because it is the
     * last text filled once the server answers.
     */
    static String usage(ProfileFragment profile) {
        return profile.binding.propertyUsageText.getText().toString();
    }

    @Test
    public void profileShowsTheUserTheUsageThePlanAndLogsOut() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.nameInput.setText("Meera Shah");
        register.emailInput.setText("9800000009");
        register.passwordInput.setText("meera123");
        register.findViewById(R.id.btnRegister).performClick();
        ProfileFragment profile = profileTab(next(register, MainActivity.class));
        // A fresh account has no listings and the free limit of 3, so "0/3 Property" marks that
        // the first reply has arrived.
        waitUntil(() -> usage(profile).equals("0/3 Property"));
        // The phone entered in the email field comes back with a "+91" prefix.
        assertTrue(texts(profile.binding.root).containsAll(java.util.List.of("Meera Shah", "+919800000009")));
        // Without a plan the card stays hidden.
        assertEquals(View.GONE, profile.binding.planCard.getVisibility());

        // One listing of the user's own, then a plan given by the test (the only way to get one).
        ApiClient.getRetrofit().create(PropertyApi.class).createProperty(App.prefManager.getToken(), null, null,
                RequestBody.create("Plot near the lake", null), null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null).execute();
        // The plan's 5 and 30 are what later show as the limit in "1/5 Property" and as "30 Days
        // Left".
        assertTrue(server.grantPlan("9800000009", "Basic", 5, 30));
        // A new MainActivity builds a new profile tab, so the plan and the new listing are fetched
        // fresh rather than read from the first screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment paid = profileTab(main);
        waitUntil(() -> usage(paid).equals("1/5 Property"));
        assertEquals(View.VISIBLE, paid.binding.planCard.getVisibility());
        assertEquals("Basic", paid.binding.planNameText.getText().toString());
        assertEquals("30 Days Left", paid.binding.daysLeftText.getText().toString());

        // Logging out must start LoginActivity, finish the main screen and clear both the
        // logged-in flag and the stored token, as the asserts below check.
        paid.binding.logoutRow.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(App.prefManager.isLoggedIn());
        assertEquals("", App.prefManager.getToken());
    }

    @Test
    public void editingNameBioAndPhotoReachesTheProfileAndTheServer() throws Exception {
        // This account's stored name is what the edit form must show when it opens.
        MainActivity main = signIn("9800000002", "ravi1234");
        ProfileFragment profile = profileTab(main);
        profile.binding.editProfileRow.performClick();
        // Idling lets the edit fragment's transaction run so findFragmentById returns it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileEditFragment edit = (ProfileEditFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        assertEquals("Ravi Kumar", edit.nameInput.getText().toString());

        // The photo area opens the gallery; saving stores name and bio, then uploads the picked picture.
        edit.imageContainer.performClick();
        // The gallery request is read back from the shadow activity, then answered below with
        // receiveResult as if a picture were chosen.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("avatar", ".png");
        // Arbitrary bytes are written so the uploaded file can later be compared byte for byte
        // with what the server serves.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        edit.nameInput.setText("Ravi K. Kumar");
        edit.bioInput.setText("Landlord in Kothrud");
        // Name and bio must be typed before the click, because saving reads them at that moment.
        edit.requireView().findViewById(R.id.updateProfileBtn).performClick();
        // This toast comes last, after the name and bio update and the picture upload, so waiting
        // for it covers the whole save.
        waitUntil(() -> "Photo updated!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored "profile" value is a path relative to imageBaseUrl, so joining them downloads
        // the uploaded picture for the byte check.
        try (InputStream in = new URL(ApiConfig.imageBaseUrl + App.prefManager.getString("profile")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        edit.requireView().findViewById(R.id.backBtn).performClick();
        // Back pops the edit screen; the looper is idled again so the profile view refreshes
        // before its texts are gathered.
        waitUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = texts(profile.binding.root).toString();
        // The shown texts are the assert message, so a failure prints what the profile actually
        // displayed.
        assertTrue(shown, shown.contains("Ravi K. Kumar") && shown.contains("Landlord in Kothrud"));
        // A failed upload that comes after the screen has closed changes nothing.
        new app.handler.ApiCallbackHandler(6, edit).onFailure(
                network.ApiClient.getRetrofit().create(property.api.PropertyApi.class).getPropertyForEdit(1), new java.io.IOException("down"));
    }

    @Test
    public void rowsOpenTheirScreensAndShareSendsTheStoreLink() {
        MainActivity main = signIn("9800000001", "asha1234");
        ProfileFragment profile = profileTab(main);
        // Each pair is a clickable view on the profile and the fragment class it must open in
        // fragmentContainer. Both the avatar frame and the edit row lead to the edit screen.
        Object[][] rows = {{R.id.editAvatarFrame, ProfileEditFragment.class}, {R.id.editProfileRow, ProfileEditFragment.class},
                {R.id.savedPropertiesRow, SavedPropertiesFragment.class}, {R.id.myListingsRow, ListingTabsFragment.class}};
        for (Object[] row : rows) {
            profile.requireView().findViewById((Integer) row[0]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(row[1], main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
            // Popping after each check returns to the profile, so the next row is clicked on the
            // profile view again.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
        profile.binding.shareAppRow.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text must end with the store download
        // line.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("\nDownload Now: https://play.google.com/store/apps/details?id=com.pelrolio.propjo"));
    }

    @Test
    public void editChecksTheNameAndCountsBioCharacters() {
        MainActivity main = signIn("9800000002", "ravi1234");
        // The edit screen is opened directly with replaceFragment, so the back stack starts with
        // one entry, as asserted below.
        ProfileEditFragment edit = new ProfileEditFragment();
        main.replaceFragment(edit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.bioInput.setText("Hello");
        // The counter shows typed characters out of 500: "Hello" gives 5/500.
        assertEquals("5/500", edit.charCounter.getText().toString());
        // A name of spaces only counts as empty, so the click sets an error on the field and
        // leaves the screen open.
        edit.nameInput.setText("  ");
        edit.requireView().findViewById(R.id.updateProfileBtn).performClick();
        assertEquals("Name cannot be empty", edit.nameInput.getError().toString());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        edit.requireView().findViewById(R.id.backBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void planCardReformatsTheExpiryDateAndShowsExpired() {
        ProfileFragment profile = profileTab(signIn("9800000001", "asha1234"));
        // A prepared reply with a past expiry and 0 days remaining, parsed the same way the app
        // reads it.
        SubscriptionInfo info = new Gson().fromJson("{status:'201', is_premium:1, plan_name:'Gold', days_remaining:0,"
                + " expires_at:'2025-03-07', property_limit:5, properties_posted:2}", SubscriptionInfo.class);
        // Handing the reply to the same handler the fragment uses skips the network and runs only
        // the display code.
        new ApiCallbackHandler<Object>(10, profile).handleResponse("201", "OK", info);
        // The server's year-month-day date is shown as day, full month name and year, joined by
        // dashes.
        assertEquals("07-March-2025", profile.binding.expiryDateText.getText().toString());
        // With 0 days remaining the card reads "Expired" instead of a day count.
        assertEquals("Expired", profile.binding.daysLeftText.getText().toString());

        SubscriptionInfo refused = new Gson().fromJson("{status:'400', message:'Session expired'}", SubscriptionInfo.class);
        // A non-success status shows the server's message as a toast.
        new ApiCallbackHandler<Object>(10, profile).handleResponse("400", "Session expired", refused);
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
    }
}
