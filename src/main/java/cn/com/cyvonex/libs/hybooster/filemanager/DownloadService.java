/*
 * Downloads one module update per intent, optionally rebuilds the full archive from a patch,
 * verifies its md5, unpacks it into hybooster_offline/<version> and loads its router table.
 * start() queues a DownloadEntry from the main process; onHandleIntent validates the entry's paths
 * and version, then handleTask drives ensureTargetDownloadFileSafe, execDownloadTask, PatchUtil,
 * UnZip and UrlMapping in that order. mModuleName and mTargetVersion are set before the task
 * because the inherited path helpers and the duplicate check depend on them. Each outcome is
 * reported through trackResult with 0 or a negative code.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.apm.ApmEngine;
import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.PatchUtil;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import com.google.gson.Gson;
import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadService extends BaseFileManagerService {

    /**
     * Target version of the last task started; an intent for the same version is skipped. It
     * starts as "" and reset() sets it to "empty" only once unzipping has succeeded, so after an
     * earlier failure a repeat intent for that version is skipped while this instance lives.
     */
    private volatile String mTargetVersion = "";

    private static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";
    /**
     * Extra attempts after an IOException, so one download runs at most 1 + 3 = 4 times.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Static, so counters outlive a single service instance; each new task resets its module's
     * counter to 0 before downloading.
     */
    private static final HashMap<String, AtomicInteger> retryMap = new HashMap<>();

    private long mStartTime;
    private final Object mLock = new Object();

    private OkHttpClient mClient;


    /**
     * Android instantiates services through this public no-argument constructor.
     */
    public DownloadService() {
        this("");
    }

    /**
     * Intents from any other process are dropped silently. On Android O and later,
     * startForegroundService obliges the service to call startForeground, which onHandleIntent
     * does first.
     */
    public static void start(Context context, DownloadEntry entry) {
        if (Utils.isMainProcess(context)) {
            Intent i = new Intent(context, DownloadService.class);
            i.putExtra(EXTRA_DOWNLOAD_ENTRY, entry);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        }
    }

    public DownloadService(String name) {
        super("hybooster download service：" + name);
        // A stalled connect or read waits up to ten minutes before it surfaces as an IOException
        // into the retry path.
        mClient = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .build();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Runs before any validation so startForeground happens even for intents that are then
        // rejected; the "hybooster" channel is created only if absent and reused by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel=nm.getNotificationChannel("hybooster");
            if(channel==null){
                channel=new NotificationChannel("hybooster","hybooster",NotificationManager.IMPORTANCE_LOW);
                nm.createNotificationChannel(channel);
            }
            startForeground(1000, new Notification.Builder(this)
                    .setChannelId("hybooster")
                    .build());
        }
        synchronized (mLock) {
            mStartTime = System.currentTimeMillis();
            DownloadEntry downloadEntry = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
            // Rejects null or incomplete entries and names that would resolve outside the module
            // folders, reporting -8007.
            if (downloadEntry == null || !downloadEntry.isValid() || !isEntryPathInside(downloadEntry)) {
                trackResult(downloadEntry, -8007);
                return;
            }

            // Proceeds only when the module's current version from HyBooster is non-empty and
            // versionCompareLessthan(current, target) holds; otherwise -8005 is reported.
            String version = HyBooster.getInstance().getVersion(downloadEntry.moduleName);
            if (TextUtils.isEmpty(version) || !Utils.versionCompareLessthan(version, downloadEntry.targetVersion)) {
                trackResult(downloadEntry, -8005);
                HyboosterLog.print("current module's version is too lower");
                return;
            }
            // mModuleName must be assigned before handleTask because the inherited path helpers
            // build hybooster/<module>/... from it.
            if (!mTargetVersion.equals(downloadEntry.targetVersion)) {
                mTargetVersion = downloadEntry.targetVersion;
                mModuleName = downloadEntry.moduleName;
                retryMap.put(mModuleName, new AtomicInteger(0));
                handleTask(downloadEntry);
            }

        }

    }

    private void reset() {
        mTargetVersion = "empty";
    }

    /**
     * Builds the module, download-file and version-folder paths the same way the later steps do
     * and requires each to stay under its parent after canonicalization; for example a fileName of
     * "../x" resolves into the module folder and fails.
     */
    private boolean isEntryPathInside(DownloadEntry entry) {
        File root = new File(getFilesDir(), "hybooster");
        File moduleDir = new File(root, entry.moduleName);
        File downloadDir = new File(moduleDir, "hyboster_download");
        File offlineDir = new File(moduleDir, "hybooster_offline");
        return isInsideDir(root, moduleDir)
                && isInsideDir(downloadDir, new File(downloadDir, entry.fileName))
                && isInsideDir(offlineDir, new File(offlineDir, entry.targetVersion));
    }

    private boolean isInsideDir(File base, File target) {
        try {
            // The trailing separator stops a sibling such as "hyboster_download2" from passing as
            // inside "hyboster_download" and rejects a target equal to the base, such as an empty
            // name; an IOException counts as outside.
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every task starts from an empty file, so the first request asks for bytes=0-; a file left
     * from an earlier task is deleted first. A createNewFile failure is only logged and the File
     * is returned anyway.
     */
    private File ensureTargetDownloadFileSafe(DownloadEntry entry) {
        File downloadDir = new File(getFilesDir(), "hybooster/" + mModuleName + "/hyboster_download");
        ensureFileDirSafe(downloadDir);
        File fileDl = new File(downloadDir, entry.fileName);
        if (fileDl.exists()) {
            cleanFile(fileDl);
        }
        try {
            boolean result = fileDl.createNewFile();
            HyboosterLog.print("ensureTargetDownloadFileSafe: " + fileDl.getAbsolutePath() + " createNewFile result "
                    + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileDl;
    }

    private void cleanFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Resumes from the current file length: after a retry with 1500 bytes already written, the
     * request carries RANGE bytes=1500- and a 206 reply is appended at the end. Any other status
     * cancels that call and refetches the whole file, writing from offset 0.
     */
    private boolean execDownloadTask(DownloadEntry downloadEntry, File targetFile) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(targetFile, "rw");
            long tagByte = randomAccessFile.length();
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + tagByte + "-")
                    .url(downloadEntry.fileUrl)
                    .build();
            Call call = mClient.newCall(request);
            Response response = call.execute();
            if (response.code() == 206) {
                if (response.body() != null) {
                    InputStream is = response.body().byteStream();
                    int len;
                    byte[] buf = new byte[2048];
                    while ((len = is.read(buf)) != -1) {
                        randomAccessFile.seek(randomAccessFile.length());
                        randomAccessFile.write(buf, 0, len);
                    }
                    is.close();
                    return true;
                }
            } else {
                //server doesn't support breakpoint transmission, directly download the whole file
                call.cancel();
                Request req = new Request.Builder()
                        .url(downloadEntry.fileUrl)
                        .build();
                Response res = mClient.newCall(req).execute();
                if (res.code() == 200 && res.body() != null) {
                    InputStream inputStream = res.body().byteStream();
                    int len = 0;
                    long total = 0L;
                    byte[] buffer = new byte[2048];
                    while ((len = inputStream.read(buffer)) != -1) {
                        randomAccessFile.seek(total);
                        randomAccessFile.write(buffer, 0, len);
                        total += len;
                    }
                    inputStream.close();
                    return true;
                }
            }
            // Reached when a 206 reply has no body or the full request is not a 200 with a body;
            // this still returns true, leaving the md5 check in handleTask to reject the file.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Each IOException uses one retry from this module's counter and recurses with the
            // same file, so bytes already written become the next range offset; once the counter
            // reaches 3, false is returned.
            AtomicInteger count = retryMap.get(downloadEntry.moduleName);
            if (count != null && count.get() < MAX_RETRY_COUNT) {
                count.incrementAndGet();
                return execDownloadTask(downloadEntry, targetFile);
            }
            return false;
        }
    }

    private void handleTask(DownloadEntry entry) {

        File targetFile = ensureTargetDownloadFileSafe(entry);

        long startDowntime = System.currentTimeMillis();
        //download
        boolean result = execDownloadTask(entry, targetFile);
        long downLoadedTime = System.currentTimeMillis() - startDowntime;
        HyboosterLog.print("downloadTime:" + downLoadedTime + " :down result:" + result);

        if (result) {
            //download success
            //merge if file patch(it`s a incremental download file)
            if (entry.isPatch) {
                // The base is base.back, which backupZip writes after a successful install; when
                // none exists getBaseBackFile returns null, and the exception this causes in the
                // patch call is caught below, ending the task without a report.
                File bsFile = getBaseBackFile();
                File allZipFile = new File(targetFile.getParentFile(), "all.hybooster");
                if (allZipFile.exists()) {
                    allZipFile.delete();
                }
                try {
                    boolean ret = allZipFile.createNewFile();
                    HyboosterLog.print("createNewFile: " + allZipFile.getAbsolutePath() + "： createNewFile result " + ret);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Arguments are base archive, output path and patch file; from here on the
                    // rebuilt archive replaces the downloaded patch, and an empty output reports
                    // -8006.
                    PatchUtil.patch(bsFile.getAbsolutePath(), allZipFile.getAbsolutePath(), targetFile.getPath());
                    //check the length
                    if (allZipFile.length() <= 0) {
                        HyBooster.getInstance().getDownloadAndReleaseMonitor().onBsPathError(entry.fileUrl);
                        trackResult(entry, -8006);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                boolean ret = targetFile.delete();
                HyboosterLog.print("delete: " + targetFile.getAbsolutePath() + ": delete result " + ret);
                targetFile = allZipFile;
            }
            //check md5
            String localMD5 = Utils.getFileMD5(targetFile);
            // Compared case-insensitively, so an upper-case expected digest still matches; a
            // mismatch deletes the file and reports -8003.
            if (!entry.md5.equalsIgnoreCase(localMD5)) {
                HyboosterLog.print("md5 checkError,local md5 is " + localMD5 + "; online md5 is " + entry.md5);
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onMD5CheckError(entry.fileUrl, localMD5);
                cleanFile(targetFile);
                trackResult(entry, -8003);
                return;
            }
            //unzip target file
            File unzipFile = getUnZipDirRoot(entry.targetVersion);
            long startTUnzipTime = System.currentTimeMillis();
            // An unzip failure removes both the archive and the partly filled version folder and
            // reports -8002.
            boolean unZipResult = UnZip.unzip(targetFile, unzipFile);
            long unzipTime = System.currentTimeMillis() - startTUnzipTime;
            HyboosterLog.print("unzipTime:" + unzipTime + " : unzip result:" + unZipResult);
            if (!unZipResult) {
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onUnZipFileError(entry.fileUrl);
                //unzip error delete the target file and dst file
                cleanFile(targetFile);
                deleteFiles(unzipFile.getAbsolutePath());
                trackResult(entry, -8002);
                HyboosterLog.print("unzip failed");
                return;
            }
            // project.json marks a usable package: its router table is parsed for this module and
            // version, and the archive becomes base.back, the base for the next patch. Without it,
            // the archive and folder are removed and -8004 is reported.
            File dst = new File(unzipFile, "project.json");
            if (dst.exists()) {
                UrlMapping.parseRouterTable(entry.moduleName, entry.targetVersion, dst.getAbsolutePath());
                //unzip success back up the zip file
                boolean backUpResult = backupZip(targetFile);
                HyboosterLog.print("backUp : " + targetFile.getAbsolutePath() + ": result" + backUpResult);
                trackResult(entry, 0);
            } else {
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onRouterConfigFileNoExist(entry.fileUrl);
                cleanFile(targetFile);
                deleteFiles(unzipFile.getAbsolutePath());
                trackResult(entry, -8004);
            }
            // Runs after both outcomes of the project.json check, clearing the duplicate guard so
            // the same target version can be processed again.
            reset();
        } else {
            //download error, clean target file
            cleanFile(targetFile);
            // On download failure the partial file is already deleted before -8001 is reported.
            HyBooster.getInstance().getDownloadAndReleaseMonitor().onDownloadError(entry.fileUrl);
            trackResult(entry, -8001);
        }

    }

    /**
     * Serializes the entry with Gson and adds the message Utils.getErrorMsg gives for the code; if
     * parsing that JSON fails, the exception is swallowed and jsonObject is reported as null.
     */
    private void trackResult(DownloadEntry entry, int result) {
        String apmMsg = Utils.getErrorMsg(result);

        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(entry));
            jsonObject.put("download_err_message", apmMsg);
        } catch (JSONException e) {

        }
        ApmEngine.getInstance().report(EventType.performance, "hybooster", jsonObject);
    }
}
