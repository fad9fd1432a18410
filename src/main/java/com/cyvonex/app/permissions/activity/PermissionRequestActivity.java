/*
 * Works through the shared request queue one request at a time. requestNext takes the queue's
 * first request and either settles it at once or asks the system; onRequestPermissionsResult
 * settles it and calls requestNext again. The screen finishes once the queue yields no request.
 */
package com.cyvonex.app.permissions.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.cyvonex.app.permissions.model.PermissionRequest;

import app.permission3.PermissionRequestQueue;

/**
 * A window-less screen that asks the system for the queued permission requests one after another
 * (PermissionRequestQueue) and reports each outcome: granted, denied, or denied for good.
 */
public class PermissionRequestActivity extends Activity {
    private static final int REQUEST_CODE = 0x5e1;

    /**
     * The request awaiting a system answer; results that arrive with no current request are
     * ignored.
     */
    private PermissionRequest current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNext();
    }

    private void requestNext() {
        current = PermissionRequestQueue.getInstance().getFirstRequest();
        // A request with a null or empty permission list has nothing to ask, so it counts as
        // success and the next one is taken.
        if (current == null || current.getPermissionArray() == null || current.getPermissionArray().length == 0) {
            if (current != null) {
                PermissionRequestQueue.getInstance().handleSuccess(current);
                requestNext();
                return;
            }
            finish();
            return;
        }
        // Before Android 6.0 permissions are granted at install, so the request succeeds without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionRequestQueue.getInstance().handleSuccess(current);
            requestNext();
            return;
        }
        requestPermissions(current.getPermissionArray(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || current == null) {
            return;
        }
        // An empty result array starts as not granted; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        boolean neverAsk = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A denied permission whose rationale should not be shown counts as denied for
                // good; example: camera denied with don't ask again sets neverAsk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        // A full grant wins over never-ask-again, which wins over a plain denial.
        if (granted) {
            PermissionRequestQueue.getInstance().handleSuccess(current);
        } else if (neverAsk) {
            PermissionRequestQueue.getInstance().handleNeverAskAgain(current);
        } else {
            PermissionRequestQueue.getInstance().handleDenied(current);
        }
        requestNext();
    }
}
