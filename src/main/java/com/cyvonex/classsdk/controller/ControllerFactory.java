/*
 * Builds a class controller from a config, chosen by the config's liveType.
 */
package com.cyvonex.classsdk.controller;

import android.support.annotation.Keep;

import com.cyvonex.classsdk.config.BaseControlConfig;
import com.cyvonex.classsdk.config.OpenClassConfig;
import com.cyvonex.classsdk.interfaces.inner.IBaseControl;
import com.cyvonex.classsdk.interfaces.outer.control.IOpenClassController;

public class ControllerFactory {

    /**
     * Only OpenClass yields a controller, and any other type returns null. Because the cast to T
     * is unchecked, a caller expecting a type that OpenClassController doesn't implement gets a
     * ClassCastException at the assignment.
     */
    public static <T extends IBaseControl> T createController(BaseControlConfig config) {
        OpenClassController controller = null;
        switch (config.liveType) {
            case OpenClass:
                controller = new OpenClassController((OpenClassConfig) config);
                break;
            default:
                break;
        }
        return (T) controller;
    }

    @Keep
    public static IOpenClassController createOpenClassController(OpenClassConfig openClassConfig) {
        return createController(openClassConfig);
    }
}
