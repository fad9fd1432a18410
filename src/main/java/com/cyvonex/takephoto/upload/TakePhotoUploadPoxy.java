/*
 * Uploads local photo files in three chained network steps and reports every outcome through an
 * ICallBack. Chained setters store the student id, Context and paths in fields, then builder
 * validates them and posts a JSON request to getToken. A "200" response with data leads
 * uploadToCDN to hand the files, the returned access token and the object keys to the b_2
 * uploader. The uploader's success starts noticeService, which posts the keys to uploadCallBack
 * and passes the returned map to uploadFinish. Failures end in onFail, or in noNetWork when the
 * error text mentions ConnectException.
 */
package com.cyvonex.takephoto.upload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.cyvonex.takephoto.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import n.b.a.b.h_2;

import p.A;
import p.J;

import rx.Subscriber;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

import w.a.a.c.b_2;

public class TakePhotoUploadPoxy {
    /**
     * Set by builder and read later by the asynchronous uploader and notice callbacks, which check
     * it for null before use.
     */
    public ICallBack mCallback;
    public Context mContext;
    public String studentId;
    public List<String> filePath;

    public static TakePhotoUploadPoxy create() {
        return new TakePhotoUploadPoxy();
    }

    public TakePhotoUploadPoxy studentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    /**
     * Only stores the Context. Call it before builder, because builder passes mContext to
     * DeviceUtils.getAppName, and uploadToCDN later passes it to b_2.a.
     */
    public TakePhotoUploadPoxy updataToken(Context context) {
        mContext = context;
        return this;
    }

