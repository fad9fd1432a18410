/*
 * Takes the token response for an upload and hands it to UploadManager.uploadFiles when it holds
 * exactly one key per file path. Any other outcome reports a failure through the manager's
 * listener, and the upload goes no further.
 */
package lib.base.ui.widget.func.photo;

import cn.com.cyvonex.widget.func.photo.UploadManager;
import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import com.cyvonex.study.network.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Step 1 of an upload: the access token and the file keys; with them the files are uploaded.
 */
public class AccessTokenSubscriber implements Observer<BaseModle<FileAccessTokenResultBean>> {

    public final UploadManager manager;
    public final FileUploadParams params;

    public AccessTokenSubscriber(UploadManager manager, FileUploadParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<FileAccessTokenResultBean> result) {
        FileAccessTokenResultBean data = result == null ? null : result.getData();
        // The counts must match: 3 paths with 2 keys fail here rather than during the upload.
        if (data == null || data.getKeys() == null || data.getKeys().size() != params.getFilePaths().size()) {
            fail("获取上传凭证失败");
            return;
        }
        manager.uploadFiles(data, params);
    }

    @Override
    public void onError(Throwable e) {
        // The error's text follows the fixed message, so listeners see the cause.
        fail("获取上传凭证失败:" + e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * With no listener set, the failure is dropped without a report.
     */
    private void fail(String reason) {
        if (manager.listener != null) {
            manager.listener.onFail(reason);
        }
    }
}
