package cyvonex.app.uploadsdk.interfaces;

/**
 * description： 上传回调
 */
public interface IUploadCallback {

    //上传进度
    void updataProgress(int progress);

    //上传失败
    void onFail(int errorCode, String errorMsg);

    //上传成功，返回上传文件的总数
    void onSuccess(int total);

}
