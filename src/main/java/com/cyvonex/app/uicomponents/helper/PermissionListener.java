/*
 * Callbacks through which the album permission request reports a grant, a denial, or a need to ask
 * again.
 */
package com.cyvonex.app.uicomponents.helper;

public interface PermissionListener {

    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    void photoAlbumPermissionAskAgain();
}
