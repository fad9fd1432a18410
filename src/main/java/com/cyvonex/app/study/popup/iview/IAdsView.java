/*
 * Declares one callback, finishAds, which takes no arguments and returns nothing.
 */
package com.cyvonex.app.study.popup.iview;

public interface IAdsView {
    void finishAds();
}
