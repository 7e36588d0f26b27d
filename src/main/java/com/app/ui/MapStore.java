/*
 * Persists named integer-to-integer maps in SQLite through UpdateDbHelper. Each method opens its
 * own database handle, runs statements whose SQL text comes from AppUtils.decode with the map name
 * bound as an argument, and closes the handle before returning. insertMap and updateMap run all
 * their statements inside one transaction, so a batch either applies completely or not at all.
 * loadMap reads rows back as Integer keys and values. The static flags are not read by any method
 * in this class.
 */
package com.app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapStore {
    public static boolean clearEnabled = true;
    public static boolean deleteEnabled = true;
    private AppUtils decoder = new AppUtils();
    /**
     * Created once in the constructor; every method asks it for a fresh database and closes that
     * handle itself, so no connection is held between calls.
     */
    private UpdateDbHelper dbHelper;
    public static boolean readEnabled = true;
    public static boolean writeEnabled = true;

    public MapStore(Context context) {
        this.dbHelper = new UpdateDbHelper(context);
    }

    public final Map loadMap(String name) {
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        // The name is the only selection argument. Columns 0 and 1 of each row are read below, so
        // the query must return key then value in that order.
        Cursor cursor = readableDatabase.rawQuery(AppUtils.decode("ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6C6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir63ehmhvbcvaorerzevjacir74207ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacir87ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir65ehmhvbcvaorerzevjacir61ehmhvbcvaorerzevjacir64696ehmhvbcvaorerzevjacir42Cehmhvbcvaorerzevjacir2064ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6E6C6ehmhvbcvaorerzevjacir56ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4682ehmhvbcvaorerzevjacir066ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirF6ehmhvbcvaorerzevjacirD20ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir66ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6C6ehmhvbcvaorerzevjacir5646ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir76Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC6F672ehmhvbcvaorerzevjacir07ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir68657ehmhvbcvaorerzevjacir26520ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir46F7ehmhvbcvaorerzevjacir76ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir174683Dehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF"), new String[]{name});
        Map map = new HashMap();
        // Both columns are read with getInt and boxed. A repeated key keeps the last row read,
        // e.g. rows (5,1) then (5,2) give {5=2}. No rows gives an empty map, never null.
        while (cursor.moveToNext()) {
            map.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
        }
        // The cursor is closed before its database, since the cursor reads through that handle.
        cursor.close();
        readableDatabase.close();
        return map;
    }

    /**
     * Raw Map: each entry's key and value are bound as objects in the order name, key, value, one
     * statement per entry. An empty map opens and commits a transaction that runs nothing.
     */
    public final void insertMap(String name, Map map) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // setTransactionSuccessful is reached only if every execSQL succeeded; endTransaction in
        // the finally block then commits, or rolls back all entries. With three entries, if the
        // second throws, none are kept and the exception propagates to the caller.
        writableDatabase.beginTransaction();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                writableDatabase.execSQL(AppUtils.decode("6ehmhvbcvaorerzevjacir96ehmhvbcvaorerzevjacirE736ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir696ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir46F2ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir96ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir564ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirE6Cehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir67ehmhvbcvaorerzevjacir286ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir061ehmhvbcvaorerzevjacir7468ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacirC207468726ehmhvbcvaorerzevjacir56ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir6469ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacirC2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir77ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir6Cehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir56Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir77ehmhvbcvaorerzevjacir468ehmhvbcvaorerzevjacir292ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir616ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir756ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir3283ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir2C3ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir3F2ehmhvbcvaorerzevjacir9"), new Object[]{name, entry.getKey(), entry.getValue()});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        // Closed only after endTransaction, so the handle is not closed while the transaction is
        // open.
        writableDatabase.close();
    }

    public final void deleteMap(String name) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // A single statement with the name as its only bound argument, run outside any explicit
        // transaction.
        writableDatabase.execSQL(AppUtils.decode("ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4656ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir746ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir20ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir67ehmhvbcvaorerzevjacir26Fehmhvbcvaorerzevjacir6Dehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir66ehmhvbcvaorerzevjacir9ehmhvbcvaorerzevjacir6Cehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir56ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6F7ehmhvbcvaorerzevjacir76Eehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirCehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir672ehmhvbcvaorerzevjacir077686ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir65ehmhvbcvaorerzevjacir2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirF776ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir1746ehmhvbcvaorerzevjacir8ehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirDehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF"), new Object[]{name});
        writableDatabase.close();
    }

    /**
     * Same transaction pattern as insertMap, so one failing entry rolls back the whole batch.
     */
    public final void updateMap(String name, Map map) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Arguments are bound in the order value, name, key, unlike insertMap's name, key,
                // value; they must match the placeholder order of the decoded statement.
                writableDatabase.execSQL(AppUtils.decode("ehmhvbcvaorerzevjacir757064ehmhvbcvaorerzevjacir61ehmhvbcvaorerzevjacir746ehmhvbcvaorerzevjacir52ehmhvbcvaorerzevjacir06669ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirC6ehmhvbcvaorerzevjacir56ehmhvbcvaorerzevjacir46Fehmhvbcvaorerzevjacir776ehmhvbcvaorerzevjacirE6ehmhvbcvaorerzevjacirC6ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir20ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir36ehmhvbcvaorerzevjacir57420ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir776E6C65ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir67ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir3D3ehmhvbcvaorerzevjacirF2ehmhvbcvaorerzevjacir0ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir7686ehmhvbcvaorerzevjacir572ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir520ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir46ehmhvbcvaorerzevjacirFehmhvbcvaorerzevjacir77ehmhvbcvaorerzevjacir6Eehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir06ehmhvbcvaorerzevjacir1ehmhvbcvaorerzevjacir74ehmhvbcvaorerzevjacir68ehmhvbcvaorerzevjacir3Dehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF20616Eehmhvbcvaorerzevjacir64ehmhvbcvaorerzevjacir20ehmhvbcvaorerzevjacir7468ehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir26ehmhvbcvaorerzevjacir5ehmhvbcvaorerzevjacir6164ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir96ehmhvbcvaorerzevjacir43ehmhvbcvaorerzevjacirDehmhvbcvaorerzevjacir3ehmhvbcvaorerzevjacirF"), new Object[]{entry.getValue(), name, entry.getKey()});
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        writableDatabase.close();
    }
}
