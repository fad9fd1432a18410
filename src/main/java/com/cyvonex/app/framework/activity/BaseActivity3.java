/*
 * Every method after onRetry only forwards to SuperActivity, so several names share one view: both
 * network-error names show the same page, and the server, generic and business error names all
 * show the server-error page.
 */
package com.cyvonex.app.framework.activity;

/**
 * The content-with-states activity of the older screens: {@link SuperActivity}'s loading,
 * network-error and server-error views under the names those screens call. The refresh buttons
 * of the error views call onRetry(), which by default calls onReload().
 */
public class BaseActivity3 extends SuperActivity {

    @Override
    public void onRetry() {
        onReload();
    }

    /**
     * Reloads the screen's data after an error; screens that can reload override it.
     */
    public void onReload() {
    }

    /**
     * Forwards with false; what that argument selects is decided by SuperActivity.
     */
    public void showLoading() {
        showLoading(false);
    }

    public void hideLoading() {
        hideLoadingView();
    }

    public void showNetError() {
        showNetworkError();
    }

    public void showNetErrorView() {
        showNetworkError();
    }

    public void showServerErrorView() {
        showServerError();
    }

    /**
     * Generic and business errors have no view of their own; they reuse the server-error view.
     */
    public void showErrorView() {
        showServerError();
    }

    public void showBusinessErrorView() {
        showServerError();
    }
}
