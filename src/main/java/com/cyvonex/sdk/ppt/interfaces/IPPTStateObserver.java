/*
 * Lets a caller register one ViewStateListener for courseware view-state callbacks.
 */
package com.cyvonex.sdk.ppt.interfaces;

public interface IPPTStateObserver {
    void setViewStateListener(ViewStateListener libJpptStateListener);
}
