/*
 * Callback for the file upload stage. It forwards progress to the manager's listener. On success
 * it tells the listener the upload finished, then asks the manager for the final file urls using
 * the same params and token data.
 */
package lib.base.ui.widget.func.photo;

import cn.com.cyvonex.widget.func.photo.UploadManager;
import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import upload.sdk.core.client.FileUploader;

/**
 * Step 2 of an upload: the files' progress; once all are up, their final urls are fetched.
 */
public class UploadSubscriber implements FileUploader.UploadCallback {

    public final UploadManager manager;
    public final FileUploadParams params;
    public final FileAccessTokenResultBean data;

    public UploadSubscriber(UploadManager manager, FileUploadParams params, FileAccessTokenResultBean data) {
        this.manager = manager;
        this.params = params;
        this.data = data;
    }

    @Override
    public void onProgress(int progress) {
        if (manager.listener != null) {
            manager.listener.uploadingProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        // uploadFinish fires before the urls are fetched, so the urls are not yet known at that
        // point.
        if (manager.listener != null) {
            manager.listener.uploadFinish();
        }
        manager.fetchRelVosFileUrl(params, data);
    }

    @Override
    public void onFail(String reason) {
        // The uploader's reason follows a fixed prefix; after a failure no url fetch follows.
        if (manager.listener != null) {
            manager.listener.onFail("上传文件失败:" + reason);
        }
    }
}
