/*
 * Retrofit endpoints that return RxJava Observables. The HEAD calls read the response headers for
 * a given Range, one of them with If-Range, and download streams the body.
 */
package zlc.season.rxdownload.function;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadApi {
    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@Header("Range") String str, @Url String str2);

    @HEAD
    Observable<Response<Void>> getHttpHeader(@Header("Range") String str, @Url String str2);

    /**
     * By the HTTP standard, If-Range gives a 206 partial reply only if the validator still
     * matches; otherwise the reply is 200.
     */
    @HEAD
    Observable<Response<Void>> getHttpHeaderWithIfRange(@Header("Range") String str, @Header("If-Range") String str2, @Url String str3);
}
