/*
 * Keeps a WebView's reported url on the last real page while javascript: urls run, counts page
 * loads, and records the scripts the app runs on the page. Both loadUrl forms sort each url: a
 * page url replaces pageUrl and counts a load, while a javascript: url joins told beside
 * evaluateJavascript's scripts. takeTold drains told, so a test reads each batch of scripts once.
 */
package com.cyvonex.app.host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emulated device's web view (a device is not rebuilt): Robolectric's web view, whose url
 * (getUrl) stays the page's when a "javascript:" url is handed to loadUrl, as on a device, where
 * such a url runs a script on the page instead of taking its place (the bridge's guard checks the
 * page's url before it runs a page's call). The script is still the last url loaded. It counts the pages
 * it was asked to load (asked again for the url it shows, a device loads the page again), and keeps each
 * script the app runs on the page (evaluateJavascript or a "javascript:" url), so every answer can
 * be read, not only the last. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private String pageUrl;
    /** The pages it was asked to load, the same url again counted too (a reload of the page it shows). */
    private int pageLoads;
    /**
     * Scripts in the order they ran, from both evaluateJavascript and javascript: urls, until
     * takeTold empties the list.
     */
    private final List<String> told = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        told.add(script);
    }

    /** The scripts the app ran on the page since the last call, in order. */
    public List<String> takeTold() {
        // A copy is returned before clearing, so the caller's list does not change when the next
        // script runs.
        List<String> since = new ArrayList<>(told);
        told.clear();
        return since;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // A null url is neither counted nor recorded.
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
            pageLoads++;
        } else if (url != null) {
            told.add(url);
        }
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
            pageLoads++;
        } else if (url != null) {
            told.add(url);
        }
    }

    public int getPageLoads() {
        return pageLoads;
    }

    @Implementation
    @Override
    protected String getUrl() {
        String url = super.getUrl();
        // The base records the last url loaded, script urls included. After a page url and then a
        // javascript: url, this still returns the page url. Before any page load, the script url
        // itself comes back.
        return url != null && url.startsWith("javascript:") && pageUrl != null ? pageUrl : url;
    }
}
