/*
 * Presenter contract with two calls: init, and onCloseClick for the close action.
 */
package com.cyvonex.app.study.popup.iview;

public interface IDialogPresenter {
    void init();

    void onCloseClick();
}
