/*
 * Callbacks to detect, refresh data, or go book a class with given text.
 */
package com.cyvonex.app.accompany.listener;

public interface IErrorListener {

    void doDetect();

    void doRefreshData();

    void doGoBookClass(String goBookClassText);
}
