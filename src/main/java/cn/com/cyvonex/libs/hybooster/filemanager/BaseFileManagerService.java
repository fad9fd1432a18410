/*
 * Base IntentService that lays out per-module storage under the app's files directory at
 * hybooster/<module>/, with hybooster_baskup holding base.back and hybooster_offline/<version>
 * holding unpacked content. onCreate makes sure the hybooster root exists before any intent is
 * handled. Every path helper builds on mModuleName, so a subclass must set that field before
 * calling them. Helpers create missing folders on demand and log the mkdir results instead of
 * failing.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.IntentService;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class BaseFileManagerService extends IntentService {
    /**
     * Selects the module subfolder for every path helper below; it stays "default" until a
     * subclass assigns it.
     */
    public String mModuleName = "default";
    private static final String HYBOOSTER = "hybooster";

    public BaseFileManagerService(String name) {
        super(name);
    }


    /**
     * A single-level mkdir is enough because getFilesDir() already exists; a plain file sitting at
     * that path is only marked for deletion at VM exit.
     */
    private void ensureHyBoosterDirSafe() {
        File dir = new File(getFilesDir(), HYBOOSTER);
        if (dir.exists() && dir.isFile()) {
            dir.deleteOnExit();
        }
        if (!dir.exists()) {
            boolean ret = dir.mkdir();
            Log.d("hybooster", "ensureHyBoosterDirSafe: " + dir.getAbsolutePath() + "mkdir result " + ret);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureHyBoosterDirSafe();
    }

    /**
     * it will move the latest zip file to a exclusive file in order to the cost of patch operation
     *
     * @param zipFile the latest zip file
     * @return moveResult if the oldFile is nonexistent, it will return false;
     */
    public boolean backupZip(File zipFile) {
        // Files already in the backup folder are only marked for deletion at VM exit, and the
        // returned value is renameTo's result for moving the zip to base.back.
        File backup = new File(getFilesDir(), HYBOOSTER + "/" + mModuleName + "/hybooster_baskup");
        ensureFileDirSafe(backup);
        File[] files = backup.listFiles();
        if (files != null) {
            for (File file : files) {
                file.deleteOnExit();
            }
        }
        return zipFile.renameTo(new File(backup, "base.back"));
    }

    /**
     * Starts "rm -rf" as a separate process and returns without waiting for it; a failure to start
     * it is printed and swallowed, and a missing path does nothing.
     */
    public void deleteFiles(String filePath) {
        File targetFile = new File(filePath);
        if (targetFile.exists()) {
            String[] cmd = {"rm", "-rf", filePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses single-level mkdir, so it returns false when the parent is missing; an existing path
     * returns true.
     */
    public boolean ensureFileDir(File dir) {
        if (dir.isFile()) {
            dir.deleteOnExit();
        }
        if (!dir.exists()) {
            return dir.mkdir();
        } else {
            return true;
        }
    }

    /**
     * mkdirs creates any missing parents, which the nested hybooster/<module>/... paths need on
     * first use.
     */
    public void ensureFileDirSafe(File dir) {
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            Log.d("hybooster", "ensureFileDirSafe: " + dir.getAbsolutePath() + " mkdirs result " + ret);
        }
    }

    /**
     * Returns null when no backup has been stored yet, so callers must handle a missing base.
     */
    public File getBaseBackFile() {
        File fileFolder = new File(getFilesDir(), HYBOOSTER + "/" + mModuleName + "/hybooster_baskup");
        ensureFileDirSafe(fileFolder);
        File dstFile = new File(fileFolder, "base.back");
        return dstFile.exists() ? dstFile : null;
    }

    /**
     * mkdir returns false when the version folder already exists, yet the folder is returned
     * either way; deleteOnExit only schedules removal at VM exit, so existing content stays for
     * now.
     */
    public File getUnZipDirRoot(String version) {
        File unzipFile = new File(getFilesDir(), HYBOOSTER + "/" + mModuleName + "/hybooster_offline");
        ensureFileDirSafe(unzipFile);
        File dstFile = new File(unzipFile, version);
        dstFile.deleteOnExit();
        boolean ret = dstFile.mkdir();
        Log.d("hybooster", "getUnZipDirRoot: " + dstFile.getAbsolutePath() + " mkdir result" + ret);
        return dstFile;
    }

}
