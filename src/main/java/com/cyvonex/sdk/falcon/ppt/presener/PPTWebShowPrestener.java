/*
 * Shows course content in one layout through one of two views: a web slide view or a course
 * player, with one hidden whenever the other is shown. initWebPPT picks the path by vendor. Vendor
 * 0 loads a container page in the slide view, and when that page reports ready, the stored info's
 * slide is opened through injected JavaScript. Any other vendor loads a course URL in the player
 * instead. Load progress and errors from both views go to an optional ViewStateListener. Listeners
 * should be set before the init calls, because they are handed to the views at that moment.
 */
package com.cyvonex.sdk.falcon.ppt.presener;

import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import com.cyvonex.sdk.falcon.ppt.error.ErrorInfo;
import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.falcon.ppt.interfaces.CourseJSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.falcon.ppt.view.dynamic.CoursePlayer;
import com.cyvonex.sdk.falcon.ppt.view.dynamic.DynamicCourseView;
import com.cyvonex.sdk.falcon.ppt.view.dynamic.ICourseListener;
import com.cyvonex.sdk.falcon.ppt.view.webppt.DynamicSlideView;
import com.cyvonex.sdk.falcon.ppt.view.webppt.WebPPTLayout;

public class PPTWebShowPrestener {
    private final static String TAG = "PPTWebShowPrestener";

    private CoursePlayer player;

    private DynamicSlideView mWebPPT;

    private PPTInfo info;

    private int dulUrl = 0;

    private JSCbListener jsCbListenerSdk;
    private ViewStateListener stateListener;

    private WebPPTLayout webPPTLayout;

    /**
     * Set only by the string-based initCoursePlayerView overloads. onMicCtrlResponse forwards to
     * the player only when this is "2" or "3".
     */
    private String containerType;

    /**
     * Expects the layout to hold a DynamicSlideView with id mWebPPT. The whole layout starts
     * hidden, and nothing in this class makes it visible again.
     */
    public PPTWebShowPrestener(WebPPTLayout webPPTLayout) {
        this.webPPTLayout = webPPTLayout;
        mWebPPT = (DynamicSlideView) webPPTLayout.findViewById(R.id.mWebPPT);
        this.webPPTLayout.setVisibility(View.GONE);
    }

    /**
     * onPageReady reads the info field, which only the vendor 0 branch of initWebPPT stores. That
     * branch must run before the page becomes ready, or the info dereference fails.
     */
    public DynamicSlideView.WebLoadCallback loadCallback = new DynamicSlideView.WebLoadCallback() {
        @Override
        public void onPageReady() {
            loadSlideUrl(info.uuid, info.slideUrl);
        }

        @Override
        public void onPageStarted() {
            if (stateListener != null)
                stateListener.onLoading();
        }

        @Override
        public void onReceivedError() {
            if (stateListener != null) {
                stateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_WEB_URL);
            }
        }

