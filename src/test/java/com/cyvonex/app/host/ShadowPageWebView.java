package com.cyvonex.app.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The emulated device's web view (a device is not rebuilt): Robolectric's web view, whose url
 * (getUrl) stays the page's when a "javascript:" url is handed to loadUrl, as on a device, where
 * such a url runs a script on the page instead of taking its place (the bridge's guard checks the
 * page's url before it runs a page's call). The script is still the last url loaded. It counts the pages
 * it was asked to load (asked again for the url it shows, a device loads the page again). Registered in
 * robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private String pageUrl;
    /** The pages it was asked to load, the same url again counted too (a reload of the page it shows). */
    private int pageLoads;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
            pageLoads++;
        }
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
            pageLoads++;
        }
    }

    public int getPageLoads() {
        return pageLoads;
    }

    @Implementation
    @Override
    protected String getUrl() {
        String url = super.getUrl();
        return url != null && url.startsWith("javascript:") && pageUrl != null ? pageUrl : url;
    }
}
