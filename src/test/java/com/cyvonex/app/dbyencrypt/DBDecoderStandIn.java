/*
 * Replaces DBDecoder's native decoding in tests with an identity, so any code reading a recording
 * sees exactly the bytes the server sent.
 */
package com.cyvonex.app.dbyencrypt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libDBYEncrypt (the DBY recording's native decoder), which is not to be had: it
 * answers DBDecoder's native method (registered in robolectric.properties, where DBDecoder, which
 * loads the library, runs instrumented so that its System.loadLibrary loads nothing). The stand-in
 * server sends its recordings unencrypted (the packed archive as it is), so the decoded data are the
 * bytes received.
 */
@Implements(value = DBDecoder.class, isInAndroidSdk = false)
public class DBDecoderStandIn {

    /**
     * Ignores authkey and returns the very array it was given, not a copy; a null array comes back
     * as null.
     */
    @Implementation
    protected byte[] decodeData(String authkey, byte[] encoded) {
        return encoded;
    }
}
