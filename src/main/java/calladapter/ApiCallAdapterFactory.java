/*
 * Handles only service methods that return rx.Observable of an ApiResponse type. The call is
 * passed to the next adapter in Retrofit's list, and each emitted response has its code checked,
 * so any code other than STATUS_OK becomes an error on the stream.
 */
package calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.lanvitia.lib.network.BusinessException;

import netclient.ApiResponse;
import netclient.ResultSubscriber;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;

/**
 * For rx.Observable&lt;X&gt; where X is a netclient.ApiResponse: an answer whose code is not 200 becomes a
 * BusinessException(code, message).
 */
public class ApiCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next factory; a raw Observable with no type
        // argument is left to the others.
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
        // isAssignableFrom lets subclasses of ApiResponse match as well.
        if (!ApiResponse.class.isAssignableFrom(getRawType(inner))) {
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
            public Observable<Object> adapt(Call<Object> call) {
                return delegate.adapt(call).map(o -> {
                    ApiResponse r = (ApiResponse) o;
                    // A null response passes through without a check.
                    if (r != null && r.getCode() != ResultSubscriber.STATUS_OK) {
                        // Because the exception is thrown inside map, it reaches subscribers as
                        // onError.
                        throw new BusinessException(r.getCode(), r.getMessage());
                    }
                    return o;
                });
            }
        };
    }
}
