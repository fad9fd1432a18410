package com.cyvonex.app.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The emulated device's web view (a device is not rebuilt): Robolectric's web view, where a
 * "javascript:" url handed to loadUrl runs a script on the page, as on a device, instead of taking
 * the page's place (getUrl stays the page's url, which the bridge's guard checks before it runs a
 * page's call); the script is kept as the last one the page was given. Registered in
 * robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateJavascript(url, null);
            return;
        }
        super.loadUrl(url);
    }
}
