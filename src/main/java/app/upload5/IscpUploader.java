/*
 * Uploads one recorded file to a CDN and records where it landed, through a chain of asynchronous
 * calls. uploadFile builds the upload key and a request token, requestUploadToken fetches an
 * access token and a key mapping, uploadFilesToCdn pushes the file with UploadClient,
 * submitUploadComplete confirms the upload and reads back the CDN address, and saveScoreResult
 * stores that address against the score id. Each step starts the next from its success handler;
 * failures up to the confirmation end in callback.onFail, and onSuccess receives the CDN address.
 * reportAbnormal and convertPcmToWav stand apart from this chain.
 */
package app.upload5;

import android.content.Context;
import android.text.TextUtils;

import app.audio.PcmToWavConverter;
import ay.UploadClient;
import app.evaluation.EvalLogger;
import app.iscp.IscpService;
import token.RequestTracker;

import com.google.gson.Gson;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadGetTokenRequest;
import com.cyvonex.libraryeva.core.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;

public class IscpUploader {

    /**
     * Public and not final, so it can be reassigned at runtime; getTag reads the current value
     * each time.
     */
    public static String tag = "com.cyvonex.iscp.engine.report.IscpReporter";

    public static String getTag() {
        return tag;
    }

    /**
     * Pass-through to uploadFilesToCdn, reached once a token response with an access token
     * arrives.
     */
    public static void uploadWithToken(String scoreId, Response<TokenResponse> response, UploadGetTokenRequest request, UploadClient uploadClient, List<String> filePaths, IscpService service, IscpCallback<String> callback) {
        uploadFilesToCdn(scoreId, response, request, uploadClient, filePaths, service, callback);
    }

    public static void reportUploadComplete(String scoreId, String appId, String accessToken, List<String> keys, IscpService service, IscpCallback<String> callback) {
        submitUploadComplete(scoreId, appId, accessToken, keys, service, callback);
    }

    public static void saveResult(String scoreId, String appId, List<String> keys, String cdnUrl, IscpService service) {
        saveScoreResult(scoreId, appId, keys, cdnUrl, service);
    }

