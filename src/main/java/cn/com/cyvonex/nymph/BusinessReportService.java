/*
 * Retrofit declaration of the business upload: a multipart POST of one file part to topics/na.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface BusinessReportService {
    @POST("topics/na")
    @Multipart
    Observable<ReportListResponse> reportBizFile(@Part() MultipartBody.Part file);
}
