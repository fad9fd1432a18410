/*
 * Callbacks reporting photo album permission success, failure or asking again.
 */
package com.cyvonex.app.lib.hybrid.iinterface;

public interface AlbumPermissionListener {
    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    void photoAlbumPermissionAskAgain();
}
