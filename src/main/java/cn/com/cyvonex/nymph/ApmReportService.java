/*
 * Retrofit declaration of the APM upload: a multipart POST carrying one file part plus the
 * VTrace-Only-Key and User-Agent headers.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApmReportService {
    @POST("/huatuo/v1/app/collect")
    @Multipart
    Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key") String vKId, @Header("User-Agent") String userAgent, @Part() MultipartBody.Part file);
}
