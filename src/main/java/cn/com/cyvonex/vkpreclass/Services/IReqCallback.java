/*
 * Callback that receives either a typed result or an error code with its message.
 */
package cn.com.cyvonex.vkpreclass.Services;

public interface IReqCallback<T> {
    public void onResponse(T entity);
    public void onError(int code, String msg);
}
