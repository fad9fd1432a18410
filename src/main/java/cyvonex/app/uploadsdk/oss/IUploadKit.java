package cyvonex.app.uploadsdk.oss;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

/**
 * description： 上传服务商的包装类
 */
public interface IUploadKit {

    //设置回调
    void setCallback(IUploadCallback callback);

    //开始上传
    void upload(AccessTokenModel accessTokenModel, List<String> pathList, List<String> keyList);

    //释放资源
    void release();

}
