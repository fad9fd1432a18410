/*
 * Hosts a stack of Weex page instances in one FrameLayout, with each page's rendered root view
 * added as a child on top. Every load or render creates a new instance, pushes it, registers it in
 * HyperRegistry under its id and makes it current. goBack and popPage remove the top child and
 * pop, destroy and unregister the top instance. Render callbacks are passed on to the render and
 * loading listeners, and an exception lays the error view over the pages. Adding or removing any
 * child notifies the history listener, and the lifecycle methods pass host events to each stacked
 * instance.
 */
package com.cyvonex.libs.hyper.weex;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperRegistry;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.RenderListener;
import com.cyvonex.libs.hyper.views.DefaultErrorView;
import com.cyvonex.libs.hyper.webview.InterceptResult;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import java.util.Map;
import java.util.Stack;

/**
 * 超级View，基于Weex实现
 *
 */
public class HyperWeexView extends FrameLayout implements IWXRenderListener, HyperContainer {
    /**
     * The instance on top of the stack, or null once the stack is empty.
     */
    private WXSDKInstance weexInstance;
    private UrlInterceptor urlInterceptor;
    private FinishListener finishListener;
    private LoadingListener loadingListener;
    private RenderListener renderListener;
    private HistoryChangedListener historyChangedListener;
    private View errorView;
    /**
     * Grows by one in createInstance and shrinks in popPage and goBack; the lifecycle methods
     * iterate over all of it.
     */
    private Stack<WXSDKInstance> instanceStack = new Stack<>();
    // -1 表示未设置，使用主题背景色
    private int pageBackground = -1;

    public HyperWeexView(Context context) {
        super(context);
        init();
    }

