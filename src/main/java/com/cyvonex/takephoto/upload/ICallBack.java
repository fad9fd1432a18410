package com.cyvonex.takephoto.upload;

import java.util.Map;

/**
 * 上传接口回调
 */
public interface ICallBack {
    /**
     * 上传成功
     */
    void uploadFinish(Map<String, String> map);

    /**
     * 上传中的进度值
     * @param progress 进度
     */
    void uploadingProgress(int progress);

    /**
     * 上传失败
     */
    void onFail(String info);

    /**
     * 无网络
     */
    void noNetWork();
}
