/*
 * Finishes an upload. The temp file is deleted when the stream completes or fails. The source
 * files are deleted only after a response whose successed() is true, and only when delete was
 * requested.
 */
package cn.com.cyvonex.nymph;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NymphSubscriber extends Subscriber<NymphResponse> {

    private static final String TAG = "NymphSubscriber";

    private File temp;

    private List<File> fileList;

    private boolean delete;

    public NymphSubscriber(File tmpFile, List<File> fileList, boolean delete) {
        this.temp = tmpFile;
        this.fileList = fileList;
        this.delete = delete;
    }

    /**
     * Single-file form; temp stays null, so completion and errors delete nothing.
     */
    public NymphSubscriber(File file, boolean delete) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        this.fileList = fileList;
        this.delete = delete;
    }

    @Override
    public void onCompleted() {
        if (temp != null && temp.exists()) {
            temp.delete();
        }

    }

    @Override
    public void onError(Throwable e) {
        if (temp != null && temp.exists()) {
            temp.delete();
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(NymphResponse nymphResponse) {
        if (nymphResponse != null && nymphResponse.successed()) {
            if (fileList != null) {
                for (File file : fileList) {
                    if (delete && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        // Logs every response as JSON at error level, including null and unsuccessful ones.
        Log.e(TAG, GsonHolder.INSTANCE.gson.toJson(nymphResponse));
    }
}
