/*
 * Abstraction over a web view: navigate history, load URLs with an optional referer and extra HTTP
 * headers, reload and load data.
 */
package com.cyvonex.app.lib.hybrid.iinterface;

import java.util.Map;

public interface  IWebView {
    boolean canGoBack();

    void goBack();

    String getUrl();

    void loadUrl(String url);

    void loadUrl(String url, String value);

    void loadUrl(String url, String referer,Map<String, String> additionalHttpHeaders);

    void reload();

    void loadData(String methodName);
}
