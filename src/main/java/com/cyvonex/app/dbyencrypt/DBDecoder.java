/*
 * Loads the native DBYEncrypt library when the class initializes; decodeData runs in that native
 * code.
 */
package com.cyvonex.app.dbyencrypt;

public class DBDecoder {
    static {
        System.loadLibrary("DBYEncrypt");
    }

    public native byte[] decodeData(String authkey, byte[] encoded);
}
