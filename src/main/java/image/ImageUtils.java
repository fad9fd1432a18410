/*
 * Saves a bitmap by first inserting a MediaStore image row, then streaming the bitmap into it as
 * JPEG. If the stream cannot open, compression fails or anything throws, the row is deleted, so no
 * empty entry stays in the album.
 */
package image;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Saves pictures into the system album (MediaStore, Pictures folder).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes the bitmap as a JPEG under fileName; returns the new item's uri, or null when the
     * album refused it.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (context == null || bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The display name is used as given, and the MIME type declares the content as JPEG.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH is a MediaStore column from Android 10 (API 29) on; it places the file
        // under Pictures.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // Returns null when the resolver refuses the insert; nothing has been written yet.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is JPEG's highest. A null stream and a false from compress are treated
            // like an exception.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
        } catch (Exception e) {
            // Also catches an exception thrown while closing the stream, so that case removes the
            // row as well.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
