/*
 * Supplies a text view subclass whose helper methods each load a font file from the app's assets
 * and apply it to whichever TextView is passed in, which need not be this view. The helpers use
 * their own context argument, not the one the constructors stored.
 */
package com.cyrerel.pharmacy.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrerel.pharmacy.SharedManager;

public class CustomView extends AppCompatTextView {
    /**
     * Set by every constructor, but the typeface helpers read their context parameter instead.
     */
    Context context;
    SharedManager sharedManager;

    public CustomView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Loads the asset anew on each call, and Typeface.createFromAsset throws a RuntimeException if
     * the path is missing from assets. The bold and regular helpers work the same way with other
     * files.
     */
    public void setTypeFaceLight(Context context, TextView textView) {
        // Replaces the stored SharedManager with a fresh one on every call.
        sharedManager = new SharedManager(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANYekanLightMobile(FaNum).ttf");
        textView.setTypeface(typeface);
    }

    public void setTypeFaceBold(Context context, TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANYekanMobileBold(FaNum).ttf");
        textView.setTypeface(typeface);
    }

    public void setTypeFaceRegular(Context context, TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANYekanRegularMobile(FaNum).ttf");
        textView.setTypeface(typeface);
    }
}
