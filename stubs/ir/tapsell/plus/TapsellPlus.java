// Stand-in for the Tapsell Plus ad SDK, which no registry here serves. There is no ad network
// here: each request is answered at once as served, and nothing is drawn.
package ir.tapsell.plus;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class TapsellPlus {
    private static final String TAG = "TapsellPlus";

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId,
                                    TapsellPlusBannerType bannerType, AdRequestCallback callback) {
        Log.i(TAG, "banner " + bannerType + " for zone " + zoneId);
        callback.response();
    }

    public static void requestInterstitial(Activity activity, String zoneId, AdRequestCallback callback) {
        Log.i(TAG, "interstitial requested for zone " + zoneId);
        callback.response();
    }

    public static void showAd(Activity activity, String zoneId, AdShowListener listener) {
        Log.i(TAG, "interstitial shown for zone " + zoneId);
        listener.onOpened();
        listener.onClosed();
    }
}
