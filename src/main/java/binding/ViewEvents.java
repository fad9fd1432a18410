/*
 * Turns a view's taps into an RxJava 2 Observable that emits the clicked view.
 */
package binding;

import android.view.View;

import io.reactivex.Observable;

/** A view's events as RxJava 2 streams. */
public class ViewEvents {

    /** One item per tap on the view; the view's click listener is taken while subscribed. */
    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            // This replaces any click listener already set; disposing sets the listener to null
            // and does not restore the old one.
            view.setOnClickListener(v -> {
                // Clicks that come after disposal are dropped.
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
