/*
 * Checks ad rotation under Robolectric by reading log entries rather than real ads. One test swaps
 * the banner containers, then taps the ad layout three times and expects interstitial requests to
 * alternate between the two logged sources. The other seeds the click and start counters, opens
 * Search, and checks both the request and the counter reset.
 */
package com.cyrerel.pharmacy.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The interstitials asked of Tapsell (through AdvertisementManager) and Pandora since the log was last cleared. */
    private String shown() {
        // Joins each matching tag with a semicolon, so order and count show in one string.
        // Clearing the log afterwards makes each call report only what happened since the previous
        // call.
        StringBuilder shown = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // && binds tighter than ||. So any entry under the first tag counts, while the other
            // tag counts only for messages starting with "show adrequest".
            if (item.tag.equals("Pandora") || item.tag.equals("AdvertisementManager") && item.msg.startsWith("show adrequest")) {
                shown.append(item.tag).append(';');
            }
        }
        ShadowLog.clear();
        return shown.toString();
    }

    @Test
    public void bannersAndInterstitialsAlternateTapsellAndPandora() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout tapsell = activity.findViewById(R.id.advertise);
        RelativeLayout pandora = activity.findViewById(R.id.pandora_advertise);
        assertEquals(View.VISIBLE, tapsell.getVisibility());
        assertEquals(View.GONE, pandora.getVisibility());
        activity.setupBannerAd(tapsell, pandora);
        assertEquals(View.GONE, tapsell.getVisibility());
        assertEquals(View.VISIBLE, pandora.getVisibility());

        // Discards what activity setup logged, so the first tap's result stands alone.
        shown();
        View adLayout = activity.findViewById(R.id.ad_layout);
        adLayout.performClick();
        assertEquals("AdvertisementManager;", shown());
        adLayout.performClick();
        assertEquals("Pandora;", shown());
        adLayout.performClick();
        assertEquals("AdvertisementManager;", shown());
    }

    @Test
    public void aScreensStartShowsAnInterstitialAfterTwoTapsOrOneTapAfterHome() {
        // Each row holds the click count, the start flag and whether a request is expected. For
        // example, {2, 0, 1} means two earlier taps alone bring an ad, while {1, 0, 0} does not.
        int[][] countStartShown = {{0, 1, 0}, {1, 0, 0}, {1, 1, 1}, {2, 0, 1}};
        for (int[] row : countStartShown) {
            SharedManager shared = new SharedManager(app);
            shared.setCountclick(row[0]);
            shared.setStart(row[1]);
            ShadowLog.clear();
            Robolectric.buildActivity(Search.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[2] == 1 ? "AdvertisementManager;" : "", shown());
            assertEquals(row[2] == 1 ? 0 : row[0], shared.getCountclick());
            assertEquals(row[2] == 1 ? 0 : row[1], shared.getStart());
        }
    }
}
