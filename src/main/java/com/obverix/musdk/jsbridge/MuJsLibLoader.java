package com.obverix.musdk.jsbridge;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obverix.musdk.logger.MuLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuJsLibLoader {
    public static  final String TAG = "MuJsLibLoader";
    public static final  String MU_JS_SCHEME  = "https://munaresource/";

    public static WebResourceResponse loadMuJsLib(WebView webview, String url) {
        // Only the prefix test ignores case; the asset path keeps the URL's original case.
        if (url.toLowerCase().startsWith(MU_JS_SCHEME)) {
            InputStream is;
            String assetFilePath = url.substring(MU_JS_SCHEME.length());
            try {
                is = webview.getContext().getAssets().open("obverix/" + assetFilePath);
            } catch (IOException e) {
                String msg = "open " + url + " failed!";
                MuLog.error(TAG, msg, e);
                // A missing asset yields a one-line script that logs the failure, instead of an
                // error response.
                String breakPointSrc = "console.log(\"" + msg + "\");";
                is = new ByteArrayInputStream(breakPointSrc.getBytes());
            }

            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mimeType, "UTF-8", is);
        } else {
            return null;
        }
    }
}
