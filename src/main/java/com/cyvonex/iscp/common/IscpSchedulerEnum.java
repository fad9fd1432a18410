/*
 * Pairs two RxJava schedulers, the Android main thread and a new thread per unit of work, with
 * constants; callers read each one through getScheduler.
 */
package com.cyvonex.iscp.common;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum IscpSchedulerEnum {

    MAIN(AndroidSchedulers.mainThread()),
    NEW(Schedulers.newThread());

    private Scheduler scheduler;

    IscpSchedulerEnum(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
