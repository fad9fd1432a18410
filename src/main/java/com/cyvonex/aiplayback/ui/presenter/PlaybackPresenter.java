/*
 * Connects a web page to a native media controller in both directions. Messages from the page
 * arrive in receiveJsData as PlayBackData, and each one becomes a single call on the
 * PBIClassControl. Events from the native side reach the Callback, which packs media fields into a
 * JSONObject and calls a method in the page's "playback" namespace through the PBWebView. The
 * control is not passed in: it is set only when the native side calls canControl on the Callback
 * returned by getClassCallback, so that step must come before any message that uses the control.
 */
package com.cyvonex.aiplayback.ui.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.ui.bean.PlayBackJsType;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseCallBack;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassControl;
import com.cyvonex.aiplayback.widget.utils.PBLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackPresenter {
    private final Activity mActivity;
    private PBIClassControl mControl;
    private Callback mCallback;
    private final PBWebView mWebView;

    public PlaybackPresenter(Activity activity, PBWebView webView) {
        this.mWebView = webView;
        this.mActivity = activity;
    }

    /**
     * Creates the Callback on first use and returns the same instance afterwards, so every caller
     * gets one object that shares this presenter's control and web view.
     */
    public PBIClassCallback getClassCallback() {
        if (mCallback == null) {
            mCallback = new Callback();
        }
        return mCallback;
    }

    /**
     * Each message type maps to exactly one action. Most cases forward data.media unchanged,
     * pageBack closes the activity without touching the control, and unlisted types fall to
     * default and are ignored. A null data.type makes the switch throw NullPointerException.
     */
    public void receiveJsData(PlayBackData data) {
        PlayBackJsType type = data.type;
        switch (type){
            case createMedia:
                mControl.rpCreateMedia(data.media);
                break;
            case destroyAllMedias:
                mControl.rpDestroyAllMedias();
                break;
            case destroyMedias:
                mControl.rpDestroyMedia(data.media);
                break;
            case prepareMedia:
                mControl.rpPrepareMedias(data.media);
                break;
            case playMedia:
                mControl.rpPlayMedias(data.media);
                break;
            case pause:
                mControl.rpPause(data.media);
                break;
            case resume:
                mControl.rpResume(data.media);
                break;
            case seek:
                mControl.rpSeek(data.media);
                break;
            case config:
                mControl.rpConfig(data.media);
                break;
            case pageBack:
                mActivity.finish();
                break;
            case getCurrentBuffer:
                mControl.rpGetCurrentBuffers(data.media);
                break;
            case setCanPlayBufferLength:
                // Unlike the other cases, this one passes a plain buffer length rather than a
                // media object.
                mControl.rpSetCanPlayBufferLength(data.canPlayBufferLength);
                break;
            default:
                break;
        }
    }

    public class Callback extends PBBaseCallBack {
        /**
         * Private, so getClassCallback is the only way to obtain one.
         */
        private Callback() {
        }

        @Override
        public void canControl(PBIClassControl control) {
            // Every later receiveJsData call goes to whichever control was passed here last.
            mControl = control;
        }

        @Override
        public void rpCanPlay(PBMedia media) {
            try {
                // Values are written into the text unquoted, so numbers keep their Java form: mid
                // 3, type 1, buffer 12.5 and current 4.0 give
                // {"mid":3,"type":1,"bufferd":12.5,"current":4.0}. If the text fails to parse, the
                // error is only logged and the page gets nothing.
                JSONObject result=new JSONObject("{\"mid\":" + media.getMid() + ",\"type\":" + media.getType() + ",\"bufferd\":" + media.getNativeBuffer() + ",\"current\":" + media.getNativeCurrent() + "}");
                // The page's return value is not used; the empty lambda only fills the callback
                // parameter.
                mWebView.invokeJsMethod("playback", "canPlay",result, object -> {
                });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpCanPlay:" + e.toString());
            }
        }

        @Override
        public void rpMediaProgress(PBMedia media) {
            try {
                // url is the only string value and is placed between quotes exactly as stored; if
                // the resulting text does not parse, the event is dropped after logging.
                JSONObject result=new JSONObject("{\"mid\":" + media.getMid() + ",\"time\":" + media.getNativeCurrent() + ",\"duration\":" + media.getNativeDuration() + ",\"url\":\"" + media.getUrl() + "\",\"type\":" + media.getType() + "}");
                mWebView.invokeJsMethod("playback", "mediaProgress", result, object -> {
                });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpMediaProgress:" + e.toString());
            }
        }

        @Override
        public void rpMediaStatus(PBMedia media) {
            try {
                JSONObject result=new JSONObject("{\"mid\":" + media.getMid() + ",\"status\":" + media.getNativeStatus() + ",\"duration\":" + media.getNativeDuration() + "}");
                mWebView.invokeJsMethod("playback", "mediaStatus", result, object -> {
                });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpMediaStatus:" + e.toString());
            }
        }

        @Override
        public void rpReturnCurrentBuffers(List<PBMedia> medias) {
            try {
                JSONObject result=new JSONObject(JSON.toJSONString(medias));
                mWebView.invokeJsMethod("playback", "returnCurrentBuffer", result, object -> {
                });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpReturnCurrentBuffers:" + e.toString());
            }
        }

        @Override
        public void rpSeekOver(PBMedia media) {
            try {
                JSONObject result=new JSONObject("{\"mid\":100,\"type\":2}");
                mWebView.invokeJsMethod("playback", "seekOver", result, object -> {
                });
            } catch (JSONException e) {
                PBLog.e("ReplayVideoControl", "error rpSeekOver:" + e.toString());
            }
        }
    }
}
