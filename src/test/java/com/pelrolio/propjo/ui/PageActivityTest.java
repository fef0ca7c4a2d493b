/*
 * Tests for the content page, built straight from an intent carrying a title and a slug. A known
 * slug loads the seeded text under that title, and the progress bar goes once it arrives. An
 * unknown slug leaves the bar showing.
 */
package com.pelrolio.propjo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelrolio.propjo.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content page. */
public class PageActivityTest extends AppTest {

    static PageActivity page(String slug) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("title", "About").putExtra("slug", slug);
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSeededPageUnderItsTitleAndBackCloses() {
        PageActivity page = page("about");
        // The progress bar going away is the sign that the page content has arrived.
        waitUntil(() -> page.binding.progressBar.getVisibility() == View.GONE);
        assertTrue(screen(page).contains("About"));
        assertTrue(screen(page).toString().contains("We help people find, rent and sell properties"));
        page.binding.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownSlugLeavesTheProgressBar() {
        PageActivity page = page("no-such-page");
        // settle gives the request time to finish, since nothing on screen changes that could be
        // waited for.
        settle();
        assertEquals(View.VISIBLE, page.binding.progressBar.getVisibility());
    }
}
