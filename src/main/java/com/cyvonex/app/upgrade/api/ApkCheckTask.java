/*
 * Checks off the main thread whether the downloaded APK for an UpgradeInfo matches its expected
 * MD5. It then reports pass or error to an optional callback on the main thread.
 */
package com.cyvonex.app.upgrade.api;

import android.os.AsyncTask;

import com.cyvonex.app.upgrade.model.UpgradeInfo;

import apkfile.ApkFileUtils;
import app.context.AppContext;

public class ApkCheckTask extends AsyncTask<UpgradeInfo, Void, Boolean> {

    public ApkCheckCallback callback;

    public ApkCheckTask(ApkCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(UpgradeInfo... upgradeInfos) {
        // Only the first UpgradeInfo is read, and its path is derived from the download URL the
        // same way downloads are named.
        String apkPath = ApkDownloadUtils.buildApkPath(upgradeInfos[0].getData());
        return ApkFileUtils.checkApkMd5(AppContext.getContext(), apkPath, upgradeInfos[0].getApkMD5());
    }

    @Override
    public void onPostExecute(Boolean checkResult) {
        super.onPostExecute(checkResult);
        if (checkResult) {
            if (callback != null) {
                callback.checkPass();
            }
        } else {
            // With a null callback the result is simply dropped.
            if (callback != null) {
                callback.checkError();
            }
        }
    }

    public interface ApkCheckCallback {
        void checkPass();

        void checkError();
    }
}
