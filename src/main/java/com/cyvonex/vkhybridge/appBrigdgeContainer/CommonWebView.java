/*
 * A WebView that always enables JavaScript, wraps any chrome or view client set on it in its own
 * Common client, and applies settings from the shared BridgeConfig. While attached to a window it
 * registers three JsBridgeMethod handlers in JsMethodRegistry: loading start, loading stop and
 * history back. It unregisters them on detach, and the handlers forward to an optional
 * OnJsCalledListener. It also keeps per-page bridge state: one-shot native callbacks keyed by
 * event name, a set of event names, and a ready flag. onWebLinkChange wipes all three, so after
 * each navigation callers must re-add callbacks and events and call notifyJsBridgeReady again.
 */
package com.cyvonex.vkhybridge.appBrigdgeContainer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.vkhybridge.JsMethodRegistry;
import com.cyvonex.vkhybridge.bridge.BridgeConfig;
import com.cyvonex.vkhybridge.bridge.JsBridgeMethod;
import com.cyvonex.vkhybridge.bridge.JsBridgeRequest;
import com.cyvonex.vkhybridge.bridge.NativeCallBack;
import com.cyvonex.vkhybridge.utils.WebViewUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 内置webView
 */
public class CommonWebView extends WebView {
        
    /**
     * Receives the loading and history-back notifications from the registered bridge methods;
     * while it is null those calls are ignored.
     */
    private OnJsCalledListener mOnJsCalledListener;
    
    /**
     * These fields hold the instances that onAttachedToWindow registered, so onDetachedFromWindow
     * unregisters the same objects; each attach creates new instances.
     */
    private JsBridgeMethod loadingStartMethod;
    private JsBridgeMethod loadingStopMethod;
    private JsBridgeMethod historyBackMethod;
    
    //这个回调是来自对JS的回调 上述native方法的结果，会最终在下面的map中调用对应的call back回去
    private Map<String, NativeCallBack> mNativeCallBackMap;

    //这个是用于预备存储h5端可能用到的事件
    private Set<String> mJsEventList;
    
    /**
     * Set by notifyJsBridgeReady and reset to false by onWebLinkChange; within this class only
     * isJsBridgeReady reads it.
     */
    private boolean isJsBridgeReady;
    
    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors run this.
     */
    private void init() {
        WebSettings settings = this.getSettings();
        
        //Always enable js
        settings.setJavaScriptEnabled(true);
        
        // install the wrapping clients even when no delegate is given
        setWebChromeClient(null);
        setWebViewClient(null);
        
        // Runs after the clients are installed, and the values come from whatever the BridgeConfig
        // singleton holds when the view is built.
        WebViewUtils.configureSettings(settings, BridgeConfig.getInstance().getBridgeSettings());
    }

    /**
     * The argument, even null, is always wrapped, so the WebView only ever sees a
     * CommonWebChromeClient; a later call replaces the earlier wrapper rather than nesting inside
     * it.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new CommonWebChromeClient(client));
    }

    /**
     * Like setWebChromeClient, even null is wrapped in a CommonWebViewClient and replaces any
     * earlier wrapper.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new CommonWebViewClient(client));
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration runs on every attach, so a view that is detached and attached again gets
        // fresh handler instances.
        super.onAttachedToWindow();
        registLoadingStart();
        registLoadingStop();
        registHistoryBack();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        JsMethodRegistry.unregister(loadingStartMethod);
        JsMethodRegistry.unregister(loadingStopMethod);
        JsMethodRegistry.unregister(historyBackMethod);
    }

    /**
     * 注册nativeCall方法的回调
     * @param eventName
     * @param nativeCallBack
     */
    public void addNativeCallBack(String eventName, NativeCallBack nativeCallBack) {
        // Empty event names and null callbacks are dropped without notice, and the map is only
        // created on the first valid add.
        if(TextUtils.isEmpty(eventName) || nativeCallBack == null) {
            return;
        }
        if(mNativeCallBackMap == null) {
            mNativeCallBackMap = new HashMap<>();
        }
        
        // A second callback for the same event name replaces the first one, which is then never
        // called.
        mNativeCallBackMap.put(eventName, nativeCallBack);
    }

