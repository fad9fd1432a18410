/*
 * Uploads a batch of local files for one student in three network steps. startUpload checks the
 * student id and file suffixes, then posts a request token, the student id and the suffix list to
 * the token endpoint. A non-null TokenData leads to uploadFiles, which hands the paths, access
 * token and returned keys to UploadClient. Its success callback runs sendUploadResult, which posts
 * the keys back and passes the server's map to uploadFinish. The chained setters must run before
 * startUpload, since it reads those fields; all progress and failures go to the callback stored
 * there.
 */
package upload;

import android.content.Context;
import android.text.TextUtils;

import token.RequestTracker;

import com.google.gson.Gson;
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException;
import com.cyvonex.showtimeparent.network.api.VideoApiService;
import com.cyvonex.showtimeparent.network.bean.TokenData;
import com.cyvonex.showtimeparent.network.upload.bean.ICallBack;
import com.cyvonex.showtimeparent.network.upload.bean.NoticeVosBody;
import com.cyvonex.showtimeparent.network.upload.bean.RequestTokenBody;
import com.cyvonex.showtimeparent.network.upload.bean.UploadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

import netclient.NetworkManager;

import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor;

import app.rxdownload.util.FileLogWriter;

import ay.UploadClient;

/**
 * 文件上传工具类
 */
public class FileUploader {

    /**
     * Set through the chained setters and read when startUpload runs; changing them afterwards
     * does not alter the request already built.
     */
    public List<String> filePaths;
    public String studentId;
    public Context context;
    public ICallBack callBack;

