/*
 * Uploads video files in three steps. The setters path, studentId and updataToken fill public
 * fields and return this. builder then validates them and requests an access token and upload keys
 * from the server. uploadToCDN hands the files to UploadManager with those keys, and noticeService
 * tells the server the upload finished. Progress, failures, network errors and the final server
 * response all reach the caller through the ICallBack stored in mCallback. The setters must run
 * before builder, since builder reads filePath, studentId and mContext when it is called.
 */
package com.cyvonex.showtimeparent.network.upload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException;
import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor;
import com.cyvonex.showtimeparent.network.api.VideoApiService;
import com.cyvonex.showtimeparent.network.bean.TokenData;
import com.cyvonex.showtimeparent.network.upload.bean.ICallBack;
import com.cyvonex.showtimeparent.network.upload.bean.NoticeVosBody;
import com.cyvonex.showtimeparent.network.upload.bean.RequestTokenBody;
import com.cyvonex.showtimeparent.network.upload.bean.UploadRequest;
import com.cyvonex.showtimeparent.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import netlib.core.api.base.NetClient;

import p.A;
import p.J;

import uploader.sdk.core.manager.UploadManager;
import uploader.sdk.core.token.RequestTokenUtils;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

public class UploadPoxy {

    /**
     * Each path must contain a dot: path2Suffix turns each path into its extension, and those
     * extensions are sent as the keys of the token request.
     */
    public List<String> filePath;//文件路径
    public String studentId;
    public Context mContext;
    public ICallBack mCallback;

    public UploadPoxy path(List<String> filePath) {
        this.filePath = filePath;
        return this;
    }

