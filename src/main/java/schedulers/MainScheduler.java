/*
 * Hands out RxJava's Android main-thread scheduler, for observeOn so that results reach the UI
 * thread.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The main (UI) thread's scheduler for RxJava 2 streams. */
public class MainScheduler {

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
