/*
 * Callback that reports when visibility to the user turns on or off.
 */
package com.cyvonex.app.study.parentcenter.interfaces;

public interface OnUserVisibleChange {

    void onUserVisibleChange(boolean visible);
}
