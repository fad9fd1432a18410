/*
 * Static SDK entry point: init registers JsCallModule with HyperEngine, ignoring its Context, and
 * the getters return a fixed SDK name and version string.
 */
package com.cyvonex.sdk.ppt;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.sdk.ppt.model.JsCallModule;

@Keep
public class Course {
    public static void init(Context context) {
        //register JsCallModule
        HyperEngine.registerModule(JsCallModule.class);
    }
    /**SDK名称*/
    public static String getSDKName() {
        return "lightning-ppt";
    }

    /**SDK版本号*/
    public static String getSDKVersion() {
        return "6.0.3";
    }

}
