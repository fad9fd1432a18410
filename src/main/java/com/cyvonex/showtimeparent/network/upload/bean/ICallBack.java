/*
 * Upload listener with callbacks for progress, failure, no network, the finished key map and
 * overall success.
 */
package com.cyvonex.showtimeparent.network.upload.bean;

import java.util.Map;

public interface ICallBack {
    void uploadingProgress(int progress);

    void onFail(String error);

    void noNetWork();

    void uploadFinish(Map<String, String> patch);

    void onSuccess();
}
