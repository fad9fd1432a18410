/*
 * Lets an RxJava Observable emit each time a given View is detached from its window, by adding an
 * attach-state listener on subscribe and removing it on dispose.
 */
package app.ui.attach;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ViewDetachObservable implements ObservableOnSubscribe<Object> {

    public static final Object DETACHED_EVENT = new Object();

    public final View view;

    public ViewDetachObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Throws when subscribed off the main thread.
        io.reactivex.android.MainThreadDisposable.verifyMainThread();

        DetachListener listener = new DetachListener(emitter);
        // Registered before the listener is added, so disposing the subscription removes the
        // listener through onDispose.
        emitter.setDisposable(listener);

        view.addOnAttachStateChangeListener(listener);
    }

    public class DetachListener extends io.reactivex.android.MainThreadDisposable implements View.OnAttachStateChangeListener {
        public final ObservableEmitter<Object> emitter;

        public DetachListener(ObservableEmitter<Object> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onDispose() {
            view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) { }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Emits the shared DETACHED_EVENT sentinel on every detach and never completes, so a
            // view detached twice emits twice.
            emitter.onNext(DETACHED_EVENT);
        }
    }
}
