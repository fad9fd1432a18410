/*
 * Counts a response as successful only when its code is exactly 200; every other code fails isOk.
 */
package com.cyvonex.app.net.api;

import me.lanvitia.lib.network.ResponseWrapper;

/** The parent app's envelope: {"code":200,"msg":..,"data":..}; 200 is success. */
public class ParentResponseWrapper<T> extends ResponseWrapper<T> {

    @Override
    public boolean isOk() {
        return getCode() == 200;
    }
}
