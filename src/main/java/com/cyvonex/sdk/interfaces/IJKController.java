/*
 * Marker interface that adds nothing to ILiveController's lifecycle methods.
 */
package com.cyvonex.sdk.interfaces;

public interface IJKController extends ILiveController {

}
