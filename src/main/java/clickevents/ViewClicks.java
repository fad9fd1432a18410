/*
 * Turns a view's clicks into an RxJava 2 Observable that emits the clicked view for each tap.
 */
package clickevents;

import android.view.View;

import io.reactivex.Observable;

/**
 * Clicks of a view as an Observable (one item per click); disposing removes the listener.
 */
public final class ViewClicks {

    private ViewClicks() {
    }

    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            // This takes over the view's single click listener, so a second subscription replaces
            // the first one's listener.
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            // Disposing sets the listener to null and does not restore an earlier one.
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