    public TakePhotoUploadPoxy path(List<String> filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Nothing is returned; every result arrives through callBack. A null callBack makes the method
     * return before any validation or request.
     */
    public void builder(ICallBack callBack) {
        mCallback = callBack;
        // A fresh UUID with its dashes stripped and the app name are passed through w.a.a.d.b_2.a,
        // so each call sends a different requestToken.
        String requestToken = w.a.a.d.b_2.a(UUID.randomUUID().toString().replaceAll("-", ""), DeviceUtils.getAppName(mContext));
        if (null == callBack) {
            return;
        }
        // TextUtils.isEmpty treats null like "", so a missing student id fails before any network
        // call.
        if (TextUtils.isEmpty(studentId)) {
            callBack.onFail("学生id不能为空");
            return;
        }
        // path2Suffix returns null for a null list or for any path without a dot, and both cases
        // fail here. An empty path list gives an empty suffix list and fails the same way.
        List<String> uploadSuffixList = path2Suffix(filePath);
        if (uploadSuffixList == null || uploadSuffixList.size() == 0) {
            callBack.onFail("文件后缀类型不合法");
            return;
        }
        // request holds the paths and suffixes for the CDN step. The subscriber below captures it,
        // and it is not sent with the token request.
        UploadRequest request = new UploadRequest();
        request.filePaths = filePath;
        request.suffixList = uploadSuffixList;
        request.studentId = studentId;

        // registerParam mirrors the validated input: busId reuses the student id, and keys carries
        // the raw file paths alongside their suffixes.
        TakePhotoRequst registerParam = new TakePhotoRequst();
        registerParam.studentId = studentId;
        registerParam.busId = registerParam.studentId;
        registerParam.busType = 1;
        registerParam.keys = filePath;
        registerParam.product = "ic";
        registerParam.requestToken = requestToken;
        registerParam.uploadSuffixList = uploadSuffixList;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(registerParam);
        // The Gson JSON and the "application/json" string go through A.b and J.create to build the
        // getToken body.
        J body = J.create(A.b("application/json"), jsonStr);
        h_2.b.create(ApiService.class)
                .getToken(body)
                .subscribe(new Subscriber<TakePhotoResulte>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are told apart only by their toString text. Anything mentioning
                        // ConnectException counts as no network; every other error is reported as
                        // an upload failure.
                        if (e.toString().contains("ConnectException")) {
                            if (callBack != null)
                                callBack.noNetWork();
                        } else {
                            if (callBack != null) {
                                callBack.onFail("上传失败");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(TakePhotoResulte resulte) {
                        // The code is compared as the string "200"; a null response or any other
                        // code fails. callBack is non-null here, so it is called without a check.
                        if (resulte == null || !resulte.code.equals("200")) {
                            callBack.onFail("上传失败");
                            return;
                        }
                        // A "200" response still fails when data is absent, because uploadToCDN
                        // reads data.keys and data.accessToken.
                        if (resulte.data != null) {
                            uploadToCDN(resulte, request);
                        } else {
                            callBack.onFail("上传失败");
                        }
                    }
                });

    }

    /**
     * The uploader's callbacks report through the mCallback field, not through a parameter, so
     * they reach whichever callback builder last stored.
     */
    private void uploadToCDN(TakePhotoResulte resulte, UploadRequest request) {
        b_2 uploader = b_2.a(mContext);
        // keys are the values of the data.keys map in that map's iteration order, passed alongside
        // request.filePaths.
        ArrayList<String> keys = new ArrayList<>(resulte.data.keys.values());
        uploader.a(resulte.data.accessToken, request.filePaths, keys, new IUploadCallback() {
            @Override
            public void onSuccess(int index) {
                // Each onSuccess call, whatever its index, starts a new noticeService request with
                // the same keys.
                noticeService(resulte);
            }

            @Override
            public void onFail(int index, String err) {
                // Upload errors pass on the uploader's own message, unlike the fixed failure text
                // used by the two network steps.
                if (mCallback != null) {
                    mCallback.onFail(err);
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
     * Reports the finished upload with every key value from the token response, the student id and
     * the access token. The server's returned map then goes to uploadFinish.
     */
    private void noticeService(TakePhotoResulte resulte) {

        ArrayList<String> keys = new ArrayList<>(resulte.data.keys.values());
        NoticeVosRequest registerParam = new NoticeVosRequest();
        registerParam.keys = keys;
        registerParam.studentId = studentId;
        registerParam.accessToken = resulte.data.accessToken;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(registerParam);
        J body = J.create(A.b("application/json"), jsonStr);
        h_2.b.create(ApiService.class)
                .uploadCallBack(body)
                .subscribe(new Subscriber<UploadResulte>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same ConnectException text test as in the token step, but applied to
                        // the mCallback field.
                        if (e.toString().contains("ConnectException")) {
                            if (mCallback != null)
                                mCallback.noNetWork();
                        } else {
                            if (mCallback != null) {
                                mCallback.onFail("上传失败");
                            }
                        }

                    }

                    @RequiresApi(api = 19)
                    @Override
                    public void onNext(UploadResulte resulte) {
                        // A null result or a code other than "200" is reported as a failure.
                        if (resulte == null || !resulte.code.equals("200")) {
                            if (mCallback != null) {
                                mCallback.onFail("上传失败");
                            }
                            return;
                        }
                        if (mCallback != null) {
                            // uploadFinish gets the whole data map only when the map is non-null
                            // and non-empty; an empty map is reported as a failure.
                            if (resulte.data != null && !resulte.data.isEmpty()) {

                                mCallback.uploadFinish(resulte.data);
                            } else {
                                mCallback.onFail("上传失败");
                            }
                        } else {
                            mCallback.onFail("上传失败");
                        }

                    }
                });
    }

    /**
     * Returns each path's extension with its dot, in input order; for example "a/b.jpg" gives
     * ".jpg". The last dot anywhere in the path counts, so "x.d/img" gives ".d/img". Empty input
     * gives an empty list.
     */
    public static List<String> path2Suffix(List<String> filePath) {
        if (filePath == null) {
            return null;
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < filePath.size(); i++) {
            int index = filePath.get(i).lastIndexOf(".");
            // A single path with no dot makes the whole result null, so one such path fails the
            // entire batch.
            if (index == -1) {
                return null;
            }
            params.add(filePath.get(i).substring(index));
        }
        return params;

    }

}
