/*
 * Decides whether this app writes log files to shared storage, registers the logcat and disk
 * adapters of the orhanobut Logger, and keeps the log folders under external storage within a size
 * and file-count limit. Two cached flags drive every path: the static dirState (set by
 * isLogDirAvailable from a package check and a directory check) and the instance permissionState
 * (set by hasStoragePermission). init registers the adapters and then calls collectLogs, which
 * totals file sizes on the RxJava io scheduler and, once every file has been seen, hands the
 * newest-first list to trimOldFiles. The singleton instance holds the size totals and file lists
 * that those callbacks share.
 */
package app.logging;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.common2.AppConfig;
import app.common2.DeviceInfo;
import app.common2.LogUtils;
import app.common2.NetworkUtil;

public class LogFileManager {
    public static String md_logTag = "cyvonex-debug";
    public static LogFileManager instance = null;
    public static File dir;
    /**
     * Relative to the external storage root; only when this folder exists, and the package in
     * dirPackageName is installed, does a release build write log files.
     */
    public static String dirPath = "com/cyvonex/studypad/cyvonex_doctor";
    public static String dirPackageName = "com.cyvonex.study.doctor";
    /**
     * Cache for isLogDirAvailable: 0 means not yet checked, 1 available, -1 unavailable.
     */
    public static int dirState = 0;
    public long normalLogSize = 0l;
    public long logSize = 0l;
    public ArrayList<File> fileList;
    public File[] files;
    /**
     * 3 * 1024 * 1024 = 3145728 bytes, compared against the summed file lengths of a log folder.
     */
    public long maxSize = 3 * 1024 * 1024;
    public int maxFileCount = 6;
    /**
     * Cache for hasStoragePermission with the same 0, 1 and -1 meaning as dirState;
     * resetPermissionState sets it back to 0.
     */
    public int permissionState = 0;
    /**
     * Hold the last results of checkSelfPermission for write and read storage access.
     */
    public int rp, wp;

    public static LogFileManager getInstance() {
        // Lazy creation with no locking, so callers are expected to reach this from one thread.
        return ensureInstance();
    }

    public static LogFileManager ensureInstance() {
        if (instance == null) {
            instance = new LogFileManager();
        }
        return instance;
    }

    public static boolean isLogDirAvailable() {
        // Debug builds report the folder as available without checking it and without changing
        // dirState.
        if (AppConfig.isDebug()) {
            return true;
        }
        // The check reruns while dir is null, so when the package is missing (dir never assigned)
        // it repeats on every call; after a missing folder, dir is set and -1 stays cached.
        if (dirState == 0 || dir == null){
            if (isPackageInstalled(dirPackageName)) {
                String currPath = Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat(dirPath);
                dir = new File(currPath);
                if (dir.exists()) {
                    dirState = 1;
                } else {
                    dirState = -1;
                }
            } else {
                dirState = -1;
            }
        }
        if (dirState == 1) {
            return true;
        }
        dirState = -1;
        return false;
    }

