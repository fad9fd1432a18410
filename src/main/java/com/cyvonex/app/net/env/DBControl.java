/*
 * Builds the content URI for one table of the config provider by appending a subclass's path to a
 * fixed authority.
 */
package com.cyvonex.app.net.env;

import android.net.Uri;

public abstract class DBControl {

    private Uri baseUri;

    public DBControl(String uriPath) {
        baseUri = Uri.parse("content://com.cyvonex.app.config/" + uriPath);
    }

    public final Uri getBaseUri() {
        return baseUri;
    }
}
