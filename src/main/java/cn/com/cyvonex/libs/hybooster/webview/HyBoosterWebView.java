package cn.com.cyvonex.libs.hybooster.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.mapping.LocalMapping;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用自定义WebView，需要连带自定义WebViewClient
 */
public class HyBoosterWebView extends WebView {

    public HyBoosterWebView(Context context) {
        super(context);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pattern.matches needs the whole URL to match, not a part of it. Each call compiles the
     * pattern again.
     */
    private boolean isUrlMatch(String pattern,String listenUrl){
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(listenUrl);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    private boolean localPathSecurityCheck(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }
        if (!url.startsWith("file://")){
            return false;
        }
        String realPath = Uri.decode(url.substring(7));
        for (String segment : realPath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true here, so the client's shouldTrack is false and shouldOverrideUrlLoading takes
     * the default path, unless a subclass overrides this.
     */
    public boolean disableHyBooster(){
        return true;
    }

    /**
     * A null or empty whitelist gives false. The client then lets every request through to the
     * network without counting it as a miss.
     */
    public boolean isInWhiteList(String url){
        ArrayList<String> whiteList = HyBooster.getInstance().getWhiteList();
        if (whiteList!=null&&whiteList.size()>0){
            for (String pattern : whiteList) {
                if (isUrlMatch(pattern,url)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // A null URL becomes "", which skips the file check and goes to the normal load.
        if (url == null) {
            url = "";
        }
        if (url.startsWith("file://")) {
            // 安全检查 防止用户 通过 目录..进入 不想访问的目录
            if (!localPathSecurityCheck(url)){
                return;
            }
            super.loadUrl(url);
        }else{
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("file://")) {
            if (!localPathSecurityCheck(url)){
                return;
            }
            super.loadUrl(url, additionalHttpHeaders);
        }else{
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Runs only when the view is inflated from XML, so views built with new in code keep WebView's
     * default settings.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onFinishInflate() {
        super.onFinishInflate();
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            // File pages may not read other file URLs or other origins. Local resources reach the
            // page through request interception instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptEnabled(true);
        }
    }

    /**
     * Reports whether LocalMapping has a non-empty local file for url, and gives false when
     * HyBooster is disabled or view is null.
     */
    @TargetApi(21)
    public boolean resourceInterceptAdjust(WebView view, String url) {
        if (HyBooster.getInstance().isDisableHyBooster()) {
            return false;
        }
        String fileUrl = LocalMapping.localMatcher(url);
        return view != null && !TextUtils.isEmpty(fileUrl);
    }


}
