/*
 * Wraps the next adapter for any rx.Observable method. Failures are logged with the request's
 * method and url and are then passed on unchanged, and all emissions are moved to the Android main
 * thread.
 */
package calladapter;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Sits before the other adapters of an rx.Observable service method and logs each failed call with
 * its request line; the error itself goes on to the subscriber unchanged. Results are delivered on the
 * main thread, where the callers' view models set their values.
 */
public class ErrorCallAdapterFactory extends CallAdapter.Factory {
    private static final String TAG = "ErrorCallAdapter";

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Methods that do not return an Observable are left to other factories.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<Object>> delegate =
                (CallAdapter<Object, Observable<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Observable<Object> adapt(final Call<Object> call) {
                // doOnError only logs; observeOn comes after it, so subscribers get both items and
                // the error on the main thread.
                return delegate.adapt(call).doOnError(t -> Log.w(TAG, call.request().method() + " "
                        + call.request().url() + " failed: " + t)).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
