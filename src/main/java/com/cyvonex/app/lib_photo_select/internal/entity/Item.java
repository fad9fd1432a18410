/*
 * Turns one media-store row into an immutable item whose content uri is built from its id under
 * either the video table or the images table, chosen by mime type. Equality and hashing rest on
 * that uri, so the picker's selection list can find and remove items by value.
 */
package com.cyvonex.app.lib_photo_select.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvonex.app.lib_photo_select.MimeType;

/**
 * One picture or video of the media store.
 */
public class Item {

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    public final long duration;
    public final String path;

    public Item(long id, String mimeType, long size, long duration, String path) {
        this.id = id;
        this.mimeType = mimeType;
        // Example: id 42 with a video mime type becomes the video table's uri ending in /42; any
        // other type goes under the images table.
        Uri contentUri = MimeType.isVideo(mimeType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.uri = ContentUris.withAppendedId(contentUri, id);
        this.size = size;
        this.duration = duration;
        this.path = path;
    }

    /**
     * Reads the row the cursor is on (columns of MediaStore.Files).
     */
    public static Item valueOf(Cursor cursor) {
        // Id, mime type and size must be present or getColumnIndexOrThrow throws; duration and
        // path are optional and fall back to 0 and null.
        return new Item(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                columnLong(cursor, "duration"),
                columnString(cursor, MediaStore.MediaColumns.DATA));
    }

    public static long columnLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column (index -1) and an SQL NULL both read as 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public static String columnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal only when both id and uri match; since hashCode uses the uri alone,
        // equal items always hash alike.
        return obj instanceof Item && ((Item) obj).id == id && ((Item) obj).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
