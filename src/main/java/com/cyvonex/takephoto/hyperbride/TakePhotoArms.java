/*
 * Turns a one-off photo result into an RxJava Single shared through the getInstance singleton.
 * takephotCallback builds the Single on first use and caches it. The Single's create block stores
 * its subscriber in mObservableobserver, and TakePhotoResulte later pushes one bean into that
 * subscriber and completes it. Someone must subscribe before TakePhotoResulte is called; until
 * then no subscriber is stored, and the result is dropped without any signal.
 */
package com.cyvonex.takephoto.hyperbride;

import android.content.Context;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class TakePhotoArms {
    public Single<TakePhotoBean> mObservable;
    public Observer<TakePhotoBean> mObservableobserver;
    public static TakePhotoArms mInstance;

    private Single<TakePhotoBean> generateObservale(Context context) {
        context = context.getApplicationContext();
        // Keeps the subscriber so TakePhotoResulte can push the result into it
        Observable<TakePhotoBean> observable = Observable
                .<TakePhotoBean>create(observer -> {
                    mObservableobserver = observer;
                }, Emitter.BackpressureMode.NONE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount();
        // publish().refCount() shares one upstream among the Single's subscribers, and toSingle
        // expects exactly one onNext followed by onCompleted, which is the pair TakePhotoResulte
        // emits.
        return observable.toSingle();
    }


    public static TakePhotoArms getInstance() {
        if (mInstance == null) {
            synchronized (TakePhotoArms.class) {
                if (mInstance == null) {
                    mInstance = new TakePhotoArms();
                }
            }
        }
        return mInstance;
    }

    public void TakePhotoResulte(TakePhotoBean resulte) {
        if (resulte == null || mObservableobserver == null) {
            return;
        }
        mObservableobserver.onNext(resulte);
        mObservableobserver.onCompleted();
    }

    public Single<TakePhotoBean> takephotCallback(Context context) {
        if (mObservable == null) {
            mObservable = generateObservale(context);
        }
        return mObservable;
    }
}
