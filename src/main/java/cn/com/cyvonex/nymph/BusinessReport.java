/*
 * Uploads each full business log file on its own to the topics endpoint, with no batching;
 * NymphSubscriber deletes the file after a successful response when deleteWhenUploadSuccess is
 * set.
 */
package cn.com.cyvonex.nymph;

import java.io.File;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

public class BusinessReport extends BaseReport {
    private BusinessReportService reportService;
    private static final String BASE_URL = "http://logapi.example/";

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(BusinessReportService.class);
        }
    }

    @Override
    public void reportFile(File file) {

        MultipartBody.Part fileBody = buildFileBody(file, "text/html", "file");
        // reportService is set by ensureServiceSafe, which onFull runs before this call.
        reportService.reportBizFile(fileBody)
                .subscribe(new NymphSubscriber(file, deleteWhenUploadSuccess));
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }
}
