/*
 * Builds the upload API from the shared Retrofit client and wraps its two calls. Each request
 * object is serialised to a JSON body. The call is subscribed and unsubscribed on the IO
 * scheduler, and results are delivered on the scheduler the caller picks.
 */
package app.upload;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.common.IscpSchedulerEnum;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.CyvoNexIscpService;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.zalrera.obvira.upload.httpserve.httpframe.request.UploadGetTokenRequest;

import java.util.Map;

import app.iscp.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The cloud-upload requests (token, completion) of the file uploader: each request goes as JSON to
 * the iscp server, runs on the IO pool and is delivered on the given scheduler.
 */
public class UploadRequestService {

    /**
     * Public and mutable, so it can be replaced after construction; each call uses whatever is set
     * at that moment.
     */
    public CyvoNexIscpService service;

    public UploadRequestService() {
        // Shares the iscp Retrofit client (same server, timeouts and headers).
        service = RetrofitClient.getInstance().createService(CyvoNexIscpService.class);
    }

    public Observable<Response<TokenResponse>> getToken(@NonNull UploadGetTokenRequest uploadGetTokenRequest, IscpSchedulerEnum scheduler) {
        // A new Gson with default settings serialises the request, so null fields are left out of
        // the body.
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(uploadGetTokenRequest));
        return applySchedulers(service.getToken(post), scheduler);
    }

    public Observable<Response<Map<String, String>>> uploadComplete(@NonNull UploadCompleteRequest uploadCompleteRequest, IscpSchedulerEnum scheduler) {
        RequestBody post = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(uploadCompleteRequest));
        return applySchedulers(service.uploadComplete(post), scheduler);
    }

    /**
     * subscribeOn decides where the request runs; observeOn then moves delivery to whatever
     * Scheduler the given enum value supplies.
     */
    private <T> Observable<T> applySchedulers(Observable<T> observable, IscpSchedulerEnum scheduler) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(scheduler.getScheduler());
    }
}
