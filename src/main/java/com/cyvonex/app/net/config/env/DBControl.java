/*
 * Base for config content-provider access, building a URI on the config authority from a path.
 */
package com.cyvonex.app.net.config.env;

import android.net.Uri;

public abstract class DBControl {

	public final Uri getBaseUri() {
		return baseUri;
	}

	private Uri baseUri;

	public DBControl(String uri) {
		baseUri = Uri.parse("content://" + "com.cyvonex.app.config" + "/" + uri);
	}

}
