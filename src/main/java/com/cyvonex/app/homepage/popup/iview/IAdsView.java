/*
 * Declares one callback, finishAds, for a view that shows ads.
 */
package com.cyvonex.app.homepage.popup.iview;

public interface IAdsView {

    void finishAds();
}
