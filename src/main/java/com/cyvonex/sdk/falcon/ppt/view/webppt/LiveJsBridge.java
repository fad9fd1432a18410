/*
 * Object exposed to page script whose @JavascriptInterface methods the page calls on the WebView's
 * bridge thread. Most only log their argument; retrieveStatus trims the text, wraps it as a docid
 * in a JSON command and passes that to the listener, and setDCWContainerReady tells the owning
 * DynamicSlideView the page is ready.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥接类
 */

public class LiveJsBridge {
    private static final String TAG = "LiveJsBridge";

    /**
     * Name under which DynamicSlideView registers this object for page script.
     */
    public static final String JS_NAME = "dcwNativeInterface";

    private DynamicSlideView view;

    private JSCbListener listener;

    public LiveJsBridge(DynamicSlideView mWebView) {
        this.view = mWebView;
    }

    @JavascriptInterface
    public void broadcastEvent(String event) {
        Log.d(TAG, "broadcastEvent: " + event);
    }

    @JavascriptInterface
    public void retrieveStatus(String response) {
        Log.d(TAG, "retrieveStatus: " + response);
        // Drops the first two and last two characters; null or empty input gives "", input shorter
        // than four characters is kept as it is.
        String id = formatStr(response, 2);//去掉首尾各两个字符
        // The id variable is reused to hold the serialized JSON with keys cmd and docid, which is
        // what the listener receives.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "SEND_RETRIEVE_STATUS");
            json.put("docid", id);
            id = json.toString();
            if (null != listener) {
                listener.onRetrieve(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setDCWContainerReady(String response) {
        Log.d(TAG, "setDCWContainerReady: " + response);
        // Reaches onPageReady through the view's load callback.
        if (null != view) {
            view.FinishLoadReady();
        }
    }

    @JavascriptInterface
    public void statusSet(String response) {
        Log.d(TAG, "statusSet: " + response);
    }

    @JavascriptInterface
    public void sendDCWEventForHost(String[] array) {
        // A null array from script is ignored; each element is only logged.
        if (null != array) {
            for (int i = 0, length = array.length; i < length; i++) {
                Log.d(TAG, "sendDCWEventForHost: array[" + i + "]=" + array[i]);
            }
        }
    }

    /**
     * Example: "abcd" with char_count 2 gives the empty string, since substring(2, 2) is empty.
     */
    private String formatStr(String response, int char_count) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        String result = response;
        if (response.length() >= char_count * 2) {
            result = response.substring(char_count, response.length() - char_count);
        }
        return result;
    }

    private String formatArrayStr(String response) {
        String result = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray array = new JSONArray(response);
                if (array.length() == 1) {
                    result = array.getString(0);
                } else {
                    result = response;
                }
            } catch (JSONException e) {
                result = response;
            }
        }
        return result;
    }

    /**
     * Null stops delivery of retrieve status.
     */
    public void setRetrieveStatusListener(JSCbListener listener) {
        this.listener = listener;
    }

}
