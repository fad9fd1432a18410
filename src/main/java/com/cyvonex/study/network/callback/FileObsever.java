/*
 * Forwards each Observer event to a FileCallBack, mapping onNext to onSuccess, and drops events
 * when the callback is null.
 */
package com.cyvonex.study.network.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FileObsever<T> implements Observer<T> {
    /**
     * Raw type, so each value reaches onSuccess without a check against the callback's T.
     */
    public FileCallBack fileCallBack;

    public FileObsever(FileCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (null != fileCallBack) {
            fileCallBack.onSubscribe(d);
        }
    }

    @Override
    public void onNext(T value) {
        if (null != fileCallBack) {
            fileCallBack.onSuccess(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (null != fileCallBack) {
            fileCallBack.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (null != fileCallBack) {
            fileCallBack.onComplete();
        }
    }
}
