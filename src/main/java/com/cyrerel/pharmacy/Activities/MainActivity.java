/*
 * Home screen that builds one tab per character record read from the database, in reverse order,
 * with the pager opened on the last tab; it also routes search, menu, ad and back presses.
 * onCreate resets the SharedManager counters and start flag and sets up tabs and fonts. It then
 * launches a background task that reads the Play Store page for the published version and shows an
 * update dialog when that version is newer. Back presses go through a rating check and a
 * press-twice snackbar, with an exit counter and the stored version code kept in shared
 * preferences. Static fields hold the most recently created instance.
 */
package com.cyrerel.pharmacy.Activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.pandora.Pandora;
import com.cyrerel.pharmacy.Adapters.MainPagerAdapter;
import com.cyrerel.pharmacy.Constants;
import com.cyrerel.pharmacy.Entity.Characters;
import com.cyrerel.pharmacy.Fonts.CustomView;
import com.cyrerel.pharmacy.ForceUpdateDialog;
import com.cyrerel.pharmacy.MainFragment;
import com.cyrerel.pharmacy.MyDBHandler;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.RateDialog;
import com.cyrerel.pharmacy.SharedManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyDBHandler myDBHandler;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Characters> characters = new ArrayList<>();
    /**
     * The adapter is created at field initialisation with the support fragment manager. addTabs
     * fills it before it is attached to the pager.
     */
    private MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
    private MainFragment fragment;

    private Context context;
    private AdView mAdView;
    private View rootLayoutHome;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabItem tabItem;
    /**
     * True while the exit snackbar's 3-second window is open, during which a second back press
     * finishes the activity.
     */
    private boolean snackBarShown = false;
    private LinearLayout popupMenuLayout;
    private LinearLayout searchLayout;
    public static MainActivity mainActivity;
    private RateDialog dialog;
    private SharedPreferences.Editor editor;
    private SharedManager sharedManager;

    /**
     * Limits the rate dialog to at most one showing per activity instance.
     */
    private boolean showRateDialog = true;

    public static MainActivity mainActivityIns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getApplicationContext();

        // sharedPreferences is set in BaseActivity.onCreate, so the editor can only be made after
        // super.onCreate.
        editor = sharedPreferences.edit();

        rootLayoutHome = findViewById(R.id.main);

        loadBannerAd();
        mainActivity = this;
        mainActivityIns = this;

        myDBHandler = MyDBHandler.getInstance(this);
        sharedManager = new SharedManager(this);
        // These are written after BaseActivity.onCreate has already run showSplashAd with the old
        // values. They affect later showSplashAd calls, not this screen's.
        sharedManager.setCountclick(0);
        sharedManager.setNumOfExit(0);
        sharedManager.setStart(1);

        // Order matters here. initial sets tabLayout and attaches the pager, and changeTabsFont
        // then walks the tab views that this creates.
        initial();
        search();
        clickOnPopup();
        setTypeFace();
        changeTabsFont();
        clickAD();
        // Failures in the version check are only printed, and startup carries on.
        try {
            check_new_version ();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initial() {
        // getChars also replaces the characters field itself.
        characters = getChars();

        tabLayout = findViewById(R.id.tabLayoutMain);
        viewPager = findViewById(R.id.viewPagerMain);

        addTabs(viewPager);
        // Because tabs are added in reverse, the last index holds the first record, and the pager
        // opens there. Example: records A, B, C become tabs C, B, A, and item 2 shows A.
        viewPager.setCurrentItem(characters.size() - 1);

        tabLayout.setupWithViewPager(viewPager);
        // Select, unselect and reselect all refresh the current page's fragment, so one tab change
        // can call update more than once.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                update();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                update();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                update();
            }
        });
    }

    public void addTabs(ViewPager viewPager) {
        ArrayList<Characters> charReverse = new ArrayList<>();
        // Builds a reversed copy by walking from the last index down to 0. Each page's fragment
        // then gets its record's id under "id", and its tab gets the record's name.
        for (int i = characters.size() - 1; i > -1; i--){
            charReverse.add(characters.get(i));
        }
        for (int i = 0; i < charReverse.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", charReverse.get(i).getId());
            fragment = new MainFragment();
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, charReverse.get(i).getName(), charReverse.get(i).getId());
            getFragmentManager().beginTransaction().commit();
        }
        viewPager.setAdapter(pagerAdapter);
    }

    public void search() {
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Search.class);
                startActivity(intent);
            }
        });
    }

    public void clickOnPopup() {
        popupMenuLayout = findViewById(R.id.more_layout);
        popupMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, popupMenuLayout);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item is picked by comparing its title, ignoring case, with a fixed
                        // string that has a trailing space. Every other item opens the privacy
                        // policy.
                        if (item.getTitle().toString().equalsIgnoreCase("امتیاز به برنامه ")) {
                            openAppRating(MainActivity.this);
                        } else {
                            privacyPolicy(MainActivity.this);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public ArrayList<Characters> getChars() {
        myDBHandler.onOpen();
        characters = myDBHandler.getCharacter();
        myDBHandler.close();
        return characters;
    }

    public void update() {
        // Takes the fragment at the pager's current position from the adapter and asks it to
        // refresh.
        MainFragment currentFragment = (MainFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.update();
    }

    public void setTypeFace() {
        TextView title = findViewById(R.id.title_toolbar);
        CustomView customView = new CustomView(this);
        customView.setTypeFaceBold(this, title);
    }

    /*
                *   set font for tabLayout
                * */

    private void changeTabsFont() {
        CustomView customView = new CustomView(this);
        // Tab text views are reached by child index. The TabLayout's first child holds one
        // ViewGroup per tab, and every TextView directly inside those gets the bold font.
        ViewGroup childTabLayout = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < childTabLayout.getChildCount(); i++) {
            ViewGroup viewTab = (ViewGroup) childTabLayout.getChildAt(i);
            for (int j = 0; j < viewTab.getChildCount(); j++) {
                View tabTextView = viewTab.getChildAt(j);
                if (tabTextView instanceof TextView) {
                    customView.setTypeFaceBold(this, (TextView) tabTextView);
                }
            }
        }
    }

    public void clickAD() {
        findViewById(R.id.ad_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashBtnAd();
            }
        });
    }

    private void loadBannerAd(){
        RelativeLayout bannerLayout = findViewById(R.id.advertise);
        RelativeLayout pandoraAd = findViewById(R.id.pandora_advertise);
        setupBannerAd(bannerLayout, pandoraAd);
    }
    /**
     * Lists the activities that can handle a market link for this package. The first one that
     * belongs to the Play Store package is targeted explicitly and started, and the loop stops
     * there.
     */
    public static void openAppRating(Context context) {
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;
        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Reached when no handler comes from the Play Store package, including when the list
            // is empty. It opens the app_link resource plus the package name.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_link) + appId));
            context.startActivity(webIntent);
        }
    }

    public static void privacyPolicy(Context context) {
        String url = context.getString(R.string.privacy_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Runs first so that a higher installed version code clears the rated flag before
        // hasBeenRated reads it.
        checkRatedValue();
        // A rated app goes straight to the exit snackbar. Otherwise the dialog appears only when
        // exitTimes is even and it has not been shown by this instance. Example: exitTimes 0 shows
        // it, and after one full exit exitTimes is 1, so the next session goes straight to the
        // snackbar.
        if (hasBeenRated()) {
            showExitSnackBar();

        } else if (sharedPreferences.getInt(Constants.exitTimes, 0) % 2 == 0 && showRateDialog) {
            showRateDialog = false;
            dialog = new RateDialog(this, new RateDialog.RateListener() {
                @Override
                public void exitApp() {
                    // The dialog's exit callback dismisses the dialog if it is showing and then
                    // finishes directly. This path does not increment exitTimes, which only
                    // showExitSnackBar does.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    finish();
                }

            });
            dialog.setCancelable(true);
            dialog.show();
        } else {
            showExitSnackBar();
        }
    }

    private void checkRatedValue() {
        try {
            // The stored version defaults to 0, so on first run the rated flag is set false and
            // the current version code is saved.
            if (sharedPreferences.getInt("version", 0) < getVersionNumber()) {
                editor.putBoolean(Constants.rated, false);
                editor.putInt("version", getVersionNumber());
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showExitSnackBar() {
        // A second press within the window shows Pandora's end splash unless the resource reads
        // "t", adds one to exitTimes and finishes. The resource is read again here rather than
        // through BaseActivity's field.
        if (snackBarShown) {
            if (!getString(R.string.ad_type).toLowerCase().equals("t")) {
                Pandora.get().displayEndSplash();
            }
            editor.putInt(Constants.exitTimes, sharedPreferences.getInt(Constants.exitTimes, 0) + 1);
            editor.apply();
            super.finish();
            snackBarShown = false;
        } else {
            Snackbar snackbar = Snackbar.make(rootLayoutHome, R.string.exit_snackBar, Snackbar.LENGTH_SHORT);
            // Forces a right-to-left layout and the bold font on the snackbar text.
            ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            CustomView customView = new CustomView(this);
            customView.setTypeFaceBold(this, tv);
            snackbar.show();

            snackBarShown = true;

            // Posted with a Handler created on the main thread. After 3000 ms it closes the
            // window, so a later back press shows the snackbar again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackBarShown = false;
                }
            }, 3000);
        }
    }

    /*
     * Return TRUE if the app has been marked as rated.
     */
    private boolean hasBeenRated() {
        return sharedPreferences.getBoolean(Constants.rated, false);
    }

    /*
     * Return application version.
     */
    private int getVersionNumber() throws PackageManager.NameNotFoundException {
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        // Compared against the stored "version".
        return info.versionCode;
    }

    private void check_new_version () throws PackageManager.NameNotFoundException, IOException {
        // Passes the installed versionName and the package to the task, which runs on every
        // onCreate.
        new FetchAppVersionFromGooglePlayStore(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, getPackageName(), getApplicationContext()).execute();

    }

    /**
     * An inner class, so onPostExecute can use MainActivity.this as the dialog's owner. The
     * application context it holds is used to start activities, hence the NEW_TASK flags.
     */
    class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String>{
        String versionName;
        String package_name;
        Context context;
        String TAG = "async in main";

        public FetchAppVersionFromGooglePlayStore(String thisVersion, String _package, Context _context){
            this.versionName = thisVersion;
            this.package_name = _package;
            this.context = _context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String newVersion = null;
            if(!TextUtils.isEmpty(this.package_name))
                Log.e("main", "PackageName: " + this.package_name);
            try {
                // Fetches the package's store page in English with a 5-second timeout. An
                // IOException is logged, and the result stays null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + this.package_name + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if(document != null){
                    // Looks at every element whose own text contains "Current Version". Each
                    // sibling's text overwrites newVersion, so the last sibling of the last match
                    // wins, and no match leaves null.
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    for(Element ele : elements){
                        if(ele.siblingElements() != null){
                            Elements siblingElements = ele.siblingElements();
                            for(Element siblingElement : siblingElements){
                                newVersion = siblingElement.text();
                                Log.e("TAG", "new version is " + newVersion);
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String string) {
            try {
                if(!TextUtils.isEmpty(string)){
                    // The store lists the version name: compare it with ours part by part, a missing
                    // part counting as 0. A part that is no number throws, is caught below, and no
                    // dialog is shown.
                    String[] newVersion = string.split("\\."), thisVersion = this.versionName.split("\\.");
                    Log.e("main ,onPost", "new Version: " + string);
                    int compare = 0;
                    // Example: installed "1.2" against store "1.10" gives 1 = 1, then 2 < 10, so
                    // compare is -1 and the dialog appears. "1.2.0" against "1.2" compares equal.
                    for (int i = 0; compare == 0 && i < Math.max(newVersion.length, thisVersion.length); i++) {
                        compare = Integer.compare(i < thisVersion.length ? Integer.parseInt(thisVersion[i]) : 0, i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0);
                    }
                    // The dialog appears only when the installed version is lower; an equal or
                    // higher one shows nothing.
                    if(compare < 0){
                        ForceUpdateDialog dialog = new ForceUpdateDialog(MainActivity.this, new ForceUpdateDialog.ForceUpdateListener() {

                            @Override
                            public void updateApp() {
                                try {
                                    // First tries the Play Store app directly. If no activity
                                    // handles that, the catch opens the app_link resource plus the
                                    // package in any viewer.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
                                    intent.setPackage("com.android.vending");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.app_link) + package_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        });
                        dialog.show();
                    }
                }else{
                    // Reached for a null or empty result, such as a failed fetch or no matching
                    // element. It is only logged.
                    Log.e(TAG, "incorrect result for new version");
                }

            } catch (Exception e1) {
                // Catches number parsing failures as well as errors from building the dialog, and
                // only logs the message.
                Log.e(TAG, e1.getMessage());
            }
        }
    }

}
