/*
 * View contract exposing the H5 media view, the hyper web view, the top progress view and the host
 * activity.
 */
package com.cyvonex.zalrera.quaroza.inter;

import android.app.Activity;
import android.view.View;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;

public interface IVlogViewInter extends MVPBaseInter{
    H5MediaView getH5MediaView();
    HyperWebView getHyperView();
    Activity getActivity();
    View getTopProgress();
}
