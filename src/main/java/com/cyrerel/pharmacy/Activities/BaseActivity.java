/*
 * Base activity for the app's screens. It picks an ad provider from the ad_type string resource
 * and shows banner and full-screen ads to match. onCreate reads that setting and builds the
 * SharedManager. Except in "p" mode it also builds an AdvertisementManager, then calls
 * showSplashAd, which uses the stored click count and start flag to decide whether to call
 * showSplashBtnAd. Subclasses pass two layouts to setupBannerAd and call showSplashBtnAd from
 * their own clicks. Counters on each instance make the "tp" and "p" modes alternate between
 * providers on successive calls.
 */
package com.cyrerel.pharmacy.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.pandora.Pandora;
import com.cyrerel.pharmacy.AdvertisementManager;
import com.cyrerel.pharmacy.Constants;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;

public class BaseActivity extends AppCompatActivity {
    public static String TAG = BaseActivity.class.getSimpleName();

    private AdvertisementManager advertisementManager;

    private Context context;
    public static InterstitialAd mInterstitialAd;
    public boolean adRequest = false;
    /**
     * Static, so every instance shares the value last read in onCreate. The ad methods compare it
     * only with "tp", "t" and "p", and any other value makes both of them do nothing.
     */
    private static String adType;
    public SharedPreferences sharedPreferences;
    private SharedManager sharedPref;

    /**
     * These counters belong to each activity instance and start at 0, so every newly created
     * screen starts its alternation afresh.
     */
    private int bannerAdCounter = 0;
    private int interstitialAdCounter = 0;
    private int pandoraInterstitialCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences(Constants.sharedPreference, MODE_PRIVATE);

        context = getApplicationContext();

        // Lower-casing lets the resource be written in any case. The value must be set before
        // showSplashAd runs below, because that call reads it.
        adType = getString(R.string.ad_type).toLowerCase();
        sharedPref = new SharedManager(this);

        // In "p" mode the manager stays null, and showSplashBtnAd only touches it in the "tp" and
        // "t" branches.
        if(!adType.equals("p")){
            advertisementManager = AdvertisementManager.getInstance(this, context);
        }
        showSplashAd();
    }

    public void setupBannerAd(final RelativeLayout tapsellLayout, final RelativeLayout pandoraLayout) {
        if (adType.equals("tp")) {
            bannerAdCounter++;

            // The counter rises before the test. Calls 1, 3 and 5 request a Tapsell banner, and
            // calls 2, 4 and 6 show the Pandora layout instead.
            if (bannerAdCounter % 2 == 1) {
                TapsellPlus.showBannerAd(
                        this,
                        tapsellLayout,
                        getString(R.string.tapsell_standard_banner),
                        TapsellPlusBannerType.BANNER_320x50,
                        new AdRequestCallback() {
                            // A loaded banner shows the Tapsell layout. On error the Pandora
                            // layout is shown in its place.
                            @Override
                            public void response() {
                                tapsellLayout.setVisibility(View.VISIBLE);
                                pandoraLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void error(String message) {
                                tapsellLayout.setVisibility(View.GONE);
                                pandoraLayout.setVisibility(View.VISIBLE);
                            }
                        }
                );
            }
            else{
                tapsellLayout.setVisibility(View.GONE);
                pandoraLayout.setVisibility(View.VISIBLE);
            }
        }
        else if(adType.equals("p")){
                tapsellLayout.setVisibility(View.GONE);
                pandoraLayout.setVisibility(View.VISIBLE);
        }
        else if (adType.equals("t")) {
                // In "t" mode the Tapsell layout is made visible before the request, and both
                // callbacks leave visibility as it is, whether the ad loads or fails.
                tapsellLayout.setVisibility(View.VISIBLE);
                pandoraLayout.setVisibility(View.GONE);
                TapsellPlus.showBannerAd(
                        this,
                        tapsellLayout,
                        getString(R.string.tapsell_standard_banner),
                        TapsellPlusBannerType.BANNER_320x50,
                        new AdRequestCallback() {
                            @Override
                            public void response() {

                            }

                            @Override
                            public void error(String message) {

                            }
                        }
                );

        }
    }

    public void showSplashAd() {
        int count = sharedPref.getCountclick();
        // Example: a stored count of 2 or more always triggers the ad, while a count of 1 triggers
        // it only while the start flag is 1. Triggering resets both the flag and the count to 0;
        // otherwise the count is written back unchanged.
        if (count >= 2 || (sharedPref.getStart() == 1 && count == 1)) {
                showSplashBtnAd();
            sharedPref.setStart(0);
            sharedPref.setCountclick(0);
        } else
            sharedPref.setCountclick(count);
    }

    public void showSplashBtnAd(){
        if (adType.equals("tp")) {
            // The counter rises before the test. Call 1 shows the Tapsell ad, call 2 Pandora's app
            // list, call 3 Tapsell again, and so on.
            interstitialAdCounter++;

            if (interstitialAdCounter % 2 == 1) {
                advertisementManager.showTapsellAd();
            }
                else {
                    Pandora.get().displayAppList();
            }
        }else if (adType.equals("t")) {
            advertisementManager.showTapsellAd();
        }
        else if(adType.equals("p")){
            // Here the test comes before the increment. Call 1 (counter 0) shows the end splash,
            // call 2 the app list, and they alternate from there.
            if (pandoraInterstitialCounter % 2 == 1) {
                Pandora.get().displayAppList();
            }
            else {
                Pandora.get().displayEndSplash();
            }
            pandoraInterstitialCounter++;
        }
    }
}
