/*
 * Unwraps a response inside Observable.map: a successful response yields its data. Any other
 * response is thrown as a Fault carrying its code and message, which ends the stream with an
 * error.
 */
package app.iscp;

import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.zalrera.obvira.upload.httpserve.net.Fault;

import rx.functions.Func1;

public class ResponseMapper<T> implements Func1<Response<T>, T> {
    @Override
    public T call(Response<T> response) {
        if (response.isSuccess()) {
            return response.getData();
        }else {
            Fault fault = new Fault(response.getCode(), response.getMessage());
            throw fault;
        }
    }
}
