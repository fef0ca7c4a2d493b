package com.pelrolio.propjo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.PropertyActions;

import prefs.PrefManager;

import property.api.ApiConfig;

/** Base of the screen tests: the backend stand-in runs in-process, the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        if (server.getPort() != 18080) {
            // Another port (-Dstub.port) lets several test runs share a machine.
            PropertyActions.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
            ApiConfig.baseUrl = PropertyActions.baseUrl;
            ApiConfig.imageBaseUrl = ApiConfig.baseUrl + "uploads/";
        }
    }

    @After
    public void stopBackend() {
        server.stop();
        // Robolectric keeps static state between tests; the next App.onCreate makes a fresh PrefManager.
        PrefManager.instance = null;
        app.util.PropertyDatabaseHelper.instance = null; // holds the previous test's app context
    }

    /** Runs the main looper until the condition holds: the backend answers on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a request that should change nothing reach its end, then runs the main looper. */
    public static void settle() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, asserts which, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // Intents without a component (a permission request, a chooser) are not screens of the app.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Signs in through the login screen, as a user would, and returns the main screen it opens. */
    public static MainActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText(phone);
        login.passwordInput.setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return next(login, MainActivity.class);
    }

    public static List<String> screen(FragmentActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
