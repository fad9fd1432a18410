/*
 * Lets an observer receive the IChinookWrapperListener it forwards events to.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.sdk.chinook.IChinookWrapperListener;

public interface IChinookListener {
    void setChinookListener(IChinookWrapperListener observer);
}
