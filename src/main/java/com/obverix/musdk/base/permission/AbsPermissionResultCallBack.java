/*
 * Base callback for permission requests; only the granted case must be implemented, the rest
 * default to doing nothing.
 */
package com.obverix.musdk.base.permission;

/**
 * Answer of {@link PermissionHelper#request}: granted when every permission is held; otherwise
 * denied, or never-ask-again for permissions the user blocked. The rationale hook proceeds by
 * default.
 */
public abstract class AbsPermissionResultCallBack {

    public abstract void onPermissionGranted();

    public void onPermissionDenied(String... permissions) {
    }

    public void onNeverAskAgain(String... permissions) {
    }

    /**
     * Proceeds at once by default; an override can show its own explanation and call proceed
     * later, or never to drop the request.
     */
    public void onRationalShow(PermissionRequest request) {
        request.proceed();
    }
}
