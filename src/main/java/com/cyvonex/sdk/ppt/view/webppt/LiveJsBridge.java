/*
 * Is the object that page JavaScript calls by the name in JS_NAME, forwarding page events to the
 * native side. A container-ready call is passed to DynamicSlideView.FinishLoadReady. Status,
 * retrieve-status and broadcast calls go to the DBRetrieveStatusListener, and nothing is forwarded
 * while that listener is null. The page's strings are reshaped before forwarding: the first
 * element of a JSON array, or the raw string with two characters trimmed from each end.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 与网页交互
 */
public class LiveJsBridge {
    /**
     * The global name under which DynamicSlideView exposes this object to the page.
     */
    public static final String JS_NAME = "dcwNativeInterface";

    private static final String TAG = "LiveJsBridge";
    private DynamicSlideView view;
    private RetrieveStatusListener listener;
    private DBRetrieveStatusListener dbRetrieveStatusListener;

    public LiveJsBridge(DynamicSlideView view) {
        this.view = view;
    }

    public void setRetrieveStatusListener(RetrieveStatusListener listener) {
        this.listener = listener;
    }

    public void setDBDynamicCourseListener(DBRetrieveStatusListener dbRetrieveStatusListener) {
        this.dbRetrieveStatusListener = dbRetrieveStatusListener;
    }

    /**
     * The argument is only logged; any call from the page counts as the ready signal.
     */
    @JavascriptInterface
    public void setDCWContainerReady(final String containerReady) {
        Log.d(TAG, "setDCWContainerReady: " + containerReady);

        if (view != null) {
            view.FinishLoadReady();
        }
    }

    @JavascriptInterface
    public void statusSet(String statusSet) {
        Log.d(TAG, "statusSet: " + statusSet);

        if (dbRetrieveStatusListener != null) {
            try {
                // Forwards only element 0 as text, e.g. "[3,\"a\"]" sends "3". Malformed JSON or
                // an empty array throws JSONException, which is printed, and nothing is sent.
                JSONArray jsonArray = new JSONArray(statusSet);
                Object leftAnswerCount = jsonArray.get(0);
                dbRetrieveStatusListener.sendDCWithStatusSet(String.valueOf(leftAnswerCount));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void retrieveStatus(String retrieveStatus) {
        Log.d(TAG, "retrieveStatus: " + retrieveStatus);

        // Drops the first two and last two characters, e.g. "[\"x\"]" becomes "x"; null or empty
        // input gives "", input shorter than 4 characters is kept as it is.
        String realRetrieveStatus = formatStr(retrieveStatus, 2);
        if (dbRetrieveStatusListener != null) {
            dbRetrieveStatusListener.sendDCWithRetrieveStatus(realRetrieveStatus);
        }
    }

    @JavascriptInterface
    public void broadcastEvent(String broadcastEvent) {
        Log.d(TAG, "broadcastEvent: " + broadcastEvent);

        if (dbRetrieveStatusListener != null) {
            dbRetrieveStatusListener.sendDCWithBroadcastEvent(broadcastEvent);
        }

    }

    @JavascriptInterface
    public void sendDCWEventForHost(String[] array) {
        if (array != null) {
            for (int i = 0, len = array.length; i < len; i++) {
                Log.d(TAG, "sendDCWEventForHost: array[" + i + "]=" + array[i]);
            }
        }
    }

    /**
     * Trims cutLen characters from each end only when the length is at least 2 * cutLen. With
     * cutLen 2, "abcd" gives "" and "abc" is returned unchanged.
     */
    private String formatStr(String str, int cutLen) {
        return TextUtils.isEmpty(str) ? "" : (str.length() >= 2 * cutLen ? str.substring(cutLen, str.length() - cutLen) : str);
    }

    //处理单元素的数组字符串，取出其中的元素
    private String formatArrayStr(String str) {
        // Empty or null input gives "". Input that isn't a JSON array, or whose array has other
        // than one element, is returned unchanged; e.g. "[1,2]" stays "[1,2]" while "[\"x\"]"
        // gives "x".
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            JSONArray array = new JSONArray(str);
            return array.length() == 1 ? array.getString(0) : str;
        } catch (JSONException e) {
            return str;
        }
    }

}
