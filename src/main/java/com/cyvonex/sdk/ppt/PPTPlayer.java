/*
 * Entry point that registers the course script bridge module with HyperEngine so its methods can
 * be called from pages.
 */
package com.cyvonex.sdk.ppt;

import android.app.Application;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.sdk.ppt.hyper.CourseHyperModule;

@Keep
public class PPTPlayer {
    public static void init(Application context) {
        HyperEngine.registerModule(CourseHyperModule.class);
    }
}
