package com.cyvonex.android.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Scheme跳转的Activity
 */

public class SchemeDispatchActivity extends Activity {
	/**
	 * Every URI opened from outside is marked with the external-access flag before routing, and
	 * the activity always finishes, so it never stays on screen.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null) {
			// A missing data URI becomes an empty one so the flag can still be appended and the
			// router still gets a URI.
			uri = Uri.parse("");
		}
		
		uri = uri.buildUpon().appendQueryParameter("__router__external_access", "true").build();
		
		Router.getInstance().build(uri).navigation(this);
		
		finish();
	}
}