    public static boolean isPackageInstalled(String dirPackageName) {
        ApplicationInfo app = null;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
            // app null and yields false.
            app = AppConfig.getContext().getPackageManager().getApplicationInfo(dirPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return app != null;
    }

    /**
     * The md_logTag parameter hides the static field of the same name. Logcat output happens only
     * in debug builds; the file write also needs logFile true and an available log folder.
     */
    public static void log(String message, String md_logTag, boolean logFile, int level) {
        if (message != null) {
            if (AppConfig.isDebug()) {
                Logger.log(level, md_logTag, message, null);
            }
            if (isLogDirAvailable()) {
                if (logFile) {
                    FileLogger.logAsync(message, md_logTag, level);
                }
            }
        }
    }


    /**
     * 是否已申请存储卡权限
     */
    public boolean hasStoragePermission() {
        if (permissionState == 0) {
            // Both write and read access must be granted; the answer is cached, so a later grant
            // is seen only after resetPermissionState.
            wp = ContextCompat.checkSelfPermission(AppConfig.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            rp = ContextCompat.checkSelfPermission(AppConfig.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            LogUtils.logInfo(wp + " " + rp + " rpy");
            if (wp == PackageManager.PERMISSION_GRANTED && rp == PackageManager.PERMISSION_GRANTED) {
                permissionState = 1;
                return true;
            } else {
                permissionState = -1;
                return false;
            }
        } else {
            return permissionState == 1;
        }
    }

    /**
     * files is expected newest first (FileAgeComparator), so deleting from the end removes the
     * oldest. The logSize parameter hides the field and only this local copy is reduced. Example:
     * 8 files, maxFileCount 6, so c = 2; files[7] and then files[6] are deleted while logSize
     * stays above maxSize, and the method returns as soon as it drops to maxSize or below.
     * Exceptions, including a null array, are swallowed.
     */
    public void trimOldFiles(File[] files, long logSize) {
        try {
            if (files.length > maxFileCount) {
                int c = files.length - maxFileCount;
                for (int i = 0; i != c; i++) {
                    File tempFile = files[files.length - (i + 1)];
                    if (tempFile != null && tempFile.exists() && logSize > maxSize && !tempFile.isDirectory()) {
                        logSize -= tempFile.length();
                        tempFile.delete();
                        LogUtils.logInfoTagged("keke", "删除文件" + tempFile.getName() + " " + tempFile.getAbsolutePath() + " " + logSize + "  " + maxSize);
                    } else {
                        LogUtils.logInfoTagged("keke", "删除文件else" + logSize + "  " + maxSize);
                        if (logSize <= maxSize) {
                            return;
                        }
                    }
                }

            } else if (files.length == maxFileCount) {
                // With exactly maxFileCount files, the oldest one is deleted without looking at
                // logSize.
                File tempFile = files[files.length - 1];
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 开始初始化配置
     */
    public void init(long studentId, String parentId) {
        // The tag is changed before the format strategies are built, so release builds write under
        // "cyvonex-release" both to logcat and to disk.
        if (!AppConfig.isDebug()) {
            md_logTag = "cyvonex-release";
        }
        // The logcat format shows thread info and two stack frames, skipping the first seven.
        PrettyFormatStrategy logCatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(md_logTag)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(logCatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                //非debug环境不打印log
                return AppConfig.isDebug();
            }
        });

        // Reduces to debug or an available log folder; only then are lines also written to disk in
        // CSV form.
        if (AppConfig.isDebug() || (!AppConfig.isDebug() && isLogDirAvailable())) {
            CsvFormatStrategy fileStrategy = CsvFormatStrategy.newBuilder().tag(md_logTag).build();
            Logger.addLogAdapter(new DiskLogAdapter(fileStrategy));
        }
        // Runs on the singleton rather than on this, so the size totals land in the shared
        // instance.
        LogFileManager.getInstance().collectLogs(studentId, parentId);
    }

    public void reportConfigInfo( long studentId, String parentId){
        if (!isLogDirAvailable()) {
            return ;
        }
        if (!hasStoragePermission()) {
            return ;
        }

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger" + File.separatorChar + "configInfo";
            File rootFileDirectory = new File(path);
            // Deletes the first entry returned by listFiles, whose order the File API does not
            // fix, before a new config file is written through ConfigLogger.
            if (rootFileDirectory.exists() && rootFileDirectory.isDirectory()) {
                File[] files = rootFileDirectory.listFiles();
                if (files != null && files.length > 0) {
                    if (files[0] != null && files[0].exists() && files[0].isFile()) {
                        files[0].delete();
                    }
                }
            }
            // One key:value pair per line; the parent id is concatenated as is, so null appears as
            // the text null.
            String content = "vn:" + DeviceInfo.getVersionName() + "\nStudentId:" + studentId + "\nParentId:" + parentId
                    + "\novc:" + Build.VERSION.SDK_INT + "\nman:" + DeviceInfo.getManufacturer() + "\nmod:" + DeviceInfo.getModel()
                    + "\nnetIsConnect:" + NetworkUtil.isConnected() + "\nchannel:" + SensorHelper.channel;
            ConfigLogger.logAsync(content, "");
        } catch (Exception e) {

        }
    }

    /**
     * 收集日志
     */
    public void collectLogs(long studentId, String parentId) {
        if (!isLogDirAvailable()) {
            return;
        }
        if (!hasStoragePermission()) {
            return;
        }

        // The event is reported only when both the folder and permission checks pass.
        LogUtils.reportEvent(studentId, parentId);
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = storagePath + File.separatorChar + "logger";
        File rootFileDirectory = new File(path);
        if (rootFileDirectory.exists() && rootFileDirectory.isDirectory()) {
            if (rootFileDirectory.exists() && rootFileDirectory.isDirectory()) {
                File[] files = rootFileDirectory.listFiles();
                if (fileList != null) {
                    fileList.clear();
                    fileList = null;
                }
                // A fresh list per call, so sizes and files from an earlier run are not counted
                // twice.
                fileList = new ArrayList<>();
                logSize = 0;
                if (files != null) {
                    // Newest first, so fileList keeps that order and trimOldFiles deletes from the
                    // oldest end.
                    Arrays.sort(files, new FileAgeComparator());
                    // Every element is emitted and accumulated on the io.reactivex.schedulers.Schedulers.io() scheduler.
                    // logSize and fileList are filled there, and only read in doOnComplete after
                    // all files have been seen.
                    io.reactivex.Observable.fromArray(files).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Trims at or above maxSize here, while the normalLogCat
                                    // folder below is trimmed only when strictly above it.
                                    if (logSize >= maxSize) {
                                        if (LogFileManager.this.files != null)
                                            LogFileManager.this.files = null;
                                        if (fileList != null) {
                                            // Copies the collected regular files into the array
                                            // that trimOldFiles indexes from the end.
                                            LogFileManager.this.files = new File[fileList.size()];
                                            for (int h = 0; h < fileList.size(); h++) {
                                                LogFileManager.this.files[h] = fileList.get(h);
                                            }
                                            trimOldFiles(LogFileManager.this.files, logSize);
                                        }
                                    }
                                }
                            })
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    // Subfolders such as normalLogCat and configInfo are neither
                                    // counted nor considered for deletion in this pass.
                                    if (!file.exists() || file.isDirectory()) {
                                        LogUtils.logInfo("是一个文件夹" + file.getName());
                                    } else {
                                        logSize = logSize + file.length();
                                        LogUtils.logInfo("文件大小循环崩溃ing" + logSize + "  " + file.lastModified() + "  " + file.getName());

                                        fileList.add(file);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });


                }
            }
        }

