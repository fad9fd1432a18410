/*
 * Lets callers choose an RxJava scheduler by enum constant: MAIN for the Android main thread, NEW
 * for a new thread per worker. Each constant stores its scheduler once.
 */
package com.cyvonex.zalrera.obvira.upload.common;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * rxjava 线程变换
 */
public enum IscpSchedulerEnum{
    MAIN(AndroidSchedulers.mainThread()),
    NEW(Schedulers.newThread())
    ;

    /**
     *  AndroidSchedulers.mainThread() 对应主线程
     *  Schedulers.newThread() 对应子线程
     */
    private Scheduler scheduler;

    IscpSchedulerEnum(Scheduler scheduler){
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
