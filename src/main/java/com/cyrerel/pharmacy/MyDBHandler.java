/*
 * Builds the SQLite database once from an asset script and answers read queries through one shared
 * instance. onCreate runs the script the first time the database file is made. onOpen stores the
 * readable handle in the database field, which every query method reads, so it must be called
 * before any of them. All three word queries go through getWords, which turns each two-column row
 * into a Words.
 */
package com.cyrerel.pharmacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrerel.pharmacy.Entity.Characters;
import com.cyrerel.pharmacy.Entity.Contents;
import com.cyrerel.pharmacy.Entity.Words;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's data: letters (characters), their drug names (words) and each word's explanation. The
 * database is made on first use from assets/pharmacy.sql, one statement a line. Callers open it
 * with onOpen() for the reads that follow, then close() it.
 */
public class MyDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pharmacy.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * One helper for every getInstance caller. It is built from the application context, so it
     * never holds on to the activity that asked first.
     */
    private static MyDBHandler instance;
    private Context context;
    /**
     * Null until onOpen is called; the query methods use it without a check.
     */
    private SQLiteDatabase database;

    private MyDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized MyDBHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyDBHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each non-blank line runs as its own statement, so a statement split across lines fails.
        // A read error is rethrown unchecked and reaches the getReadableDatabase call that
        // triggered creation.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("pharmacy.sql"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onOpen() {
        database = getReadableDatabase();
    }

    public ArrayList<Characters> getCharacter() {
        ArrayList<Characters> characters = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT id, name FROM characters ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                characters.add(new Characters(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return characters;
    }

    /**
     * One page of a letter's words: limit rows from offset on, in id order.
     */
    public ArrayList<Words> getArrayOfWords(int id, int limit, int offset) {
        // The numbers are bound as strings, since rawQuery takes string arguments. For example,
        // limit 18 and offset 18 return the letter's 19th to 36th words.
        return getWords("SELECT id, word FROM words WHERE char_id = ? ORDER BY id LIMIT ? OFFSET ?",
                String.valueOf(id), String.valueOf(limit), String.valueOf(offset));
    }

    public ArrayList<Words> getArrayOfAllWordsOfChar(int id) {
        return getWords("SELECT id, word FROM words WHERE char_id = ? ORDER BY id", String.valueOf(id));
    }

    public ArrayList<Words> getArrayOfAllWords() {
        return getWords("SELECT id, word FROM words ORDER BY id");
    }

    /**
     * The word's explanation, titled with the word; null when no word has this id.
     */
    public Contents getContent(int id) {
        try (Cursor cursor = database.rawQuery("SELECT word, content FROM words WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? new Contents(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    /**
     * Each query must select the id as column 0 and the word as column 1. With no match the list
     * is empty, not null.
     */
    private ArrayList<Words> getWords(String sql, String... args) {
        ArrayList<Words> words = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                words.add(new Words(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return words;
    }
}