    public UploadPoxy studentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    public UploadPoxy updataToken(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * With a null callback the whole call does nothing: nothing is validated and no request is
     * sent.
     */
    public void builder(ICallBack callBack) {
        this.mCallback = callBack;
        if (mCallback != null) {
            //随机数
            String randomUuid = UUID.randomUUID().toString();
            //去除横线
            String replaceAll = randomUuid.replaceAll("-", "");
            // The request token is built from a dash-free random UUID and the app name, which is
            // read from mContext as set by updataToken.
            String requestToken1 = DeviceUtils.getAppName(mContext);
            String result = RequestTokenUtils.create(replaceAll, requestToken1);
            // The token string is generated before this check, but no request is sent yet, so a
            // null or empty studentId fails early through onFail.
            if (TextUtils.isEmpty(studentId)) {
                callBack.onFail("学生id不能为空");
                return;
            }
            List<String> suffixList = path2Suffix(filePath);
            // path2Suffix returns null for a null list or for any path without a dot, and an empty
            // list when there are no paths, and both fail here. For example, ["a.mp4", "b"] is
            // rejected because of "b".
            if (suffixList == null || suffixList.size() == 0) {
                callBack.onFail("文件后缀类型不合法");
                return;
            }
            // request is final because the anonymous subscriber reads it later in onSuccess, to
            // start the CDN upload with the same paths and student id.
            final UploadRequest request = new UploadRequest();
            request.filePaths = filePath;
            request.suffixList = suffixList;
            request.studentId = studentId;
            RequestTokenBody body = new RequestTokenBody();
            body.requestToken = result;
            body.studentId = studentId;
            // The server receives the extensions in path order, for example [".mp4", ".jpg"],
            // together with the request token and the student id.
            body.keys = suffixList;
            //获取accessToken
            String json = new Gson().toJson(body);
            // The Gson JSON of body becomes the request payload, tagged with the
            // "application/json" type string.
            J requestBody = J.create(A.b("application/json")
                    , json);

            // onBusinessError returns false so handleError reports it; onException reports noNetWork
            // and then returns false, so handleException also runs and the callback can be told twice.
            NetClient.retrofit.create(VideoApiService.class).getToken(requestBody)
                    .subscribe(new ShowTimeResponseProcessor<TokenData>() {

                        @Override
                        public void handleError(int code, Throwable throwable) {
                            if (callBack != null) {
                                callBack.onFail("服务器出现错误");
                            }
                        }

                        @Override
                        public void handleException(Throwable e) {
                            if (callBack != null) {
                                callBack.noNetWork();
                            }
                        }

                        @Override
                        public boolean onBusinessError(int statusCode, ShowTimeBusinessException businessException) {
                            return false;
                        }

                        @Override
                        public boolean onException(int statusCode, Throwable e) {
                            if (callBack != null) {
                                callBack.noNetWork();
                            }
                            return false;
                        }
                        @Override
                        public void onSuccess(TokenData tokenBean) {
                            // A null token body is reported through onFail.
                            if (tokenBean != null) {
                                //开始上传视频
                                uploadToCDN(tokenBean, request);
                            } else if (callBack != null) {
                                callBack.onFail("服务器出现错误");
                            }
                        }
                    });
        }


    }

    /**
     * 上传视频
     *
     * @param tokenBean&request
     */
    private void uploadToCDN(final TokenData tokenBean, final UploadRequest request) {
        // The upload pairs request.filePaths with the accessToken and keys from the server
        // response, not with the locally computed suffixes. The taskid passed to each callback is
        // not used.
        UploadManager.getInstance(mContext).upload(tokenBean.accessToken,
                request.filePaths, tokenBean.keys, new IUploadCallback() {
                    // Only a successful CDN upload triggers the server notification; without it
                    // the caller never receives uploadFinish.
                    @Override
                    public void onSuccess(int taskid) {
                        //上传成功
                        noticeService(request, tokenBean);
                    }

                    @Override
                    public void onFail(int taskid, String cause) {
                        //上传失败
                        if (mCallback != null) {
                            mCallback.onFail(cause);
                        }
                    }

                    @Override
                    public void updataProgress(int percent) {
                        if (mCallback != null) {
                            mCallback.uploadingProgress(percent);
                        }
                    }
                });
    }


    /**
     * 通知服务器上传完毕
     *
     * @param request & tokenBean
     */
    private void noticeService(UploadRequest request, TokenData tokenBean) {
        // The notice carries the keys and accessToken from the token response together with the
        // student id taken from the request.
        List<String> suffixList = tokenBean.keys;
        NoticeVosBody body = new NoticeVosBody();
        body.keys = suffixList;
        body.studentId = request.studentId;
        body.accessToken = tokenBean.accessToken;
        final String json = new Gson().toJson(body);
        J requestBody = J.create(A.b("application/json"),
                json);
        NetClient.retrofit.create(VideoApiService.class).uploadCallBack(requestBody).
                subscribe(new ShowTimeResponseProcessor<Map<String, String>>() {
                    @Override
                    public void handleError(int code, Throwable throwable) {
                        if (mCallback != null) {
                            // getMessage can return null, in which case onFail receives null.
                            mCallback.onFail(throwable.getMessage());
                        }
                    }

                    @Override
                    public void handleException(Throwable e) {
                        if (mCallback != null) {
                            mCallback.noNetWork();
                        }
                    }

                    @Override
                    public boolean onBusinessError(int statusCode, ShowTimeBusinessException businessException) {
                        return false;
                    }

                    @Override
                    public boolean onException(int statusCode, Throwable e) {
                        if (mCallback != null) {
                            mCallback.noNetWork();
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Map<String, String> model) {
                        if (mCallback != null) {
                            // The server's response map is handed to the caller unchanged, ending
                            // the flow.
                            mCallback.uploadFinish(model);
                        }
                    }
                });
    }


    /**
     * 路径转后缀，若不合法返回null
     */
    public static List<String> path2Suffix(List<String> filePaths) {
        // Returns null for a null list, and stops with null at the first path that has no dot. An
        // empty list yields an empty result.
        if (filePaths == null) {
            return null;
        }
        List<String> suffixList = new ArrayList<>();
        int lastSlashIndex;
        for (int i = 0; i < filePaths.size(); i++) {
            // lastIndexOf finds the final dot and the suffix keeps it, so "clip.v2.mp4" gives
            // ".mp4".
            lastSlashIndex = filePaths.get(i).lastIndexOf(".");
            if (lastSlashIndex == -1) {
                return null;
            }
            suffixList.add(filePaths.get(i).substring(lastSlashIndex));
        }
        return suffixList;
    }


}
