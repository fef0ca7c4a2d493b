/*
 * Tests for the subscription screen reached from the profile tab. startAndSignIn runs the splash
 * first so the stored config is in preferences, then signs in. openFromProfile clicks a profile
 * row and idles the main looper once so the fragment transaction commits. opened reads the next
 * started activity and asserts it is an ACTION_VIEW intent. One test checks that three plans
 * render with payment details, that buying opens a WhatsApp link naming the plan, and that a plan
 * granted on the server shows as active on reopening. The other checks how the WhatsApp number is
 * normalised and what an empty number does.
 */
package app.property.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.MainActivity;
import com.pelrolio.propjo.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Plans, the current plan, and purchases through WhatsApp. */
public class SubscriptionFragmentTest extends AppTest {

    /** Through the splash (which stores the config: WhatsApp number, UPI, bank), then the login. */
    static MainActivity startAndSignIn() {
        // next waits for the splash to start the login screen, by which point the config has been
        // saved. The returned login activity is not used, because signIn builds its own.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        return signIn("9800000002", "ravi1234");
    }

    static SubscriptionFragment openFromProfile(MainActivity main, int rowId) {
        main.profileFragment.requireView().findViewById(rowId).performClick();
        // One idle commits the transaction. The cast assumes the row opened a SubscriptionFragment
        // and throws ClassCastException otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        return (SubscriptionFragment) main.getSupportFragmentManager().findFragmentById(com.pelrolio.propjo.R.id.fragmentContainer);
    }

    static Uri opened(MainActivity main) {
        // getNextStartedActivity consumes the intent, so each call sees the next launch. If
        // nothing was started it returns null and getAction throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void plansShowAndBuyingOpensWhatsAppThenAGrantedPlanShows() {
        MainActivity main = startAndSignIn();
        SubscriptionFragment subscription = openFromProfile(main, com.pelrolio.propjo.R.id.subscriptionRow);
        // Three children means the server's plan list has been inflated. The check below then
        // joins every visible text on the screen into one string.
        waitUntil(() -> subscription.plansContainer.getChildCount() == 3);
        String shown = texts(subscription.requireView()).toString();
        assertTrue(shown, shown.contains("Basic") && shown.contains("₹199") && shown.contains("₹999")
                && shown.contains("15 Properties") && shown.contains("90 Days")
                && shown.contains("propjo@upi") && shown.contains("Local Test Bank") && shown.contains("LTB0000123"));
        // Without a plan the no-plan layout is visible and the active one gone; the reopened
        // screen below checks the reverse.
        assertEquals(View.VISIBLE, subscription.noPlanLayout.getVisibility());
        assertEquals(View.GONE, subscription.activePlanLayout.getVisibility());

        // The first child is the Basic plan, so the message must name *Basic* with its ₹199 price.
        subscription.plansContainer.getChildAt(0).findViewById(com.pelrolio.propjo.R.id.planBuyBtn).performClick();
        Uri uri = opened(main);
        assertEquals("api.whatsapp.com", uri.getHost());
        assertEquals("919800000000", uri.getQueryParameter("phone"));
        assertTrue(uri.getQueryParameter("text").contains("*Basic* plan (₹199)"));

        // Back closes the screen; a plan given by the test shows the next time.
        subscription.requireView().findViewById(com.pelrolio.propjo.R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero back-stack entries shows that Back removed the subscription screen rather than
        // covering it.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // The plan is granted on the server after the first screen closed, so the reopened screen
        // must fetch it afresh.
        server.grantPlan("9800000002", "Standard", 15, 90);
        // The upgrade row opens the same fragment type as the subscription row.
        SubscriptionFragment paid = openFromProfile(main, com.pelrolio.propjo.R.id.planUpgradeRow);
        waitUntil(() -> paid.activePlanLayout.getVisibility() == View.VISIBLE);
        assertEquals("⭐ Standard", paid.title.getText().toString());
        assertEquals("90", paid.durationView.getText().toString());
        assertEquals(View.GONE, paid.noPlanLayout.getVisibility());
    }

    @Test
    public void whatsAppNumberIsDigitsWith91OnceAndMissingNumberIsReported() {
        MainActivity main = signIn("9800000002", "ravi1234");
        // This test skips the splash, so these preference values are the only config the screen
        // sees.
        App.prefManager.preferences.edit().putString("whatsapp", "+91 98765-43210").putString("upi_id", "").apply();
        SubscriptionFragment subscription = openFromProfile(main, com.pelrolio.propjo.R.id.subscriptionRow);
        // An empty UPI id is shown as a dash.
        assertEquals("—", subscription.upiIdView.getText().toString());
        subscription.whatsappButton.performClick();
        Uri uri = opened(main);
        // Worked example: "+91 98765-43210" keeps only its digits, 919876543210, and because it
        // already starts with 91, no second prefix is added.
        assertEquals("919876543210", uri.getQueryParameter("phone"));
        assertEquals("Hi, I want to purchase a subscription plan for the Property App.", uri.getQueryParameter("text"));

        // Setting the field directly bypasses the preferences. "98765 43210" has no 91, so one is
        // prepended, giving the same 919876543210.
        subscription.whatsappNumber = "98765 43210";
        subscription.purchaseButton.performClick();
        assertEquals("919876543210", opened(main).getQueryParameter("phone"));

        subscription.whatsappNumber = "";
        // An empty number starts no activity and shows a toast instead.
        subscription.purchaseButton.performClick();
        assertEquals("Contact info not available", ShadowToast.getTextOfLatestToast());
    }
}
