/*
 * Turns a bridge URL into a command and runs it against a native module by reflection. parse
 * splits the URL: the host gives the module, the path segments joined with "/" give the method,
 * the fragment gives the callback id, and each query pair becomes a string parameter. invoke asks
 * the engine's MethodMatchStrategy to pick the method from the module and the parameter names. It
 * then fills the arguments and calls the method with a JS callback bound to the web view.
 */
package com.cyvonex.libs.hyper.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 命令对象
 */

public class HyperCommand {
    public static final String TAG = "hyper";
    public String url;
    public String moduleName;
    public String methodName;
    public Map<String, String> params = new HashMap<>();
    public String callbackId;

    /**
     * URL转成对应的命令对象
     */
    public static HyperCommand parse(String originUrl) {
        Uri uri = Uri.parse(originUrl);
        HyperCommand command = new HyperCommand();
        command.url = originUrl;
        command.moduleName = uri.getHost();
        command.methodName = TextUtils.join("/", uri.getPathSegments());
        command.callbackId = uri.getFragment();
        // A key repeated in the query keeps only one value, since getQueryParameter returns the
        // first one; a=1&a=2 gives a -> "1".
        for (String key : uri.getQueryParameterNames()) {
            String val = uri.getQueryParameter(key);
            command.params.put(key, val);
        }
        DebugUtil.trackParse(originUrl, command.moduleName,
                command.methodName, command.callbackId);
        return command;
    }

    /**
     * 命令调用
     */
    public void invoke(HyperWebView webView) {
        MethodMatchStrategy methodMatchStrategy = HyperEngine.getMethodMatchStrategy();
        HyperModule hyperModule = HyperBridgeUtils.loadModule(moduleName);
        if (hyperModule != null) {
            Method method = methodMatchStrategy.query(hyperModule, methodName, params.keySet());
            if (method != null) {
                try {
                    // Caller and web view are set on the module before the call so the method can
                    // reach the requesting view. Reflection failures and exceptions thrown inside
                    // the method are only printed, and this code does not call the callback for
                    // them.
                    hyperModule.setCaller(HyperModule.Caller.WEBVIEW);
                    hyperModule.setWebView(webView);
                    HyperJSCallback callback = new HyperJSCallback(webView, callbackId);
                    Object[] objects = methodMatchStrategy.inflateParams(method, params, callback);
                    method.invoke(hyperModule, objects);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "can`t find " + methodName + " in " + moduleName);
                DebugUtil.trackErrorMessage(url, "没找到方法");
            }
        } else {
            Log.w(TAG, "can`t find moduleName：" + moduleName);
            DebugUtil.trackErrorMessage(url, "没找到模块");
        }
    }
}
