/*
 * Generic callback that receives either a typed response or an error code with a message.
 */
package cn.com.cyvonex.lightning.Services;

public interface IReqCallback<T> {
    void onResponse(T response);
    void onError(int code, String msg);
}
