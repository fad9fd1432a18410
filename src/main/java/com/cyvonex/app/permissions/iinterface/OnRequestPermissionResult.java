/*
 * Three outcomes of one request, one callback each: granted, denied, or denied so that asking
 * again cannot help.
 */
package com.cyvonex.app.permissions.iinterface;

/** Told how a runtime permission request ended. */
public interface OnRequestPermissionResult {
    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    /** Denied with "don't ask again": only the system settings can grant it now. */
    void onPermissionRequestNeverAskAgain();
}
