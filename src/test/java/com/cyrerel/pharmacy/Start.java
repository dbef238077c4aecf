/*
 * Looks up the package's launch intent and builds the activity class it names by reflection, so
 * the start follows the manifest rather than a fixed class. Idling the main looper lets the pager
 * fill its first pages before anything is read. Native graphics mode lets the decor view draw real
 * pixels into the bitmap.
 */
package com.cyrerel.pharmacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command and not by the tests: starts the launcher
 * activity that the manifest names, as a launcher would, prints what the home screen shows and
 * saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launch.getComponent().getClassName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title_toolbar)).getText());
        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (open)" : ""));
        }
        ViewPager pager = activity.findViewById(R.id.viewPagerMain);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children. Only the child whose left edge
            // equals the pager's scroll offset is the page on screen.
            if (page.getLeft() != pager.getScrollX()) continue;
            for (int j = 0; j < page.getChildCount(); j++) {
                // Every direct child of that page must hold a card1_text view, or this line
                // throws.
                System.out.println("Card: " + ((TextView) page.getChildAt(j).findViewById(R.id.card1_text)).getText());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality value
        // of 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }
}
