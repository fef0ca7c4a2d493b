/*
 * Tests for the notification list, which the home list's sort button opens. open clicks that
 * button and waits for NotificationActivity to start. One test checks the two seeded
 * notifications, their image or placeholder, and that a tap opens a link with the user's phone
 * added; it also checks that the back button finishes the screen. The other test clears the
 * server's notifications and expects the no-result view.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelrolio.propjo.AppTest;
import com.pelrolio.propjo.R;

import org.junit.Test;

/** The notification list, opened from the home list's sort button. */
public class NotificationActivityTest extends AppTest {

    static NotificationActivity open(MainActivity main) {
        main.homeFragment.requireView().findViewById(R.id.btnSort).performClick();
        return next(main, NotificationActivity.class);
    }

    @Test
    public void notificationsListAndATapOpensTheLinkForThisUser() {
        NotificationActivity list = open(signIn("9800000001", "asha1234"));
        // Two laid-out children means both notifications are bound; the shimmer is hidden once the
        // data arrives.
        waitUntil(() -> list.binding.recyclerView.getChildCount() == 2);
        String shown = screen(list).toString();
        assertTrue(shown, shown.contains("Welcome! Post your first property for free.") && shown.contains("New plans are out"));
        assertEquals(View.GONE, list.binding.shimmerLayout.getVisibility());
        // Only the first one carries an image.
        assertEquals(View.VISIBLE, list.binding.recyclerView.getChildAt(0).findViewById(R.id.image_layout).getVisibility());
        assertEquals(View.GONE, list.binding.recyclerView.getChildAt(1).findViewById(R.id.image_layout).getVisibility());
        // The row that showed an image, bound again to the one without, shows the placeholder.
        View first = list.binding.recyclerView.getChildAt(0);
        // Binding position 1 into the first row's holder checks that the adapter resets reused
        // rows: a row that had shown an image must hide it and show the placeholder.
        list.binding.recyclerView.getAdapter().onBindViewHolder(list.binding.recyclerView.getChildViewHolder(first), 1);
        assertEquals(View.GONE, first.findViewById(R.id.image_layout).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ph_layout).getVisibility());

        // The second row's link is opened with the signed-in user's phone added as a query
        // parameter, so the address differs per user.
        list.binding.recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/plans?user=9800000001", intent.getDataString());

        list.binding.button.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void noNotificationsShowsTheNoResultView() {
        // Clearing before sign-in makes the list request return nothing; the shimmer must still
        // hide.
        server.clearNotifications();
        NotificationActivity list = open(signIn("9800000002", "ravi1234"));
        waitUntil(() -> list.binding.noResultView.getVisibility() == View.VISIBLE);
        assertTrue(screen(list).contains(list.getString(R.string.no_notification)));
        assertEquals(View.GONE, list.binding.shimmerLayout.getVisibility());
    }
}
