/*
 * Serves CalendarContract's calendars, events and reminders URIs from an in-memory SQLite
 * database, so calendar code can insert, query, update and delete under Robolectric. The table is
 * chosen from the URI's first path segment. Insert and update first add any column the values name
 * that the table lacks, so the schema grows to fit whatever columns callers write. Deleting events
 * first deletes their reminders by event id. onCreate must run before any other call, since it
 * opens the database.
 */
package com.cyvonex.app.lib.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The device calendar for tests: the calendars, events and reminders tables of
 * CalendarContract in an in-memory SQLite database. A column is added the first time a row
 * names it.
 */
public class CalendarTestProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT, account_type TEXT, calendar_displayName TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id TEXT, sync_data1 TEXT, sync_data2 TEXT, dtstart INTEGER, dtend INTEGER, title TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        // An events URI selects the events table; any later segment, such as an id, is ignored, so
        // only the selection narrows the rows.
        return uri.getPathSegments().get(0);
    }

    private void ensureColumns(String table, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(1));
        }
        c.close();
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                // Added with no declared type, which SQLite accepts; a key met again later is
                // already listed and is not added twice.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ensureColumns(table, values);
        long id = db.insert(table, null, values);
        // db.insert returns -1 on failure, which becomes null; otherwise the id is appended to the
        // URI with its query parameters dropped.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if ("events".equals(table)) {
            // Like the real provider, deleting events removes their reminders.
            Cursor c = db.query("events", new String[]{"_id"}, selection, selectionArgs, null, null, null);
            while (c.moveToNext()) {
                db.delete("reminders", "event_id = ?", new String[]{c.getString(0)});
            }
            c.close();
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        ensureColumns(table, values);
        return db.update(table, values, selection, selectionArgs);
    }
}
