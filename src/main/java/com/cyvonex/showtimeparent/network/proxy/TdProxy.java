/*
 * Returns a fresh UploadPoxy from each create call, so upload settings are never shared between
 * callers.
 */
package com.cyvonex.showtimeparent.network.proxy;

import com.cyvonex.showtimeparent.network.upload.UploadPoxy;

public class TdProxy {

    public static UploadPoxy create() {
        return new UploadPoxy();
    }

}
