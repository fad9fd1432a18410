/*
 * Wraps an RxJava Observable in a LiveData so the request runs only while the data is observed and
 * its outcome is stored as a NetResult. onActive subscribes the observable, and each callback
 * wraps the outcome in a NetResult passed to setValue; onInactive cancels the subscription.
 * subscribe attaches a lifecycle owner and forwards each stored result to a
 * ParentAbstractResponseProcessor.
 */
package com.cyvonex.app.net.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.cyvonex.app.net.api.ParentAbstractResponseProcessor;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import rx.Observable;
import rx.Subscription;

public class NetLiveData<T> extends LiveData<NetResult<T>> {
    /**
     * May be null, in which case onActive does nothing and no value is ever posted.
     */
    private Observable<T> observable;

    /**
     * Subscription from the latest onActive, kept so onInactive can cancel it and onActive can
     * tell a finished run from a new one.
     */
    private Subscription mSubscription;

    public NetLiveData(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> NetLiveData<T> create(Observable<T> observable) {
        return new NetLiveData<>(observable);
    }

    @Override
    public void onActive() {
        if (observable == null) {
            return;
        }
        // once a result has been posted the request is not started again
        if (mSubscription != null && mSubscription.isUnsubscribed() && getValue() != null) {
            return;
        }
        ParentResultProcessor<T> observer = new ParentResultProcessor<T>() {
            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException exception) {
                NetResult result = new NetResult(NetResult.TYPE_BUSINESS_ERROR);
                result.code = errorCode;
                result.parentBusinessException = exception;
                // setValue is LiveData's main-thread setter and throws on any other thread, so the
                // observable must deliver its callbacks on the main thread.
                setValue(result);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                NetResult result = new NetResult(NetResult.TYPE_EXCEPTION);
                result.code = code;
                result.throwable = e;
                setValue(result);
                return false;
            }

            @Override
            public void onSuccess(T data) {
                NetResult result = new NetResult(NetResult.TYPE_SUCCESS);
                result.data = data;
                setValue(result);
            }
        };
        // A request cancelled by onInactive before it posted a result starts again on the next
        // onActive; after a result is posted the check above stops it from repeating.
        mSubscription = observable.subscribe(observer);
    }

    @Override
    public void onInactive() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Observing triggers onActive once the owner is started, which starts the request; an observer
     * added after a result was posted receives that stored result at once. A null processor turns
     * every callback into a no-op.
     */
    public void subscribe(@NonNull LifecycleOwner owner, final ParentAbstractResponseProcessor<T> processor) {
        this.observe(owner, new NetDataObserver<T>() {
            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException exception) {
                if (processor != null) {
                    return processor.onBusinessError(errorCode, exception);
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if (processor != null) {
                    return processor.onException(code, e);
                }
                return false;
            }

            @Override
            public void onSuccess(T data) {
                if (processor != null) {
                    processor.onSuccess(data);
                }
            }
        });
    }
}
