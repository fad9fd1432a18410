/*
 * Turns an incoming link intent into a route: it adds an external-access query flag to the link's
 * URI, builds a Postcard from it through the Router singleton, navigates from this activity, and
 * then finishes so the dispatcher leaves no screen of its own.
 */
package com.cyvonex.android.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.utils.ReflectUtil;

/**
 * Scheme跳转的Activity
 */

public class SchemeDispatchActivity extends Activity {
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// An intent without data is still routed instead of ending here.
		if (uri == null) {
			uri = Uri.parse("");
		}
		
		uri = uri.buildUpon().appendQueryParameter("__router__external_access", "true").build();
		
		Postcard postcard = Router.getInstance().build(uri);
		postcard.navigation(this);
		// a link to a provider route calls the provider's method named by the link's "action"
		ReflectUtil.invokeProvider(postcard);
		
		finish();
	}
}
