/*
 * Background service that downloads a zip, checks its MD5 and unpacks it into the per-SN offline
 * folder. start stores the FileManagerEngine singleton in a static field and sends the entry as an
 * intent extra; onHandleIntent runs on the IntentService worker thread, posts a foreground
 * notification on Android O and later, and skips the work when the SN already has an unpacked
 * folder. handleTask then resumes or restarts the transfer into fileManager_download, verifies the
 * digest, unzips, and reports each outcome through the engine's monitor, whose isDownloading flag
 * is polled during the copy.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.cyvonex.libs.filemanager_android.FileManagerEngine;
import cn.com.cyvonex.libs.filemanager_android.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadService extends BaseFileManagerService {
    @Override
    public void onHandleIntent(Intent intent) {

        // A service launched with startForegroundService must call startForeground promptly or the
        // system stops the app, so the notification is posted before any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知渠道
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // null means the channel has not been created yet; creating it once is enough for
            // later runs.
            NotificationChannel channel = notificationManager.getNotificationChannel("fileManager");
            if (channel == null) {
                //String id, String name,int importance
                channel = new NotificationChannel("fileManager", "fileManager", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            //创建通知
            Notification notification = new Notification.Builder(this)
                    .setChannelId("fileManager")
                    .build();
            //前台服务启动
            startForeground(1000, notification);
        }


        // Serializes handling on this instance's lock; the IntentService already delivers intents
        // one at a time on its worker thread.
        synchronized (mLock) {
            final DownloadEntry target = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
            if (target != null) {
                // When Utils reports the data directory full, -104 is reported and nothing is
                // downloaded or removed.
                if (Utils.isDataDirFull()) {
                    fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-104, "DOWN_ERROR_DATA_DIR_FULL");
                } else {
                    clearOldData(target);
                }
            } else {
                // -100 covers an intent sent without the entry extra.
                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-100, "DOWN_INFO_IS_EMPTY");
            }

        }
    }

    /**
     * An existing folder for this SN is taken as already unpacked, so progress 100 is reported
     * with no network work; otherwise the offline folders of all SNs are removed first, e.g.
     * switching from SN a to SN b deletes offline/a and then fetches b.
     */
    private void clearOldData(DownloadEntry target) {
        final String pathRoot = getApplicationContext().getFilesDir() + "/fileManager/default/fileManager_offline/" + target.SN;
        File file = new File(pathRoot);
        if (!file.exists()) // offline
        {
            deleteFiles(getApplicationContext().getFilesDir() + "/fileManager/default/fileManager_offline");
            handleTask(target);
        } else {
            fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileProgress(100);
        }
    }


    private static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";

    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Set only by start; onHandleIntent relies on it for the monitor and the skip flag.
     */
    private static FileManagerEngine fileManagerEngine;
    private OkHttpClient mClient;
    private final Object mLock = new Object();
    private static final HashMap<String, AtomicInteger> retryMap = new HashMap();


    /**
     * The digest is checked before unzipping so that a corrupt file never reaches the offline
     * folder, and each failure path cleans up what it left so a later run can start fresh.
     */
    private void handleTask(DownloadEntry downloadEntry) {

        // An existing file is reused, which lets execDownloadTask resume from its current length.
        final File targetDownloadFile = ensureTargetDownloadFileSafe(downloadEntry);
        if (execDownloadTask(downloadEntry, targetDownloadFile)) {
            getBaseBackFile();
            File bringsdkZip = new File(targetDownloadFile.getParentFile(), "all.hybooster");
            if (bringsdkZip.exists()) {
                bringsdkZip.delete();
            }
            try {

                //创建zip文件
                bringsdkZip.createNewFile();
            } catch (IOException e) {
                // -103 ends the task before the checksum when the empty all.hybooster file cannot
                // be created beside the download.
                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-103, "DOWN_ERROR_FILE_CREATE_FAIL");
                e.printStackTrace();
                return;
            }

            //开始校验
            final String md5 = Utils.getFileMD5(targetDownloadFile);

            // On a mismatch the downloaded file is deleted, so the next attempt starts from byte 0
            // instead of resuming bad data; the callback receives the URL and the computed digest.
            if (!downloadEntry.md5.equalsIgnoreCase(md5)) {
                //fail 移除已经下载好的文件
                cleanFile(targetDownloadFile);
                fileManagerEngine.getDownloadAndReleaseMonitor().onMD5CheckError(downloadEntry.fileUrl, md5);
                return;
            }
            File unZipFile = getUnZipDirRoot(downloadEntry.SN);
            // Unpacks into fileManager_offline/<SN>, the folder that clearOldData and
            // getOfflineFile look in.
            boolean unzip = UnZip.unzip(targetDownloadFile, unZipFile);
            if (unzip) {
                fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileProgress(100);
                // After a successful unpack the whole download folder is removed, since the zip is
                // no longer needed.
                deleteFiles(getApplicationContext().getFilesDir() + "/fileManager/default/fileManager_download");
            } else {
                //解压失败 移除文件夹
                cleanFile(targetDownloadFile);
                // Removing the half-filled SN folder matters because clearOldData treats an
                // existing folder as finished and would not fetch that SN again.
                deleteFiles(unZipFile.getAbsolutePath());
                fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileError(downloadEntry.fileUrl);
            }
        } else {
            // Reached when execDownloadTask returned false, after an IOException already reported
            // as -101 or after a skip.
            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-102, "DOWN_ERROR_FINAL");
        }
    }

    private void cleanFile(File bringsdkZip) {
        if (bringsdkZip.exists()) {
            bringsdkZip.delete();
        }
    }

    /**
     * Asks for the bytes after those already on disk; a 206 reply is appended, while any other
     * reply makes it cancel that call and fetch the whole file again from offset 0.
     */
    private boolean execDownloadTask(DownloadEntry downloadEntry, File targetDownloadFile) {
        try {

            final RandomAccessFile raf = new RandomAccessFile(targetDownloadFile, "rw");
            // E.g. a 5000-byte partial file yields the header bytes=5000-, and an empty file
            // yields bytes=0-.
            long start = raf.length();

            final Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + start + "-")
                    .url(downloadEntry.fileUrl)
                    .build();

            Call call = mClient.newCall(request);
            Response response = call.execute();
            if (response.code() == HttpURLConnection.HTTP_PARTIAL) {
                if (response.body() != null) {
                    InputStream is = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    int len;
                    final long contentLength = response.body().contentLength();
                    int progress = 0;
                    long total = start;
                    while ((len = is.read(buffer)) != -1) {
                        // Seeking to the current end appends each chunk after the bytes already
                        // present.
                        raf.seek(raf.length());
                        raf.write(buffer, 0, len);

                        total += len;
                        // contentLength is the remaining size here, so start is added back: with
                        // start 5000, contentLength 15000 and total 10000 the progress is
                        // 10000/20000*100 = 50.
                        int curProgress = (int) (total * 1.0f / (start + contentLength) * 100);
                        // Reports only when the percentage rises by at least one point, giving
                        // roughly one call per point.
                        if (curProgress - progress >= 1) {
                            progress = curProgress;
                            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadProgress(progress);
                        }

                        // The skip flag is checked after every buffer of up to 2048 bytes;
                        // stopping returns false and keeps the partial file for a later ranged
                        // resume.
                        if (!fileManagerEngine.isDownloading()) {

                            fileManagerEngine.getDownloadAndReleaseMonitor().onSkipDownLoad(downloadEntry.fileUrl);
                            return false;
                        }
                    }
                    is.close();
                }
            } else { // 失败
                call.cancel();
                final Request nextRequest = new Request.Builder().url(downloadEntry.fileUrl).build();

                response = mClient.newCall(nextRequest).execute();
                long total = 0;
                int progress = 0;
                final long contentLength = response.body().contentLength();


                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null) {
                        InputStream is = response.body().byteStream();
                        byte[] buffer = new byte[2048];
                        int len;

                        while ((len = is.read(buffer)) != -1) {
                            // Writing at total rather than at the file end overwrites the earlier
                            // partial bytes from offset 0.
                            raf.seek(total);
                            raf.write(buffer, 0, len);

                            total += len;
                            // No start offset on this path: e.g. total 3000 of contentLength 12000
                            // gives 25.
                            int curProgress = (int) (total * 1.0f / (contentLength) * 100);
                            if (curProgress - progress >= 1) {
                                progress = curProgress;
                                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadProgress(progress);
                            }

                            if (!fileManagerEngine.isDownloading()) {
                                fileManagerEngine.getDownloadAndReleaseMonitor().onSkipDownLoad(downloadEntry.fileUrl);
                                return false;
                            }
                        }
                        is.close();
                    }
                } else {
                    // The HTTP status itself is passed as the error code, e.g. 404.
                    fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(response.code(), "DOWNLOAD_SERVER_ERROR");
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure while opening the file, connecting or reading is reported as -101,
            // and handleTask then reports -102 as well.
            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-101, "DOWNLOAD_ERROR_RETRY");
            return false;
        }
    }

    /**
     * The file name is the URL-encoded URL, so slashes and colons become %2F and %3A and each URL
     * maps to one stable file, which is what allows resuming across runs.
     */
    private File ensureTargetDownloadFileSafe(DownloadEntry downloadEntry) {
        final File file = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_download");
        ensureFileDirSafe(file);
        final File downloadFile = new File(file, URLEncoder.encode(downloadEntry.fileUrl));
        if (downloadFile.exists()) {
            return downloadFile;
        }
        try {
            // A failed createNewFile only prints the trace; the RandomAccessFile opened in rw mode
            // creates the file anyway.
            downloadFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return downloadFile;
    }


    /**
     * The system creates services through the no-argument constructor.
     */
    public DownloadService() {
        this("");
    }

    /**
     * 开始下载
     *
     * @param context
     * @param downloadEntry
     */
    public static void start(Context context, DownloadEntry downloadEntry) {

        // The engine is stored before the service starts so onHandleIntent can reach its monitor
        // and flag; outside the main process nothing starts and no callback is made.
        fileManagerEngine = FileManagerEngine.getInstance(context);

        //只在主进程启动下载服务
        if (Utils.isMainProcess(context)) {
            final Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(EXTRA_DOWNLOAD_ENTRY, downloadEntry);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, apps in the background must start services as foreground
                // services, which pairs with the startForeground call in onHandleIntent.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }


    public DownloadService(String name) {
        super("hybooster download service：" + name);
        // One client per service instance: 10-minute connect and read timeouts allow slow, large
        // downloads, while writes time out after 30 seconds.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES);
        mClient = builder.build();
    }
}
