/*
 * One success and one failure callback per permission kind, so a page can react to camera and
 * album answers separately.
 */
package com.cyvonex.app.library.qrcode.callback;

/**
 * Answers of the scan page's permission requests (camera, photo album).
 */
public interface PermissionListener {
    void cameraPermissionSucceed();

    void cameraPermissionFailed();

    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();
}
