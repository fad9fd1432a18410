/*
 * Exposes callNative to Weex and web views under the module name AERoomKit. The method only logs
 * type and content and never invokes the callback.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Module(name = "AERoomKit", forWeex = true, forWebView = true)
@Keep
public class AEKitModule extends HyperModule {


    @JSMethod
    public void callNative(@Param("type") String type, @Param("content") String content, JSCallback callback) {
        Log.e("AERoomKit", type + "///" + content);
    }
}
