/*
 * Keeps one shared instance that preloads a TapsellPlus interstitial ad and shows it on demand.
 * getInstance stores the activity and context in static fields, and it starts an ad request only
 * when it first creates the instance. The request callback sets the static adrequest flag, and
 * showTapsellAd reads that flag to choose between showing the loaded ad and starting a new
 * request. The listener gets onAdvertiseClosed either after a shown ad closes or right away when
 * no ad was ready, so callers can continue the same way in both cases.
 */
package com.cyrerel.pharmacy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pandora.Pandora;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;

public class AdvertisementManager
{
    private static Context context;
    private AdvertisementListener listener = null;
    private static Activity activity;
    private static final String TAG = "AdvertisementManager";
    /**
     * True only between a successful request response and the next showTapsellAd call that uses
     * it.
     */
    private static boolean adrequest = false;
    
    //singleton pattern for use in every class
    private static volatile AdvertisementManager advertisementObject;
    
    public static AdvertisementManager getInstance(Activity _activity, Context _context)
    {
        // These are overwritten on every call, even when the instance already exists, so later
        // requests and shows use the activity most recently passed in.
        context = _context;
        activity = _activity;
        if (advertisementObject == null)
        {
            advertisementObject = new AdvertisementManager();
            requestAd();
        }
        return advertisementObject;
    }
    
    private static void requestAd()
    {
        TapsellPlus.requestInterstitial(activity, context.getString(R.string.tapsell_interstitial_banner), new AdRequestCallback()
        {
            @Override
            public void response()
            {
                adrequest = true;
            }

            @Override
            public void error(String message)
            {
                // When ad_type is "tp", a failed request shows the Pandora app list instead; the
                // flag is cleared in every case.
                if (context.getString(R.string.ad_type).toLowerCase().equals("tp")) {
                    Pandora.get().displayAppList();
                }
                adrequest = false;
            }
        });
    }

    private void showAd()
    {
        TapsellPlus.showAd(activity, context.getString(R.string.tapsell_interstitial_banner), new AdShowListener()
        {
            @Override
            public void onOpened()
            {
                super.onOpened();
                Log.i(TAG, "showing ad");
            }

            @Override
            public void onClosed()
            {
                super.onClosed();
                // The next ad starts loading as soon as this one closes, so a later showTapsellAd
                // call can find one ready.
                requestAd();
                Log.i(TAG, " ad closed");
                if (listener != null)
                {
                    listener.onAdvertiseClosed();
                }
                Log.i(TAG, "ad closed: in ad listener");
            }

            @Override
            public void onRewarded()
            {
                super.onRewarded();
            }

            @Override
            public void onError(String s)
            {
                super.onError(s);
            }
        });
    }
    
    public void showTapsellAd()
    {
        Log.i(TAG, "show adrequest" + adrequest);
        if (adrequest)
        {
            showAd();
            // Cleared after showing so the same loaded ad is not shown twice; onClosed's new
            // request sets the flag again.
            adrequest = false;
        }
        else
        {
            // With no ad ready, a request is started for next time and the listener is notified at
            // once, so the caller does not wait for an ad.
            requestAd();
            if (listener != null)
            {
                listener.onAdvertiseClosed();
            }
        }
    }
    
    public void setAdvertisementListener(AdvertisementListener _listener)
    {
        this.listener = _listener;
    }
    
    public interface AdvertisementListener
    {
        void onAdvertiseClosed();
    }
}
