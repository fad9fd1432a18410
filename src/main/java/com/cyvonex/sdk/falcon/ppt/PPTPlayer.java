/*
 * Provides a static init that registers the course module class with HyperEngine, and @Keep
 * protects it from code shrinking.
 */
package com.cyvonex.sdk.falcon.ppt;

import android.app.Application;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.sdk.falcon.ppt.hyper.CourseHyperModule;

@Keep
public class PPTPlayer {
    public static void init(Application application) {
        HyperEngine.registerModule(CourseHyperModule.class);
    }
}