    /**
     * Stores cdnUrl as the audio URL for scoreId without notifying any caller: the outcome is only
     * logged or tracked, and appId and keys appear only in the error log.
     */
    public static void saveScoreResult(final String scoreId, final String appId, final List<String> keys, String cdnUrl, final IscpService service) {
        SaveResultRequest request = new SaveResultRequest();
        request.setAppId(appId);
        request.setScoreId(scoreId);
        request.setAudioUrl(cdnUrl);
        EvalLogger.logDebug(tag, request.getScoreId());
        Observable<Response> observable = service.saveResult(request, IscpSchedulerEnum.NEW);
        observable.subscribe(new Subscriber<Response>() {
            @Override
            public void onCompleted() {
                EvalLogger.logVerbose(getTag(), "======> u云平台保存评测结果 is complete : ");
            }

            @Override
            public void onError(Throwable e) {
                // Tracking is skipped for a null error or one with an empty message, while the
                // error log still runs.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    Constants.trackError("云平台上报上传完毕 发生错误" + e.getMessage(), scoreId);
                }
                EvalLogger.logErrorThrowable(getTag(), "======> 云平台保存评测结果错误 : appId=" + appId + " scoreID=" + keys, e);
            }

            @Override
            public void onNext(Response response) {
                EvalLogger.logDebug(getTag(), "======> 云平台保存评测结果 : " + new Gson().toJson(response));
            }
        });
    }

    /**
     * Confirms the uploaded keys with the service; the response maps each key to its CDN address,
     * which is handed to the caller and then saved against the score.
     */
    public static void submitUploadComplete(final String scoreId, final String appId, final String accessToken, final List<String> keys, final IscpService service, final IscpCallback<String> callback) {

        EvalLogger.logVerbose(tag, "======> 向云平台报告上传完毕");
        UploadCompleteRequest request = new UploadCompleteRequest();
        request.setAppId(appId);
        request.setAccessToken(accessToken);
        request.setKeys(keys);
        Observable<Response<Map<String, String>>> observable = service.completeUpload(request, IscpSchedulerEnum.NEW);
        observable.subscribe(new Subscriber<Response<Map<String, String>>>() {
            @Override
            public void onCompleted() {
                EvalLogger.logVerbose(getTag(), "======> 云平台上报上传完毕，complete : ");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    Constants.trackError("云平台上报上传完毕 发生错误" + e.getMessage(), scoreId);
                }
                EvalLogger.logErrorThrowable(getTag(), "======> 云平台上报上传完毕 发生错误 ", e);
                callback.onFail();
            }

            @Override
            public void onNext(Response<Map<String, String>> response) {
                EvalLogger.logDebug(getTag(), "======> 云平台上报上传完毕，success  : " + new Gson().toJson(response));
                // Only the first key's address is used, so keys [k1, k2] report just the URL
                // mapped to k1; the caller hears success before the result is saved, and a later
                // failure in saving never reaches it.
                if (keys.size() > 0) {
                    // 取第一个文件的 CDN 地址
                    String cdnUrl = response.getData().get(keys.get(0));
                    callback.onSuccess(cdnUrl);
                    saveResult(scoreId, appId, keys, cdnUrl, service);

                } else {
                    // An empty key list counts as failure even though the service answered.
                    callback.onFail();
                }


            }
        });
    }

    /**
     * Requests an access token for the keys in request; on a valid answer the same request goes on
     * to uploadFilesToCdn, which maps its keys to the ones the server assigned.
     */
    public static void requestUploadToken(final String scoreId, final UploadClient uploadClient, final List<String> filePaths, final List<String> keys, final IscpService service, final UploadGetTokenRequest request, final IscpCallback<String> callback) {
        Observable<Response<TokenResponse>> observable = service.getUploadToken(request, IscpSchedulerEnum.NEW);
        observable.subscribe(new Subscriber<Response<TokenResponse>>() {
            @Override
            public void onCompleted() {
                EvalLogger.logVerbose(getTag(), "云平台请求获取getToken结束");
            }

            @Override
            public void onError(Throwable e) {
                Constants.trackError("云平台请求获取getToken错误:" + e.getMessage(), scoreId);
                EvalLogger.logError(getTag(), "云平台请求获取getToken错误:" + e.getMessage());
                callback.onFail();
            }

            @Override
            public void onNext(Response<TokenResponse> response) {
                EvalLogger.logDebug(getTag(), "======>云平台请求获取getToken，响应: " + new Gson().toJson(response));
                // A null response, null data or null access token ends the chain with onFail and
                // no upload.
                if (response == null || response.getData() == null || response.getData().getAccessToken() == null) {
                    EvalLogger.logError(getTag(), "云平台请求获取getToken，请求失败" + response);
                    callback.onFail();
                    return;
                }
                uploadWithToken(scoreId, response, request, uploadClient, filePaths, service, callback);
            }
        });
    }

    /**
     * Writes a WAV version beside the PCM file and returns its path; replace changes every ".pcm"
     * in the path, so /rec/a.pcm becomes /rec/a.wav.
     */
    public static String convertPcmToWav(String path) {
        PcmToWavConverter converter = new PcmToWavConverter();
        String newPath = path.replace(".pcm", ".wav");
        converter.convertPcmToWav(path, newPath);
        return newPath;
    }

    /**
     * Sends an abnormal-event report with type "1" through a new service instance; the result is
     * only logged.
     */
    public static void reportAbnormal(Context context, String appId, String code, AbnormalReportRequest.Description description) {
        IscpService service = new IscpService();
        AbnormalReportRequest request = new AbnormalReportRequest();
        request.setAppId(appId);
        request.setCode(code);
        request.setDescription(description);
        request.setType("1");
        Observable<Response> observable = service.reportAbnormal(request, IscpSchedulerEnum.NEW);
        observable.subscribe(new Subscriber<Response>() {
            @Override
            public void onCompleted() {
                EvalLogger.logDebug(getTag(), "======> 云平台异常上报结束");
            }

            @Override
            public void onError(Throwable e) {
                EvalLogger.logErrorThrowable(getTag(), "======> 云平台异常上报发生错误  : ", e);
            }

            @Override
            public void onNext(Response response) {
                EvalLogger.logDebug(getTag(), "======> 云平台异常上报完成  : " + new Gson().toJson(response));
            }
        });
    }

    /**
     * Entry point for a single file: traceId is a random UUID with its dashes removed, 32 hex
     * characters, and together with appId it produces the request token rt.
     */
    public static void uploadFile(Context context, String appId, String scoreId, String filePath, IscpCallback<String> callback) {

        UploadClient uploadClient = UploadClient.getInstance(context);

        String traceId = UUID.randomUUID().toString().replaceAll("-", "");

        String rt = RequestTracker.createToken(traceId, appId);

        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);

        // 上传后的文件名：scoreId + 原文件扩展名
        List<String> keys = new ArrayList<>();
        // The extension is everything after the last dot, so score 123 and /rec/a.wav give the key
        // 123.wav; a path with no dot has lastIndexOf -1 and the whole path becomes the extension.
        String type = filePath.substring(filePath.lastIndexOf(".") + 1);
        keys.add(scoreId + "." + type);

        // One service instance is created here and passed through every later step of this upload.
        IscpService service = new IscpService();

        UploadGetTokenRequest request = new UploadGetTokenRequest();
        request.setAppId(appId);
        request.setKeys(keys);
        request.setRequestToken(rt);

        requestUploadToken(scoreId, uploadClient, filePaths, keys, service, request, callback);
    }

    public static void uploadFilesToCdn(final String scoreId, final Response<TokenResponse> getTokenResponse, final UploadGetTokenRequest requestParams, final UploadClient uploadClient, final List<String> filePaths, final IscpService service,final IscpCallback<String> callback) {

        final String accessToken = getTokenResponse.getData().getAccessToken();
        Map<String, String> keysMap = getTokenResponse.getData().getKeys();
        // 把请求的 key 映射为服务端分配的 key
        final List<String> keys = new ArrayList<>();
        for (String mKey : requestParams.getKeys()) {
            // Each requested key is looked up in the server's map, so keys keeps the request's
            // order and length; a key missing from the map adds null.
            keys.add(keysMap.get(mKey));
        }
        final String appId = requestParams.getAppId();
        EvalLogger.logVerbose(tag, "======>上传CDN文件: ");
        // Progress is only logged; success moves on to the completion report with the mapped keys
        // and the same access token, and failure tracks the error and calls onFail.
        uploadClient.upload(accessToken, filePaths, keys, new IUploadCallback() {

            @Override
            public void updataProgress(int progress) {
                EvalLogger.logVerbose(getTag(), "reportSuccess request is progress，" + progress);
            }

            @Override
            public void onSuccess(int code) {
                EvalLogger.logDebug(getTag(), "======>上传CDN文件，成功 ");
                reportUploadComplete(scoreId, appId, accessToken, keys, service,callback);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Constants.trackError("upload failed, errorMsg=" + errorMsg, scoreId);
                EvalLogger.logWarn(getTag(), "reportSuccess request is fail，code=" + code + ",errorMsg=" + errorMsg);
                callback.onFail();
            }
        });
    }
}
