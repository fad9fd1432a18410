/*
 * Keeps one current SecondFloorInfo for the app and publishes it through LiveData only once its
 * image exists on local disk. The constructor seeds it from JSON in CytaLiaPrefs, and fetchInfo
 * loads the first item from the repository. Both paths go through refreshInfo, which downloads a
 * missing image and calls itself again when the download completes. updateLiveData is the only
 * method here that writes the LiveData and the stored info: it persists the info as JSON, posts
 * it, and deletes the previous image file when the path changes.
 */
package app.secondfloor;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.cytalia.model.SecondFloorInfo;
import com.cyvonex.app.study.cytalia.net.Resposity;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import account.AccountManager2;
import download.DownloadEngine;
import download.DownloadInfo;
import security.Md5Utils;
import app.nornemex.CytaLiaPrefs;

import java.io.File;
import java.util.List;

public class SecondFloorCache {

    /**
     * getInstance creates this lazily, and the Context passed on later calls is ignored.
     */
    public static SecondFloorCache instance;

    public Context context;

    public Resposity repository;

    public MutableLiveData<SecondFloorInfo> infoLiveData;

    private SecondFloorCache(Context context) {
        repository=new Resposity();
        // Keeps the application context so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        infoLiveData = new MutableLiveData<>();
        // Re-checks the cached info: if its image file is gone, this starts a new download before
        // anything is published.
        refreshInfo(loadCachedInfo());
    }

    public static SecondFloorCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SecondFloorCache.class) {
                if (instance == null) {
                    instance = new SecondFloorCache(context);
                }
            }
        }
        return instance;
    }

    public final SecondFloorInfo loadCachedInfo() {
        String infoJson = CytaLiaPrefs.getSecondFloorInfo(context);
        // Missing or unparsable JSON yields null. The stored text "null" written for a cleared
        // value also parses to null.
        if (infoJson != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(infoJson, SecondFloorInfo.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public final String getImageDir() {
        File dir = new File(context.getFilesDir(), "second_floor_img");
        return dir.getAbsolutePath();
    }

    public final String getImageName(String url) {
        // The file name is the MD5 of the image url, so a url always maps to the same file:
        // getImageFile(url) is filesDir/second_floor_img/md5(url).
        return Md5Utils.md5(url);
    }

    public final String getImageFile(String url) {
        return new File(getImageDir(), Md5Utils.md5(url)).getAbsolutePath();
    }

    public final void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public LiveData<SecondFloorInfo> getInfoLiveData() {
        return infoLiveData;
    }

    public final void downloadImage(SecondFloorInfo info) {
        String url = info != null ? info.imageUrl : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadEngine engine = DownloadEngine.getInstance();
        engine.init(context, false);
        engine.setDownloadDir(getImageDir());
        engine.setCallback(new DownloadCallback() {
            @Override
            public void onStart(DownloadInfo info) {
            }

            @Override
            public void onPause(DownloadInfo info) {
            }

            @Override
            public void onProgress(DownloadInfo info) {
            }

            @Override
            public void onCompleted(DownloadInfo downloadInfo) {
                // info here is the outer SecondFloorInfo. The download's path replaces the derived
                // one, and refreshInfo then finds the file and publishes. Errors are ignored, so
                // nothing is published on failure.
                info.imageFilePath = downloadInfo.getPath();
                refreshInfo(info);
            }

            @Override
            public void onError(DownloadInfo info, int errorCode, String message) {
            }
        });
        // The image is saved under the same MD5 name that getImageFile derives, so a later
        // refreshInfo finds it without downloading.
        engine.startDownload(url, getImageName(info.imageUrl));
    }

    // Publishes the info once its image is on disk; otherwise downloads the image first.
    // Info without a jump link or image url is ignored.
    public final void refreshInfo(SecondFloorInfo info) {
        if (info == null) {
            // A null info passes through, which clears the published value and the stored JSON and
            // deletes the previous image.
            updateLiveData(info);
        } else if (!TextUtils.isEmpty(info.jumpLink) && !TextUtils.isEmpty(info.imageUrl)) {
            if (info.imageFilePath == null) {
                // Info without a local path gets the MD5-derived path, which the existence check
                // below then tests.
                info.imageFilePath = getImageFile(info.imageUrl);
            }
            File imgFile = new File(info.imageFilePath);
            if (!imgFile.exists()) {
                downloadImage(info);
            } else {
                updateLiveData(info);
            }
        }
    }

    public boolean isFeatureEnabled() {
        // Reads the same prefs flag that markDismissed sets to true.
        return CytaLiaPrefs.getHasShowSecondFloor(context);
    }

    public void fetchInfo() {
        String parentId = AccountManager2.getInstance(context).getParentId();
        repository.loadSecondFloor(parentId, new ParentResultProcessor<List<SecondFloorInfo>>() {
            @Override
            public void onSuccess(List<SecondFloorInfo> secondFloorInfos) {
                // Only the first element is used. A null or empty list becomes null and clears the
                // current info.
                SecondFloorInfo info = secondFloorInfos != null && secondFloorInfos.size() > 0 ? secondFloorInfos.get(0) : null;
                refreshInfo(info);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                // Errors leave the current LiveData value and the cache untouched.
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                return false;
            }
        });
    }

    public final void updateLiveData(SecondFloorInfo info) {
        SecondFloorInfo currentValue = infoLiveData.getValue();
        // Skips the update when SecondFloorInfo.equals reports no change. A null info never skips,
        // so a clear always runs.
        if (info != null && info.equals(currentValue)) {
            return;
        }
        SecondFloorInfo preInfo = infoLiveData.getValue();
        String newImgFilePath = info != null ? info.imageFilePath : null;
        // Remove the previous image when it is replaced by another file
        if (preInfo != null && preInfo.imageFilePath != null && !preInfo.imageFilePath.equals(newImgFilePath)) {
            deleteFile(preInfo.imageFilePath);
        }
        Gson gson = new Gson();
        // Gson writes a null info as the JSON text "null", which loadCachedInfo reads back as
        // null.
        CytaLiaPrefs.setSecondFloorInfo(context, gson.toJson(info));
        // postValue hands the value to observers later on the main thread, so getValue right after
        // this call may still return the old info.
        infoLiveData.postValue(info);
    }

    public void markDismissed() {
        CytaLiaPrefs.setHasShowSecondFloor(context, true);
    }

}
