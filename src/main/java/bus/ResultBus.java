/*
 * One shared PublishSubject carries show-time results from the screens that post them to whoever
 * subscribes. Items posted while no one is subscribed are lost, and a subscriber gets only the
 * items posted after it subscribes.
 */
package bus;

import android.content.Context;

import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Carries a show-time screen's outcome (recorded and uploaded, closed, chosen to attach a file) to
 * the web bridge that opened it: the screens post, MediaHyper observes and answers the page.
 */
public class ResultBus {
    private static final ResultBus INSTANCE = new ResultBus();
    private final PublishSubject<ShowTimeResulte> results = PublishSubject.create();

    public static ResultBus getInstance() {
        return INSTANCE;
    }

    public void post(ShowTimeResulte result) {
        results.onNext(result);
    }

    /**
     * The context is not used; asObservable hides the subject, so observers cannot post through
     * it.
     */
    public Observable<ShowTimeResulte> observeResult(Context context) {
        return results.asObservable();
    }
}
