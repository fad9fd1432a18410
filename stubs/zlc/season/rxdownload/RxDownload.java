/*
 * Stand-in for RxDownload 1.x (zlc.season.rxdownload, which no registry serves): download(url, name,
 * folder) fetches the url with OkHttp when subscribed, saves it as folder/name (through a temporary
 * file) and emits its progress; it completes when the file is saved.
 */
package zlc.season.rxdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import zlc.season.rxdownload.entity.DownloadStatus;

public class RxDownload {
    private static final RxDownload INSTANCE = new RxDownload();
    private final OkHttpClient client = new OkHttpClient();

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.create(subscriber -> {
            File target = new File(savePath, saveName);
            File part = new File(savePath, saveName + ".part");
            // Fetches the whole file in one plain request, with no resume of a partial download
            // and no split over several threads, unlike RxDownload 1.x, which can resume and split
            // downloads.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                target.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        subscriber.onNext(new DownloadStatus(done, total));
                    }
                }
                if (!part.renameTo(target)) {
                    throw new java.io.IOException("cannot save " + target);
                }
                subscriber.onCompleted();
            } catch (Exception e) {
                part.delete();
                subscriber.onError(e);
            }
        });
    }
}
