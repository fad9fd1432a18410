/*
 * IntentService base that gives download services path helpers under
 * filesDir/fileManager/<mModuleName>/: a fileManager_baskup folder holding base.back,
 * fileManager_offline/<sn> unpack folders, and folder removal through an rm -rf process. onCreate
 * makes sure the fileManager root exists before any intent is handled, and the other helpers
 * create their own folders with mkdirs as needed.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.app.IntentService;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class BaseFileManagerService extends IntentService {
    /**
     * Second path segment for the backup, offline and download folders; FileManagerEngine and
     * DownloadService also hard-code default in some paths, so those must change together.
     */
    public String mModuleName = "default";

    public BaseFileManagerService(String name) {
        super(name);
    }

    private void ensureHyBoosterDirSafe() {
        File file = new File(getFilesDir(), "fileManager");
        if (file.exists() && file.isFile()) {
            file.deleteOnExit();
        }
        if (!file.exists()) {
            // Single-level mkdir is enough here because filesDir already exists; the result is
            // only logged.
            boolean result = file.mkdir();
            Log.d("fileManager", "ensureHyBoosterDirSafe: " + file.getAbsolutePath() + "mkdir result " + result);
        }
    }

    public boolean backupZip(File zipFile) {
        File backupFileDir = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_baskup");
        ensureFileDirSafe(backupFileDir);

        // Existing backup entries are only scheduled for deletion at VM exit; the zip is then
        // moved to base.back and renameTo's result is returned.
        File[] listFiles = backupFileDir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                file.deleteOnExit();
            }
        }
        final File backupFile = new File(backupFileDir, "base.back");
        return zipFile.renameTo(backupFile);
    }

    /**
     * 删除文件
     *
     * @param dirPath
     */
    public void deleteFiles(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {   //判断文件是否存在
            String[] cmd = {"rm", "-rf", dirPath};
            Runtime runtime = Runtime.getRuntime();
            try {
                // The array form passes dirPath as one argument, so spaces in it are not split;
                // exec starts the process without waiting for it to finish.
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean ensureFileDir(File dir) {
        if (dir.isFile()) {
            dir.deleteOnExit();
        }
        if (!dir.exists()) {
            // Returns true when the folder already exists, otherwise the result of a single-level
            // mkdir, which fails when the parent is missing.
            return dir.mkdir();
        }
        return true;
    }

    public void ensureFileDirSafe(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates missing parents; a failure is only logged and never reported to
            // the caller.
            boolean result = dir.mkdirs();
            Log.d("fileManager", "ensureFileDirSafe: " + dir.getAbsolutePath() + " mkdirs result " + result);
        }
    }

    public File getBaseBackFile() {
        File backupFileDir = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_baskup");
        ensureFileDirSafe(backupFileDir);

        final File backupFile = new File(backupFileDir, "base.back");
        if (backupFile.exists()) {
            return backupFile;
        }
        // null means no backup has been made yet.
        return null;
    }

    public File getUnZipDirRoot(String sn) {
        final File file = new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_offline/" + sn);
        ensureFileDirSafe(file);
        file.deleteOnExit();
        // The folder was already created above, so this mkdir normally logs false; the File is
        // returned whatever the results.
        boolean result = file.mkdir();
        Log.d("fileManager", "getUnZipDirRoot: " + file.getAbsolutePath() + " mkdir result" + result);
        return file;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before onHandleIntent, so the root folder is in place for the first request.
        ensureHyBoosterDirSafe();
    }
}
