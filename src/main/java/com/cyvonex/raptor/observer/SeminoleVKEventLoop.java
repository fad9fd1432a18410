/*
 * Supplies the library with an event looper that hands each posted worker to RxJava so that it
 * executes on the Android main thread.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISAsyncWorker;
import com.cyvonex.seminole.ISEventLooper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SeminoleVKEventLoop extends ISEventLooper{

    public SeminoleCallBack callBack;

    public SeminoleVKEventLoop(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    // runs the task on the Android main thread
    @Override
    public void post(final ISAsyncWorker task) {
        // The Observable never emits or completes; it exists only so that subscribeOn schedules
        // execute() on the main thread once subscribe() starts it, so post returns before the task
        // runs.
        Observable.create(new Observable.OnSubscribe<ISAsyncWorker>() {
            @Override
            public void call(Subscriber<? super ISAsyncWorker> subscriber) {
                task.execute();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }


}
