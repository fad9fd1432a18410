/*
 * Uploads one local file in three asynchronous steps, each reporting failure to the same
 * FileUploadCallback with a fixed message. uploadFile builds a unique object key and asks the
 * service for an access token. The token response supplies server-side keys that uploadToCdn maps
 * from the requested ones before handing the files to UploadClient. A successful transfer triggers
 * a completion request whose response maps the first key to the URL passed to onSuccess. The
 * intermediate methods only forward arguments, so key and file-path lists must stay index-aligned
 * throughout.
 */
package upload2;

import android.content.Context;

import ay.UploadClient;

import com.cyvonex.zalrera.obvira.upload.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadGetTokenRequest;
import com.cyvonex.zalrera.obvira.upload.report.callback.FileUploadCallback;

import app.upload.UploadRequestService;

import token.RequestTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

public class FileUploader {
    public static String iscpReporterClass = "com.cyvonex.iscp.engine.report.IscpReporter";


    /**
     * @param context 上下文
     * @param appId 上传token也appId
     * @param key 文件path 前缀，不包括叫名字
     * @param path 本地图片path绝对路径
     * @param callback 回到
     */
    public static void uploadFile(Context context, String appId, String key,String path,
                                  FileUploadCallback<String> callback){
        UploadClient uploadClient = UploadClient.getInstance(context);
        // generate request token
        String uuid = UUID.randomUUID().toString().replaceAll("-" , "");
        String requestToken =  RequestTracker.createToken(uuid,appId);

        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);

        // Suffix is the text after the last dot, e.g. /sdcard/a.jpg gives jpg, and key img/ then
        // yields img/ followed by the uuid and .jpg; with no dot, lastIndexOf returns -1 and the
        // whole path becomes the suffix.
        String suffix = path.substring(path.lastIndexOf(".")+1);
        List<String>keysList = new ArrayList();
        String fileKey = key+uuid+"."+suffix;
        keysList.add(fileKey);

        UploadRequestService service = new UploadRequestService();
        UploadGetTokenRequest uploadGetTokenRequest = new UploadGetTokenRequest();
        uploadGetTokenRequest.setAppId(appId);
        uploadGetTokenRequest.setKeys(keysList );
        uploadGetTokenRequest.setRequestToken(requestToken);

        //get token
        requestUploadToken(uploadClient, filePaths,keysList,service,uploadGetTokenRequest,callback);

    }

    //请求upload token
    public static void requestUploadToken(final UploadClient uploadClient, final List<String> filePaths,
                                    final List<String> keysList, final UploadRequestService service, final UploadGetTokenRequest uploadGetTokenRequest
            ,final FileUploadCallback<String> callback) {
        // No scheduler is set on this subscription, so these callbacks run on whatever thread the
        // service emits on; a missing response, data or access token fails with getToken null
        // instead of continuing.
        service.getToken(uploadGetTokenRequest, IscpSchedulerEnum.NEW).subscribe(new Subscriber<Response<TokenResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onFail("getToken error");
            }

            @Override
            public void onNext(Response<TokenResponse> response) {
                if (response==null||response.getData()==null||response.getData().getAccessToken()==null){
                    callback.onFail("getToken null");
                }else{
                    handleTokenResponse(response,uploadGetTokenRequest, uploadClient, filePaths,
                            service,callback);
                }
            }
        });
    }
    public static void handleTokenResponse(Response<TokenResponse> response,
                                     UploadGetTokenRequest uploadGetTokenRequest,
                                     UploadClient uploadClient, List<String> filePaths,
                                     UploadRequestService service,
                                     FileUploadCallback<String> callback){
        uploadToCdn(response,uploadGetTokenRequest, uploadClient, filePaths,
                service,callback);
    }
    public static void uploadToCdn(Response<TokenResponse> response,
                             UploadGetTokenRequest uploadGetTokenRequest,
                             UploadClient uploadClient, List<String> filePaths,
                             UploadRequestService service,
                        final FileUploadCallback<String> callback){
        // Server keys are looked up in the order of the requested keys, so position i still
        // matches the i-th file path; a requested key absent from the map adds null.
        final String token = response.getData().getAccessToken();
        Map<String, String> keys = response.getData().getKeys();
        List<String> keysList = new ArrayList<>();
        for (String originKey : uploadGetTokenRequest.getKeys()) {
            String cdnKey = keys.get(originKey);
            keysList.add(cdnKey);
        }
        final List<String> finalKeyList = keysList;
        final String appId = uploadGetTokenRequest.getAppId();
        // Only success moves on to the completion request; progress updates are dropped and any
        // CDN failure becomes one fixed message without the error code.
        uploadClient.upload(token, filePaths, keysList, new IUploadCallback() {
            @Override
            public void onSuccess(int size) {
                completeUpload(appId,token, finalKeyList,service,callback);
            }

            @Override
            public void updataProgress(int progress) {
            }

            @Override
            public void onFail(int errorCode, String message) {
                callback.onFail("upload cdn error");
            }
        });
    }
    public static void completeUpload(String appId, String token, List<String> keysList,
                                       UploadRequestService service,
                                       FileUploadCallback<String> callback){
         sendCompleteRequest(appId, token, keysList,service,callback);
    }

    public static void sendCompleteRequest(final String appId, final String token,
                                     final List<String> keysList,
                                     UploadRequestService service,
                                     final FileUploadCallback<String> callback) {

        UploadCompleteRequest uploadCompleteRequest = new UploadCompleteRequest();
        uploadCompleteRequest.setAppId(appId);
        uploadCompleteRequest.setAccessToken(token);
        uploadCompleteRequest.setKeys(keysList);

        // Unlike the token request, completion is subscribed on the IO scheduler and observed on
        // the Android main thread, so the callback is invoked on the main thread.
        service.uploadComplete(uploadCompleteRequest,
                IscpSchedulerEnum.NEW).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFail("upload complete error");
                    }

                    @Override
                    public void onNext(Response<Map<String, String>> mapResponse) {

                        // Only the first key's URL is reported even when several files were
                        // uploaded; an empty key list ends as a failure.
                        if (keysList.size() > 0) {
                            // The URL is the value stored under the first server key in the
                            // response data map.
                            String url = mapResponse.getData().get(keysList.get(0));
                            callback.onSuccess(url);

                        }else{
                            //上传失败
                            callback.onFail("upload complete keysList null");

                        }
                    }
                });
    }
}
