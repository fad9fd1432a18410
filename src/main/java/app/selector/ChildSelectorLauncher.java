/*
 * Links a Completable to the child selector screen. Subscribing either completes at once or parks
 * the subscriber in a shared list and opens the selector. completeEmitter later completes every
 * parked subscriber. The singleton owns that list, so the selector must reach the same instance
 * for waiting chains to go on.
 */
package app.selector;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.AccountManager2;
import app.nav.RouterManager;
import rx.Completable;
import rx.CompletableSubscriber;

/**
 * Lets the user pick the current child after login: with more than one child the child selector
 * ("/user/child/selector") opens and the Completable completes when it closes (the choice is kept
 * by AccountManager2); with one child or none it completes at once.
 */
public class ChildSelectorLauncher {
    public static final String PATH_CHILD_SELECTOR = "/user/child/selector";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ChildSelectorLauncher instance;

    private final List<CompletableSubscriber> pending = new CopyOnWriteArrayList<>();

    public static ChildSelectorLauncher getInstance() {
        if (instance == null) {
            synchronized (ChildSelectorLauncher.class) {
                if (instance == null) {
                    instance = new ChildSelectorLauncher();
                }
            }
        }
        return instance;
    }

    public Completable subscribeCompletable(final Context context) {
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(CompletableSubscriber subscriber) {
                // The child list is read at subscribe time, so each subscription checks the
                // current account again.
                List<String> children = AccountManager2.getInstance(context).getChildIds();
                if (children == null || children.size() <= 1) {
                    subscriber.onCompleted();
                    return;
                }
                // The subscriber is parked before navigating, so a selector that closes right away
                // still finds it.
                pending.add(subscriber);
                RouterManager.getInstance().buildPostcard(PATH_CHILD_SELECTOR).navigation(context);
            }
        });
    }

    /**
     * Called by the child selector when it closes, with or without a pick.
     */
    public void completeEmitter(Activity activity) {
        // The copy-on-write list iterates over a snapshot, so removing entries inside the loop is
        // allowed. One close completes every parked subscriber; subscribers parked during the loop
        // wait for the next call.
        for (CompletableSubscriber subscriber : pending) {
            pending.remove(subscriber);
            subscriber.onCompleted();
        }
    }
}
