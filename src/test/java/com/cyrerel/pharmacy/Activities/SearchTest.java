/*
 * Tests the search screen, opened the way the home screen opens it: the search_layout tap yields
 * the intent that then builds Search. Typing narrows the list through a filter that runs off the
 * main thread, so await polls between idles of the main looper. A tap on a result opens that
 * word's explanation and records it. The cancel button clears a non-empty query first and closes
 * the screen on the next tap.
 */
package com.cyrerel.pharmacy.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Search openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.search_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Search.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Search.class, intent).setup().get();
    }

    /** The filter works on a thread of its own and publishes on the main looper. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void typingFiltersTheWordsAndATapOpensTheOneTapped() throws Exception {
        Search search = openFromHome();
        RecyclerView list = search.findViewById(R.id.recycler_search);
        // With no query, the list holds 32 words.
        assertEquals(32, list.getAdapter().getItemCount());

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("سیلین", false);
        // The query matches two words; the second one is tapped.
        await(() -> list.getAdapter().getItemCount() == 2);
        // An extra idle lets the recycler lay out the new rows. findViewHolderForAdapterPosition
        // returns null for rows not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("پنی‌سیلین", ((TextView) second.findViewById(R.id.card1_text)).getText().toString());
        second.performClick();

        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(Explanation.class.getName(), opened.getComponent().getClassName());
        // The id comes from the tapped word, 28, not from its list position, 1. The same id is
        // stored as the position, and the click count becomes 1.
        assertEquals(28, opened.getIntExtra("id", 0));
        assertEquals(28, new SharedManager(search).getPosition());
        assertEquals(1, new SharedManager(search).getCountclick());
    }

    @Test
    public void noMatchShowsNullTextAndCancelClearsThenCloses() throws Exception {
        Search search = openFromHome();
        RecyclerView list = search.findViewById(R.id.recycler_search);
        SearchView searchView = search.findViewById(R.id.search_view);
        View nullText = search.findViewById(R.id.null_text);

        searchView.setQuery("zzz", false);
        // With no match the list empties and null_text is shown.
        await(() -> nullText.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        search.findViewById(R.id.cancel_lay).performClick();
        assertEquals("", searchView.getQuery().toString());
        await(() -> nullText.getVisibility() == View.GONE);
        assertEquals(32, list.getAdapter().getItemCount());
        assertFalse(search.isFinishing());

        // The query is already empty, so this second tap closes the screen.
        search.findViewById(R.id.cancel_lay).performClick();
        assertTrue(search.isFinishing());
    }
}
