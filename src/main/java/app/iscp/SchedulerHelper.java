/*
 * Applies the threading every service call uses: subscribe and unsubscribe on the io scheduler,
 * and deliver results on the scheduler held by the given enum. When that enum is null, it falls
 * back to the configured default.
 */
package app.iscp;

import app.evaluation.EvalConfig;

import com.cyvonex.iscp.common.IscpSchedulerEnum;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SchedulerHelper {
    public  <T> Observable<T> applySchedulers(Observable<T> observable, IscpSchedulerEnum iscpScheduler) {
        if (iscpScheduler == null) {
            iscpScheduler = EvalConfig.DEFAULT_Scheduler;
        }
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(iscpScheduler.getScheduler());
    }
}
