/*
 * Drives SplashActivity under Robolectric against the BackendServer held in the inherited server
 * field: each test shapes that server's config reply, builds a fresh splash and checks which
 * activity or dialog follows. The dialog helper reads the fragment tagged "my_dialog", and
 * clickDialogButton presses its ok_button to ask again. The offline and unreachable tests restore
 * the network, base URL and server before that press, so the retry reaches LoginActivity.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** App and the splash: config request, stored reply, routing; the warning screen. */
public class SplashActivityTest extends AppTest {

    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The texts of the dialog the activity shows under the tag, once it shows. */
    static String dialog(FragmentActivity activity, String tag) {
        // The fragment is added only after the splash handles its reply, so the lookup is polled;
        // a single read could find nothing yet.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A dialog draws in its own window, so its texts come from that window's decor view, not
        // the activity's layout.
        return texts(dialog.getDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void startRoutesByTheStoredSession() {
        LoginActivity login = next(splash(), LoginActivity.class);
        assertTrue(screen(login).contains("Log in"));
        // The config reply is stored, and the base URL comes from the app's own settings.
        assertEquals("http://127.0.0.1:18080/", App.prefManager.getString("base_url"));
        assertTrue(App.prefManager.getString("share_msg").length() > 0);

        // After sign-in the same start-up routes to MainActivity instead, and a whatsapp value is
        // stored.
        signIn("9800000001", "asha1234");
        MainActivity main = next(splash(), MainActivity.class);
        waitUntil(() -> screen(main).toString().contains("Properties Found"));
        assertTrue(App.prefManager.getString("whatsapp").length() > 0);
    }

    @Test
    public void maintenanceModeShowsTheServersMessage() {
        // up_mode 2 with skip_btn 0 is the case this test reads as maintenance; only the message
        // is checked.
        server.setUpMode(2, 1, 0, "Back in an hour");
        assertTrue(dialog(splash(), "my_dialog").contains("Back in an hour"));
    }

    @Test
    public void updateModeOffersTheSkipRow() {
        // With skip_btn 1 the "Skip for now" row must appear beside the message; the shown text
        // doubles as the failure message.
        server.setUpMode(1, 2, 1, "A new version is out");
        String shown = dialog(splash(), "my_dialog");
        assertTrue(shown, shown.contains("A new version is out") && shown.contains("Skip for now"));
    }

    @Test
    public void blockedStatusOpensTheWarningScreenWhoseButtonLeaves() {
        // The config reply then carries status 401 with this message, which sends the splash to
        // WarningActivity.
        server.setConfigStatus("401", "Your device is blocked");
        WarningActivity warning = next(splash(), WarningActivity.class);
        assertTrue(screen(warning).contains("Your device is blocked"));
        warning.findViewById(2131296440).performClick();
        assertTrue(warning.isFinishing());
    }

    @Test
    public void offlineShowsTheRetryDialogWhichAsksAgain() {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the retry; with null the app
        // sees no connection.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        assertTrue(dialog(splash, "my_dialog").contains(splash.getString(R.string.no_internet_connection)));
        shadowOf(manager).setActiveNetworkInfo(online);
        clickDialogButton(splash);
        next(splash, LoginActivity.class);
    }

    @Test
    public void unreachableServerShowsOopsAndTheButtonRetries() throws Exception {
        // An error reply (a path the server doesn't serve) shows it too.
        String base = config.PropertyActions.baseUrl;
        // With "none/" appended, the path's first segment is no longer "api", so the server's
        // route gives null and it answers 404, which also yields the oops dialog.
        config.PropertyActions.baseUrl += "none/";
        SplashActivity refused = splash();
        assertTrue(dialog(refused, "my_dialog").contains(refused.getString(R.string.oops)));
        config.PropertyActions.baseUrl = base;
        server.stop();
        SplashActivity splash = splash();
        assertTrue(dialog(splash, "my_dialog").contains(splash.getString(R.string.oops)));
        // Restarted on the same port, the new server instance is reached by the retry at the
        // unchanged base URL.
        server = backend.BackendServer.start(server.getPort());
        clickDialogButton(splash);
        next(next(splash, SplashActivity.class), LoginActivity.class);
    }

    static void clickDialogButton(FragmentActivity activity) {
        // This looks up the fragment without waiting, so call it only after dialog() has seen it
        // appear.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("my_dialog");
        dialog.getDialog().findViewById(R.id.ok_button).performClick();
    }
}
