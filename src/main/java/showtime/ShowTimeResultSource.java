/*
 * Lazily created singleton that hands out one shared RxJava Single and later pushes a single
 * result into it. Subscribing to the Single stores the Observable's emitter as observer, and
 * dispatchResult then emits the result and completes. A result dispatched before anything has
 * subscribed is dropped, because observer is still null. getSingle caches the Single, so every
 * caller shares one stream.
 */
package showtime;

import android.content.Context;

import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class ShowTimeResultSource {

    public static ShowTimeResultSource instance;

    public Observer<ShowTimeResulte> observer;
    public Single<ShowTimeResulte> cachedSingle;

    private ShowTimeResultSource() {
    }

    public static ShowTimeResultSource getInstance() {
        if (instance == null) {
            synchronized (ShowTimeResultSource.class) {
                if (instance == null) {
                    instance = new ShowTimeResultSource();
                }
            }
        }
        return instance;
    }

    private void setEmitter(Emitter<ShowTimeResulte> emitter) {
        this.observer = emitter;
    }

    public final Single<ShowTimeResulte> createSingle(Context context) {
        context.getApplicationContext();

        // publish().refCount() shares one upstream subscription among all subscribers, so
        // setEmitter runs when the first subscriber connects. toSingle turns the emitted value
        // followed by completion into the Single's success.
        Single<ShowTimeResulte> single = Observable.create(this::setEmitter, Emitter.BackpressureMode.NONE)
            .subscribeOn(AndroidSchedulers.mainThread())
            .publish()
            .refCount()
            .toSingle();
        return single;
    }

    public Single<ShowTimeResulte> getSingle(Context context) {
        if (cachedSingle == null) {
            cachedSingle = createSingle(context);
        }
        return cachedSingle;
    }

    public void dispatchResult(ShowTimeResulte result) {
        // Both a non-null result and a captured emitter are needed; otherwise the call does
        // nothing.
        if (result != null && null != observer) {
            observer.onNext(result);
            observer.onCompleted();
        }
    }
}
