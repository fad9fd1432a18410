/*
 * Asks the scan service for the common URL that matches a scanned text. The URL is cached in the
 * static scanCommonUrl as it passes through, then delivered to the caller's result processor; a
 * null processor means no request is sent.
 */
package app.scan;

import com.cyvonex.app.library.qrcode.net.ScanService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import numbers.NumberUtils;

import rx.Observable;
import rx.functions.Func1;

public class ScanUrlRepository {
    public static String scanCommonUrl;

    public static void fetchScanCommonUrl(ParentResultProcessor<String> resultProcessor, String scanText, String studentId, String courseId) {
        if (resultProcessor == null) {
            return;
        }

        // A result of -1 from toLong marks an id that could not be used, and such an id is sent as
        // null instead of -1.
        long studentIdLong = NumberUtils.toLong(studentId);
        long courseIdLong = NumberUtils.toLong(courseId);
        Observable<String> urlOb = NetClientFactory.getClient().create(ScanService.class).getScanCommonUrl(scanText, studentIdLong == -1 ? null : studentIdLong, courseIdLong == -1 ? null : courseIdLong)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        // The URL is cached before delivery, so scanCommonUrl holds the last URL
                        // fetched by any caller.
                        scanCommonUrl = url;
                        return url;
                    }
                });
        urlOb.subscribe(resultProcessor);
    }

}
