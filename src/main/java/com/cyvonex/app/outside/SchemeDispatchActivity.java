/*
 * Handles incoming scheme links: shows the splash layout and returns the link, marked as reached
 * from outside, as the dispatch URL.
 */
package com.cyvonex.app.outside;

import android.net.Uri;
import android.os.Bundle;

import com.cyvonex.app.R;
import com.cyvonex.app.router.controller.AbstractOuterDispatchActivity;

/**
 * @Description scheme分发Activity，跳转业务页面
 */
public class SchemeDispatchActivity extends AbstractOuterDispatchActivity {

    @Override
    public String resolveDispatchUrl() {
        Uri data = getIntent().getData();
        if (data == null) {
            return "";
        }

        return data.buildUpon()
                .appendQueryParameter("__router__external_access", "true")
                .build()
                .toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
    }
}
