/*
 * Registers the TakePhotoHyper module with HyperEngine. initOkhttpNet only delegates to initNet,
 * and neither method reads the Application it receives.
 */
package com.cyvonex.takephoto.comment;

import android.app.Application;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.takephoto.hyperbride.TakePhotoHyper;

public class AppContextProxy {


    public static  void initNet(Application context) {
        HyperEngine.registerModule(TakePhotoHyper.class);
    }
    public static  void initOkhttpNet(Application context) {
        initNet(context);
    }
}
