/*
 * Drives the home screen through Robolectric: tabs and paged word grids, card taps, the popup
 * menu, back-to-exit with the rate dialog, and the store-version check. Tests share state through
 * the "app_shared_preferences" file, which several tests seed before start. start launches through
 * the package's launch intent and idles the main looper, so posted work such as page loading has
 * run before any assertion. The helpers find a letter's grid by its fragment's "id" argument and
 * read a card's text.
 */
package com.cyrerel.pharmacy.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrerel.pharmacy.ForceUpdateDialog;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.RTLGridLayoutManager;
import com.cyrerel.pharmacy.RateDialog;
import com.cyrerel.pharmacy.SharedManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The grid of the letter whose row id is given. */
    private RecyclerView grid(MainActivity activity, int letterId) {
        // Fragments are matched by their id argument, not by position, because tab order runs
        // opposite to letter order.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("id") == letterId) {
                return fragment.getView().findViewById(R.id.recycler_main_fragment);
            }
        }
        // Fails the test instead of returning null when no fragment carries that id.
        throw new AssertionError("no page for letter " + letterId);
    }

    private String word(RecyclerView grid, int position) {
        // The holder must be laid out. findViewHolderForAdapterPosition gives null for an unbound
        // row, and the cast chain then throws.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card1_text)).getText().toString();
    }

    @Test
    public void homeShowsTabsInReverseOpenOnTheFirstLetterAndPagesItsWords() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        // Tabs are listed last letter first. The pager opens on index 2, which holds the first
        // letter.
        assertEquals(3, tabs.getTabCount());
        assertEquals("پ", tabs.getTabAt(0).getText());
        assertEquals("ب", tabs.getTabAt(1).getText());
        assertEquals("الف", tabs.getTabAt(2).getText());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertTrue(tabs.getTabAt(2).isSelected());

        RecyclerView grid = grid(activity, 1);
        assertTrue(grid.getLayoutManager() instanceof RTLGridLayoutManager);
        // Right to left: the first word stands right of the second.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.getLeft() > grid.findViewHolderForAdapterPosition(1).itemView.getLeft());
        assertEquals("استامینوفن", word(grid, 0));
        // The first page of 18 and the next, short page of 4, in order; the short page ends paging.
        assertEquals(22, grid.getAdapter().getItemCount());
        // Scrolling binds the last row, and idling runs any load that the bind triggers.
        grid.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("آلبندازول", word(grid, 21));
        assertEquals("ازومپرازول", word(grid, 17));
        assertEquals(22, grid.getAdapter().getItemCount());
        // The second letter has 5 words, fewer than one page of 18.
        assertEquals(5, grid(activity, 2).getAdapter().getItemCount());
    }

    @Test
    public void tappingACardCountsItStoresItsIdHighlightsItAndOpensExplanation() {
        MainActivity activity = start();
        RecyclerView grid = grid(activity, 1);
        // Position 1 of letter 1 is the word with id 2. So the tap should send id 2, store it as
        // the position and count one click.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Explanation.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", 0));
        SharedManager shared = new SharedManager(activity);
        assertEquals(2, shared.getPosition());
        assertEquals(1, shared.getCountclick());
        // The tapped card takes the hover color, and its neighbour keeps the normal card color.
        int hover = activity.getResources().getColor(R.color.medium_hover);
        int normal = activity.getResources().getColor(R.color.medium_card_color);
        assertEquals(hover, ((CardView) grid.findViewHolderForAdapterPosition(1).itemView).getCardBackgroundColor().getDefaultColor());
        assertEquals(normal, ((CardView) grid.findViewHolderForAdapterPosition(0).itemView).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void popupMenuRatesTheAppInThePlayStoreOrOnTheWebAndOpensThePrivacyPolicy() {
        MainActivity activity = start();
        activity.findViewById(R.id.more_layout).performClick();
        // The listener is taken from the shadow and called directly, instead of tapping menu rows.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        MenuItem rate = popup.getMenu().getItem(0);
        assertEquals("امتیاز به برنامه ", rate.getTitle().toString());

        // With no store activity registered, the rate item falls back to a web link with no
        // component set.
        listener.onMenuItemClick(rate);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.app_link) + "com.cyrerel.pharmacy", web.getDataString());
        assertEquals(null, web.getComponent());

        Uri market = Uri.parse("market://details?id=com.cyrerel.pharmacy");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registers a store activity for the market link. The next rate tap then resolves to it
        // and names its package as the component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        listener.onMenuItemClick(rate);
        Intent playStore = shadowOf(activity).getNextStartedActivity();
        assertEquals(market, playStore.getData());
        assertEquals("com.android.vending", playStore.getComponent().getPackageName());

        listener.onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals(activity.getString(R.string.privacy_link), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheSnackbarAndASecondBackWithinThreeSecondsExits() {
        // Marks the app as rated for version 1, so back goes straight to the snackbar without a
        // rate dialog.
        app.getSharedPreferences("app_shared_preferences", 0).edit().putBoolean("hasBeenRated", true).putInt("version", 1).commit();
        MainActivity activity = start();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.exit_snackBar), snackbar.getText().toString());

        // After three seconds the first press has expired. The next press shows the snackbar again
        // instead of exiting, and only the press after that, inside the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Cleared so that the first log entry under that tag afterwards comes from exiting.
        ShadowLog.clear();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Exiting raises exitTimes from 0 to 1.
        assertEquals(1, app.getSharedPreferences("app_shared_preferences", 0).getInt("exitTimes", 0));
        assertEquals("end splash", ShadowLog.getLogsForTag("Pandora").get(0).msg);
    }

    @Test
    public void rateDialogShowsUntilRatedOnEvenExitsAndLeadsToTheStoreOrAToast() {
        // A rating stored for an older version is cleared.
        app.getSharedPreferences("app_shared_preferences", 0).edit().putBoolean("hasBeenRated", true).putInt("version", 0).commit();
        MainActivity activity = start();
        activity.onBackPressed();
        // With the rating cleared and exitTimes at 0, an even count, back shows the rate dialog
        // instead of the snackbar.
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its 300x250 banner was served, so the progress bar is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // A rating of 5 stores hasBeenRated and opens the store app link through the application
        // context. The screen finishes two seconds later.
        assertTrue(app.getSharedPreferences("app_shared_preferences", 0).getBoolean("hasBeenRated", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.cyrerel.pharmacy", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());

        // Resets only the rating, so the next screen can show the dialog again.
        app.getSharedPreferences("app_shared_preferences", 0).edit().putBoolean("hasBeenRated", false).commit();
        MainActivity second = start();
        second.onBackPressed();
        dialog = (RateDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3);
        // A rating of 3 only shows a thank-you toast. Dismissing the dialog and waiting two
        // seconds leaves the screen open.
        assertEquals(app.getString(R.string.got_ur_rate), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(second.isFinishing());
        // Once per screen: the next back shows the snackbar instead.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog being the same object shows that no new dialog was made.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(second.getWindow().getDecorView().findViewById(R.id.snackbar_text));

        // On an odd exit count the dialog is not shown.
        app.getSharedPreferences("app_shared_preferences", 0).edit().putBoolean("hasBeenRated", false).putInt("exitTimes", 1).commit();
        MainActivity third = start();
        third.onBackPressed();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aHigherStoreVersionNameShowsTheUpdateDialog() {
        MainActivity activity = start();
        // Calls onPostExecute directly with the store version, skipping the background fetch.
        // "1.0" is the installed version it compares against.
        activity.new FetchAppVersionFromGooglePlayStore("1.0", app.getPackageName(), app).onPostExecute("1.1");
        ForceUpdateDialog dialog = (ForceUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back is ignored, so the dialog can only be left through its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Yes opens the market link in the store app; no closes the dialog.
        dialog.findViewById(R.id.yes_up).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.cyrerel.pharmacy", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        dialog.findViewById(R.id.no_up).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSameLowerNonNumericOrMissingStoreVersionShowsNothing() {
        MainActivity activity = start();
        // None of these should show a dialog: the same version, a shorter form of it, a lower one,
        // text, empty and null.
        for (String version : new String[]{"1.0", "1", "0.9", "Varies with device", "", null}) {
            activity.new FetchAppVersionFromGooglePlayStore("1.0", app.getPackageName(), app).onPostExecute(version);
        }
        // A null latest dialog shows that none of the six calls built one.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
