/*
 * Wraps the Retrofit service interface created by the shared RetrofitClient and exposes one call
 * per endpoint as an RxJava Observable. Each request object is serialized by Gson into a JSON body
 * and passed to the matching service method. The result then goes through applySchedulers from
 * SchedulerHelper. Network work therefore subscribes on the io scheduler, and results arrive on
 * the scheduler the caller names, or on the configured default when that argument is null.
 */
package app.iscp;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.CyvoNexIscpService;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadGetTokenRequest;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class IscpService extends SchedulerHelper {

    public CyvoNexIscpService service;

    public IscpService(){
        service = RetrofitClient.getInstance().createService(CyvoNexIscpService.class);
    }

    public Observable<Response> reportAbnormal(@NonNull AbnormalReportRequest abnormalReport, IscpSchedulerEnum scheduler){
        Gson gson = new Gson();
        // A new Gson is built on every call, and the JSON string becomes the body with the media
        // type application/json.
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), gson.toJson(abnormalReport));
        return applySchedulers(service.abnormalReport(post),scheduler);
    }

    /**
     * The channel router value goes straight to the service method as is, with no JSON body.
     */
    public Observable<Response<String>> routeChannel(String rtcChannelRouter, IscpSchedulerEnum scheduler){
        return applySchedulers(service.channelRouter(rtcChannelRouter),scheduler);
    }

    public Observable<Response<TokenResponse>> getUploadToken(@NonNull UploadGetTokenRequest uploadGetTokenRequest, IscpSchedulerEnum scheduler){
        Gson gson = new Gson();
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), gson.toJson(uploadGetTokenRequest));
        return applySchedulers(service.getToken(post),scheduler);
    }

    public Observable<Response> saveResult(@NonNull SaveResultRequest saveResultRequest, IscpSchedulerEnum scheduler){
        Gson gson = new Gson();
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), gson.toJson(saveResultRequest));
        return applySchedulers(service.saveResult(post),scheduler);
    }

    /**
     * The data is a map of strings, and ResponseMapper can unwrap it into that map or into a
     * Fault.
     */
    public Observable<Response<Map<String,String>>> completeUpload(@NonNull UploadCompleteRequest uploadComplete, IscpSchedulerEnum scheduler){
        Gson gson = new Gson();
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), gson.toJson(uploadComplete));
        return applySchedulers(service.uploadComplete(post), scheduler);
    }
}
