/*
 * Frame layout that hosts a HyperWebView together with a progress bar and a network error view,
 * and implements the UI and web view interfaces that a HybridPresenter drives. Construction
 * inflates the layout, wires the presenter and listeners, then applies the web settings. Loads
 * pass through domain resolution and common parameters, while reloads from the error view are
 * delegated to the OnActionListener. A network observer is attached and detached with the window.
 * Long-pressing an image offers to save it, which asks for album permission before a background
 * decode and album write.
 */
package com.cyvonex.app.lib.hybrid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.config.ParkedDomainConfig;
import com.cyvonex.app.lib.hybrid.iinterface.AlbumPermissionListener;
import com.cyvonex.app.lib.hybrid.iinterface.IHybridUi;
import com.cyvonex.app.lib.hybrid.iinterface.IWebView;
import com.cyvonex.app.lib.hybrid.networkobserver.NetMonitor;
import com.cyvonex.app.lib.hybrid.networkobserver.NetObserver;
import com.cyvonex.app.lib.hybrid.presenter.HybridPresenter;
import com.cyvonex.app.uicomponents.utils.ActionViewUtils;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import app.image.ImageUtils;

import log.AppLog;

import app.nav.RouterManager;

import app.permission.AlbumPermission;

import ui.ToastUtils;

import app.web.UrlParamUtil;

import app.webview2.RoomParams;
import app.webview2.WebChromeHandler;
import app.webview2.WebViewCallbacks;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tracking.ClickTrackEvent;

public class HybridWebView extends FrameLayout implements IHybridUi, IWebView {

    private static final String TAG = "HybridWebView";

    private HyperWebView mContentView;
    private ProgressBar mProgressBar;
    private NetErrorView mNetErrorView;
    private OnActionListener mOnActionListener;
    private Context mContext;
    /**
     * Holds the image address captured on long press and read later by the permission callback, so
     * a newer long press replaces a pending one.
     */
    private String saveImgUrl = "";
    private HybridPresenter hybridPresenter;
    private AlbumPermission mPermissionHelper;

    public HybridWebView(Context context) {
        super(context);
        // initView must run before initSettings, which reads mContentView.
        initView(context);
        initSettings();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initSettings();
    }

    private void initSettings() {
        WebSettings webslings = mContentView.getSettings();
        // These file-URL setters exist from API 16. Both are turned off so that scripts in pages
        // loaded from file URLs cannot reach other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webslings.setAllowFileAccessFromFileURLs(false);
            webslings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Fixed at 100 percent so the system font scale does not resize page text.
        webslings.setTextZoom(100);
        // 本地移除掉无用的JavaScript 防止WebView的远程代码执行漏洞
        mContentView.removeJavascriptInterface("searchBoxJavaBridge_");
        mContentView.removeJavascriptInterface("accessibility");
        mContentView.removeJavascriptInterface("accessibilityTraversal");
        // 启动网络监听器
        NetMonitor.getInstance().register(getContext().getApplicationContext());
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lib_hybrid_base_webview_layout, this);
        mContentView = (HyperWebView) findViewById(R.id.base_webview_content);
        mProgressBar = (ProgressBar) findViewById(R.id.base_webview_progress);
        mNetErrorView = (NetErrorView) findViewById(R.id.netErrorView);
        mNetErrorView.setOnCheckNetClickListener(detectClickListener);
        mNetErrorView.setOnRefreshClickListener(refreshClickListener);

        hybridPresenter = new HybridPresenter(mContentView, this);
        hybridPresenter.attach(context);
        mContentView.setOnLongClickListener(onLongClickListener);

