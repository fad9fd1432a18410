/*
 * Builds album rows from a cursor holding the bucket columns plus a count and a uri column, and
 * marks the one album that spans every bucket by a fixed id; the album list adapter turns each row
 * into a text label.
 */
package com.cyvonex.app.lib_photo_select.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A media folder (bucket) with its cover and item count; the "all" album spans every bucket.
 */
public class Album {

    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";

    public final String id;
    public final Uri coverUri;
    public final String displayName;
    /**
     * The only field that is not final, so the count can be changed after the row is read.
     */
    public long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Reads the row the cursor is on: bucket id and name, cover uri and count.
     */
    public static Album valueOf(Cursor cursor) {
        // Columns are looked up by name: a missing uri column gives a null cover, missing bucket
        // columns give a null id and name, and a missing or null count reads as 0.
        String uri = Item.columnString(cursor, COLUMN_URI);
        return new Album(Item.columnString(cursor, "bucket_id"),
                uri == null ? null : Uri.parse(uri),
                Item.columnString(cursor, "bucket_display_name"),
                Item.columnLong(cursor, COLUMN_COUNT));
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public String getDisplayName(Context context) {
        return isAll() ? "全部照片" : displayName;
    }

    public long getCount() {
        return count;
    }
}
