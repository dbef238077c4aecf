/*
 * Asks the user to rate the app, shows a TapsellPlus banner unless ad_type is "p", and asks the
 * listener to exit the app two seconds after a rating. Any rating change stores Constants.rated as
 * true in the app_shared_preferences file. A 5-star rating opens the store page, trying the Play
 * Store app first and then a plain view intent with the link from Util.getStoreLink. A lower
 * rating shows a thank-you toast. exitDialog posts the exit runnable, and dismiss removes it, so
 * dismissing the dialog before the delay ends cancels exitApp.
 */
package com.cyrerel.pharmacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;

public class RateDialog extends Dialog {


    private Activity activity;
    private Context context;
    private boolean rated = false;
    private TextView title,rateText;
    private RatingBar ratingBar;
    private RateListener listener;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RelativeLayout bannerAdLayout;
    private ProgressBar progressBar;
    private AdView mAdView;
    /**
     * new Handler() binds to the Looper of the thread that creates the dialog, so the delayed
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            listener.exitApp();
        }
    };

    //interface
    public interface RateListener {
        void exitApp();
    }

    //constructor
    public RateDialog(Activity _activity, RateListener _listener) {
        super(_activity);
        this.activity = _activity;
        // The application context is used for preferences, assets and starting activities; the
        // activity itself is kept for the banner ad.
        this.context = activity.getApplicationContext();
        this.listener = _listener;
    }

    //onCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);
        title = findViewById(R.id.rateDialogTitle);
        rateText = findViewById(R.id.rateDialogText);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANYekanRegularMobile(FaNum).ttf");
        title.setTypeface(typeface);
        rateText.setTypeface(typeface);
        progressBar = findViewById(R.id.progress);
        ratingBar = findViewById(R.id.rating_bar);
        bannerAdLayout = findViewById(R.id.standardBanner);

        sharedPreferences = context.getSharedPreferences(Constants.sharedPreference, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        setBannerAd();
        //checking rating bar changes to open the market
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The flag is saved before the branch, so every rating value marks the app as
                // rated.
                rated = true;
                editor.putBoolean(Constants.rated, rated);
                editor.apply();
                if (rating >= 5) {
                    final String appPackageName = context.getPackageName();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.getStoreLink(context, true)));
                        // Limits the intent to the Play Store app; if it is missing, startActivity
                        // throws ActivityNotFoundException, and the catch retries with the
                        // non-market link (isMarket false).
                        intent.setPackage("com.android.vending");
                        // context is the application context, which has no task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.getStoreLink(context,false))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    // Exit is scheduled after the store has been launched, leaving the two-second
                    // delay before exitApp.
                    exitDialog();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.got_ur_rate), Toast.LENGTH_SHORT).show();
                    exitDialog();
                }
            }
        });

    }


    //set banner ad
    private void setBannerAd() {
        // Any ad_type other than "p" shows the banner, with the progress bar visible until the
        // banner responds.
        if (!context.getString(R.string.ad_type).toLowerCase().equals("p")){
            progressBar.setVisibility(View.VISIBLE);
            TapsellPlus.showBannerAd(activity, bannerAdLayout, context.getString(R.string.tapsell_standard_banner), TapsellPlusBannerType.BANNER_300x250, new AdRequestCallback()
            {
                @Override
                public void response()
                {
                    progressBar.setVisibility(View.GONE);
                }

                // On error the progress bar stays visible and nothing else happens.
                @Override
                public void error(String message)
                {

                }
            });
        }else {
            progressBar.setVisibility(View.GONE);
        }

    }


    //handle dialog exiting by a handler delayed runnable
    private void exitDialog() {
        // Posts exitApp 2000 ms later; each call posts another copy, and dismiss removes every
        // pending one.
        handler.postDelayed(runnable, 2 * 1000);
    }

    @Override
    public void dismiss() {
        // Removing the pending exit first means dismissing the dialog never triggers exitApp
        // later.
        handler.removeCallbacks(runnable);
        super.dismiss();
    }


}
