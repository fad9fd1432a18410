package com.cyvonex.app.permissions.iinterface;

/**
 * Result of a runtime permission request: all granted, some denied, or denied with
 * "don't ask again".
 */
public interface OnRequestPermissionResult {
    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    void onPermissionRequestNeverAskAgain();
}
