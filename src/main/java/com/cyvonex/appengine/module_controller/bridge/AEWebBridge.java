/*
 * Web-view implementation of the bridge. The constructor creates an AEWebView, registers five
 * protocol names with AEBridgeInterceptor, places the view in the host layout and handles script
 * alert, confirm and prompt. URIs passed to uiInvokeMethod are filtered by protocol and sent to
 * the bound controller with a callback keyed by the URI fragment. nativeInvokeMethod sends calls
 * out as a JS method call or an evaluated script. bindController must run before any service or
 * URI call, since those use controller without a null check.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.libs.hyper.webview.HyperBridgeUtils;
import com.cyvonex.libs.hyper.webview.HyperWebChromeClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AEWebBridge implements AECommonBridge {

    private AEWebView webView;

    private AEControllerInterface controller;

    public AEWebBridge(Context context, ViewGroup view) {
        // Delegates with index 0 and a display whose callbacks do nothing.
        this(context, view,0);
    }

    public AEWebBridge(Context context, ViewGroup view, WebViewDisplay display){
        this(context, view,0,display);
    }

    public AEWebBridge(Context context, ViewGroup view, int index) {
        // This display listener ignores all page events.
        this(context, view, index, new WebViewDisplay() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public void weberror() {

            }
        });
    }

    public AEWebBridge(final Context context, ViewGroup view, int index, WebViewDisplay display) {
        webView = new AEWebView(context);
        // Each construction appends these names again to the static list. Because filtration
        // returns on the first match, the duplicates do not change which calls pass.
        AEBridgeInterceptor.addProtocol("aiCourse");
        AEBridgeInterceptor.addProtocol("aispeecheva");
        AEBridgeInterceptor.addProtocol("speecheva");
        AEBridgeInterceptor.addProtocol("AERoomKit");
        AEBridgeInterceptor.addProtocol("AEMediaKit");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) view.getChildAt(2)).addView(webView, index, params);
        // controller is still null here; the web view receives it later through bindController.
        webView.setting(display, this, controller);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("Confirm");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }

            // Cancels the result without showing a dialog, so script calling prompt() gets null.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                jsPromptResult.cancel();
                return true;
            }
        });
    }

    public HyperWebView getHyperView() {
        return webView;
    }

    public WebSettings getWebSetting() {
        if (webView != null)
            return webView.getSettings();
        return null;
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored instead of being passed to the web view.
        if (webView != null && !TextUtils.isEmpty(url))
            webView.loadUrl(url);

    }


    public void bindController(AEControllerInterface controller) {
        // Stores the controller for the service methods below and hands it to the web view, which
        // got null at construction.
        this.controller = controller;
        this.webView.bindController(controller);
    }

    public void setWebChromeClient(HyperWebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }


    public void addServiceByName(String name) {
        controller.addServiceByName(name);
    }

    @Override
    public void addServiceByNameAndView(String name, RelativeLayout view) {
        controller.addServiceByNameAndView(name,view);
    }

    public void removeServiceByName(String name) {
        controller.removeServiceByName(name);
    }

    @Override
    public void uiInvokeMethod(Uri uri) {
        // Opaque URIs have no host, so this check also keeps getQueryParameterNames below from
        // throwing UnsupportedOperationException.
        if (uri == null || uri.getHost() == null || uri.getPathSegments() == null) {
            return;
        }

        String methodName = AEBridgeInterceptor.filtration(uri.getHost(), TextUtils.join("/", uri.getPathSegments()));

        // Null means no registered protocol matched the host. An empty string comes from a URI
        // with no path, so such a call is dropped even for a known host.
        if (TextUtils.isEmpty(methodName)) {
            return;
        }


        // The URI fragment is the script-side callback id: "12" in the example, and null when the
        // URI has none.
        AEJSCallback callback = new AEJSCallback(webView, uri.getFragment());

        Map<String, String> params = new HashMap<>();

        if (uri.getQueryParameterNames() != null) {
            Iterator iterator = uri.getQueryParameterNames().iterator();
            while (iterator.hasNext()) {
                // Each distinct name appears once, and getQueryParameter gives the decoded first
                // value, so ?a=1&a=2 passes only a=1. Empty names are skipped.
                String key = (String) iterator.next();
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(key)) {
                    params.put((String) key, value);
                }
            }
        }
        controller.invokeServiceWithMethod(uri.getHost(), methodName, params, callback);
    }


    @Override
    public void nativeInvokeMethod(String name, String methodName, Object params, AENativeCallback callback) {
        // JSONObject data goes through invokeJsMethod with the native callback. String data is
        // wrapped and evaluated with no result handler, so the callback is unused on that path.
        // Any other type, including null, is ignored.
        if (params instanceof JSONObject) {
            webView.invokeJsMethod(name, methodName, (JSONObject) params, callback);
        } else if (params instanceof String) {
            JSONObject jsonParams = new JSONObject();
            try {
                // A null value makes JSONObject.put remove the key instead of failing, so a null
                // method or module is simply left out of the payload.
                jsonParams.put("method", methodName);
                jsonParams.put("module", name);
                jsonParams.put("data", params);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            String script = HyperBridgeUtils.buildReceiveScript(jsonParams);


            // WebView requires evaluateJavascript to be called on its UI thread.
            webView.evaluateJavascript(script, null);
        }
    }

}
