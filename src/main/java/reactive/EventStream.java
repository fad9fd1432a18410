/*
 * Wraps RxJava's intervalRange, which, given no scheduler, emits on RxJava's computation
 * scheduler, so UI work must observe on the main thread.
 */
package reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** The app's timed event streams (RxJava 2). */
public class EventStream {

    /** count numbers from start, the first after initialDelay, then one each period. */
    public static Observable<Long> intervalRange(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return Observable.intervalRange(start, count, initialDelay, period, unit);
    }
}
