/*
 * Marker interface that inherits every ILiveCallback method and adds none.
 */
package com.cyvonex.sdk.jk;

import com.cyvonex.sdk.interfaces.ILiveCallback;

public interface IJKCallback extends ILiveCallback {

}
