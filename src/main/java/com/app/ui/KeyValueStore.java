/*
 * Stores pairs of integers grouped by a type string in a SQLite database reached through
 * UpdateDbHelper. Each method opens its own database handle, runs statements whose text comes from
 * decoder.hexDecode with every value bound as an argument, and closes the handle before returning.
 * insertEntries and replaceEntries run one statement per map entry inside a single transaction.
 * queryRecords rebuilds a map from the first two result columns, and deleteRecords runs one
 * statement for the whole type.
 */
package com.app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KeyValueStore{
    /**
     * Opens the database on each call; nothing is held open between calls.
     */
    private UpdateDbHelper dbHelper;
    /**
     * Used here only to turn the stored statement strings into SQL text.
     */
    private AppUtils decoder = new AppUtils();

    public static boolean readEnabled = true;
    public static boolean writeEnabled = true;
    public static boolean deleteEnabled = true;
    public static boolean cacheEnabled = true;

    /**
     * Opens no database yet; each method asks the helper for a handle when it runs.
     */
    public KeyValueStore(Context context){
        dbHelper = new UpdateDbHelper(context);
    }

    /**
     * Binds, in order, the entry's value, the type and the entry's key, so the decoded statement's
     * placeholders must expect that order. An empty map commits an empty transaction.
     */
    public void replaceEntries(String type, Map cache) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Iterator it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                // Decoded again for every entry, although the text never changes inside the loop.
                String replaceQuery = decoder.hexDecode("7ehmhvbcvaorerzevjacir57ehmhvbcvaorerzevjacir064ehmhvbcvaorerzevjacir6174ehmhvbcvaorerzevjacir652066696ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir65ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir77ehmhvbcvaorerzevjacir6E6ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir67ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7420ehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir6F7ehmhvbcvaorerzevjacir76Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir56ehmhvbcvaorerzevjacirE677ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir8ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirDehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir07ehmhvbcvaorerzevjacir7686572ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir520646F7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirE7ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir61ehmhvbcvaorerzevjacir74ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir8ehmhvbcvaorerzevjacir3Dehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF2ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir20ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir561ehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir96ehmhvbcvaorerzevjacir43D3ehmhvbcvaorerzevjacirF");
                db.execSQL(replaceQuery,new Object[] {pairs.getValue(), type, pairs.getKey()});
            }
            // Reached only after every entry ran; if any execSQL throws, endTransaction in finally
            // rolls back all the entries and the exception propagates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only after a normal finish; a thrown exception leaves the method before this
        // close.
        db.close();
    }

    /**
     * Binds, in order, the type, the entry's key and the entry's value, an order different from
     * replaceEntries. Keys and values are raw Objects that execSQL binds by their runtime type.
     */
    public void insertEntries(String type, Map cache) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Iterator it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                String insertSql = decoder.hexDecode("ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir96ehmhvbcvaorerzevjacirE7ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir742ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir96Eehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirF2066ehmhvbcvaorerzevjacir696Cehmhvbcvaorerzevjacir65646F776ehmhvbcvaorerzevjacirE6C6Fehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir72ehmhvbcvaorerzevjacir8ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirF77ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir70ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir17ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir82ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir2074ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir872ehmhvbcvaorerzevjacir65616ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir69642Cehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir6Cehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir56Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4682ehmhvbcvaorerzevjacir920ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir616C75657ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir83F2Cehmhvbcvaorerzevjacir3F2ehmhvbcvaorerzevjacirC3ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir9");
                db.execSQL(insertSql,new Object[] {type, pairs.getKey(), pairs.getValue()});
            }
            // Marks the whole batch for commit. A failure on any entry skips this, so none of the
            // map's rows are kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * The type is bound as the single selection argument. An unknown type returns an empty map,
     * never null.
     */
    public Map queryRecords(String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = decoder.hexDecode("ehmhvbcvaorerzevjacir73ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir420ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir468ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir656ehmhvbcvaorerzevjacir16ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir2C20646ehmhvbcvaorerzevjacirF776ehmhvbcvaorerzevjacirE6Cehmhvbcvaorerzevjacir656ehmhvbcvaorerzevjacirE67ehmhvbcvaorerzevjacir746ehmhvbcvaorerzevjacir82ehmhvbcvaorerzevjacir0667ehmhvbcvaorerzevjacir26Fehmhvbcvaorerzevjacir6Dehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir06669ehmhvbcvaorerzevjacir6C6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir76Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC6ehmhvbcvaorerzevjacirF6ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir207ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir8ehmhvbcvaorerzevjacir657ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir0646Fehmhvbcvaorerzevjacir776Eehmhvbcvaorerzevjacir7061ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir3Dehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF");
        Cursor cursor = db.rawQuery(query, new String[] {type});
        Map cache = new HashMap();
        while (cursor.moveToNext()) {
            // Columns 0 and 1 are read with getInt and boxed as Integer keys and values; a later
            // row with the same first column overwrites an earlier one.
            cache.put(cursor.getInt(0),cursor.getInt(1));
        }
        // Cursor and database are closed only when the loop ends normally.
        cursor.close();
        db.close();
        return cache;
    }

    /**
     * A single bound statement with no explicit transaction; the type is its only argument.
     */
    public void deleteRecords(String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = decoder.hexDecode("ehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir656C657ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacir52ehmhvbcvaorerzevjacir0667ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirD2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir66ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC65646Fehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir6C6ehmhvbcvaorerzevjacirF6ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir572652ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir776ehmhvbcvaorerzevjacirE706ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir74ehmhvbcvaorerzevjacir683D3F");
        db.execSQL(query,new Object[] {type});
        db.close();
    }


}
