package com.cyvonex.app.library.qrcode.scan;

/**
 * Scanning states passed to ScanController.setScanStatus; SCANING only after network and a common
 * URL are available.
 */
public enum ScanStatus {
    DEFAULT, NONET, ONPAUSE, ONSTOP, SCANING,
}
