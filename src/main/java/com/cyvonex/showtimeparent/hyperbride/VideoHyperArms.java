/*
 * Hands a video result back to a waiting caller through one lazily built, shared Single.
 * mediaVideo creates it on first use, and the emitter captured on subscription is stored in
 * mObservableobserver. A later showTimeResulte call pushes the result through that emitter and
 * completes it, which lets the Single emit that one value.
 */
package com.cyvonex.showtimeparent.hyperbride;

import android.content.Context;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoHyperArms {
    public Single<ShowTimeResulte> mObservable;
    public Observer<ShowTimeResulte> mObservableobserver;

    public static VideoHyperArms mInstance;

    /**
     * Double-checked lazy creation: the inner null check stops two threads that both passed the
     * outer check from each building an instance.
     */
    public static VideoHyperArms getInstance() {
        if (mInstance == null) {
            synchronized (VideoHyperArms.class) {
                if (mInstance == null) {
                    mInstance = new VideoHyperArms();
                }
            }
        }
        return mInstance;
    }

    private Single<ShowTimeResulte> generateObservale(Context context) {
        context.getApplicationContext();
        return Observable.create(new Action1<Emitter<ShowTimeResulte>>() {
            @Override
            public void call(Emitter<ShowTimeResulte> emitter) {
                mObservableobserver = emitter;
            }
        }, Emitter.BackpressureMode.NONE).
                subscribeOn(AndroidSchedulers.mainThread())
                .publish().refCount()
                .toSingle();
    }

    public Single<ShowTimeResulte> mediaVideo(Context context) {

        if (mObservable == null) {
            mObservable = generateObservale(context);
        }
        return mObservable;
    }

    //回调数据
    public void showTimeResulte(ShowTimeResulte resulte) {
        // Nothing happens until someone has subscribed, because the emitter is only captured
        // inside the create callback. A null result is dropped as well.
        if (resulte != null && mObservableobserver != null) {
            mObservableobserver.onNext(resulte);
            mObservableobserver.onCompleted();
        }
    }
}
