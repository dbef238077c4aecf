/*
 * Tests the explanation screen opened with a word id: the title and text it shows, the back button
 * and the shared text. It also tests how Util.getStoreLink picks a link from the market_type
 * string. The market helper swaps just that string, so one build can be checked against every
 * market letter.
 */
package com.cyrerel.pharmacy.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExplanationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.cyrerel.pharmacy";

    private Explanation open(int id) {
        // The "id" extra selects which word the screen shows.
        return Robolectric.buildActivity(Explanation.class, new Intent(app, Explanation.class).putExtra("id", id)).setup().get();
    }

    private String text(Explanation activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWordsTitleAndContentAndBackCloses() {
        Explanation activity = open(2);
        // The title is the result string, a space, then the word.
        assertEquals(app.getString(R.string.result) + " آسپرین", text(activity, R.id.title_explanation));
        assertTrue(text(activity, R.id.content_explanation).startsWith("آسپرین در مقدار کم از تجمع پلاکت‌ها"));
        activity.findViewById(R.id.back_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheTitleTheContentCutTo150CharactersAndTheStoreLink() {
        // This is everything after the content. The ellipsis is expected even when the content is
        // short enough to be sent whole.
        String tail = " ...\n" + app.getString(R.string.share_my_app) + app.getString(R.string.app_name) + app.getString(R.string.getApp) + PLAY_LINK;
        // For each id the expectation is rebuilt from what the screen shows, so it holds whether
        // the content is longer or shorter than 150 characters.
        for (int id : new int[]{1, 18}) {
            Explanation activity = open(id);
            String content = text(activity, R.id.content_explanation);
            activity.findViewById(R.id.share_layout).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            // Drops the result prefix and the space after it. With a prefix of n characters, the
            // word starts at index n + 1.
            String title = text(activity, R.id.title_explanation).substring(app.getString(R.string.result).length() + 1);
            String shown = content.length() > 150 ? content.substring(0, 150) : content;
            assertEquals(title + "\n" + shown + tail, send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    /**
     * Wraps the app so that getResources returns a Resources whose getString answers
     * R.string.market_type with the given letter. Every other id goes to the real resources.
     */
    private Context market(final String type) {
        final Resources resources = app.getResources();
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.market_type ? type : resources.getString(id);
                    }
                };
            }
        };
    }

    @Test
    public void storeLinkFollowsMarketType() {
        // The boolean picks the app-scheme link when true and the web link when false. The letter
        // picks the market, and an unknown letter gives null.
        assertEquals("market://details?id=com.cyrerel.pharmacy", Util.getStoreLink(app, true));
        assertEquals(PLAY_LINK, Util.getStoreLink(app, false));
        assertEquals("bazaar://details?id=com.cyrerel.pharmacy", Util.getStoreLink(market("C"), true));
        assertEquals("https://cafebazaar.ir/app/com.cyrerel.pharmacy", Util.getStoreLink(market("c"), false));
        assertEquals("myket://details?id=com.cyrerel.pharmacy", Util.getStoreLink(market("m"), true));
        assertEquals("https://myket.ir/app/com.cyrerel.pharmacy", Util.getStoreLink(market("M"), false));
        assertNull(Util.getStoreLink(market("x"), true));
    }
}
