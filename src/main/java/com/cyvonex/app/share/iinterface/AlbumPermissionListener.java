package com.cyvonex.app.share.iinterface;

/**
 * Callbacks for the outcome of a photo album permission request.
 */
public interface AlbumPermissionListener {
    /**
     * 相册权限请求 - 成功
     */
    void photoAlbumPermissionSucceed();

    /**
     * 相册权限请求 - 失败
     */
    void photoAlbumPermissionFailed();

    /**
     * 相册权限请求 - 再次询问
     */
    void photoAlbumPermissionAskAgain();

}
