/*
 * Adds the scan-line state to the decode callbacks, so one implementer receives both.
 */
package com.cyvonex.app.library.qrcode.callback;

/**
 * Decode results plus the scan line's state (scanning or stopped).
 */
public interface ScanListener extends ScanResultListener {
    void toggleScanSwitch(boolean isScanning);
}
