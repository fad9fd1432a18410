/*
 * Checks a downloaded APK before an update and hands it to the system installer. verifyApk
 * compares the file's MD5, signing signature, package name and version code against an expected
 * hash and the running app, sends the outcome as a tracking event and returns whether every check
 * passed. The archive signature comes from ApkUtils first, with the package manager's archive
 * parser as fallback. deleteOtherApks clears other files from the download directory, and
 * installApk starts the install screen.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.analytics2.ParentAppTracker;
import app.config.PathConfig;
import app.device.ScreenUtils2;
import app.file.FileHashUtils;
import app.ui2.NumberUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInstaller {

    public static boolean verifyApk(Context context, String apkFilePath, String fileMd5) {
        String apkSignature = ApkUtils.getApkSignature(apkFilePath);
        // The reflective reader is tried first; an empty result falls back to
        // PackageManager.getPackageArchiveInfo.
        if (TextUtils.isEmpty(apkSignature)) {
            apkSignature = getArchiveSignature(context, apkFilePath);
        }
        // Fields come back in request order, so index 0 holds the version code and index 1 the
        // package name.
        String[] apkFields = ApkUtils.getApkFields(context, apkFilePath, ApkUtils.FLAG_VERSION_CODE, ApkUtils.FLAG_PACKAGE_NAME);
        int apkVersionCode = NumberUtils.parseInt(apkFields[0]);
        String apkPkgName = apkFields[1];
        //apk文件md5值
        String apkFileMd5 = FileHashUtils.getFileMd5ByPath(apkFilePath);
        //本机当前版本信息
        String curApkSignature = ApkInstaller.getInstalledSignature(context, ScreenUtils2.getPackageName(context));
        int curVersionCode = ScreenUtils2.getVersionCode(context);
        String curApkPkgName = ScreenUtils2.getPackageName(context);

        // The else-if chain stops at the first failing check, so msg names one reason, for example
        // md5:abc/def when the hashes differ, and stays empty only when every check passes.
        String msg = "";
        /**
         * 是否存在md5值
         */
        if (TextUtils.isEmpty(fileMd5)) {
            msg += "md5: fileMd5 is empty.";
        }
        /**
         * apk文件md5是否匹配
         */
        else if (!TextUtils.equals(fileMd5.toLowerCase(), apkFileMd5.toLowerCase())) {
            msg += "md5:" + fileMd5 + "/" + apkFileMd5;
        }
        /**
         * 签名是否一致
         */
        else if (TextUtils.isEmpty(apkSignature) || !TextUtils.equals(apkSignature, curApkSignature)) {
            msg += "signature:" + apkSignature + "/" + curApkSignature;
        }
        /**
         * 包名是否相同
         */
        else if (!TextUtils.equals(apkPkgName, curApkPkgName)) {
            msg += "packagename:" + apkPkgName + "/" + curApkPkgName;
        }
        /**
         * 版本比现有的高
         */
        else if (apkVersionCode <= curVersionCode) {
            msg += "versioncode";
        }

        // Both outcomes send the same event name; result is 1 on success, or 0 together with the
        // failure reason.
        if (TextUtils.isEmpty(msg)) {
            JSONObject object = new JSONObject();
            try {
                object.put("action", "apk_detection_action");
                object.put("result", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ParentAppTracker.trackSensorEvent(context, "parent_app_version_check_event", object);
            return true;
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("action", "apk_detection_action");
                object.put("reason", msg);
                object.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ParentAppTracker.trackSensorEvent(context, "parent_app_version_check_event", object);
            return false;
        }
    }

    private static String getArchiveSignature(Context context, String apkFilePath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first signature is used, as a char string, the same form getInstalledSignature
        // returns.
        return info.signatures[0].toCharsString();
    }

    /**
     * Uses a substring test on absolute paths, so passing app.apk keeps /dir/app.apk and deletes
     * /dir/old.apk from the download directory.
     */
    public static void deleteOtherApks(String filePath) {
        File file = new File(PathConfig.DIR_APK_DOWNLOAD);
        if (!file.exists()) return;
        for (File ckfile : file.listFiles()) {
            if (!ckfile.getAbsolutePath().contains(filePath))
                ckfile.delete();
        }
    }

    /**
     * Walks all installed packages with their signatures and returns the first signature of the
     * matching one as a char string, or null when no package has that name.
     */
    public static String getInstalledSignature(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packageInfos = manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 a file URI cannot be shared with another app, so a FileProvider content URI
        // under the packageName.upgrade.apkFileProvider authority is used with URI permissions
        // granted; older versions pass the file URI directly.
        if (android.os.Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".upgrade.apkFileProvider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

}
