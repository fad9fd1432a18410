/*
 * Relays photo results through one process-wide PublishSubject, created lazily with double-checked
 * locking on a volatile field. The serialized wrapper lets post be called from any thread. Every
 * observe call returns a new view that delivers on the main thread, and subscribers only see
 * results posted after they subscribe.
 */
package photoresult;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Carries the take-photo result from the crop page to whoever observes it (the page bridge), on
 * the main thread.
 */
public class ResultBus {
    private static volatile ResultBus instance;

    private final Subject<PhotoResult, PhotoResult> bus = new SerializedSubject<>(PublishSubject.<PhotoResult>create());

    public static ResultBus getInstance() {
        if (instance == null) {
            synchronized (ResultBus.class) {
                if (instance == null) {
                    instance = new ResultBus();
                }
            }
        }
        return instance;
    }

    /**
     * A result posted with nothing observing it is dropped; a null result is not posted.
     */
    public void post(PhotoResult result) {
        if (result != null) {
            bus.onNext(result);
        }
    }

    public Observable<PhotoResult> observe(Context context) {
        return bus.asObservable().observeOn(AndroidSchedulers.mainThread());
    }
}
