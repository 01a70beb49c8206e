/*
 * Stores sold vouchers in one SQLite table and reads them back either as a list of
 * GeneratedVoucher or as a revenue total. SQLiteOpenHelper opens the database lazily on the first
 * getReadableDatabase or getWritableDatabase call and runs onCreate only when the file is new. The
 * history list, the revenue figures and clearing all work on the same vouchers table.
 */
package com.bravirio.app.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers sold on this phone, one row each in the table vouchers; code is unique.
 */
public final class VoucherDbHelper extends SQLiteOpenHelper {

    public VoucherDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // created_at has no default, so rows inserted without it sort last in the descending order
        // of getAllSales; is_printed starts at 0.
        db.execSQL("CREATE TABLE vouchers (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT UNIQUE NOT NULL,"
                + " password TEXT, profile TEXT, price INTEGER, time_limit TEXT, data_limit TEXT, comment TEXT,"
                + " is_printed INTEGER DEFAULT 0, created_at TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Newest first.
     */
    public List<GeneratedVoucher> getAllSales() {
        List<GeneratedVoucher> sales = new ArrayList<>();
        // Ties on created_at fall back to id DESC, so of two vouchers stamped with the same time
        // the later insert comes first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT code, password, profile, price, time_limit, data_limit,"
                + " comment, is_printed FROM vouchers ORDER BY created_at DESC, id DESC", null)) {
            while (cursor.moveToNext()) {
                // Columns are read by position in the SELECT order, and is_printed counts as true
                // only for the exact value 1.
                sales.add(new GeneratedVoucher(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getInt(7) == 1));
            }
        }
        return sales;
    }

    public RevenueSummary getRevenueSummary() {
        // An aggregate query always returns one row, and COALESCE turns the NULL that SUM gives on
        // an empty table into 0, so an empty table yields total 0 and count 0.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COALESCE(SUM(price), 0), COUNT(*) FROM vouchers", null)) {
            cursor.moveToFirst();
            return new RevenueSummary(cursor.getLong(0), cursor.getInt(1));
        }
    }

    public void clearSales() {
        getWritableDatabase().delete("vouchers", null, null);
    }
}
