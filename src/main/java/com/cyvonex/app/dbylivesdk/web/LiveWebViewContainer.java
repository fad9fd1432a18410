/*
 * Wraps a LiveWebView in a layout with optional loading and error views and a click overlay, and
 * drives one page load at a time. startLoading loads the stored url and starts a timeout poll on a
 * main-thread Handler; onPageLoaded, a load error or the poll then choose which views
 * updateVisibility shows. Scripts given to setScripts run once the page has loaded. The flags
 * stopped, pageLoaded, timedOut and scriptsInjected are shared by these callbacks; reset returns
 * them to the stopped state, and after destroyWebView the calls that touch the web view are
 * ignored.
 */
package com.cyvonex.app.dbylivesdk.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.app.dbylivesdk.web.controller.ContainerListener;

import java.util.ArrayList;
import java.util.List;

public class LiveWebViewContainer extends RelativeLayout implements LiveWebView.PageErrorListener, ContainerListener.ContainerCallback {

    private Handler handler;
    private View errorView;
    private View loadingView;

    /**
     * Added after the web view, so it lies on top of it and takes its clicks, which it reports to
     * touchListener; it is visible only while the page is shown.
     */
    private View clickOverlay;
    private LiveWebView webView;
    /**
     * Scripts from the last setScripts call; they run on each page load until reset clears them.
     */
    private List<String> pendingScripts = new ArrayList<>();
    private String url;
    private boolean scriptsInjected = false;
    private boolean pageLoaded = false;
    private boolean timedOut = false;
    /**
     * Starts true so the first startLoading is accepted; reset acts only while this is false.
     */
    private boolean stopped = true;
    private boolean destroyed = false;

    /**
     * Uptime in milliseconds when the last load started; 0 means no load has been started.
     */
    private long lastLoadTime = 0;
    private TouchClickListener touchListener;

