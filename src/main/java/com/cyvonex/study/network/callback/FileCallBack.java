/*
 * Base for download callbacks. Subclasses receive subscription, result, error, completion and
 * progress calls, with progress taken from ProgressEvent posts on the main thread, and saveFile
 * writes a download into FileUtils.fileDir.
 */
package com.cyvonex.study.network.callback;

import com.cyvonex.study.network.FileUtils;
import com.cyvonex.study.network.ProgressEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p.M;

public abstract class FileCallBack<T>{

    public String url;

    public FileCallBack() {
    }

    /**
     * Only this constructor sets url, which saveFile needs for the file name, and calls
     * EventBus.c().e(this).
     */
    public FileCallBack(String tag) {
        this.url = tag;
        EventBus.c().e(this);
    }

    public abstract void onSubscribe(Disposable d);

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable e);

    public abstract void progress( int progress,String url);

    public abstract void onComplete();

    /**
     * Events carry their own URL, so progress() can get events from other downloads and the
     * subclass can compare the URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent event) {
        progress(event.getProgress(),event.getUrl());
    }

    /**
     * Copies body.byteStream() in 2048-byte chunks. Errors are only printed and the method returns
     * normally either way. An IOException deletes the partial file, but FileNotFoundException,
     * caught first, does not. The finally block then calls unsubscribe and closes the streams.
     */
    public void saveFile(M body) {
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;
        try {
            is = body.byteStream();
            File dir = new File(FileUtils.fileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(FileUtils.fileDir, FileUtils.getFileName(url));
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            if (file != null) file.delete();
            e.printStackTrace();
        } finally {
            unsubscribe();
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void unsubscribe() {
        EventBus.c().g(this);
    }

}
