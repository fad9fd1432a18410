/*
 * Releases a module's offline package bundled in the APK assets into app storage. start runs the
 * service only in the main process. onHandleIntent goes to the foreground on Android O and later,
 * then returns unless three things hold: a version is recorded for the module, it compares as less
 * than the target, and the target directory is absent. handleTask copies the asset to
 * hybooster_baskup/base.back, unzips it into hybooster_offline/<targetVersion> and passes
 * project.json to UrlMapping.parseRouterTable. cleanOnError deletes the copy and the extracted
 * files when the copy fails or project.json is missing.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ReleaseService extends BaseFileManagerService {

    private static final String EXTRA_RELEASE_ENTRY = "release_entry";

    public ReleaseService() {
        super("release_server");
    }

    public ReleaseService(String name) {
        super(name);
    }

    /**
     * A service started with startForegroundService must call startForeground soon after, which
     * onHandleIntent does first on the same API levels.
     */
    public static void start(Context context, ReleaseEntry entry) {
        if (Utils.isMainProcess(context)) {
            Intent intent = new Intent(context, ReleaseService.class);
            intent.putExtra(EXTRA_RELEASE_ENTRY, entry);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "hybooster";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is registered once, and notification id 1000 is reused on every run.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            startForeground(1000, new Notification.Builder(this).setChannelId(CHANNEL_ID).build());
        }
        ReleaseEntry entry = intent.getParcelableExtra(EXTRA_RELEASE_ENTRY);
        if (entry == null) {
            return;

        }
        String originVersion = HyBooster.getInstance().getVersion(entry.moduleName);
        // Returns when no version is recorded for the module or versionCompareLessthan(installed,
        // target) is false.
        if (TextUtils.isEmpty(originVersion) || !Utils.versionCompareLessthan(originVersion, entry.targetVersion)) {
            //版本兼容
            return;
        }
        // An existing directory for the target, such as
        // files/hybooster/shop/hybooster_offline/2.0, means that version is not released again.
        File file = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
        if (file.exists() && file.isDirectory()) {
            return;
        }
        handleTask(entry);
    }


    private void handleTask(ReleaseEntry entry) {
        File baksupDir = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_baskup");
        ensureFileDirSafe(baksupDir);

        File offlineDir = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
        offlineDir.delete();
        ensureFileDirSafe(offlineDir);
        File baseBackFile = new File(baksupDir, "base.back");
        if (!baseBackFile.exists()) {
            try {
                boolean result = baseBackFile.createNewFile();
                Log.d("hybooster", "file: " + baseBackFile.getAbsolutePath() + "  create result" + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If base.back could not be created, the release stops here without any cleanup.
        if (!baseBackFile.exists()) {
            return;
        }
        InputStream in = null;
        FileOutputStream out = null;
        boolean flag = false;
        // Copies the asset at entry.filePath over base.back in 2 KB chunks. flag turns true only
        // when the whole stream is written, and an IOException is reported to the release monitor.
        try {
            in = getAssets().open(entry.filePath);
            out = new FileOutputStream(baseBackFile);
            int len = 0;
            byte[] bufftemp = new byte[2 * 1024];
            while ((len = in.read(bufftemp)) != -1) {
                out.write(bufftemp, 0, len);
                out.flush();
            }
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
            HyBooster.getInstance().getReleaseInnerMonitor().onReleaseAssetsError(entry.filePath);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed copy removes the partial base.back and any extracted files.
        if (!flag) {
            cleanOnError(entry);
            return;
        }
        ensureFileDirSafe(offlineDir);
        // An unzip failure is reported but does not end the flow; whether project.json exists
        // decides if the release is kept.
        boolean result = UnZip.unzip(baseBackFile, offlineDir);
        if (!result) {
            HyBooster.getInstance().getReleaseInnerMonitor().onUnZipFileError(entry.filePath);
        }
        File routerFile = new File(offlineDir, "project.json");
        if (routerFile.exists()) {
            // The routes are parsed under this module and target version; without project.json the
            // release is reported and rolled back.
            UrlMapping.parseRouterTable(entry.moduleName, entry.targetVersion, routerFile.getAbsolutePath());
        } else {
            HyBooster.getInstance().getReleaseInnerMonitor().onRouterConfigFileNoExist(entry.filePath);
            cleanOnError(entry);
        }

    }


    /**
     * Deletes base.back and, through deleteFiles, only the target version's directory.
     */
    private void cleanOnError(ReleaseEntry entry) {
        File baksupDir = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_baskup");
        File baseBackFile = new File(baksupDir, "base.back");
        if (baseBackFile.exists()) {
            baseBackFile.delete();
        }
        File offlineDir = new File(getFilesDir(), "hybooster/" + entry.moduleName + "/hybooster_offline/" + entry.targetVersion);
        if (offlineDir.exists() && offlineDir.isDirectory()) {
            deleteFiles(offlineDir.getAbsolutePath());
        }
    }

}
