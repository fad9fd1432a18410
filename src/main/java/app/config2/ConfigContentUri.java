/*
 * Parses a fixed content authority plus the caller's query string into a Uri at construction.
 */
package app.config2;

import android.net.Uri;

public abstract class ConfigContentUri {
    public Uri uri;

    public ConfigContentUri(String query) {
        uri = Uri.parse("content://com.cyvonex.app.config/" + query);
    }

    public final Uri getUri() {
        return uri;
    }

}
