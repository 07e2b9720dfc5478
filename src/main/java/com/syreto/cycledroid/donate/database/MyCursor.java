/*
 * Wraps an Android Cursor so that callers read numeric values by column name rather than by index,
 * and passes movement and closing straight to the wrapped cursor.
 */
package com.syreto.cycledroid.donate.database;

import android.database.Cursor;

/**
 * A cursor whose values are read by column name.
 */
public class MyCursor {
    private final Cursor cursor;

    public MyCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    /**
     * The index is looked up on every read, and an unknown column name throws instead of returning
     * a value.
     */
    public float getFloat(String column) {
        return cursor.getFloat(cursor.getColumnIndexOrThrow(column));
    }

    public long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public void close() {
        cursor.close();
    }
}