        // The normalLogCat folder is handled separately, with its own total normalLogSize; its
        // array goes to trimOldFiles unchanged, which skips directories only in the
        // more-than-maxFileCount branch.
        String pathNormal = storagePath + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
        File rootFileDirectoryNormalLog = new File(pathNormal);
        if (rootFileDirectoryNormalLog.exists() && rootFileDirectoryNormalLog.isDirectory()) {
            final File[] normalFiles = rootFileDirectoryNormalLog.listFiles();
            normalLogSize = 0;
            if (normalFiles != null) {
                Arrays.sort(normalFiles, new FileAgeComparator());
                io.reactivex.Observable.fromArray(normalFiles).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Example: a total of 4000000 bytes exceeds 3145728, so the oldest
                                // files are deleted until the total is at most 3145728 or the
                                // count limit is reached.
                                if (normalLogSize > maxSize) {
                                    trimOldFiles(normalFiles, normalLogSize);
                                }
                                LogUtils.logInfo("文件大小循环结束");
                            }
                        })
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                if (file.exists()) {
                                    normalLogSize = normalLogSize + file.length();
                                    LogUtils.logInfo("p文件大小循环ing" + normalLogSize + "  " + file.lastModified() + "  " + file.getName());

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
            }
        }
    }

    /**
     * Orders by lastModified descending: a later time returns -1 and sorts first, so index 0 is
     * the newest file.
     */
    public static class FileAgeComparator implements Comparator<File> {
        public int compare(File object1, File object2) {
            long cp = object1.lastModified() - object2.lastModified();
            if (cp > 0) {
                return -1;
            } else if (cp == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean equals(Object object) {
            return true;
        }
    }

    /**
     * Forces the next hasStoragePermission call to query the system again.
     */
    public void resetPermissionState() {
        permissionState = 0;
    }
}
