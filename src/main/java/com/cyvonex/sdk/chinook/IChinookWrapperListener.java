/*
 * Adds no members to IWrapperListener; ChinookWrapper implements it to receive observer callbacks.
 */
package com.cyvonex.sdk.chinook;

import com.cyvonex.sdk.wrapper.IWrapperListener;

public interface IChinookWrapperListener extends IWrapperListener {

}
