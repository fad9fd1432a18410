/*
 * Runs an ISAsyncWorker on the Android main thread by wrapping it in an rx Observable whose
 * subscription is scheduled there by subscribeOn.
 */
package cn.com.cyvonex.room.observer;

import com.cyvonex.seminole.ISAsyncWorker;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VKEventLoop {

  public void post(ISAsyncWorker task) {
    Observable.create(new Observable.OnSubscribe<ISAsyncWorker>() {
      @Override public void call(Subscriber<? super ISAsyncWorker> subscriber) {
        // Runs inside OnSubscribe, so execute happens on the scheduler chosen by subscribeOn; no
        // item is ever emitted to the subscriber. The task must be effectively final, since the
        // anonymous class captures it.
        task.execute();
      }
    }).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe();
  }
}
