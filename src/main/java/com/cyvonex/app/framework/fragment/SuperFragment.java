/*
 * A subclass assigns the page and button views after inflating its own layout, then calls
 * showLayout to switch pages; the class holds no other state and never inflates, finds or wires
 * these views itself.
 */
package com.cyvonex.app.framework.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page fragment with four states that its subclass binds from its own layout: loading, the
 * network error page, the server error page and the content; showLayout shows one of them.
 */
public class SuperFragment extends Fragment {

    public static final int LAYOUT_LOADING = 0;
    public static final int LAYOUT_NET_ERROR = 1;
    public static final int LAYOUT_SERVER_ERROR = 2;
    /**
     * Value 3 is not defined; showLayout only tests each flag for equality, so any other value, 3
     * included, hides all four pages.
     */
    public static final int LAYOUT_CONTENT = 4;

    protected View mContentLayout;
    protected View mLoadingPage;
    protected View mErrorPage;
    protected View mServerErrorPage;
    /** The network error page's reload and system-check buttons. */
    protected View mReloadTv;
    protected View mDetectTvNet;
    /** The server error page's retry and system-check buttons. */
    protected View mRetryTv;
    protected View mDetectTvServer;

    /**
     * Shows the page for the flag and hides the other three; a page the subclass did not bind is
     * skipped.
     */
    public void showLayout(int flag) {
        setShown(mLoadingPage, flag == LAYOUT_LOADING);
        setShown(mErrorPage, flag == LAYOUT_NET_ERROR);
        setShown(mServerErrorPage, flag == LAYOUT_SERVER_ERROR);
        setShown(mContentLayout, flag == LAYOUT_CONTENT);
    }

    /**
     * Hidden pages use GONE rather than INVISIBLE, so they take no layout space; a null view is
     * skipped.
     */
    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
