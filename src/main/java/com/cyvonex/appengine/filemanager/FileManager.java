/*
 * Streams a url to disk with one shared OkHttpClient, reporting the bytes written as
 * DownloadProgress, and records each finished file in a process-wide url-to-file map. Nothing runs
 * until the Observable is subscribed, and then it runs on an io thread. getFile checks that map
 * first, then the cache file named from the url's hash. Default-path downloads are found again
 * after a restart, but custom-path ones only through the map.
 */
package com.cyvonex.appengine.filemanager;

import android.text.TextUtils;

import com.cyvonex.appengine.utils.ApplicationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import download.DownloadProgress;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the room's resource files (e.g. AR stickers) and remembers where each url was saved.
 */
public final class FileManager {

    /**
     * One client serves every download, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Concurrent because downloads finish on io threads while getFile may be called from any
     * thread.
     */
    private static final Map<String, File> FILES = new ConcurrentHashMap<>();

    private FileManager() {
    }

    /**
     * Downloads url into path (or, for an empty path, into the cache folder under the url's hash) on
     * an io thread, emitting progress and completing when the file is written.
     */
    public static Observable<DownloadProgress> download(final String url, final String path) {
        return Observable.<DownloadProgress>create(emitter -> {
            File target = TextUtils.isEmpty(path) ? defaultFile(url) : new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Request request = new Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Throwing inside create makes the Observable end with onError carrying this
                    // exception.
                    throw new IOException("download failed: HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length, so progress then reports
                // done against a total of -1.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new DownloadProgress(done, total));
                    }
                } catch (IOException | RuntimeException e) {
                    // A partly written file is deleted before rethrowing, so a failed download
                    // leaves nothing for getFile's cache fallback to find.
                    target.delete();
                    throw e;
                }
            }
            // Recorded only after the file is fully written and the streams are closed, and before
            // onComplete.
            FILES.put(url, target);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /** The file a finished download of url was saved to, or null. */
    public static File getFile(String url) {
        File file = url == null ? null : FILES.get(url);
        if (file == null && url != null) {
            File cached = defaultFile(url);
            if (cached.exists()) {
                file = cached;
            }
        }
        // A recorded file deleted since then still gives null.
        return file != null && file.exists() ? file : null;
    }

    private static File defaultFile(String url) {
        File dir = new File(ApplicationHelper.getAppContext().getCacheDir(), "filemanager");
        // The name is the url's String.hashCode in hex, for example "ff" for a hash of 255. The
        // hash is stable, so the same url maps to the same file on every run.
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
