/*
 * Uploads full APM log files to the collect endpoint, batching them unless encryption is on.
 * BaseReport.onFull calls reportFile on the main thread. Encrypted files are sent at once. Other
 * files are added to fileChunk, which is flushed when at least TIME_DELAY ms have passed since the
 * last report, when 40 files are queued, or later by a 200 ms polling runnable on the main-thread
 * Handler. A flush of more than one file joins them into a numbered temp file in the app's files
 * dir, uploads that file on the io scheduler and leaves cleanup to NymphSubscriber.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class ApmReport extends BaseReport {
    private static final String BASE_URL = "https://apm.example";

    private static final String TAG = "ApmReport";

    /**
     * Queue size at which reportApm flushes even if TIME_DELAY ms have not passed since the last
     * report.
     */
    private static final int MAX_COUNT = 40;

    private static final long TIME_DELAY = 1000;

    private static final long CHECK_TIME = 200;

    private ApmReportService reportService;

    private Config config;

    private List<File> fileChunk;

    private Handler handler;

    /**
     * True while a check runnable is pending, so postCheck never schedules a second one.
     */
    private boolean hasChecker = false;

    /**
     * Each createTempFile call uses the current value and then increments it, so flushes that
     * overlap write to different files.
     */
    private int tempFileSuffix = 0;

    private boolean useEncrypt = false;

    private String TEMP_FILE_LOGS = "temp_apm_logs";

    /**
     * Uptime of the last unencrypted flush; starting at 0 means the first file is flushed at once
     * whenever uptime is already at least 1000 ms.
     */
    private long lastReportTime = 0L;

    private String vkTraceId = "";

    public void setUseEncrypt(boolean useEncrypt) {
        this.useEncrypt = useEncrypt;
    }

    /**
     * Keeps a copy of config so later changes to the caller's object don't reach this reporter;
     * setConfig does the same.
     */
    public ApmReport(Config config) {
        handler = new Handler(Looper.getMainLooper());
        this.config = new Config(config);
    }

    /**
     * Appends the files to tmpFile in list order through a 4 KB buffer. I/O errors are printed and
     * not rethrown, so the caller goes on to upload whatever was written.
     */
    private void copyFile(File tmpFile, List<File> fileList) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[1024 * 4];
            for (File file : fileList) {
                fis = new FileInputStream(file);
                int len;
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Emits exactly one file and then completes. That file is the first list entry when the list
     * has one file or no tmpFile was made (the encrypted path); otherwise it is tmpFile, after
     * every file has been copied into it. flatMap turns the file into a multipart upload with the
     * vTraceOnlyKey and User-Agent headers. reportChunk subscribes on Schedulers.io, so copyFile
     * runs off the main thread.
     */
    private Observable<UploadFileResponse> createReportFileObservable(File tmpFile, List<File> fileList) {
        return Observable.create(new SyncOnSubscribe<Integer, File>() {
            @Override
            public Integer generateState() {
                return 0;
            }

            @Override
            public Integer next(Integer state, Observer<? super File> observer) {
                if (fileList.size() == 1 || tmpFile == null) {
                    observer.onNext(fileList.get(0));
                } else {
                    copyFile(tmpFile, fileList);
                    observer.onNext(tmpFile);
                }
                observer.onCompleted();
                return 0;
            }
        }).flatMap(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                MultipartBody.Part fileBody = buildFileBody(file, "text/html", "file");
                return reportService.reportApmFile(config.vTraceOnlyKey, getUserAgent(), fileBody);
            }
        });
    }

    private synchronized File createTempFile() {
        // Names the file temp_apm_logs_<n>, for example temp_apm_logs_3 when the counter is 3, and
        // removes any earlier file with that name.
        File tempFile = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + (tempFileSuffix));
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFileSuffix++;
        return tempFile;
    }

    private boolean outOfDelayTime() {
        // Example: with lastReportTime 5000 and uptime 5600 the difference is 600 < 1000, giving
        // false; at uptime 6000 the difference is 1000, giving true.
        return SystemClock.uptimeMillis() - lastReportTime >= TIME_DELAY;
    }

    /**
     * Polls every CHECK_TIME ms on the main thread until TIME_DELAY has passed since the last
     * report, then flushes. With lastReportTime 5000 and a file queued at 5600, checks run at
     * about 5800 (still waiting) and 6000 (flush).
     */
    private void postCheck() {
        if (hasChecker) {
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasChecker = false;
                if (outOfDelayTime()) {
                    reportChunk();
                } else {
                    postCheck();
                }
            }
        }, CHECK_TIME);
    }

    private void reportApm(File file) {

        // Encrypted files are uploaded one per request and are never queued or joined.
        if (useEncrypt) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            reportChunk(fileList);
        } else {
            if (fileChunk == null) {
                fileChunk = new ArrayList<>();
            }
            fileChunk.add(file);
            // Time since the last report is checked first, then the 40-file cap; otherwise the
            // file stays queued and a check is made pending.
            if (outOfDelayTime()) {
                reportChunk();
            } else if (fileChunk.size() >= MAX_COUNT) {
                reportChunk();
            } else {
                // 轮询
                postCheck();
            }
        }

    }

    private void reportChunk() {
        // Detaches the queue before uploading, so files added afterwards start a new list instead
        // of joining this upload.
        List<File> chunk = fileChunk;
        fileChunk = null;
        reportChunk(chunk);
    }

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(ApmReportService.class);
        }
    }

    /**
     * Builds, for example, ExampleApp/1.2(Android;13) for appVersion 1.2 on Android 13; a null
     * config gives an empty version.
     */
    public String getUserAgent() {
        String VKAppVersion = config != null ? config.appVersion : "";
        return "ExampleApp/" + VKAppVersion + "(" + "Android;" + OS_VERSION + ")";
    }

    @Override
    public void reportFile(File file) {
        reportApm(file);
    }

    public void setConfig(Config config) {
        this.config = new Config(config);
    }

    private void reportChunk(List<File> chunk) {
        // The timestamp is refreshed even for an empty chunk, which pushes the next time-based
        // flush back by TIME_DELAY.
        if (!useEncrypt) {
            lastReportTime = SystemClock.uptimeMillis();
        }

        if (chunk == null || chunk.size() == 0) {
            return;
        }
        File tmpFile = null;
        // A temp file is made only when several unencrypted files must go up as one; otherwise
        // tmpFile stays null and the single file is sent as it is.
        if (!useEncrypt && chunk.size() > 1) {
            tmpFile = createTempFile();
        }
        // NymphSubscriber deletes tmpFile when the stream ends and, after a successful response,
        // deletes the original files if deleteWhenUploadSuccess is set.
        createReportFileObservable(tmpFile, chunk)
                .subscribeOn(Schedulers.io())
                .subscribe(new NymphSubscriber(tmpFile, chunk, deleteWhenUploadSuccess));
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    public static class Config {

        public String vTraceOnlyKey;

        public String GUID;

        public String outsideIp;

        public Context context;

        public String appVersion;

        public String hwId;

        public String osCat;

        public String osVer;

        public String userId;

        public String serviceId;

        public Config(Context context) {
            this.context = context;
        }

        /**
         * Copies all ten fields; the Context reference is shared, not duplicated.
         */
        public Config(Config other) {

            this.context = other.context;
            this.userId = other.userId;
            this.serviceId = other.serviceId;
            this.hwId = other.hwId;
            this.GUID = other.GUID;
            this.outsideIp = other.outsideIp;
            this.appVersion = other.appVersion;
            this.vTraceOnlyKey = other.vTraceOnlyKey;
            this.osCat = other.osCat;
            this.osVer = other.osVer;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

    }


}