    public HyperWeexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyperWeexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The history listener fires for every child change, which includes the error view being added
     * or removed as well as page views.
     */
    private void init() {
        errorView = new DefaultErrorView(getContext());
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (null != historyChangedListener) {
                    historyChangedListener.onHistoryChanged();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (null != historyChangedListener) {
                    historyChangedListener.onHistoryChanged();
                }
            }
        });
    }

    //加载链接页面
    public void load(String url) {
        // Uses an empty page name, no options, no initial data and asynchronous append rendering.
        loadUrl("", url, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    //按URL渲染页面
    public void loadUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // A null or empty URL creates no instance, so onLoadStart is not fired either.
        if (!TextUtils.isEmpty(url)) {//检查URL的有效性
            createInstance().renderByUrl(pageName, url, options, jsonInitData, flag);
        }
    }

    /**
     * Uses this view's interceptor if one is set, otherwise the global one. If the interceptor
     * rejects the URL, it becomes null and load does nothing; with no interceptor at all, the URL
     * is loaded unchanged.
     */
    public void loadWithInterceptor(String url) {
        UrlInterceptor interceptor = getAvailableInterceptor();
        if (interceptor != null) {
            InterceptResult intercept = interceptor.intercept(InterceptResult.of(url));
            if (intercept.shouldLoad()) {
                url = intercept.getUrl();//将拦截器处理后的结果作为最终的值
            } else {
                url = null;
            }
        }
        load(url);
    }

    @NonNull
    private WXSDKInstance createInstance() {
        // The instance is registered and given this view as its render listener before the caller
        // starts rendering, so every render callback reaches this view.
        WXSDKInstance instance = new WXSDKInstance(getContext());
        instanceStack.add(instance);
        weexInstance = instance;
        HyperRegistry.register(instance.getInstanceId(), this);
        instance.registerRenderListener(this);
        // Paired with onLoadFinish in the success, refresh and exception callbacks.
        if (null != loadingListener) {
            loadingListener.onLoadStart();
        }
        return instance;
    }

    //渲染页面
    public void renderContent(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // Passes the string to WXSDKInstance.render rather than renderByUrl. Unlike loadUrl, there
        // is no emptiness check, so an instance is always created.
        createInstance().render(pageName, url, options, jsonInitData, flag);
    }

    //移除当前页面
    public void popPage() {
        // Removes the top page, then reloads the new current instance's bundle URL through load,
        // which pushes a fresh instance. For example, stack [A, B] becomes [A, A2], and A2's view
        // is added above A's once it renders.
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
        if (!instanceStack.empty()) {
            WXSDKInstance popped = instanceStack.pop();
            popped.onActivityDestroy();
            HyperRegistry.unregister(popped.getInstanceId());
            weexInstance = instanceStack.empty() ? null : instanceStack.peek();
        }
        if (null != weexInstance) {
            load(weexInstance.getBundleUrl());
        }
    }

    //设置页面背景色
    public void setPageBackground(int color) {
        // Applies the color to every current child, including an attached error view; views
        // created later get it in onViewCreated.
        pageBackground = color;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(pageBackground);
        }
    }

    //设置异常页面
    public void setCustomErrorView(@NonNull View customErrorView) {
        // Only replaces the reference; an error view already on screen stays until it is removed.
        errorView = customErrorView;
    }

    public WXSDKInstance getWeexInstance() {
        return weexInstance;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    //获取可用的URL拦截器，未设置时使用全局拦截器
    public UrlInterceptor getAvailableInterceptor() {
        return urlInterceptor != null ? urlInterceptor : HyperRegistry.getGlobalInterceptor();
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    //设置页面关闭监听
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public FinishListener getFinishListener() {
        return finishListener;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setHistoryChangedListener(HistoryChangedListener listener) {
        historyChangedListener = listener;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.i("HyperView", "onViewCreated: " + getWidth() + " X " + getHeight());
        // The value -1 means no color was set, so the theme's background is used instead.
        view.setBackgroundColor(pageBackground != -1 ? pageBackground : getBackgroundFromTheme());
        // Adding the view notifies the history listener through the hierarchy listener set in
        // init.
        addView(view);
        if (null != renderListener) {
            renderListener.onViewCreated(instance, view);
        }
    }

    //获取背景颜色
    private int getBackgroundFromTheme() {
        // Reads the theme's colorBackground and falls back to getSolidColor when the theme has
        // none. The TypedArray is recycled once the color is read.
        int[] attrs = new int[]{android.R.attr.colorBackground};
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs);
        int color = a.getColor(0, getSolidColor());
        a.recycle();
        return color;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (null != renderListener) {
            renderListener.onRenderSuccess(instance, width, height);
        }
        if (null != loadingListener) {
            loadingListener.onLoadFinish();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int i, int i1) {
        if (null != renderListener) {
            renderListener.onRefreshSuccess(instance, i, i1);
        }
        if (null != loadingListener) {
            loadingListener.onLoadFinish();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.i("HyperView", "onException: " + errCode + " : " + msg);
        // A view can have only one parent, so the error view is detached first. Re-adding it puts
        // it above every page.
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        // Both dimensions are MATCH_PARENT, so the error view covers the whole container.
        addView(errorView, new LayoutParams(-1, -1));
        if (null != renderListener) {
            renderListener.onException(instance, errCode, msg);
        }
        if (null != loadingListener) {
            loadingListener.onLoadFinish();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Instances beneath the top page get every lifecycle event too, not only the current one.
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityResume();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityCreate();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityStart();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityStop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Destroys and unregisters every instance; the stack and the child views are left as they
        // are.
        for (WXSDKInstance instance : instanceStack) {
            if (null != instance) {
                instance.onActivityDestroy();
                HyperRegistry.unregister(instance.getInstanceId());
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Counts all children, so an attached error view also counts as a page.
        return getChildCount() > 1;
    }

    @Override
    public void goBack() {
        // Only the top view is removed; the popped instance is destroyed and the one
        // underneath becomes current.
        if (getChildCount() != 1) {
            WXSDKInstance popped = instanceStack.pop();
            // The instance beneath becomes current, or null if none is left. Unlike popPage,
            // nothing is reloaded here.
            weexInstance = instanceStack.empty() ? null : instanceStack.peek();
            removeViewAt(getChildCount() - 1);
            popped.onActivityDestroy();
            HyperRegistry.unregister(popped.getInstanceId());
        }
    }
}
