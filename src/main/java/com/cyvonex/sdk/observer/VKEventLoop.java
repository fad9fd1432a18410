/*
 * Runs each posted task once on the Android main thread. The task is wrapped in an RxJava
 * Observable, and subscribeOn moves its subscription onto that thread.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IAsyncTask;
import com.cyvonex.chinook.IEventLoop;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VKEventLoop extends IEventLoop {

	@Override
	public void post(final IAsyncTask task) {
		Observable.create(new Observable.OnSubscribe<IAsyncTask>() {

			@Override
			public void call(Subscriber<? super IAsyncTask> subscriber) {
				// Nothing is emitted to the subscriber; subscribing serves only to execute the
				// task.
				task.execute();
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
	}

}