    /**
     * 提取文件后缀
     */
    public static List<String> extractSuffixes(List<String> filePaths) {
        // Returns null for a null list, or as soon as any path has no dot, so one bad path rejects
        // the whole batch. For example ["a/b.mp4", "c.jpg"] gives [".mp4", ".jpg"], in path order
        // with the dot kept. An empty list yields an empty list.
        if (filePaths == null) {
            return null;
        }
        List<String> suffixes = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            int index = filePaths.get(i).lastIndexOf(".");
            if (index == -1) {
                return null;
            } else {
                suffixes.add(filePaths.get(i).substring(index));
            }
        }
        return suffixes;
    }


    /**
     * 开始上传
     */
    public void startUpload(final ICallBack callBack) {
        // Stored in the field because the response handlers and sendUploadResult report through
        // this.callBack. A null callback makes the whole call do nothing.
        this.callBack = callBack;
        if (callBack != null) {
            // A random UUID with dashes removed (32 hex characters) is combined with the sign that
            // FileLogWriter derives from context, so context must be set before this call.
            String requestToken = UUID.randomUUID().toString().replaceAll("-", "");
            String sign = FileLogWriter.getSign(context);
            requestToken = RequestTracker.createToken(requestToken, sign);

            if (TextUtils.isEmpty(studentId)) {
                callBack.onFail("学生id不能为空");
                return;
            }

            final List<String> suffixes = extractSuffixes(filePaths);
            // Both a rejected path (null) and an empty file list (no suffixes) fail here, before
            // any request is sent.
            if (suffixes == null || suffixes.size() == 0) {
                callBack.onFail("文件后缀类型不合法");
                return;
            }

            // Carries the paths and student id forward to uploadFiles and sendUploadResult once
            // the token arrives.
            final UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.filePaths = filePaths;
            uploadRequest.suffixList = suffixes;
            uploadRequest.studentId = studentId;

            RequestTokenBody body = new RequestTokenBody();
            body.requestToken = requestToken;
            body.studentId = studentId;
            // The server receives one suffix per file; the keys it returns in TokenData are what
            // uploadFiles and sendUploadResult use.
            body.keys = suffixes;

            Gson gson = new Gson();
            String json = gson.toJson(body);

            RequestBody requestBody = RequestBody.create(

                    MediaType.parse("application/json"),

                    json);
            // onException and handleException both report noNetWork, while handleError reports a
            // server error. onBusinessError returns false without calling the callback.
            NetworkManager.retrofit.create(VideoApiService.class)
                    .getToken(requestBody)
                    .subscribe(new ShowTimeResponseProcessor<TokenData>() {

                        @Override

                        public boolean onBusinessError(int serialNo, ShowTimeBusinessException e) {
                            return false;
                        }

                        @Override

                        public void onSuccess(TokenData data) {

                            // A null token result is reported through onFail.
                            if (data != null) {

                                // The upload starts only with a non-null token result; a null
                                // result ends the flow with a server error message.
                                uploadFiles(data, uploadRequest);
                            } else if (callBack != null) {
                                callBack.onFail("服务器出现错误");
                            }
                        }

                        @Override

                        public boolean onException(int serialNo, Throwable e) {

                            if (callBack != null) {
                                callBack.noNetWork();
                            }
                            return false;
                        }

                        @Override
                        public void handleException(Throwable e) {
                            if (callBack != null) {
                                callBack.noNetWork();
                            }
                        }

                        @Override
                        public void handleError(int code, Throwable e) {

                            if (callBack != null) {
                                callBack.onFail("服务器出现错误");
                            }
                        }
                    });


        }
    }


    /**
     * 回传上传结果
     */

    public final void sendUploadResult(final UploadRequest mUploadRequest, TokenData mTokenData) {
        // Dereferences mTokenData directly, so it must be the non-null token from startUpload. The
        // keys reported back are the server-issued keys, not the local suffixes.
        final List<String> mKeys = mTokenData.keys;
        NoticeVosBody bodyBody = new NoticeVosBody();
        bodyBody.keys = mKeys;
        bodyBody.studentId = mUploadRequest.studentId;
        bodyBody.accessToken = mTokenData.accessToken;
        Gson gson = new Gson();
        String json = gson.toJson(bodyBody);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkManager.retrofit.create(VideoApiService.class)
                .uploadCallBack(requestBody)
                .subscribe(new ShowTimeResponseProcessor<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        if (callBack != null) {
                            // The server's response map is handed to the caller unchanged as the
                            // final result of the whole upload.
                            callBack.uploadFinish(data);
                        }

                    }

                    @Override
                    public boolean onBusinessError(int serialNo, ShowTimeBusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(int serialNo, Throwable e) {
                        if (callBack != null) {
                            callBack.noNetWork();                        }
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e) {
                        if (callBack != null) {
                            callBack.noNetWork();
                        }
                    }

                    @Override
                    public void handleError(int code, Throwable e) {
                        if (callBack != null) {
                            // Unlike the token step, a server error here reports the exception's
                            // own message instead of the fixed error text.
                            callBack.onFail(e.getMessage());

                        }
                    }
                });
    }


    /**
     * Each setter returns this for chaining, for example new
     * FileUploader().setContext(ctx).setStudentId(id).setFilePaths(paths).startUpload(cb).
     */
    public FileUploader setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
        return this;
    }

    public FileUploader setStudentId(String studentId) {
        this.studentId = studentId;
        return this;
    }


    public FileUploader setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 上传文件
     */

    public final void uploadFiles(final TokenData mTokenData, final UploadRequest mUploadRequest) {
        // Progress values are forwarded as they arrive. onSuccess ignores its index and calls
        // sendUploadResult every time it fires; an upload failure goes to onFail with the client's
        // error text.
        UploadClient.getInstance(context).upload(mTokenData.accessToken, mUploadRequest.filePaths,
                mTokenData.keys, new IUploadCallback() {
                    @Override
                    public void updataProgress(int progress) {
                        if (callBack != null) {
                            callBack.uploadingProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(int index) {
                        sendUploadResult(mUploadRequest, mTokenData);
                    }

                    @Override
                    public void onFail(int errorcode, String errorinfo) {
                        if (callBack != null) {
                            callBack.onFail(errorinfo);
                        }
                    }
                });
    }


}