    /**
     * 回调到指定nativeCall方法的回调 并销毁该回调
     * @param command
     * @param jsonResult
     */
    public void callBackFormJs(String command, JSONObject jsonResult) {
        if(mNativeCallBackMap == null || mNativeCallBackMap.isEmpty() || TextUtils.isEmpty(command)) {
            return;
        }

        // Because the entry is removed rather than read, each callback fires at most once: adding
        // "share" and then calling callBackFormJs("share", r) twice invokes it only on the first
        // call.
        NativeCallBack nativeCallBack = mNativeCallBackMap.remove(command);
        if(nativeCallBack != null) {
            nativeCallBack.onCallBackFormJs(jsonResult);
        }
    }

    /**
     * Android 做一些事件的常存储 例如返回按钮处理事件
     * @param eventName
     */
    public void addJsEvent(String eventName) {
        if(TextUtils.isEmpty(eventName)) {
            return;
        }
        if(mJsEventList == null) {
            mJsEventList = new HashSet<>();
        }
        // The set makes adding a name a second time a no-op.
        mJsEventList.add(eventName);
    }

    /**
     * 是否包含了某个事件
     * @param eventName
     * @return
     */
    public boolean containsEvent(String eventName) {
        // Returns false, rather than failing, when no event has been added yet.
        if(TextUtils.isEmpty(eventName) || mJsEventList == null || mJsEventList.size() == 0) {
            return false;
        }
        return mJsEventList.contains(eventName);
    }
    
    public void notifyJsBridgeReady(){
        isJsBridgeReady = true;
    }
    
    public boolean isJsBridgeReady(){
        return isJsBridgeReady;
    }

    /**
     * toLink is not read; any link change drops all stored events and callbacks and clears the
     * ready flag, so pending native callbacks are discarded without being called.
     */
    public void onWebLinkChange(String toLink) {
        if(mJsEventList != null) {
            mJsEventList.clear();
        }
        if(mNativeCallBackMap != null) {
            mNativeCallBackMap.clear();
        }
        isJsBridgeReady = false;
    }

    public void setOnJsCalledListener(OnJsCalledListener listener) {
        this.mOnJsCalledListener = listener;
    }

    private void registLoadingStart() {
        // The handler is bound to this view for the JS command "loading/start" and ignores both
        // param and request.
        loadingStartMethod = new JsBridgeMethod("loading/start", this) {
            @Override
            public void onCalledFromJs(JSONObject param, JsBridgeRequest request) {
                if (mOnJsCalledListener != null) {
                    mOnJsCalledListener.onLoadingStart();
                }
            }
        };
        JsMethodRegistry.register(loadingStartMethod);
    }

    private void registLoadingStop() {
        loadingStopMethod = new JsBridgeMethod("loading/stop", this) {
            @Override
            public void onCalledFromJs(JSONObject param, JsBridgeRequest request) {
                if (mOnJsCalledListener != null) {
                    mOnJsCalledListener.onLoadingStop();
                }
            }
        };
        JsMethodRegistry.register(loadingStopMethod);
    }

    private void registHistoryBack() {
        // When the WebView has history it goes back; the listener is asked to handle the back only
        // when there is no page to return to.
        historyBackMethod = new JsBridgeMethod("history/back", this) {
            @Override
            public void onCalledFromJs(JSONObject param, JsBridgeRequest request) {
                if (canGoBack()) {
                    goBack();
                } else if (mOnJsCalledListener != null) {
                    mOnJsCalledListener.onHistoryBack();
                }
            }
        };
        JsMethodRegistry.register(historyBackMethod);
    }

    /**
     * onHistoryBack is called only when the WebView cannot go back itself.
     */
    public interface OnJsCalledListener {

        void onLoadingStart();

        void onLoadingStop();

        void onHistoryBack();

    }

}
