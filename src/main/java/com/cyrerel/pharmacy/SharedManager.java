/*
 * Wraps the "sharedBook" preferences file with typed getters and setters for a database version, a
 * selected card position, a splash click count and start and exit counters. Every setter writes
 * through one shared editor and calls apply(), which saves to disk in the background while getters
 * see the new value at once. Missing keys read as 0, except the position, which reads as -1.
 */
package com.cyrerel.pharmacy;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    /**
     * This file is separate from Constants.sharedPreference, so these keys never collide with the
     * rated flag.
     */
    private String prefName = "sharedBook";

    public SharedManager(Context context) {
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.context = context;
    }

    public void setDBVersion(int vnumber) {
        editor.putInt("DBVersion", vnumber);
        editor.apply();

    }

    public int getDBVersion() {
        return sharedPreferences.getInt("DBVersion", 0);
    }

    public int getPosition() {
        // -1 means no card position has been stored yet.
        return sharedPreferences.getInt("selectedCardPosition", -1);
    }

    public void setPosition(int value) {
        editor.putInt("selectedCardPosition", value);
        editor.apply();
    }


    public int getCountclick() {
        return sharedPreferences.getInt("countSplash", 0);
    }

    public void setCountclick(int value) {
        editor.putInt("countSplash", value);
        editor.apply();
    }

    public int getStart() {
        return sharedPreferences.getInt("start", 0);
    }

    public void setStart(int value) {
        editor.putInt("start", value);
        editor.apply();
    }

    public int getNumOfExit() {
        return sharedPreferences.getInt("NumOfExit", 0);
    }

    public void setNumOfExit(int value) {
        editor.putInt("NumOfExit", value);
        editor.apply();
    }
}
