/*
 * Login screen tests. typed builds a fresh login activity, fills phone and password, clicks the
 * login button and returns the activity so the caller can inspect the dialog it shows. The tests
 * cover a wrong password, a failed request, and the link to registration.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OneSignal;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login and the push identity. */
public class LoginActivityTest extends AppTest {

    static LoginActivity typed(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText(phone);
        login.passwordInput.setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneOpensMain() {
        LoginActivity refused = typed("9800000001", "wrong-pass");
        // A refused login stores no token, so the user stays signed out.
        assertTrue(SplashActivityTest.dialog(refused, "my_dialog").contains("Incorrect password"));
        assertTrue(App.prefManager.getString("tok").isEmpty());

        signIn("9800000001", "asha1234");
        assertTrue(App.prefManager.isLoggedIn());
        assertEquals("9800000001", App.prefManager.getString("phone"));
        assertEquals("Asha Verma", App.prefManager.getString("name"));
        // After a successful login, the push library's external id is set to the phone number,
        // which ties pushes to the account.
        assertEquals("9800000001", OneSignal.externalId);
    }

    @Test
    public void transportFailureShowsLoginFailedWhoseButtonRestartsTheSplash() {
        // An error reply (a path the server doesn't serve) fails the same way.
        config.PropertyActions.baseUrl += "none/";
        LoginActivity refused = typed("9800000001", "asha1234");
        assertTrue(SplashActivityTest.dialog(refused, "my_dialog").contains(refused.getString(R.string.login_failed)));
        server.stop();
        LoginActivity login = typed("9800000001", "asha1234");
        assertTrue(SplashActivityTest.dialog(login, "my_dialog").contains(login.getString(R.string.login_failed)));
        // The dialog's button leads to the splash screen rather than staying on login.
        SplashActivityTest.clickDialogButton(login);
        next(login, SplashActivity.class);
    }

    @Test
    public void registerLinkOpensRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerLink).performClick();
        next(login, RegisterActivity.class);
    }
}
