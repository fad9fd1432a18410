/*
 * A WebView for courseware pages, configured once at construction and sending a fixed referer
 * header with every loadUrl(String). init enables JavaScript, DOM storage, file access, zoom
 * without on-screen controls, and media autoplay without a user gesture. It also sets app cache
 * and database paths under the application cache directory. A client given to setWebClient is
 * installed on the next loadUrl, not at once.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.webview.HyperWebView;

import java.util.HashMap;

@Keep
public class VKPreWebView extends HyperWebView {

    private VKPreDynamicCourseView.VKPreDynamicWebClient webClient;

    public VKPreWebView(Context context) {
        super(context);
        init();
    }

    public VKPreWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(true);//设置WebView是否支持文件访问
        webSettings.setJavaScriptEnabled(true);//是否允许执行Javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许Js弹窗
        webSettings.setSupportZoom(true);//是否可以缩放
        webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);//自适应屏幕
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        setHorizontalScrollBarEnabled(false);//水平滚动条
        setVerticalScrollBarEnabled(false);//垂直滚动条
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        webSettings.setMediaPlaybackRequiresUserGesture(false);//设置音频自动播放
        webSettings.setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 = 8,388,608 bytes, or 8 MiB.
        webSettings.setAppCacheMaxSize(8*1024*1024);
        webSettings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "appCache/pre/");
        webSettings.setAppCacheEnabled(true);//开启Application缓存机制, 设置后页面才可以离线加载
        webSettings.setDatabasePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath() + "databaseCache/pre/");
        webSettings.setDatabaseEnabled(true);
    }

    /**
     * Reinstalls the stored client on every call when one is set; a null client leaves the current
     * WebViewClient in place. The load then goes through the two-argument overload so the extra
     * headers are sent.
     */
    @Override
    public void loadUrl(String url) {
        if (webClient != null){
            setWebViewClient(webClient);
        }
        super.loadUrl(url,getHttpHeaders());

    }

    /**
     * Builds a new map on each call, holding only the referer header.
     */
    private HashMap<String, String> getHttpHeaders() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referer","http://www.site.example");
        return extraHeaders;
    }

    public void setWebClient(VKPreDynamicCourseView.VKPreDynamicWebClient webClient) {
        this.webClient = webClient;
    }
}
