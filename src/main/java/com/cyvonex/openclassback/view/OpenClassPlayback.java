/*
 * Exposes one static entry point that passes the Application to AppInitHelper.init.
 */
package com.cyvonex.openclassback.view;

import android.app.Application;
import android.support.annotation.Keep;

import utils.AppInitHelper;

@Keep
public class OpenClassPlayback {

    public static void init(Application app) {
        AppInitHelper.init(app);
    }

}
