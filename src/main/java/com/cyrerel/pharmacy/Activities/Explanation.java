/*
 * Detail screen that shows one content record, loaded from the database by the integer "id" extra,
 * with a share button, a banner and an ad button. onCreate runs after BaseActivity's ad setup and
 * loads the record in initial. The share listener later reuses that same record to build the text
 * it sends.
 */
package com.cyrerel.pharmacy.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.cyrerel.pharmacy.Entity.Contents;
import com.cyrerel.pharmacy.Fonts.CustomView;
import com.cyrerel.pharmacy.MyDBHandler;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.Util;

public class Explanation extends BaseActivity {
    private TextView title, textContent;
    private LinearLayout shareLayout;
    private int id;
    private Contents content;
    private MyDBHandler myDBHandler;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation);

        myDBHandler = MyDBHandler.getInstance(this);
        // A missing extra gives 0, which is passed unchanged to getContent.
        id = getIntent().getIntExtra("id", 0);

        back();
        initial();
        share();
        loadBannerAd();
        clickAD();
    }

    public void initial() {
        // The handler is opened only around this single read and closed right after it. The loaded
        // Contents stays in the field so the share listener can use it later.
        myDBHandler.onOpen();
        content = myDBHandler.getContent(id);
        myDBHandler.close();

        title = findViewById(R.id.title_explanation);
        textContent = findViewById(R.id.content_explanation);

        // The heading is the result string and the record's title, joined by one space.
        String text = getString(R.string.result) + " " + content.getTitle();
        title.setText(text);
        textContent.setText(content.getContent());

        /*
        set font for content_layout and title
         */
        CustomView customView = new CustomView(this);
        customView.setTypeFaceBold(this, title);
        customView.setTypeFaceRegular(this, textContent);
    }

    public void share() {
        shareLayout = findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");

                String sharedMsg = content.getContent();
                // The body is cut to its first 150 characters, and " ..." is added in every case.
                // Example: a 400-character body becomes 150 characters plus " ...", while a
                // 90-character body is kept whole plus " ...".
                if (sharedMsg.length() > 150)
                    sharedMsg = sharedMsg.substring(0, 150);

                String shareBody = content.getTitle() + "\n" + sharedMsg + " ...";
                // After the excerpt come the share text, the app name, another string resource and
                // the store link built by Util.
                shareBody += "\n" + getString(R.string.share_my_app) + getString(R.string.app_name) + getString(R.string.getApp) + Util.getStoreLink(getApplicationContext(), false);

                // The same text goes in as both subject and body, so a target that reads either
                // field gets all of it.
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, "Share using"));
                // The ad call runs right after the chooser starts. It goes through
                // showSplashBtnAd's alternation just like the ad button does.
                showSplashBtnAd();
            }
        });
    }

    public void back() {
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the superclass back handling, which closes this screen.
                Explanation.super.onBackPressed();
            }
        });
    }
    /**
     * Hands both banner containers to BaseActivity, which shows one or the other depending on the
     * ad type.
     */
    private void loadBannerAd(){
        RelativeLayout bannerAd = findViewById(R.id.advertise);
        RelativeLayout pandoraAd = findViewById(R.id.pandora_advertise);
        setupBannerAd(bannerAd, pandoraAd);
    }
    public void clickAD() {
        findViewById(R.id.ad_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashBtnAd();
            }
        });
    }
}
