/*
 * Two-way bridge contract: bind a controller, add or remove services by name, route a UI URI into
 * native code with uiInvokeMethod, and send native calls back to the UI with nativeInvokeMethod.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

public interface AECommonBridge {

     void bindController(AEControllerInterface controller);

     void addServiceByName(String name);

     void addServiceByNameAndView(String name, RelativeLayout view);

     void removeServiceByName(String name);

     void uiInvokeMethod(Uri uri);

     void nativeInvokeMethod(String module, String method, Object data, AENativeCallback nativeCallback);
}
