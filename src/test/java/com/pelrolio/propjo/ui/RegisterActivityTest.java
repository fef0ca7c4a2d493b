/*
 * Registration tests. typed builds a register activity, fills name, phone and password, and clicks
 * register. A new phone creates the account, opens the main screen and stores a session the server
 * recognises, and the same phone again is refused with a dialog. The form checks stop the request
 * before it is sent, and the login link finishes the screen.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registration. */
public class RegisterActivityTest extends AppTest {

    static RegisterActivity typed(String name, String phone, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.nameInput.setText(name);
        register.emailInput.setText(phone);
        register.passwordInput.setText(password);
        register.findViewById(R.id.btnRegister).performClick();
        return register;
    }

    @Test
    public void newPhoneLandsOnMainAndTheSamePhoneAgainIsRefused() {
        RegisterActivity register = typed("Kiran", "9811111111", "secret");
        next(register, MainActivity.class);
        assertEquals("Account created!", ShadowToast.getTextOfLatestToast());
        // The stand-in holds the user: the stored session names it.
        assertEquals(0, server.listings(App.prefManager.getString("tok")).size());
        assertTrue(App.prefManager.isLoggedIn());

        RegisterActivity again = typed("Kiran", "9811111111", "secret");
        // The second attempt reuses the phone, and the server's refusal text appears in the
        // dialog.
        assertTrue(SplashActivityTest.dialog(again, "my_dialog").contains("already exists"));
    }

    @Test
    public void formChecksStopTheRequest() {
        // Each case leaves one field bad so that only its own error appears: an empty name, an
        // empty phone, then a five-character password against the six-character minimum.
        assertEquals("Enter your name", typed("", "9811111111", "secret").nameInput.getError().toString());
        assertEquals("Enter phone number", typed("Kiran", "", "secret").emailInput.getError().toString());
        RegisterActivity shortPassword = typed("Kiran", "9811111111", "12345");
        assertEquals("Min 6 characters", shortPassword.passwordInput.getError().toString());
        // settle lets any request run; no LoadingDialog means the short password stopped
        // registration before a request started.
        settle();
        assertNull(shortPassword.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void loginLinkGoesBack() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.loginLink).performClick();
        assertTrue(register.isFinishing());
    }
}
