/*
 * Keeps recent phone numbers in one SQLite table whose autoincrement id records write order, and
 * reads them sorted by id descending so the latest write comes first. Deleting matches on the
 * number text, so deleting a number and adding it again moves it to the top of the list.
 */
package com.ralririo.openinwhats.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralririo.openinwhats.data.model.Number;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the recent numbers. Rows keep the order they were written in, so the newest
 * row is the most recently added or used number.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "numbers.db";
    private static final String TABLE_NUMBER = "number";

    public DatabaseHandler(Context context) {
        // Schema version 1; onCreate builds the table the first time the database is opened on a
        // device.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids of deleted rows, so a re-added number always gets a
        // higher id than every row still stored.
        db.execSQL("CREATE TABLE " + TABLE_NUMBER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNumber(Number number) {
        ContentValues values = new ContentValues();
        values.put("number", number.getNumber());
        getWritableDatabase().insert(TABLE_NUMBER, null, values);
    }

    public void deleteNumber(Number number) {
        // Removes every row whose text equals the number, duplicates included; when no row
        // matches, nothing changes.
        getWritableDatabase().delete(TABLE_NUMBER, "number = ?", new String[]{number.getNumber()});
    }

    /**
     * Newest first.
     */
    public List<Number> getAllNumbers() {
        List<Number> numbers = new ArrayList<>();
        // Only the number column is asked for, so it is column 0; try-with-resources closes the
        // cursor even if reading fails.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NUMBER, new String[]{"number"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                Number number = new Number();
                number.setNumber(cursor.getString(0));
                numbers.add(number);
            }
        }
        return numbers;
    }
}
