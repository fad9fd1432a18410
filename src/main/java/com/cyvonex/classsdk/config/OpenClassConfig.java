/*
 * Open-class settings: adds class and student identifiers to the base fields, and the constructor
 * presets liveType so ControllerFactory builds an OpenClassController from it.
 */
package com.cyvonex.classsdk.config;

import android.content.Context;
import android.support.annotation.Keep;

import com.cyvonex.classsdk.interfaces.outer.OpenClassCallback;

@Keep
public class OpenClassConfig extends BaseControlConfig<OpenClassCallback> {

    public String onlineClassId;
    public String studentId;
    public String studentName;

    public OpenClassConfig(Context context) {
        super(context);
        liveType = LiveType.OpenClass;
    }
}