        // The context is cast to Activity, so this view must be created with an Activity context
        // or initView throws ClassCastException.
        mPermissionHelper = new AlbumPermission((Activity) mContext, mPermissionListener);
    }

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnActionListener != null) {
                // Passes the current URL to the action listener for reload; without a listener the
                // button does nothing.
                mOnActionListener.onReload(mContentView.getUrl());
            }
        }
    };

    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(mContext);
        }
    };


    /**
     * 保存图片
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            // A null result, an unknown target or an input field returns false and leaves the
            // press to the WebView's default handling. Any other target, image or not, is consumed
            // by returning true.
            if (null == result) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }
            // 这是一个输入框类型
            if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                return false;
            }

            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                // For IMAGE_TYPE the extra is the image source, either a network URL or a data
                // URI. It is stored for the permission callback.
                saveImgUrl = result.getExtra();
                AppLog.debug(TAG,"saveImgUrl=="+saveImgUrl);
                new ActionViewUtils().showActionPopup(mContext, "保存", new ActionViewUtils.ActionClickListener() {
                    @Override
                    public void cancle() {
                    }
                    @Override
                    public void action() {
                        // Saving starts only after album permission is granted, in
                        // photoAlbumPermissionSucceed.
                        mPermissionHelper.requestPermission(null);
                    }
                });
            }
            return true;
        }
    };

    // 授权接口实现
    private AlbumPermissionListener mPermissionListener = new AlbumPermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            AppLog.debug(TAG,"photoAlbumPermissionSucceed");
            saveImage(saveImgUrl);
        }

        @Override
        public void photoAlbumPermissionFailed() {
            AppLog.debug(TAG,"photoAlbumPermissionFailed");
            ToastUtils.show(mContext, "图片保存失败,请开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {

        }
    };

    private void saveImage(String mUrl) {
        // Resolves the address to a bitmap on the IO scheduler and drops null results. It then
        // writes the bitmap to the album on the main thread.
        Observable.just(mUrl).flatMap(new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(String url) {
                try {
                    Bitmap bitmap;
                    if (url == null) {
                        return Observable.error(new Exception("value is null"));
                    }
                    // Data URIs are decoded locally, with the payload starting after the 7
                    // characters of `base64,`. For example, `data:image/png;base64,AAAA` decodes
                    // `AAAA`. A data URI without that marker gives a null bitmap, which the filter
                    // drops.
                    if (url.startsWith("data")) {
                        int index = url.indexOf("base64,");
                        if (index < 0) {
                            bitmap = null;
                        } else {
                            bitmap = ImageUtils.decodeBase64(url.substring(index + 7));
                        }
                    } else {
                        // Integer.MIN_VALUE is Glide's original-size marker. get() blocks until
                        // the download and decode finish, which is why this runs off the main
                        // thread.
                        bitmap = Glide.with(mContext).asBitmap().load(mUrl)
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }
                    return Observable.just(bitmap);
                } catch (Exception ex) {
                    return Observable.error(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        // A null bitmap emits nothing, so onNext and the album write are skipped
                        // for it.
                        return bitmap != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        AppLog.debug(TAG,"onCompleted");
                        ToastUtils.show(mContext, "已保存到系统相册");
                        ClickTrackEvent.Builder.create("parent_app_click_picture_ability_tab_button")
                                .put("content", "save")
                                .build().track(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null address or a failed download or decode ends here and shows a
                        // failure toast.
                        AppLog.debug(TAG,"onError=="+e.toString());
                        ToastUtils.show(mContext, "图片保存失败");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        AppLog.debug(TAG,"onNext");
                        // The file name is the current epoch time in milliseconds followed by
                        // .jpg.
                        ImageUtils.saveToAlbum(mContext,bitmap,System.currentTimeMillis()+".jpg");
                    }
                });
    }

    @Override
    public void loadData(String htmlStr) {
        // The HTML is sent Base64-encoded from UTF-8, so that characters such as # and % in the
        // markup are not read as URL syntax and non-ASCII text survives.
        mContentView.loadData(Base64.encodeToString(htmlStr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                "text/html; charset=utf-8", "base64");
    }

    public HyperWebView getWebView() {
        return this.mContentView;
    }

    @Override
    public void loadUrl(String method) {
        // The single argument is passed on as the URL, and the method argument is left empty.
        loadUrl("", method);
    }

    @Override
    public void loadUrl(String method, String url) {
        // The method argument is not forwarded; the URL goes to the three-argument overload with
        // no extra parameters.
        loadUrl("", url, null);
    }

    @Override
    public void loadUrl(String method, String url, Map<String, String> params) {
        // Starts from the shared room parameter map; entries from params are added afterwards, so
        // they replace any equal keys.
        Map<String, String> urlParams = RoomParams.buildPairParams();
        if (params != null) {
            urlParams.putAll(params);
        }
        // The URL is first resolved by the parked-domain config, then the common parameters are
        // appended. The map goes along as the second argument of loadUrl.
        String targetUrl = UrlParamUtil.appendCommonParams(ParkedDomainConfig.getInstance().resolveUrl(url));
        mContentView.loadUrl(targetUrl, urlParams);
    }

    @Override
    public void reload() {
        // Reloading through loadUrl sends the current URL through domain resolution and the common
        // parameters again.
        this.loadUrl( mContentView.getUrl());
    }

    @Override
    public boolean canGoBack() {
        return mContentView.canGoBack();
    }

    @Override
    public void goBack() {
        mContentView.goBack();
    }

    @Override
    public void loadingVisibility(int visibility) {

    }

    @Override
    public void webViewVisibility(int visibility) {
        mContentView.setVisibility(visibility);
    }

    @Override
    public void progressBarVisibility(int visibility, int progress) {
        mProgressBar.setVisibility(visibility);
        // A progress of -1 changes only the visibility and keeps the bar's current value; other
        // values are set against a maximum of 100.
        if (-1 != progress) {
            mProgressBar.setMax(100);
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void errorVisibility(int visibility) {
        mNetErrorView.setVisibility(visibility);
    }

    @Override
    public String getUrl() {
        return mContentView.getUrl();
    }

    /**
     * 设置WebChromeClient
     */
    public void setWebChromeClient(WebChromeHandler chromeClient) {
        // The chrome and page callbacks go to the presenter rather than straight to the web view.
        hybridPresenter.setChromeCallback(chromeClient);
    }

    /**
     * 设置WebViewClient
     */
    public void setWebViewClient(WebViewCallbacks viewClient) {
        hybridPresenter.setPageCallback(viewClient);
    }

    /**
     * 设置Hybrid
     */
    public void setHybridListener(HybridPresenter.HybridListener hybridListener) {
        hybridPresenter.setHybridListener(hybridListener);
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        // Registration here is paired with removal in onDetachedFromWindow, so status callbacks
        // arrive only while the view is attached.
        NetMonitor.getInstance().addObserver(mNetObserver);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        NetMonitor.getInstance().removeObserver(mNetObserver);
        super.onDetachedFromWindow();
        if( hybridPresenter != null ) {
            hybridPresenter.initJsBridge();
        }
    }

    private NetObserver mNetObserver = new NetObserver() {
        @Override
        public void onStatusChanged(NetObserver.NetStatus oldStatus) {
            // When the reported status is connected and the error view is showing, the current URL
            // is handed to the action listener for reload. All other cases are only logged.
            if (oldStatus.isConnected()) {
                if (mNetErrorView.getVisibility() == VISIBLE) {
                    AppLog.error(TAG, "网络可用,页面错误 > 网络类型:" + oldStatus.getType().toString());
                    if (mOnActionListener != null) {
                        mOnActionListener.onReload(mContentView.getUrl());
                    }
                } else {
                    AppLog.error(TAG, "网络可用，页面正常 > 网络类型:" + oldStatus.getType().toString());
                }
            } else {
                AppLog.error(TAG, "网络不可用 > 网络类型:" + oldStatus.getType().toString());
            }
        }
    };

    /**
     * The host implements this to reload a URL, triggered by the error view's refresh button or by
     * the network coming back.
     */
    public interface OnActionListener {
        void onReload(String url);
    }

}
