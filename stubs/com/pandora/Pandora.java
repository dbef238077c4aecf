// Stand-in for the Pandora ad SDK, which no registry here serves: it logs what it was asked to
// show and shows nothing.
package com.pandora;

import android.util.Log;

public class Pandora {
    private static final String TAG = "Pandora";
    private static final Pandora instance = new Pandora();

    public static Pandora get() {
        return instance;
    }

    public void displayAppList() {
        Log.i(TAG, "app list");
    }

    public void displayEndSplash() {
        Log.i(TAG, "end splash");
    }
}
