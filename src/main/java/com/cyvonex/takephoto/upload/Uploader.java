/*
 * Uploads local files in three chained network steps and reports to an ICallBack. Configure the
 * instance with the setters, then call upload. upload validates the student id and file suffixes
 * and POSTs a JSON token request. A "200" reply with data passes the folder and the fileUrls
 * values to UploadClient. Storage success triggers finishUpload, which POSTs those values as
 * resource ids; a "200" reply with a non-empty data map is handed to uploadFinish. Network errors
 * become noNetWork when their text contains ConnectException, and all other errors become onFail.
 */
package com.cyvonex.takephoto.upload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import token.RequestTracker;

import ay.UploadClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

import app.prefs4.UserPrefs;

import netclient.NetworkManager;

import uploadapi.FileLogWriter;
import uploadapi.NetworkUtils2;
import uploadapi.UploadCallBackRequest;

public class Uploader {

    /**
     * Public fields set through the chained setters. callBack is replaced on every upload call and
     * read again inside each asynchronous callback.
     */
    public Context context;
    public List<String> filePaths;
    public String studentId;
    public ICallBack callBack;

    /**
     * Returns an empty instance; setContext, setFilePaths and setStudentId should run before
     * upload, which reads all three.
     */
    public static Uploader create() {
        return new Uploader();
    }

    public void upload(ICallBack callBack) {
        this.callBack = callBack;
        // The dashless random UUID and the parent id from user preferences form the requestId sent
        // with the token request. This runs before the checks below.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String requestId = RequestTracker.createToken(uuid, UserPrefs.getParentId(context));
        // With a null callback, upload returns before any check or request.
        if (callBack == null) return;
        if (TextUtils.isEmpty(studentId)) {
            callBack.onFail("学生id不能为空");
            return;
        }
        // A null path list, or any path without a dot, yields null; an empty path list yields an
        // empty list. Both cases end here with onFail.
        List<String> suffixList = getSuffixes(filePaths);
        if (suffixList == null || suffixList.size() == 0) {
            callBack.onFail("文件后缀类型不合法");
            return;
        }
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.filePaths = filePaths;
        uploadRequest.suffixList = suffixList;
        uploadRequest.studentId = studentId;
        //请求token
        FileLogWriter body = new FileLogWriter();
        // The student id fills both userId and studentId. type 1 and source ic are fixed values.
        body.userId = body.studentId = studentId;
        body.type = 1;
        body.files = filePaths;
        body.source = "ic";
        body.requestId = requestId;
        body.uploadSuffixList = suffixList;
        String o = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), o);
        NetworkManager.retrofit.create(ApiService.class).getToken(requestBody)
                .subscribe(new Subscriber<TakePhotoResulte>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are classified by their text: an exception whose toString
                        // contains ConnectException counts as no network, and anything else counts
                        // as a generic failure.
                        if (e.toString().contains("ConnectException")){
                            if (callBack != null)
                                callBack.noNetWork();
                        }else {
                            if (callBack != null)
                                callBack.onFail("上传失败");
                        }
                    }

                    @Override
                    public void onNext(TakePhotoResulte takePhotoResulte) {
                        // code is compared as the string "200". A null response, any other code,
                        // or null data ends with onFail, and nothing is uploaded.
                        if (takePhotoResulte == null || !takePhotoResulte.code.equals("200")) {
                            //code错了
                            callBack.onFail("上传失败");
                            return;
                        }
                        if (takePhotoResulte.data != null) {
                            //上传文件
                            uploadToStorage(takePhotoResulte, uploadRequest);
                        } else {
                            //没有上传信息
                            callBack.onFail("上传失败");
                        }
                    }
                });

    }

    /**
     * 直接上传
     *
     * @param uploadResultn
     */
    public final void uploadToStorage(TakePhotoResulte uploadResultn, UploadRequest uploadRequest) {
        // Sends the local paths and the fileUrls values, in the map's iteration order, to the
        // given folder through the UploadClient instance. Progress is forwarded, and a storage
        // failure reports the client's own message.
        UploadClient uploadClient = UploadClient.getInstance(context);
        Map<String, String> fileUrls = uploadResultn.data.fileUrls;
        ArrayList<String> objects = new ArrayList<>(fileUrls.values());
        uploadClient.upload(uploadResultn.data.folder, uploadRequest.filePaths, objects, new IUploadCallback() {
            @Override
            public void onFail(int i, String s) {
                if (callBack != null) {
                    callBack.onFail(s);
                }
            }

            @Override
            public void updataProgress(int i) {
                if (callBack != null) {
                    callBack.uploadingProgress(i);
                }
            }

            // Only a successful storage upload triggers the server notification.
            @Override
            public void onSuccess(int i) {
                //回调 通知服务器
                finishUpload(uploadResultn);
            }
        });
    }

    public final void finishUpload(TakePhotoResulte takePhotoResulte) {
        //回调 通知服务器
         Map<String, String> fileUrls = takePhotoResulte.data.fileUrls;
        // The fileUrls values given to storage become resourceIds here, sent with the folder and
        // this instance's studentId.
        ArrayList<String> osses = new ArrayList<>(fileUrls.values());
        UploadCallBackRequest body = new UploadCallBackRequest();
        body.resourceIds = osses;
        body.studentId = studentId;
        body.folder = takePhotoResulte.data.folder;
        String o = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), o);
        NetworkManager.retrofit.create(ApiService.class).uploadCallBack(requestBody).subscribe(new Subscriber<NetworkUtils2>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e.toString().contains("ConnectException")){
                    if (getCallBack() != null)
                        getCallBack().noNetWork();
                }else {
                    if (getCallBack() != null)
                        getCallBack().onFail("上传失败");
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onNext(NetworkUtils2 networkResult) {
                // A non-200 or null result is reported to the callback as a failure.
                if (networkResult == null || !networkResult.code.equals("200")) {
                    if (getCallBack() != null)
                        getCallBack().onFail("上传失败");
                    return;
                }
                // Only a non-null, non-empty data map reaches uploadFinish; null or empty data
                // becomes onFail.
                if (getCallBack() != null) {
                    Map<String, String> url = networkResult.data;
                    if (url != null && !url.isEmpty()) {
                        getCallBack().uploadFinish(url);
                    } else {
                        getCallBack().onFail("上传失败");
                    }

                } else {
                    getCallBack().onFail("上传失败");
                }

            }
        });
    }

    /**
     * Reads the field when a response arrives, so if upload runs again on this instance before
     * then, the newer callback receives the result.
     */
    private ICallBack getCallBack() {
        return callBack;
    }

    /**
     * Takes the text from the last dot of each path; for example, photo.jpg and scan.png give .jpg
     * and .png. A single path without a dot makes the whole result null.
     */
    public static List<String> getSuffixes(List<String> filePaths) {
        if (filePaths == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            int index = filePaths.get(i).lastIndexOf(".");
            if (index == -1) {
                return null;
            } else {
                list.add(filePaths.get(i).substring(index));
            }
        }
        return list;
    }

    /**
     * Each setter returns this so calls can be chained after create.
     */
    public Uploader setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
        return this;
    }

    public Uploader setStudentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    public Uploader setContext(Context context) {
        this.context = context;
        return this;
    }
}
