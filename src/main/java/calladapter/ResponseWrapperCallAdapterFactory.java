/*
 * Handles methods marked @NonRESTful that return rx.Observable<T>. It asks Retrofit for an adapter
 * of Observable<Wrapper<T>>, so the body is parsed as the whole envelope, and then maps each
 * envelope to its data or to a BusinessException. The wrapper class is fixed when the factory is
 * built, and TypeImpl builds the parameterized types that this second lookup needs.
 */
package calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.ResponseWrapper;
import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;

/**
 * For service methods marked @NonRESTful that return rx.Observable&lt;T&gt;: the body is read as the
 * wrapper class (default ResponseWrapper) with T as its data; an ok wrapper gives data, any other
 * gives a BusinessException(code, msg).
 */
public class ResponseWrapperCallAdapterFactory extends CallAdapter.Factory {

    private final Class<? extends ResponseWrapper> wrapperClass;

    public ResponseWrapperCallAdapterFactory() {
        this(ResponseWrapper.class);
    }

    public ResponseWrapperCallAdapterFactory(Class<? extends ResponseWrapper> wrapperClass) {
        // A null class falls back to ResponseWrapper.
        this.wrapperClass = wrapperClass == null ? ResponseWrapper.class : wrapperClass;
    }

    public Class<? extends ResponseWrapper> getWrapperClass() {
        return wrapperClass;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Methods without the annotation, or that do not return a parameterized Observable, are
        // left to other factories.
        if (!isNonRESTful(annotations) || getRawType(returnType) != Observable.class
                || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type dataType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // For Observable<User>, dataType is User and wrapped is Wrapper<User>.
        Type wrapped = new TypeImpl(wrapperClass, dataType);
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Observable<ResponseWrapper<Object>>> delegate =
                (CallAdapter<Object, Observable<ResponseWrapper<Object>>>) retrofit.nextCallAdapter(
                        this, new TypeImpl(Observable.class, wrapped), annotations);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                // The response type is the envelope type, which tells Retrofit what the converter
                // must produce.
                return delegate.responseType();
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                return delegate.adapt(call).map(wrapper -> {
                    if (wrapper == null) {
                        // -1 marks a body that parsed to nothing.
                        throw new BusinessException(-1, "empty response");
                    }
                    if (!wrapper.isOk()) {
                        throw new BusinessException(wrapper.getCode(), wrapper.getMsg());
                    }
                    // The data is passed on as it is, even when it is null, which RxJava 1 allows
                    // as an item.
                    return wrapper.getData();
                });
            }
        };
    }

    /**
     * The match uses instanceof, so the annotation must be kept at runtime for Retrofit to pass it
     * in.
     */
    static boolean isNonRESTful(Annotation[] annotations) {
        if (annotations != null) {
            for (Annotation a : annotations) {
                if (a instanceof NonRESTful) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A parameterized type raw&lt;arg&gt;. */
    static final class TypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type arg;

        TypeImpl(Class<?> raw, Type arg) {
            this.raw = raw;
            this.arg = arg;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Always exactly one type argument, in a new array on each call.
            return new Type[]{arg};
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            // No owner type, so the type stands for a top-level generic class.
            return null;
        }

        @Override
        public String toString() {
            // For example, rx.Observable<java.lang.String>.
            return raw.getName() + "<" + arg.getTypeName() + ">";
        }
    }
}
