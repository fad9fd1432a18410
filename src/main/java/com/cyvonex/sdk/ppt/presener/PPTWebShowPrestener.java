/*
 * Drives one of two web renderers inside a WebPPTLayout: for vendor 0 a DynamicSlideView page is
 * loaded from a container address, and for other vendors a CoursePlayer, created on first use and
 * reused, loads the course. initWebPPT picks the path, passes in the listeners stored so far and
 * hides the other renderer. For the DynamicSlideView, loadCallback turns page lifecycle events
 * into ViewStateListener calls, and onPageReady injects the scripts that open the slide using the
 * info saved by initWebPPT. The send methods pass JavaScript to the page, the receive methods
 * forward to the player, and release tears both down and unhooks their listeners.
 */
package com.cyvonex.sdk.ppt.presener;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import com.cyvonex.sdk.ppt.error.ErrorInfo;
import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;
import com.cyvonex.sdk.ppt.interfaces.CourseMICListener;
import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.utils.L;
import com.cyvonex.sdk.ppt.view.dynamic.CoursePlayer;
import com.cyvonex.sdk.ppt.view.dynamic.ICourseListener;
import com.cyvonex.sdk.ppt.view.webppt.DynamicSlideView;
import com.cyvonex.sdk.ppt.view.webppt.WebPPTLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PPTWebShowPrestener {
    private static final String TAG = "PPTWebShowPrestener";
    /**
     * Saved only by the vendor-0 path of initWebPPT; onPageReady and loadSlideUrl read it, so that
     * path must run first.
     */
    private PPTInfo mInfo;
    private WebPPTLayout webPPTLayout;
    private DynamicSlideView mWebPPT;
    /**
     * Null until the first non-zero vendor init and again after release; every forwarding method
     * is a no-op while it is null.
     */
    private CoursePlayer player;
    private RetrieveStatusListener retrieveStatusListener;
    private CourseJsCbListener courseJsCbListener;
    private CourseMICListener courseMICListener;
    private DBRetrieveStatusListener dbRetrieveStatusListener;
    private ViewStateListener stateListener;

    public PPTWebShowPrestener(WebPPTLayout layout) {
        this.webPPTLayout = layout;
        mWebPPT = layout.findViewById(R.id.mWebPPT);
        layout.setVisibility(View.GONE);
    }

    public void setViewStateListener(ViewStateListener listener) {
        this.stateListener = listener;
    }

    public void clean() {
        mWebPPT.clear();
    }

    public void detachView() {
        clean();
    }

    private String getContainerType(PPTInfo info) {
        // Null info, an empty type or "-1" all fall back to "1"; otherwise the given type is used.
        return info == null || TextUtils.isEmpty(info.containerType) || info.containerType.equals("-1") ? "1" : info.containerType;
    }

    /**
     * Unlisted types are returned as the version unchanged, e.g. "5" gives "5".
     */
    private String getRoomVersionByType(String type) {
        switch (type) {
            case "1":
                return "2";
            case "2":
                return "11";
            case "3":
                return "3";
            default:
                return type;
        }
    }

    /**
     * An explicit containerVersion wins; otherwise it comes from the type, e.g. type "2" with an
     * empty version gives "11".
     */
    private String getRoomVersion(PPTInfo info, String type) {
        if (info != null) {
            return !TextUtils.isEmpty(info.containerVersion) ? info.containerVersion : getRoomVersionByType(type);
        }
        return getRoomVersionByType(type);
    }

    public void initWebPPT(PPTInfo info) {
        String containerType = getContainerType(info);
        String containerVersion = getRoomVersion(info, containerType);
        // info is dereferenced here, so unlike the helpers above this method needs a non-null
        // info.
        if (0 == info.vendor) {
            if (mWebPPT != null) {
                mInfo = info;
                // Listeners are copied onto the view now, so setters called after init only take
                // effect on the next init.
                mWebPPT.setLoadCallback(loadCallback);
                mWebPPT.setRetrieveStatusListener(retrieveStatusListener);
                mWebPPT.setDBDynamicCourseListener(dbRetrieveStatusListener);
                String url = WebContainerHelper.generateContainerAddress(info.vendor, info.classRoomId, info.userId);
                mWebPPT.loadUrl(url);
                L.d("dbWebPPT", "loadUrl:" + url);
                mWebPPT.show();
                // Only one renderer is kept visible: the player is hidden when the web page is
                // shown, and the reverse in the else branch.
                if (player != null) {
                    player.hide();
                }
                Tracker.trackEvent(url, "load_container", null);
            }
        } else {
            if (player == null) {
                player = new CoursePlayer(webPPTLayout.getDynamicCourseView(), webPPTLayout.getIWebEnterLoadView(), getListener());
            }
            player.setCourseMicListener(courseMICListener);
            player.setRetrieveStatusListener(retrieveStatusListener);
            // Only set when the listener was stored before the player existed; later ones go
            // straight to the player in setCourseJsCbListener.
            if (courseJsCbListener != null) {
                player.setCourseJSCbListener(courseJsCbListener);
            }
            if (!info.isFullSlideUrls) {
                // The sn identifies the course by uuid, ids, type and version; if the player
                // already holds the same sn the course is loaded and init returns before
                // player.show and mWebPPT.hide.
                String sn = info.uuid + "&classid=" + info.roomId + "&userid=" + info.userId + "&roomid=" + info.classRoomId + "&type=" + containerType + "&roomVersion=" + containerVersion;
                if (player.getSn().equals(sn)) {
                    return;
                }
                player.loadUrl(0, sn, info.roomId);
            } else {
                // The full slide url list is loaded with no same-course check, so repeating this
                // init always reloads.
                player.loadUrl(0, info.slideUrls);
            }
            player.show();
            mWebPPT.hide();
        }
    }

    public void loadSlideUrl(String uuid, String slideUrl, String sn) {
        // First tells the page the webview is ready, then opens the slide with the quoted url and
        // uuid, sn as a JavaScript value, and the literal true.
        String[] jsArray = {
                "javascript:window.setWebviewReady('android')",
                "javascript:window.jsInterface.openDynamicSlide(" + JSONObject.quote(slideUrl) + "," + JSONObject.quote(uuid) + "," + toJsValue(sn) + "," + true + ")",
        };
        mWebPPT.loadJs(jsArray[0]);
        mWebPPT.loadJs(jsArray[1]);
        L.d("dbWebppt", "readyLoadJs:" + mInfo.uuid + "---" + mInfo.slideUrl);
    }

    /**
     * Parses the text as one JSON value and re-serializes it inside a one-element array, then
     * strips the brackets to get a JavaScript literal, e.g. {"a":1} stays {"a":1}; null becomes
     * the null literal and unparsable text is sent as a quoted string.
     */
    private static String toJsValue(String value) {
        if (value == null) {
            return "null";
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            // Wrapping in an array lets JSONArray serialize any parsed type, object, array,
            // number, boolean or string, the same way before the surrounding [ and ] are cut off.
            String json = new JSONArray().put(parsed).toString();
            return json.substring(1, json.length() - 1);
        } catch (JSONException e) {
            return JSONObject.quote(value);
        }
    }

    public void sendClientRetrieveStatus(final String retrieveStatus) {
        if (mWebPPT != null) {
            Log.i(TAG, "sendClientRetrieveStatus");
            // The argument is spliced in as is, so the caller must pass a valid JavaScript
            // expression such as JSON text; the same holds for the broadcast and status calls
            // below.
            mWebPPT.loadJs("javascript:jsInterface.retrieveStatus(" + retrieveStatus + ")");
        }
    }

    public void sendClientBroadcastEvent(String event) {
        if (mWebPPT != null) {
            mWebPPT.loadJs("javascript:jsInterface.broadcastEvent(" + event + ")");
        }
    }

    public void sendClientStatusSet(String event) {
        if (mWebPPT != null) {
            mWebPPT.loadJs("javascript:jsInterface.statusSet(" + event + ")");
        }
    }

    public void sendDynamicData(String jsonstr) {
        if (player != null) {
            player.callJsUpdate(jsonstr);
        }
    }

    public void sendDynamicAckData(String ackstr) {
        if (player != null) {
            player.callApck(ackstr);
        }
    }

    public void receiveXLCoursewareAction(String val) {
        if (player != null) {
            player.coursewareAction(val);
        }
    }

    public void receiveMicCtrlResponse(String str) {
        if (player != null) {
            player.onMicCtrlResponse(str);
        }
    }

    public void receiveMicVolumeResponse(int val) {
        if (player != null) {
            player.onCollectMicVolumeResponse(val);
        }
    }

    public void setDynamicCourseMICListener(CourseMICListener courseMICListener) {
        this.courseMICListener = courseMICListener;
    }

    public void setRetrieveStatusListener(RetrieveStatusListener retrieveStatusListener) {
        this.retrieveStatusListener = retrieveStatusListener;
    }

    public void setDBDynamicCourseListener(DBRetrieveStatusListener dbDynamicCourseListener) {
        this.dbRetrieveStatusListener = dbDynamicCourseListener;
    }

    /**
     * With a player present the listener goes straight to it and the stored field is left as it
     * was; otherwise it waits in the field for initWebPPT.
     */
    public void setCourseJsCbListener(CourseJsCbListener courseJsCbListener) {
        if (player != null) {
            player.setCourseJSCbListener(courseJsCbListener);
        } else {
            this.courseJsCbListener = courseJsCbListener;
        }
    }

    /**
     * The player is nulled so the next non-zero vendor init builds a new one; mWebPPT is kept but
     * loses its callbacks until initWebPPT sets them again.
     */
    public void release() {
        if (player != null) {
            player.hide();
            player.release();
            player.setRetrieveStatusListener(null);
            player = null;
        }
        if (mWebPPT != null) {
            mWebPPT.hide();
            mWebPPT.release();
            mWebPPT.setLoadCallback(null);
            mWebPPT.setRetrieveStatusListener(null);
            mWebPPT.setDBDynamicCourseListener(null);
        }
    }

    /**
     * Maps page lifecycle events of the DynamicSlideView to ViewStateListener calls and load
     * tracking.
     */
    private DynamicSlideView.WebLoadCallback loadCallback = new DynamicSlideView.WebLoadCallback() {
        @Override
        public void onPageStarted() {
            L.d("dbWebppt", "onPageStarted");
            if (stateListener != null) {
                stateListener.onLoading();
            }
        }

        @Override
        public void onPageFinished(String url) {
            L.d("dbWebppt", "onPageFinished");
            if (stateListener != null) {
                stateListener.onLoadingDismiss();
            }
            Tracker.trackEvent(url, "load_container", "succ");
        }

        // Timeout and page errors reach the listener only through onError; neither calls
        // onLoadingDismiss.
        @Override
        public void onPageTimeOut() {
            if (stateListener != null) {
                stateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_WEB_URL_TIMEOUT);
            }
        }

        @Override
        public void onReceivedError(String code, String failingUrl) {
            L.d("dbWebppt", "onReceivedError");
            if (stateListener != null) {
                stateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_WEB_URL);
            }
            Tracker.trackEvent(failingUrl, "load_container", code);
        }

        // Runs the slide scripts once the page is ready, passing the saved role as sn.
        @Override
        public void onPageReady() {
            L.d("dbWebppt", "onPageReady:" + mInfo.uuid + "---" + mInfo.slideUrl);
            loadSlideUrl(mInfo.uuid, mInfo.slideUrl, mInfo.role);
        }
    };

    private void notifyError(int statusCode) {
        if (stateListener != null) {
            stateListener.onError(statusCode);
        }
    }

    private ICourseListener getListener() {
        return new ICourseListener() {
            @Override
            public void onCourseLoading(MediaController.MediaPlayerControl controller) {
                if (stateListener != null) {
                    stateListener.onLoading();
                }
            }

            @Override
            public void onCourseReady(MediaController.MediaPlayerControl controller) {

            }

            @Override
            public void onCourseSendData(String what, String action) {

            }

            @Override
            public void onCourseShown() {
                if (stateListener != null) {
                    stateListener.onLoadingDismiss();
                }
            }

            @Override
            public void onCourseError(int errorCode) {
                // the mapped status code is reported to the state listener
                int statusCode;
                // Only these three course errors are turned into status codes; other codes send no
                // onError.
                switch (errorCode) {
                    case ErrorInfo.ERROR_COURSE:
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_COURSE_ERROR;
                        notifyError(statusCode);
                        break;
                    case ErrorInfo.ERROR_COURSE_TIMEOUT:
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_WEB_URL_TIMEOUT;
                        notifyError(statusCode);
                        break;
                    case ErrorInfo.ERROR_COURSE_CONTAINER:
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_WEB_URL;
                        notifyError(statusCode);
                        break;
                }
                // Reaching the retry limit is reported through onRetryCountFail instead of
                // onError.
                if (errorCode == ErrorInfo.ERROR_COURSE_RETRY_MAX_COUNT) {
                    if (stateListener != null) {
                        stateListener.onRetryCountFail();
                    }
                }
            }
        };
    }
}
