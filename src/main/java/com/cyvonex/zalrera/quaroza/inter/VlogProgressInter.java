/*
 * Contract exposing the H5 media view, the H5ProgressView parent, the web view and the activity.
 * Unlike the other contracts, it does not extend MVPBaseInter.
 */
package com.cyvonex.zalrera.quaroza.inter;

import android.app.Activity;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;
import com.cyvonex.zalrera.quaroza.view.H5ProgressView;

public interface VlogProgressInter {
    H5MediaView getH5MediaView();
    H5ProgressView getTopProgressParent();
    Activity getActivity();
    HyperWebView getHyperView();
}
