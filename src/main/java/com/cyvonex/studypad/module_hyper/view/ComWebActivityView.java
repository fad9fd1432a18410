/*
 * Interface extending IView for a screen hosting the hybrid web view: it hands out that view,
 * image views and a video container, and takes calls to show dialogs and hide the bottom bar.
 */
package com.cyvonex.studypad.module_hyper.view;

import android.app.Dialog;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView;

public interface ComWebActivityView extends IView {
    void loadwy(boolean islive);

    void showdialog();

    void useDismissEmpty();
    BaseHyCommonWebView getHyperView();

    SimpleDraweeView getBackView();
    ViewGroup getFragment_wrapper_video() ;

    void hideBottomBar();
    SimpleDraweeView getView_hy_bg_foreground();
    void setMobileDialog(Dialog mobileDialog) ;

    void noNetDialog();
}