    public LiveWebViewContainer(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        handler = new Handler(Looper.getMainLooper());
        webView = new LiveWebView(context);
        webView.setCallback(this);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clickOverlay = new View(context);
        clickOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchListener != null) {
                    touchListener.onTouchClick();
                }
            }
        });
        addView(clickOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Marks the page as shown and runs the pending scripts once; later load events in the same
     * load do not run them again until reset or setScripts clears scriptsInjected.
     */
    @Override
    public void onPageLoaded() {
        if (!destroyed) {
            pageLoaded = true;
            updateVisibility();
            if (!scriptsInjected) {
                for (String script : pendingScripts) {
                    executeScript(script);
                }
                // never inject all pending scripts again
                scriptsInjected = true;
            }
        }
    }

    @Override
    public void setUrl(String url) {
        if (!destroyed) {
            this.url = url;
        }
    }

    @Override
    public void executeScript(String script) {
        if (!destroyed) {
            webView.runScript(script);
        }
    }

    /**
     * Example: pending ["a","b"] with new ["a","b"] returns at once, while new ["a","c"] or a
     * different length goes on to replace the list.
     */
    @Override
    public void setScripts(String[] scripts) {
        if (destroyed) {
            return;
        }

        // TextUtils.equals treats two null entries as equal; a null array always replaces the
        // list.
        if (scripts != null && pendingScripts.size() == scripts.length) {
            boolean hasChanged = false;
            for (int i = 0; i < pendingScripts.size(); i++) {
                final String s1 = scripts[i];
                final String s2 = pendingScripts.get(i);
                if (!TextUtils.equals(s1, s2)) {
                    hasChanged = true;
                    break;
                }
            }

            if (!hasChanged) {
                // same scripts as before, nothing to reload
                return;
            }
        }

        // reset clears pageLoaded and the old scripts, and startLoading reloads the stored url, so
        // the new scripts wait for onPageLoaded; if the container was already stopped, reset does
        // nothing and startLoading begins a fresh load.
        if (pendingScripts.size() > 0) {
            // current page list is dirty, reset it
            reset();
            // but it must be restarted
            startLoading();
        }
        pendingScripts.clear();
        if (scripts != null) {
            for (String script : scripts) {
                pendingScripts.add(script);
            }
        }

        if (pageLoaded) {
            // execute new scripts immediately
            for (String script : pendingScripts) {
                executeScript(script);
            }
            scriptsInjected = true;
        } else {
            scriptsInjected = false;
        }

        updateVisibility();
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void addJavascriptInterface(JavascriptBridge bridge, String name) {
        if (!destroyed) {
            webView.addJavascriptInterface(bridge, name);
        }
    }

    /**
     * Sets destroyed first, so the timeout poll and later controller calls see it, and wipes the
     * page before the view is removed and destroyed.
     */
    public void destroyWebView() {
        if (!destroyed) {
            destroyed = true;
            cancelTimer();

            webView.reset();
            removeView(webView);
            webView.destroy();
        }
    }

    /**
     * The url is kept, so the next startLoading reloads the same page.
     */
    @Override
    public void reset() {
        if (!destroyed && !stopped) {
            stopped = true;
            scriptsInjected = false;
            pageLoaded = false;
            timedOut = false;
            pendingScripts.clear();
            webView.reset();
            cancelTimer();
        }
    }

    /**
     * With an empty url nothing loads, but the loading view still shows and the timer runs, so the
     * error view appears after about 30 seconds.
     */
    @Override
    public void startLoading() {
        if (!destroyed && stopped) {
            stopped = false;
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            updateVisibility();
            startTimer();
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * The new view goes in at index 0, beneath the web view and the overlay; passing null removes
     * the current one.
     */
    @SuppressWarnings("unused")
    public void setErrorView(View errView) {
        if (errView == null) {
            if (errorView != null) {
                removeView(errorView);
                errorView = errView;
            }
            return;
        }

        if (errorView != errView) {
            if (errorView != null) {
                removeView(errorView);
                errorView = null;
            }
            errorView = errView;
            addView(errorView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            updateVisibility();
        }
    }

    @SuppressWarnings("unused")
    public void setLoadingView(View loadView) {
        if (loadView == null) {
            if (loadingView != null) {
                removeView(loadingView);
                loadingView = null;
            }
            return;
        }

        if (loadingView != loadView) {
            if (loadingView != null) {
                removeView(loadingView);
                loadingView = null;
            }
            loadingView = loadView;
            addView(loadingView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            updateVisibility();
        }
    }

    /**
     * The checks have a fixed priority: timedOut first, then pageLoaded, then loading. So a load
     * error after the page has shown still switches to the error view.
     */
    private void updateVisibility() {
        if (timedOut) {
            if (errorView != null) {
                errorView.setVisibility(VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            clickOverlay.setVisibility(GONE);
            webView.setVisibility(GONE);
        } else if (pageLoaded) {
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            clickOverlay.setVisibility(VISIBLE);
            webView.setVisibility(VISIBLE);
        } else {
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }
            clickOverlay.setVisibility(GONE);
            webView.setVisibility(GONE);
        }
    }

    /**
     * A load error sets the same flag as the timeout, so both show the error view.
     */
    @Override
    public void onError() {
        timedOut = true;
        updateVisibility();
    }

    /**
     * Removing the earlier post keeps only one poll queued; the poll then runs every 3 seconds.
     */
    private void startTimer() {
        handler.removeCallbacks(timeoutChecker);
        lastLoadTime = SystemClock.uptimeMillis();
        handler.postDelayed(timeoutChecker, 3000);
    }

    private void cancelTimer() {
        handler.removeCallbacks(timeoutChecker);
    }

    /**
     * Example: a load starting at t = 0 is checked at 3, 6 … 30 s; at 30 s the elapsed time is
     * 30000, which is not greater than 30000, so it re-posts, and the check at about 33 s sets
     * timedOut.
     */
    private Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            // do check load timeout
            if (pageLoaded || timedOut || destroyed) {
                cancelTimer();
            } else {
                // The poll stops if no load start time was recorded.
                if (lastLoadTime <= 0) {
                    cancelTimer();
                } else if (SystemClock.uptimeMillis() - lastLoadTime > 30000) {
                    timedOut = true;
                    updateVisibility();
                } else {
                    handler.postDelayed(this, 3000);
                }
            }
        }
    };

    public void setOnTouchClickListener(TouchClickListener listener) {
        this.touchListener = listener;
    }

    public interface TouchClickListener {
        void onTouchClick();
    }
}
