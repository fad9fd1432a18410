/*
 * Delivers each decode round's outcome: a ZXing Result on success, or a bare failure signal.
 */
package com.cyvonex.app.library.qrcode.callback;

import com.google.zxing.Result;

/**
 * The result of one decode round: the code's content, or none found.
 */
public interface ScanResultListener {
    void decodeSucceeded(Result text);

    void decodeFailed();
}