        @Override
        public void onPageTimeOut() {
            if (stateListener != null)
                stateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_WEB_URL_TIMEOUT);
        }

        @Override
        public void onPageFinished() {
            if (stateListener != null)
                stateListener.onLoadingDismiss();
        }
    };

    private ICourseListener getListener(){
        return new ICourseListener() {
            @Override public void onCourseLoading(MediaController.MediaPlayerControl mediaPlayerControl) {
                if (stateListener != null)
                    stateListener.onLoading();
            }

            @Override
            public void onCourseReady(MediaController.MediaPlayerControl mediaPlayerControl) {

            }

            @Override public void onCourseShown() {
                if (stateListener != null)
                    stateListener.onLoadingDismiss();
            }

            @Override public void onCourseError(int reason) {
                // the mapped status code is reported to the listener
                int statusCode;
                switch (reason) {
                    case ErrorInfo.ERROR_COURSE:
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_COURSE_ERROR;
                        break;
                    case ErrorInfo.ERROR_COURSE_TIMEOUT:
                        // Course timeout and container errors reuse the web URL status codes, so a
                        // listener sees the same codes as for slide view failures.
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_WEB_URL_TIMEOUT;
                        break;
                    case ErrorInfo.ERROR_COURSE_CONTAINER:
                        statusCode = PPTStatusCode.STATUS_CODE_LOAD_WEB_URL;
                        break;
                    // Any reason other than the three known codes is dropped, and the listener is
                    // not notified.
                    default:
                        return;
                }
                if (stateListener != null)
                    stateListener.onError(statusCode);
            }

            @Override public void onCourseSendData(String methodName, String data) {

            }
        };
    }

    /**
     * Reuses an existing player if there is one. The URL is the uuid with classid, userid (taken
     * from parentId) and roomid appended as ampersand-joined parameters. Hiding the slide view
     * afterwards leaves only the player visible.
     */
    private void initCoursePlayerView(PPTInfo info) {
        if (player == null) {
            DynamicCourseView view = (DynamicCourseView) webPPTLayout.findViewById(R.id.dynamic_view);
            player = new CoursePlayer(view, getListener());
        }
        player.setJSCbListener(jsCbListenerSdk);
        player.loadUrl(0, info.uuid + "&classid=" + info.classId + "&userid=" + info.parentId + "&roomid=" + info.roomId);
        player.show();
        mWebPPT.hide();
    }

    public void clean() {
        mWebPPT.clear();
    }

    public void detachView() {
        clean();
    }

    /**
     * If vendor is 0 but mWebPPT is null, nothing happens at all, not even storing info. The
     * container address is built from vendor, roomId and userId, and the slide itself is opened
     * later by loadCallback.onPageReady.
     */
    public void initWebPPT(PPTInfo info) {
        if (info.vendor == 0) {
            if (mWebPPT != null) {
                this.info = info;
                mWebPPT.setLoadCallback(loadCallback);
                mWebPPT.setRetrieveStatusListener(jsCbListenerSdk);
                String url = WebContainerHelper.generateContainerAddress(info.vendor, info.roomId, info.userId);
                mWebPPT.loadUrl(url);
                mWebPPT.show();
                if (player != null) player.hide();
            }
        } else {
            initCoursePlayerView(info);
        }
    }

    /**
     * Runs two scripts in order: first it marks the webview as ready, then it opens the slide,
     * passing url before path, followed by the fixed arguments 6 and true. Both strings are
     * escaped so they stay inside their single-quoted literals.
     */
    public void loadSlideUrl(String path, String url) {
        String[] cmds = new String[2];
        cmds[0] = "javascript:window.setWebviewReady('android')";
        cmds[1] = "javascript:window.jsInterface.openDynamicSlide('" + escapeJsString(url)
                + "','" + escapeJsString(path) + "',6,true)";
        mWebPPT.loadJs(cmds[0]);
        mWebPPT.loadJs(cmds[1]);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '%'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void onMicCtrlResponse(String stringValue) {
        if ("2".equals(containerType) || "3".equals(containerType)) {
            if (null != player)
                player.onMicCtrlResponse(stringValue);
        }
    }

    /**
     * The player is released and its field set to null, so a later init builds a new one. The
     * slide view object is kept; it is only hidden, released and detached from both listeners.
     */
    public void release() {
        if (null != player) {
            player.hide();
            player.release();
            player.setJSCbListener(null);
            player = null;
        }
        if (null != mWebPPT) {
            mWebPPT.hide();
            mWebPPT.release();
            mWebPPT.setLoadCallback(null);
            mWebPPT.setRetrieveStatusListener(null);
        }
    }

    /**
     * The event text is inserted unescaped as the call argument, so it must already be a valid
     * JavaScript expression, such as a JSON object literal.
     */
    public void sendClientBroadcastEvent(String event) {
        String js = "javascript:jsInterface.broadcastEvent(" + event + ")";
        if (mWebPPT != null) {
            mWebPPT.loadJs(js);
        }
    }

    /**
     * As with the broadcast, dynamicData is placed in the script as-is and must form a valid
     * argument expression.
     */
    public void sendClientRetrieveStatus(String dynamicData) {
        if (mWebPPT != null) {
            Log.i("PPTWebShowPrestener", "sendClientRetrieveStatus");
            mWebPPT.loadJs("javascript:jsInterface.retrieveStatus(" + dynamicData + ")");
        }
    }

    public void sendClientStatusSet(String event) {
        if (mWebPPT != null) {
            String js = "javascript:jsInterface.statusSet(" + event + ")";
            mWebPPT.loadJs(js);
        }
    }


    /**
     * Ignored when no course player has been created, or after release.
     */
    public void sendDynamicAckData(String data) {
        if (null != player) {
            player.callApck(data);
        }
    }

    /**
     * Ignored without a player. The data is handed to the player's update call unchanged.
     */
    public void sendDynamicData(String data) {
        if (null != player) {
            player.callJsUpdate(data);
        }
    }

    /**
     * Stored only; the views receive it when an init method runs, so setting it later does not
     * reach views that are already loaded.
     */
    public void setJSCbListener(JSCbListener JSCbListener) {
        this.jsCbListenerSdk = JSCbListener;
    }

    public void setViewStateListener(ViewStateListener viewStateListener) {
        this.stateListener = viewStateListener;
    }

    /**
     * Unlike the PPTInfo overload, this always builds a new CoursePlayer and replaces the field.
     * The course callback listener is attached only after loading starts.
     */
    public void initCoursePlayerView(String uuid, String classId, String userId,
                                     String roomId, String type, CourseJSCbListener jsListener) {
        containerType = type;
        DynamicCourseView view = (DynamicCourseView) webPPTLayout.findViewById(R.id.dynamic_view);
        player = new CoursePlayer(view, getListener());
        player.setJSCbListener(jsCbListenerSdk);
        player.loadUrl(uuid, classId, userId, roomId, type);
        player.show();
        mWebPPT.hide();
        player.setCourseJSCbListener(jsListener);
    }


    /**
     * Same as the overload above, but roomId comes from the stored info. It is null unless the
     * vendor 0 branch of initWebPPT stored info earlier.
     */
    public void initCoursePlayerView(String uuid, String classId, String userId, String type, CourseJSCbListener jsListener) {
        containerType = type;
        DynamicCourseView view = (DynamicCourseView) webPPTLayout.findViewById(R.id.dynamic_view);
        player = new CoursePlayer(view, getListener());
        player.setJSCbListener(jsCbListenerSdk);
        player.loadUrl(uuid, classId, userId, info != null ? info.roomId : null, type);
        player.show();
        mWebPPT.hide();
        player.setCourseJSCbListener(jsListener);
    }
}
